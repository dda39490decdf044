/*
 * Has two behaviors chosen by index: index 0 asks the wrapped T.j_2 whether a value is accepted
 * and answers true when there is none; any other index builds a SaveableStateHolder from the given
 * Map, with predicate as its wrapped registry.
 */
package app.ui;

import java.util.Map;

public final class ItemPredicateLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int index;
    public final T.j_2 predicate;

    public ItemPredicateLambda(T.j_2 predicate, int index) {
        super(1);
        this.index=index;
        this.predicate = predicate;
    }

    @Override
    public final Object invoke(Object data) {
        switch(this.index){
            case 0:
                T.j_2 registry = this.predicate;
                return registry != null ? registry.a(data) : true;
        }
        return new SaveableStateHolder(this.predicate, (Map)data);
    }
}
