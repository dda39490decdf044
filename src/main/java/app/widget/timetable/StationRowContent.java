/*
 * Builds a station row in order: a subtitle, a title area, then a trailing control. The subtitle
 * is a string resource formatted with the timestamp as local time. A text size is picked for that
 * subtitle, and the title area gets StationNameContent with the row weight. The trailing control
 * is a padded spinner while isLoading is true, or the refresh button otherwise. The padding field
 * feeds the reserved-width figure, the spinner box and the refresh button.
 */
package app.widget.timetable;

import K.T0_2;

import Q5.H_2;

import android.content.Context;

import java.time.Instant;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Locale;

import no.evralia.naa_app.widget.network.Station;

import departure.widget.TimetableSectionKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class StationRowContent implements Function3 {
    /**
     * Used on all four sides of the spinner box, passed to the refresh button, and doubled for the
     * text-size reservation.
     */
    public final float padding;
    public final Long timestamp;
    public final boolean isLoading;
    public final Station station;

    public StationRowContent(float padding, Long timestamp, boolean isLoading, Station station) {
        this.padding = padding;
        this.timestamp = timestamp;
        this.isLoading = isLoading;
        this.station = station;
    }

    @Override
    public final Object invoke(Object rowScope, Object composer, Object changed) {
        D1.r_2 rowScope1 = (D1.r_2) rowScope;
        K.q_2 composer1 = (K.q_2) composer;
        ((Number) changed).intValue();
        Intrinsics.checkNotNullParameter(rowScope1, "$this$Row");
        float padding = this.padding;
        // For example, padding 4 gives totalPadding 8 and reserved 24 + 4 + 8 = 36.
        float totalPadding = padding * 2;
        float reserved = 24 + 4 + totalPadding;
        T0_2 localContext = v1.j_2.b;
        // The resource is used as a format with one argument, timeText.
        String format = ((Context) composer1.k(localContext)).getString(2131689652);
        Intrinsics.checkNotNullExpressionValue(format, "getString(...)");
        Long timestamp = this.timestamp;
        String timeText;
        // Without a timestamp, timeText stays null and null is the only argument passed to
        // String.format.
        if (timestamp != null) {
            long longValue = timestamp;
            Locale locale = Locale.getDefault();
            Intrinsics.checkNotNullParameter(locale, "locale");
            m7.e_2.Companion.getClass();
            // Epoch milliseconds become an Instant wrapped in m7.e_2. It is combined with the
            // system default zone, via m7.h.b and e_2.F, and then given to o0.p_2.e with the
            // default locale.
            Instant javaInstant = Instant.ofEpochMilli(longValue);
            Intrinsics.checkNotNullExpressionValue(javaInstant, "ofEpochMilli(epochMilliseconds)");
            m7.e_2 instant = new m7.e_2(javaInstant);
            m7.i_2.Companion.getClass();
            ZoneId systemDefault = ZoneId.systemDefault();
            Intrinsics.checkNotNullExpressionValue(systemDefault, "systemDefault()");
            timeText = o0.p_2.e(android.support.v4.media.session.e_2.F(instant, m7.h.b(systemDefault)), locale);
        } else {
            timeText = null;
        }
        String subtitle = String.format(format, Arrays.copyOf(new Object[]{timeText}, 1));
        // The size found here, between D(6) and D(12), becomes the subtitle's text size.
        long subtitleSize = ((N0.m_2) A5.t_2.l((Context) composer1.k(localContext), subtitle,
                u3.e_2.D(6), u3.e_2.D(12),
                totalPadding, reserved, null, null, composer1, 448).r).a;

        float f = 8;
        v1.p_2 weighted = rowScope1.a(v1.n_2.a);
        // The title area takes the row weight from rowScope1.a and gets padding values 0, 8, 4 and
        // 8.
        v1.p_2 titlePadding = android.support.v4.media.session.e_2.y(weighted, 0.0F, f, (float) 4, f, 1);
        Station station = this.station;
        // The same timestamp is passed again, so StationNameContent shows the subtitle only when a
        // timestamp exists.
        Long time = this.timestamp;
        a.a_2.a(titlePadding, 0, S.b_2.c(826618324, new StationNameContent(station, time, subtitleSize, subtitle), composer1), composer1, 3072, 6);
        // Each branch opens and closes its own T/q pair with a distinct number. Both reserve 24 at
        // the end: a padded spinner while loading, otherwise the refresh button.
        if (isLoading) {
            composer1.T(-1583496768);
            D1.o_2 dp = android.support.v4.media.session.e_2.G(padding);
            // FilterIconContent mode 0 with size 24 is the spinner content.
            H_2.b(new D1.p_2(dp, dp, dp, dp), null, S.b_2.c(143110193, new FilterIconContent(24, 0), composer1), composer1, 384, 2);
            composer1.q(false);
        } else {
            composer1.T(-1583197525);
            // Passes 24 and the row padding, so both branches end with the same 24 width.
            TimetableSectionKt.RefreshButton(24, padding, composer1, 54);
            composer1.q(false);
        }
        return Unit.INSTANCE;
    }
}
