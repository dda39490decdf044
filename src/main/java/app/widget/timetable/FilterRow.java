/*
 * Fills the top row of a timetable card. When a saved line filter is present, it shows a 14-unit
 * filter icon, a 4-unit gap and the filter name in bold 12sp text. Otherwise it shows a weighted
 * box holding ComposableSingletonsStation.content. In both cases LineFilterMapper.entryError for
 * the same entry follows at the end of the row.
 */
package app.widget.timetable;

import color.SpanColor;

import filters.LineFilterMapper;

import kotlin.jvm.functions.Function3;

import graphics.Color;

import image.ImageKt;

import lambdas.ComposableLambdas;

import kotlin.Unit;

import androidx.glance.layout.RowScope;

import no.evralia.naa_app.widget.network.SavedLineFilter;
import no.evralia.naa_app.widget.network.TimetableEntry;

import androidx.compose.runtime.Composer;

import size.SizeKt;

import text.FontWeight;
import text.TextStyle;

import androidx.glance.GlanceModifier;
import ui.Painter;

import unit.TextUnit;

import widgets.TextKt;

public final class FilterRow implements Function3 {
    public final SavedLineFilter filter;
    public final TimetableEntry entry;

    public FilterRow(SavedLineFilter filter, TimetableEntry entry) {
        this.filter = filter;
        this.entry = entry;
    }

    @Override
    public final Object invoke(Object $this$Row, Object $composer, Object $changed) {
        RowScope row = (RowScope) $this$Row;
        Composer composer = (Composer) $composer;
        GlanceModifier.Companion modifier = GlanceModifier.Companion;
        SavedLineFilter savedLineFilter = filter;
        // Each branch runs inside its own replace group with a distinct key. Switching between
        // having a filter and not having one therefore replaces that subtree instead of reusing
        // slots laid down by the other branch.
        if (savedLineFilter != null) {
            composer.startReplaceGroup(-696042040);
            ImageKt.Image(new Painter(2131165334), "Filter Icon", SizeKt.size(14), 0, null, composer, 48, 24);
            TextKt.Spacer(SizeKt.size(4), composer, 0);
            // The filter name takes the weighted width, which pushes the error marker to the row's
            // far end.
            GlanceModifier nameModifier = row.defaultWeight(modifier);
            String name = savedLineFilter.getFilterName();
            SpanColor color = new SpanColor(Color.UNSPECIFIED);
            TextUnit textUnit = new TextUnit(TextKt.getSp(12));
            FontWeight weight = new FontWeight(700);
            TextKt.Text(name, nameModifier, new TextStyle(color, textUnit, weight, null, null, 120), 1, composer, 3072, 0);
            composer.endReplaceGroup();
        } else {
            composer.startReplaceGroup(-695224973);
            // The placeholder box also takes defaultWeight, so entryError lands in the same end
            // position whether or not a filter exists.
            LineFilterMapper.box(row.defaultWeight(modifier), null, ComposableSingletonsStation.content, composer, 384, 2);
            composer.endReplaceGroup();
        }
        // This call sits outside both groups, so it renders after the branch content in every
        // case.
        LineFilterMapper.entryError(entry, composer, 0);
        return Unit.INSTANCE;
    }
}
