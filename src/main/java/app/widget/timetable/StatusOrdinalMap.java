/*
 * Builds a table indexed by Status ordinal that maps CANCELLED, NONE and BUS_FOR_TRAIN to the case
 * numbers 1, 2 and 3. Any other status keeps the default 0.
 */
package app.widget.timetable;

import no.evralia.naa_app.widget.network.Status;

public abstract class StatusOrdinalMap {
    public static final int[] $SwitchMap$no$evralia$naa_app$widget$network$Status;

    static {
        int[] $EnumSwitchMapping$0 = new int[Status.values().length];
        // Each assignment catches NoSuchFieldError, so the table still loads if a constant is
        // missing at runtime; that case just stays 0.
        try {
            $EnumSwitchMapping$0[Status.CANCELLED.ordinal()] = 1;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            $EnumSwitchMapping$0[Status.NONE.ordinal()] = 2;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            $EnumSwitchMapping$0[Status.BUS_FOR_TRAIN.ordinal()] = 3;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        $SwitchMap$no$evralia$naa_app$widget$network$Status = $EnumSwitchMapping$0;
    }
}
