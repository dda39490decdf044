/*
 * Holds a loading flag, station and update time and replays them into
 * TimetableSectionKt.StationHeaderRow when invoked as a two-argument function. The first argument
 * is cast to K.q_2, and Unit is returned.
 */
package app.widget.timetable;

import no.evralia.naa_app.widget.network.Station;

import departure.widget.TimetableSectionKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StationHeaderRowContent implements Function2 {
    public final boolean isLoading;
    public final Station station;
    public final Long updatedAt;

    public StationHeaderRowContent(boolean isLoading, Station station, Long updatedAt, int i) {
        this.isLoading = isLoading;
        this.station = station;
        this.updatedAt = updatedAt;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        K.q_2 composer1 = (K.q_2) composer;
        ((Integer) changed).getClass();
        // Flags passed on always have only bit 0 set. changed must be an Integer or the cast
        // throws.
        int i = K.e_2.O(1);
        Station station = this.station;
        Long updatedAt = this.updatedAt;
        // A null station hides the name line, and a null updatedAt hides the update-time line in
        // StationNameContent.
        TimetableSectionKt.StationHeaderRow(isLoading, station, updatedAt, composer1, i);
        return Unit.INSTANCE;
    }
}
