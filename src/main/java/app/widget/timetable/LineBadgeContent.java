/*
 * Forwards the stored line and name, the composer, and flags from K.e_2.O(1) to
 * TimetableSectionKt.LineBadge. The changed argument is only cast to Integer, so a value of
 * another type throws ClassCastException.
 */
package app.widget.timetable;

import no.evralia.naa_app.widget.network.Line;

import departure.widget.TimetableSectionKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LineBadgeContent implements Function2 {
    public final Line line;
    public final String name;

    public LineBadgeContent(Line line, String name, int i) {
        this.line = line;
        this.name = name;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        K.q_2 composer1 = (K.q_2) composer;
        ((Integer) changed).getClass();
        int i = K.e_2.O(1);
        TimetableSectionKt.LineBadge(line, name, composer1, i);
        return Unit.INSTANCE;
    }
}
