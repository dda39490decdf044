/*
 * Column content for a timetable header. It calls StationHeaderRow with the loading flag, station
 * and update time. Then comes a 12 gap, an 18-size filter icon tinted with d0.p_2.c, and a 10 gap.
 * Last is the label text at full width with horizontal padding. Each call goes to the same
 * composer, so they appear in this order.
 */
package app.widget.timetable;

import no.evralia.naa_app.widget.network.Station;

import departure.widget.TimetableSectionKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class TimetableFilterContent implements Function3 {
    public final boolean isLoading;
    public final Station station;
    public final Long updatedAt;
    public final String label;

    public TimetableFilterContent(boolean isLoading, Station station, Long updatedAt, String label) {
        this.isLoading = isLoading;
        this.station = station;
        this.updatedAt = updatedAt;
        this.label = label;
    }

    @Override
    public final Object invoke(Object columnScope, Object composer, Object changed) {
        D1.h columnScope1 = (D1.h) columnScope;
        K.q_2 composer1 = (K.q_2) composer;
        ((Number) changed).intValue();
        // A null scope makes Intrinsics throw before the header is drawn.
        Intrinsics.checkNotNullParameter(columnScope1, "$this$Column");
        TimetableSectionKt.StationHeaderRow(isLoading, station, updatedAt, composer1, 0);
        v1.n_2 modifier = v1.n_2.a;
        // u3.e_2.d receives v1.n_2.a sized through s3.a_2.A; 12 here and 10 below separate header,
        // icon and label.
        u3.e_2.d(s3.a_2.A(modifier, 12), composer1, 0);
        v1.a_2 icon = new v1.a_2(2131165335);
        long color = d0.p_2.c;
        // The colour d0.p_2.c is reused for both the icon tint and the label text style.
        v1.s_2 tint = new v1.s_2(new I1.h(color));
        v1.f_2 tintFilter = new v1.f_2(tint);
        // The icon is passed a fixed description, "Filter Icon", a size argument of 18, the tint
        // filter and flags 32816.
        p.c_2.b(icon, "Filter Icon", s3.a_2.P(18), 0, tintFilter, composer1, 32816, 8);
        u3.e_2.d(s3.a_2.A(modifier, 10), composer1, 0);
        // The label uses size D(12), weight 400 and H1.d_2(3), with no font family.
        H1.h textStyle = new H1.h(new I1.h(color), new N0.m_2(u3.e_2.D(12)), new H1.c_2(400),
                new H1.d_2(3), null, 104);
        I1.d_2 fill = I1.d_2.a;
        v1.p_2 fullWidth = new D1.n_2(fill);
        // Padding is 8 at start and end and 0 at top and bottom. It is chained after the full-width
        // modifier.
        float eight = 8;
        float zero = 0;
        D1.o_2 dpStart = android.support.v4.media.session.e_2.G(eight);
        D1.o_2 dpTop = android.support.v4.media.session.e_2.G(zero);
        D1.o_2 dpEnd = android.support.v4.media.session.e_2.G(eight);
        D1.o_2 dpBottom = android.support.v4.media.session.e_2.G(zero);
        v1.p_2 padded = fullWidth.d(new D1.p_2(dpStart, dpTop, dpEnd, dpBottom));

        String label = this.label;
        // The label is given the padded full-width modifier and flags 0 and 8.
        u3.e_2.e(label, padded, textStyle, 0, composer1, 0, 8);
        return Unit.INSTANCE;
    }
}
