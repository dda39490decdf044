/*
 * Lays out the time row of a timetable entry. It picks the text and color from the entry's status
 * and times, then has TimetableMapper.fitText choose a font size and width. It places a weighted
 * box with a TimeLabel, followed by a 24-unit status icon from WidgetStorage.statusIcon. TimeLabel
 * uses the returned width for its cancelled box.
 */
package app.widget.timetable;

import android.content.Context;

import filters.LineFilterMapper;

import kotlin.jvm.functions.Function3;

import graphics.Color;

import lambdas.ComposableLambdas;

import kotlin.Pair;
import kotlin.Unit;

import layout.Alignment;
import androidx.glance.layout.RowScope;

import mapper.TimetableMapper;

import no.evralia.naa_app.widget.network.Status;
import no.evralia.naa_app.widget.network.TimetableEntry;

import androidx.compose.runtime.Composer;

import storage.WidgetStorage;

import departure.widget.DepartureWidget;
import departure.widget.TimeFormat;

import kotlinx.datetime.LocalDateTime;

import androidx.glance.CompositionLocalsKt;
import androidx.glance.GlanceModifier;

import unit.Dp;
import unit.TextUnit;

import widgets.TextKt;

public final class TimetableTimeRow implements Function3 {
    public final float spacing;
    public final TimetableEntry entry;

    public TimetableTimeRow(float spacing, TimetableEntry entry) {
        this.spacing = spacing;
        this.entry = entry;
    }

    @Override
    public final Object invoke(Object $this$Row, Object $composer, Object $changed) {
        RowScope row = (RowScope) $this$Row;
        Composer composer = (Composer) $composer;
        // Twice the spacing, and the icon size plus its padding, are passed to fitText. For
        // example, spacing 8 gives 16, and 24 + 4 gives 28.
        float doubleSpacing = this.spacing * 2;
        float iconSize = 24;
        float iconPadding = 4;
        float iconSpace = iconSize + iconPadding;
        TimetableEntry entry = this.entry;
        Pair pair;
        // The branch order sets priority. A cancelled entry shows its scheduled time without a
        // color even if a new time exists. Otherwise, a new time wins over an unknown delay, which
        // wins over the plain scheduled time.
        if (entry.getStatus() == Status.CANCELLED) {
            LocalDateTime time = entry.getTime();
            // A missing scheduled time produces empty text instead of failing.
            String timeText = time != null ? TimeFormat.INSTANCE.format(time) : "";
            pair = new Pair(timeText, new Color(Color.UNSPECIFIED));
        } else if (entry.getNewTime() != null) {
            String newTimeString = TimeFormat.INSTANCE.format(entry.getNewTime());
            Color color = new Color(DepartureWidget.primaryColor);
            pair = new Pair(newTimeString, color);
        } else if (entry.getUnknownDelay()) {
            // An unknown delay is shown as dashes around a colon, separated by thin spaces
            // (U+2009), in the primary color.
            pair = new Pair("-\u2009-\u2009:\u2009-\u2009-", new Color(DepartureWidget.primaryColor));
        } else {
            LocalDateTime time = entry.getTime();
            String timeText = time != null ? TimeFormat.INSTANCE.format(time) : "";
            pair = new Pair(timeText, new Color(Color.UNSPECIFIED));
        }
        String time = (String) pair.getFirst();
        long timeColor = ((Color) pair.getSecond()).value;
        boolean cancelled = entry.getStatus() == Status.CANCELLED;
        Context context = (Context) composer.consume(CompositionLocalsKt.getLocalContext());
        // fitText is given the text, the bounds 16sp and 32sp, and the reserved widths. It returns
        // a TextUnit and a Dp, which are unwrapped below into raw values.
        Pair fitted = TimetableMapper.fitText(context, time, TextKt.getSp(16), TextKt.getSp(32), doubleSpacing, iconSpace, null, null,
                composer, 384);
        long fontSize = ((TextUnit) fitted.getFirst()).value;
        float width = ((Dp) fitted.getSecond()).value;
        // The time box takes the weighted width, so the status icon emitted after it keeps its
        // fixed size at the row's end.
        LineFilterMapper.box(row.defaultWeight(android.support.v4.media.session.e_2.y(GlanceModifier.Companion, 0.0F, 0.0F, iconPadding, 0.0F, 11)),
                Alignment.CENTER_VERTICALLY,
                ComposableLambdas.composableLambda(1969449291,
                        new TimeLabel(time, timeColor, fontSize, cancelled, width), composer), composer, 384, 0);
        // The icon size passed here is the same 24 that was counted into iconSpace for fitText.
        WidgetStorage.statusIcon(iconSize, 48, composer, entry);
        return Unit.INSTANCE;
    }
}
