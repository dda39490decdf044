/*
 * A saveable-state holder that sends value registration to its own T.k registry. That registry is
 * built from previously restored data and an ItemPredicateLambda. Per-key content goes to a
 * wrapped holder kept in a state object that starts as null. e renders content for a key through
 * the wrapped holder, installs a key-scoped effect and registers a ComposableLambda so the call
 * can restart. The wrapped holder must be set before d or e runs, or both throw
 * IllegalArgumentException.
 */
package app.ui;

import K.T0_2;
import K.X_2;
import K.i0_2;
import K.r0;

import java.util.LinkedHashSet;
import java.util.Map;

public final class SaveableStateHolder implements T.j_2, T.c_2{
    public final T.k saveableRegistry;
    public final i0_2 wrappedHolderState;
    public final LinkedHashSet restoredKeys;

    public SaveableStateHolder(T.j_2 wrappedRegistry, Map restored) {
        // The index-0 lambda answers the registry's acceptance check through wrappedRegistry and
        // accepts everything when wrappedRegistry is null.
        ItemPredicateLambda wrapperFunction = new ItemPredicateLambda(wrappedRegistry, 0);
        T0_2 saver = T.l_2.a;
        T.k registry = new T.k(restored, wrapperFunction);
        this.saveableRegistry = registry;
        this.wrappedHolderState = K.e_2.E(null, X_2.w);
        this.restoredKeys = new LinkedHashSet();
    }

    @Override
    public final boolean a(Object value) {
        return this.saveableRegistry.a(value);
    }

    @Override
    public final Object b(String key) {
        return this.saveableRegistry.b(key);
    }

    @Override
    public final A2.f_2 c(String key, ValueProvider provider) {
        return this.saveableRegistry.c(key, provider);
    }

    @Override
    public final void d(Object key) {
        T.c_2 wrappedHolder = (T.c_2)this.wrappedHolderState.getValue();
        if (wrappedHolder == null) {
            throw new IllegalArgumentException("null wrappedHolder");
        } else {
            wrappedHolder.d(key);
        }
    }

    @Override
    public final void e(final Object key, final S.a_2 content, K.q_2 composer, final int changed) {

        composer.V(-697180401);
        int dirty = changed;
        // Each parameter has two bits of changed. When those bits are 0, composer.h decides: true
        // sets the higher value (4, 32, 256) and false sets the lower one (2, 16, 128).
        if ((changed & 6) == 0) {
            dirty |= composer.h(key) ? 4 : 2;
        }

        if ((changed & 48) == 0) {
            dirty |= composer.h(content) ? 32 : 16;
        }

        if ((changed & 384) == 0) {
            dirty |= composer.h(this) ? 256 : 128;
        }

        // Skip when nothing changed and the composer allows skipping
        if ((dirty & 147) == 146 && composer.z()) {
            composer.N();
        } else {
            T.c_2 wrappedHolder = (T.c_2)this.wrappedHolderState.getValue();
            if (wrappedHolder == null) {
                throw new IllegalArgumentException("null wrappedHolder");
            }

            // dirty & 126 keeps the key and content bits and drops this holder's bits; for
            // example, 146 becomes 18.
            wrappedHolder.e(key, content, composer, dirty & 126);
            boolean invalid = composer.h(this);
            invalid |= composer.h(key);

            Object effect = composer.I();
            // A new KeyEffectLambda is created and stored when the holder or key has changed, or
            // when the slot holds K.m_2.a; otherwise the remembered one is reused.
            if (invalid || effect == K.m_2.a) {
                effect = new KeyEffectLambda(this, 0,key);
                composer.d0(effect);
            }

            K.e_2.c(key,(kotlin.jvm.functions.Function1)effect, composer);
        }

        r0 scope = composer.s();
        if (scope != null) {
            // Whenever a scope exists, it registers a restart that calls e again with the original
            // changed value, including after a skip.
            scope.d = new ComposableLambda(this, key, content, changed,0);
        }

    }
}
