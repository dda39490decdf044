/*
 * Renders one row inside a Glance Row: the entry's icon from TimetableComponents.entryIcon,
 * followed by the entry name as 16sp, weight 500 text. The name is ellipsized when it runs out of
 * room.
 */
package app.widget.timetable;

import color.SpanColor;

import components.TimetableComponents;

import kotlin.jvm.functions.Function3;

import graphics.Color;

import kotlin.Unit;

import androidx.glance.layout.RowScope;

import no.evralia.naa_app.widget.network.TimetableEntry;

import androidx.compose.runtime.Composer;

import text.FontWeight;
import text.TextOverflow;
import text.TextStyle;

import androidx.glance.GlanceModifier;

import unit.TextUnit;

import widgets.TextKt;

public final class EntryNameRow implements Function3 {
    public final TimetableEntry entry;

    public EntryNameRow(TimetableEntry entry) {
        this.entry = entry;
    }

    @Override
    public final Object invoke(Object $this$Row, Object $composer, Object $changed) {
        RowScope row = (RowScope) $this$Row;
        Composer composer = (Composer) $composer;
        TimetableEntry entry = this.entry;
        // The icon is emitted first, so it stays at the row's start and the name follows it.
        TimetableComponents.entryIcon(entry, composer, 0);
        // defaultWeight gives the name whatever width the icon leaves. This bounds the text, so a
        // long name is ellipsized rather than widening the row.
        GlanceModifier modifier = row.defaultWeight(android.support.v4.media.session.e_2.y(GlanceModifier.Companion, 4, (float) -1.5, 0.0F, 0.0F, 12));
        String name = entry.getName();
        // A null name is shown as empty text instead of failing.
        String text = name == null ? "" : name;
        SpanColor spanColor = new SpanColor(Color.UNSPECIFIED);
        TextUnit textUnit = new TextUnit(TextKt.getSp(16));
        FontWeight fontWeight = new FontWeight(500);
        TextOverflow overflow = TextOverflow.ELLIPSIS;
        TextKt.Text(text, modifier, new TextStyle(spanColor, textUnit, fontWeight, null, overflow, 56), 1, composer, 3072, 0);
        return Unit.INSTANCE;
    }
}
