/*
 * A restart lambda that calls TimetableSectionKt.TimetableEntryItem again with the captured entry,
 * station, loading flag, update time and filter. This lets that composable run on its own when its
 * recompose scope needs to re-run.
 */
package app.widget.timetable;

import departure.widget.TimetableSectionKt;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import no.evralia.naa_app.widget.network.SavedLineFilter;
import no.evralia.naa_app.widget.network.Station;
import no.evralia.naa_app.widget.network.TimetableEntry;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class TimetableEntryItem implements Function2 {
    public final TimetableEntry entry;
    public final Station station;
    public final boolean isLoading;
    public final Long updatedAt;
    public final SavedLineFilter filter;

    public TimetableEntryItem(TimetableEntry entry, Station station, boolean isLoading, Long updatedAt, SavedLineFilter filter, int i) {
        this.entry = entry;
        this.station = station;
        this.isLoading = isLoading;
        this.updatedAt = updatedAt;
        this.filter = filter;
    }

    // Recomposes the entry item with the captured arguments.
    @Override
    public final Object invoke(Object $composer, Object $changed) {
        Composer composer = (Composer) $composer;
        // The incoming $changed is not used; a fixed value of 1 goes through updateChangedFlags
        // and is passed on as the changed mask.
        int changed = RecomposeScopeImplKt.updateChangedFlags(1);
        Long updatedAt = this.updatedAt;
        SavedLineFilter filter = this.filter;
        TimetableSectionKt.TimetableEntryItem(entry, station, isLoading, updatedAt, filter, composer, changed);
        return Unit.INSTANCE;
    }
}
