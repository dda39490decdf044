/*
 * Forwards the stored entry and the composer, with flags K.e_2.O(1), to H_2.d in mode 0 or to
 * u0_2.b in any other mode. The changed argument is only cast to Integer, so a value of another
 * type throws ClassCastException.
 */
package app.widget.timetable;

import Q5.H_2;

import d4.u0_2;

import no.evralia.naa_app.widget.network.TimetableEntry;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TimetableEntryContent implements Function2 {
    public final int mode;
    public final TimetableEntry entry;

    /**
     * Only mode and entry are stored.
     */
    public TimetableEntryContent(TimetableEntry entry, int i, int mode) {
        this.mode = mode;
        this.entry = entry;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int mode = this.mode;
        K.q_2 composer1 = (K.q_2) composer;
        ((Integer) changed).getClass();
        switch (mode) {
            case 0:
                int i = K.e_2.O(1);
                H_2.d(entry, composer1, i);
                return Unit.INSTANCE;
            default:
                i = K.e_2.O(1);
                u0_2.b(entry, composer1, i);
                return Unit.INSTANCE;
        }
    }
}
