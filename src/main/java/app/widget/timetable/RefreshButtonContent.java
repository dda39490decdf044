/*
 * Holds a size and padding for one RefreshButton call and replays them when invoked as a
 * two-argument function, returning Unit.
 */
package app.widget.timetable;

import departure.widget.TimetableSectionKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RefreshButtonContent implements Function2 {
    public final float size;
    public final float padding;

    public RefreshButtonContent(float size, float padding, int i) {
        this.size = size;
        this.padding = padding;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The first argument must be a K.q_2, otherwise this cast throws ClassCastException.
        K.q_2 composer1 = (K.q_2) composer;
        ((Integer) changed).getClass();
        // Passes a fixed flag value of 55 through K.e_2.O instead of the caller's bits.
        int i = K.e_2.O(55);
        TimetableSectionKt.RefreshButton(size, padding, composer1, i);
        return Unit.INSTANCE;
    }
}
