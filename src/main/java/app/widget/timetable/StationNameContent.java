/*
 * Column content that stacks two optional texts. If station is non-null, its name is drawn at full
 * width in size D(12), weight 700. If time is non-null, the supplied subtitle is drawn with the
 * supplied subtitleSize and weight 400. StationRowContent computes both values before building
 * this object.
 */
package app.widget.timetable;

import no.evralia.naa_app.widget.network.Station;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class StationNameContent implements Function3 {
    public final Station station;
    public final Long time;
    public final long subtitleSize;
    public final String subtitle;

    /**
     * subtitleSize is a packed long passed straight to N0.m_2; the text-size step in
     * StationRowContent produces it.
     */
    public StationNameContent(Station station, Long time, long subtitleSize, String subtitle) {
        this.station = station;
        this.time = time;
        this.subtitleSize = subtitleSize;
        this.subtitle = subtitle;
    }

    @Override
    public final Object invoke(Object columnScope, Object composer, Object changed) {
        D1.h columnScope1 = (D1.h) columnScope;
        K.q_2 composer1 = (K.q_2) composer;
        ((Number) changed).intValue();
        // The scope must be non-null; otherwise Intrinsics throws before anything is drawn.
        Intrinsics.checkNotNullParameter(columnScope1, "$this$Column");
        // The T call and the q(false) call below bracket the name, and both run even when station
        // is null, so they stay paired.
        composer1.T(-246422238);

        H1.b_2 fontFamily = H1.b_2.b;
        Station station = this.station;
        if (station != null) {
            String name = station.getName();
            long black = d0.p_2.c;
            H1.h textStyle = new H1.h(new I1.h(black), new N0.m_2(
                    u3.e_2.D(12)), new H1.c_2(700), null, fontFamily, 56);
            I1.d_2 fill = I1.d_2.a;
            D1.n_2 fullWidth = new D1.n_2(fill);
            u3.e_2.e(name, fullWidth, textStyle, 1, composer1, 3072, 0);
        }
        composer1.q(false);

        Long time = this.time;
        // The test is only on time, so a non-null time with any subtitle shows that subtitle;
        // StationRowContent passes its timestamp here as time.
        if (time != null) {
            long black = d0.p_2.c;
            H1.h textStyle = new H1.h(new I1.h(black), new N0.m_2(subtitleSize),
                    new H1.c_2(400), new H1.d_2(5), fontFamily, 40);
            u3.e_2.e(subtitle, null, textStyle, 1, composer1, 3072, 2);
        }
        return Unit.INSTANCE;
    }
}
