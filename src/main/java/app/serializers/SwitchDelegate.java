/*
 * Chooses behaviour per instance through the final mode passed to the constructor: each interface
 * method switches on it, and modes a method does not list fall to its default branch. a builds
 * objects from a container. apply either lists transport contexts from an SQLite database or
 * encodes an event into bytes. c converts a value through a colour transfer curve, and g returns a
 * fixed integer.
 */
package app.serializers;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;

import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

import kotlin.jvm.internal.Intrinsics;

// One class serving several unrelated callbacks; the mode picks the behaviour.
public final class SwitchDelegate implements K3.a_2, P2.e_2, U3.e_2, P2.g_2, u4.a_2, K3.e_2, Z2.f_2, e0.i_2 {

    public SwitchDelegate(int mode)
    {
        this.mode = mode;
    }
    public final int mode;

    private final void ignore(u4.b_2 provider) {}

    /**
     * Rejects a null message, then logs it at info level under the OkHttp tag.
     */
    public static void
    logInfo(String message)
    {
        Intrinsics.checkNotNullParameter(message, "message");
        Log.i("OkHttp", message);
    }

    @Override
    public Object a(U3.s_2 container)
    {
        switch (mode) {
            // Modes 7 to 12 each forward the container to a different static method of
            // FirebaseSessionsRegistrar.
            case 7:
                return FirebaseSessionsRegistrar.f(container);
            case 8:
                return FirebaseSessionsRegistrar.e(container);
            case 9:
                return FirebaseSessionsRegistrar.d(container);
            case 10:
                return FirebaseSessionsRegistrar.c(container);
            case 11:
                return FirebaseSessionsRegistrar.a(container);
            case 12:
                return FirebaseSessionsRegistrar.b(container);
            // Modes 19 to 21 pick one of ExecutorsRegistrar's three holders and return the
            // executor from its get().
            case 19:
                return (ScheduledExecutorService) ExecutorsRegistrar.a.get();
            case 20:

                return (ScheduledExecutorService) ExecutorsRegistrar.c.get();
            case 21:

                return (ScheduledExecutorService) ExecutorsRegistrar.b.get();
            case 4: {

                // Asks the container for the set keyed by D4.a_2 and pairs it with the shared
                // D4.c_2 built below.
                final Set deferredProxySet = container.c(U3.q_2.a(D4.a_2.class));
                // Lazily created shared instance, double-checked under the class lock
                D4.c_2 noop = D4.c_2.b;
                if (noop == null) {
                    synchronized (D4.c_2.class) {
                        noop = D4.c_2.b;
                        if (noop == null) {
                            final D4.c_2 instance = new D4.c_2(0);
                            D4.c_2.b = instance;
                            noop = instance;
                        }
                    }
                }
                return new D4.b_2(deferredProxySet, noop);
            }
            // Every unlisted mode, including 0, returns V3.k.INSTANCE.
            default:
                final U3.m_2 lazyThreadPoolExecutorSupplier = ExecutorsRegistrar.a;
                return V3.k.INSTANCE;
        }
    }
    @Override
    public void
    b(Exception ex) {}
    /**
     * Only mode 3 breaks out of the switch into the encoding code below; every other mode runs the
     * SQLite query.
     */
    @Override
    public Object
    apply(Object object) {
        switch (this.mode)
        {
            default: {
                // The join keeps only contexts referenced by at least one event, and distinct
                // lists each such context once however many events point at it.
                final Cursor rawQuery = SQLiteDatabase.class.cast(object).rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                try {
                    final ArrayList list = new ArrayList();
                    while (rawQuery.moveToNext()) {
                        final A2.f_2 builder = S2.j_2.a();
                        builder.w(rawQuery.getString(1));
                        builder.u = c3.a_2.b(rawQuery.getInt(2));
                        final String extras = rawQuery.getString(3);
                        // A null extras column stays null; otherwise it is Base64-decoded with
                        // default flags.
                        builder.t = extras == null ? null : Base64.decode(extras, 0);
                        list.add(builder.c());
                    }
                    return list;
                }
                finally {
                    // The finally block closes the cursor even when building a row throws.
                    rawQuery.close();
                }
            }
            case 3:
                break;
        }
        final C4.e_2 event = (C4.e_2)object;
        final com.google.android.gms.internal.measurement.c_2 encoder = B4.A_2.a;
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An IOException is dropped, and whatever bytes reached the stream are returned.
        try {
            encoder.E(event, out);
        }
        catch (IOException ex) {}
        return out.toByteArray();
    }
    @Override
    public double
    c(double value)
    {
        // Modes 27 and 28 work on the magnitude and restore the input's sign with copySign, so
        // negative inputs mirror positive ones. Other modes return the value unchanged.
        switch (this.mode) {
            case 27 : {
                // Inverse of the sRGB-style transfer curve
                double magnitude;
                if (value < 0.0) {
                    magnitude = -value;
                }
                else {
                    magnitude = value;
                }
                double divisor;
                // Example: 0.001 is below the threshold and becomes 0.001 / 0.0774, about 0.0129,
                // while 0.214 takes the power branch and returns about 0.5.
                if (magnitude >= 0.0031308049535603718) {
                    magnitude = Math.pow(magnitude, 0.4166666666666667) - 0.05213270142180095;
                    divisor = 0.9478672985781991;
                }
                else {
                    divisor = 0.07739938080495357;
                }
                return Math.copySign(magnitude / divisor, value);
            }

            case 28 : {
                // sRGB-style transfer curve
                double magnitude;
                if (value < 0.0) {
                    magnitude = -value;
                }
                else {
                    magnitude = value;
                }
                // Example: 0.5 becomes (0.9479 * 0.5 + 0.0521)^2.4, about 0.214, and -0.5 gives
                // -0.214. 0.02 falls below 0.04045 and becomes about 0.00155.
                return Math.copySign((magnitude >= 0.04045) ? Math.pow(0.9478672985781991 * magnitude + 0.05213270142180095, 2.4) : (magnitude * 0.07739938080495357), value);
            }
            default: {
                return value;
            }
        }
    }
    @Override
    public void
    d(u4.b_2 provider)
    {
        switch (this.mode)
        {
            default: {
                provider.get().getClass();
                throw new ClassCastException();
            }
            // Mode 18 accepts the provider and returns without using it.
            case 18: {
                return;
            }
        }

    }
    /**
     * Mode 1 returns the boxed integer 403 and every other mode returns -1; the task is never
     * read.
     */
    @Override
    public Object
    g(K3.i_2 task)
    {
        switch (this.mode) {
            case 1 : {
                return 403;
            }

            default: {
                return -1;
            }
        }
    }
    /**
     * Logs every exception at error level under the FirebaseCrashlytics tag, whatever the mode.
     */
    @Override
    public void
    f(Exception ex) {
        Log.e("FirebaseCrashlytics", "Error fetching settings.", ex);
    }
}
