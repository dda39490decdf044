/*
 * Forwards padding, flags, the composer and the entry to one of two functions chosen by mode. Mode
 * 0 calls a.a_2.e with flags from K.e_2.O(49). Mode 1 calls e_2.b with flags from K.e_2.O(1). The
 * changed argument is only cast to Integer.
 */
package app.widget.timetable;

import no.evralia.naa_app.widget.network.TimetableEntry;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TimetableEntryRowContent implements Function2 {
    public final int mode;
    public final float padding;
    public final TimetableEntry entry;

    /**
     * Padding-first parameter order selects mode 1; the last argument is not stored.
     */
    public TimetableEntryRowContent(float padding, TimetableEntry entry, int i) {
        mode = 1;
        this.padding = padding;
        this.entry = entry;
    }

    /**
     * Entry-first parameter order selects mode 0; the last argument is not stored.
     */
    public TimetableEntryRowContent(TimetableEntry entry, float padding, int i) {
        mode = 0;
        this.entry = entry;
        this.padding = padding;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int mode = this.mode;
        K.q_2 composer1 = (K.q_2) composer;
        ((Integer) changed).getClass();
        switch (mode) {
            case 0:
                int i = K.e_2.O(49);
                TimetableEntry entry = this.entry;
                a.a_2.e(padding, i, composer1, entry);
                return Unit.INSTANCE;
            default:
                i = K.e_2.O(1);
                android.support.v4.media.session.e_2.b(padding, i, composer1, this.entry);
                return Unit.INSTANCE;
        }
    }
}
