/*
 * Save step for a SaveableStateHolder. The first argument is cast but not used. If a wrapped
 * holder is set, every key in restoredKeys is passed to its d first. Then the registry's saved map
 * is returned.
 */
package app.ui;

import java.util.Iterator;
import java.util.Map;

public final class MapEntryTransform extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    public static final MapEntryTransform INSTANCE;

    static {
        INSTANCE = new MapEntryTransform(2);
    }

    public MapEntryTransform(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object header, Object body) {
        T.b_2 scope = (T.b_2)header;
        SaveableStateHolder holder = (SaveableStateHolder)body;
        T.c_2 wrappedHolder = (T.c_2)holder.wrappedHolderState.getValue();
        if (wrappedHolder != null) {
            Iterator keys = holder.restoredKeys.iterator();
            while(keys.hasNext()){
                wrappedHolder.d(keys.next());
            }
        }
        Map saved = holder.saveableRegistry.d();
        // An empty map becomes null, so a holder with nothing to save produces no saved entry.
        return saved.isEmpty() ? null : saved;
    }
}
