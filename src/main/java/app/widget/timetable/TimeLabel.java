/*
 * Composable content that draws a departure time as bold, ellipsized text in the given color and
 * font size. For a cancelled departure, it also adds a full-width box containing a
 * FilterIconContent built from the passed width. TimetableTimeRow supplies all five values after
 * computing them.
 */
package app.widget.timetable;

import color.SpanColor;

import filters.LineFilterMapper;

import kotlin.jvm.functions.Function2;

import lambdas.ComposableLambdas;

import kotlin.Unit;

import androidx.compose.runtime.Composer;

import size.SizeKt;

import text.FontWeight;
import text.TextOverflow;
import text.TextStyle;

import androidx.glance.GlanceModifier;

import unit.TextUnit;

import widgets.TextKt;

public final class TimeLabel implements Function2 {
    public final String text;
    public final long color;
    public final long fontSize;
    public final boolean cancelled;
    public final float width;

    public TimeLabel(String text, long color, long fontSize, boolean cancelled, float width) {
        this.text = text;
        this.color = color;
        this.fontSize = fontSize;
        this.cancelled = cancelled;
        this.width = width;
    }

    @Override
    public final Object invoke(Object $composer, Object $changed) {
        Composer composer = (Composer) $composer;
        // In Compose's convention, low bits of $changed equal to 2 mean the caller reports no
        // changed parameters. Together with getSkipping, this lets recomposition skip the body and
        // keep the previous output.
        if ((((Number) $changed).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            TextStyle textStyle = new TextStyle(new SpanColor(color), new TextUnit(fontSize), new FontWeight(700), null,
                    TextOverflow.ELLIPSIS, 56);
            TextKt.Text(text, null, textStyle, 0, composer, 0, 10);
            // Only cancelled entries get the extra box; for all others the label is the text
            // alone.
            if (cancelled) {
                LineFilterMapper.box(android.support.v4.media.session.e_2.y(SizeKt.fillMaxWidth(GlanceModifier.Companion), 0.0F, 8, 0.0F, 0.0F, 13), null,
                        ComposableLambdas.composableLambda(1222999410, new FilterIconContent(width, 2), composer), composer, 384, 2);
            }
        }
        return Unit.INSTANCE;
    }
}
