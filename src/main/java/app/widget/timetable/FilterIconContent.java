/*
 * Renders one of three small items at the stored size, chosen by mode. Mode 0 passes a size
 * modifier and the colour d0.p_2.c to p1.k.b. Mode 1 passes an image resource, a string read
 * through the Context from composer1.k, and the size modifier to p.c_2.b. Any other mode builds a
 * coloured, sized box around ComposableSingletonsTimetable.content. Every mode does no drawing and
 * only calls N() when the low two bits of changed are 2 and z() is true.
 */
package app.widget.timetable;

import Q5.H_2;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FilterIconContent implements Function2 {
    public final int mode;
    /**
     * Goes to s3.a_2.P in modes 0 and 1, and to s3.a_2.U in the default mode.
     */
    public final float size;

    public FilterIconContent(float size, int mode) {
        this.mode = mode;
        this.size = size;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (mode) {
            case 0:
                K.q_2 composer1 = (K.q_2) composer;
                if ((((Number) changed).intValue() & 3) == 2 && composer1.z()) {
                    composer1.N();
                } else {
                    v1.p_2 modifier = s3.a_2.P(size);
                    long color = d0.p_2.c;
                    p1.k.b(modifier, new I1.h(color), composer1, 0, 0);
                }
                return Unit.INSTANCE;
            case 1:
                composer1 = (K.q_2) composer;
                if ((((Number) changed).intValue() & 3) == 2 && composer1.z()) {
                    composer1.N();
                } else {
                    v1.p_2 modifier = s3.a_2.P(size);
                    p.c_2.b(new v1.a_2(2131165339), ((Context) composer1.k(v1.j_2.b)).getString(2131689650), modifier, 0, null, composer1, 0, 24);
                }
                return Unit.INSTANCE;
            default:
                composer1 = (K.q_2) composer;
                if ((((Number) changed).intValue() & 3) == 2 && composer1.z()) {
                    composer1.N();
                } else {
                    long color = d0.p_2.c;
                    I1.h colorProvider = new I1.h(color);
                    // The modifier chain is applied in order: colour brush first, then s3.a_2.A
                    // with 2, then s3.a_2.U with size.
                    H_2.b(s3.a_2.U(s3.a_2.A(new v1.c_2(colorProvider), 2), size), null, ComposableSingletonsTimetable.content, composer1, 384, 2);
                }
                return Unit.INSTANCE;
        }
    }
}
