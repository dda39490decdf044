/*
 * Builds the body of one timetable card as a vertical stack, emitted in call order: a top row
 * filled by FilterRow, then a row filled by EntryNameRow, then a message line if the entry has
 * one. Every child reads the same captured entry, so all rows describe one departure. The spacing
 * value sets the side insets of each row, and verticalPadding sets the vertical room around the
 * name row and the message.
 */
package app.widget.timetable;

import color.SpanColor;

import components.TimetableComponents;

import kotlin.jvm.functions.Function3;

import graphics.Color;
import graphics.ColorKt;

import lambdas.ComposableLambdas;

import kotlin.Unit;

import layout.PaddingValues;

import no.evralia.naa_app.widget.network.SavedLineFilter;
import no.evralia.naa_app.widget.network.TimetableEntry;

import androidx.compose.runtime.Composer;

import size.SizeKt;

import text.TextStyle;

import androidx.glance.GlanceModifier;

import unit.TextUnit;

import widgets.TextKt;

public final class EntryColumn implements Function3 {
    public final float spacing;
    public final TimetableEntry entry;
    public final float verticalPadding;
    public final SavedLineFilter filter;

    public EntryColumn(float spacing, TimetableEntry entry, float verticalPadding, SavedLineFilter filter) {
        this.spacing = spacing;
        this.entry = entry;
        this.verticalPadding = verticalPadding;
        this.filter = filter;
    }

    @Override
    public final Object invoke(Object $this$Column, Object $composer, Object $changed) {
        Composer composer = (Composer) $composer;
        GlanceModifier.Companion modifier = GlanceModifier.Companion;
        float spacing = this.spacing;
        TimetableEntry entry = this.entry;
        // The filter row and FilterRow share the filter and entry captured here, so the icon,
        // filter name and error marker in that row belong to this card.
        TimetableComponents.row(SizeKt.fillMaxWidth(android.support.v4.media.session.e_2.y(modifier, spacing, 8, spacing, 0.0F, 8)), 1,
                ComposableLambdas.composableLambda(-132310819, new FilterRow(filter, entry), composer), composer, 3072, 2);
        android.support.v4.media.session.e_2.b(spacing, 0, composer, entry);
        GlanceModifier fullWidth = SizeKt.fillMaxWidth(modifier);
        TimetableComponents.row(android.support.v4.media.session.e_2.y(fullWidth, spacing, this.verticalPadding, spacing, 0.0F, 8), 1,
                ComposableLambdas.composableLambda(1074225428, new EntryNameRow(entry), composer), composer, 3072, 0);
        // The message block is skipped entirely when getMessage returns null, so cards without a
        // notice take up no extra height.
        if (entry.getMessage() != null) {
            float verticalPadding = this.verticalPadding;
            // The padding puts spacing on the left and right and verticalPadding on the top and
            // bottom, so the message lines up with the rows above it.
            GlanceModifier messageModifier = SizeKt.fillMaxWidth(modifier)
                    .then(new PaddingValues(android.support.v4.media.session.e_2.G(spacing),
                    android.support.v4.media.session.e_2.G(verticalPadding), android.support.v4.media.session.e_2.G(spacing),
                    android.support.v4.media.session.e_2.G(verticalPadding)));
            String message = entry.getMessage();
            // The literal "[airport]" is removed before display. For example, "Delays [airport]
            // today" shows as "Delays  today", keeping the double space.
            String text = message.replace("[airport]", "");
            Number messageColor = entry.getMessageColor();
            // With no message color, the color stays Color.UNSPECIFIED instead of being converted
            // from an ARGB int.
            long color = messageColor != null ? ColorKt.fromArgb(messageColor.intValue()) : Color.UNSPECIFIED;
            SpanColor spanColor = new SpanColor(color);
            TextUnit textUnit = new TextUnit(TextKt.getSp(12));
            TextKt.Text(text, messageModifier, new TextStyle(spanColor, textUnit, null, null, null, 124), 0, composer, 0, 8);
        }
        return Unit.INSTANCE;
    }
}
