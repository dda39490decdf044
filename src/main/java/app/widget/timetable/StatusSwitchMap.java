/*
 * Maps a Status constant's ordinal to a case number in a static int array built once when the
 * class loads. NONE maps to 1, BUS_FOR_TRAIN to 2 and CANCELLED to 3, and any other constant keeps
 * 0. Each store sits in its own try block that catches NoSuchFieldError, so a constant missing at
 * run time leaves its slot at 0 and does not stop the others.
 */
package app.widget.timetable;

import no.evralia.naa_app.widget.network.Status;

public abstract class StatusSwitchMap {
    public static final int[] $SwitchMap$no$evralia$naa_app$widget$network$Status;

    static {
        int[] map = new int[Status.values().length];
        try {
            map[Status.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[Status.BUS_FOR_TRAIN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[Status.CANCELLED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$no$evralia$naa_app$widget$network$Status = map;
    }
}
