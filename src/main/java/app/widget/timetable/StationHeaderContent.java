/*
 * Forwards the stored title, expanded flag, station and timestamp, with the composer, to u3.e_2.a.
 * The flags come from K.e_2.O applied to the stored changedBits with bit 1 forced on. The incoming
 * changed argument is only cast to Integer and is otherwise unused.
 */
package app.widget.timetable;

import no.evralia.naa_app.widget.network.Station;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StationHeaderContent implements Function2 {
    public final String title;
    public final boolean expanded;
    public final Station station;
    public final Long timestamp;
    public final int changedBits;

    public StationHeaderContent(String title, boolean expanded, Station station, Long timestamp, int changedBits) {
        this.title = title;
        this.expanded = expanded;
        this.station = station;
        this.timestamp = timestamp;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        K.q_2 composer1 = (K.q_2) composer;
        ((Integer) changed).getClass();
        // Or-ing with 1 sets the lowest bit: changedBits 6 becomes 7, and 7 stays 7.
        int i = K.e_2.O(changedBits | 1);
        String title = this.title;
        Station station = this.station;
        Long timestamp = this.timestamp;
        u3.e_2.a(title, expanded, station, timestamp, composer1, i);
        return Unit.INSTANCE;
    }
}
