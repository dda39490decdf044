/*
 * A disposal action whose a() does one of four things, chosen by kind. Kind 0 adds argument to a
 * SaveableStateHolder's restoredKeys. Kinds 1 and 2 unregister component callbacks from the target
 * context's application context. Any other kind releases one hold on a tracker and detaches from a
 * view when the last hold goes. target and argument must have the types the chosen kind casts them
 * to.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import java.util.LinkedHashSet;

public final class DisposableAction implements K.J_2{
    public final Object target;
    public final Object argument;
    public final int kind;

    public DisposableAction(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void a() {
        Object argument = this.argument;
        Object target = this.target;
        switch(this.kind){
            case 0:
                // Kind 0 records argument as a restored key, and MapEntryTransform later passes
                // each key in this set to the wrapped holder's d before saving.
                LinkedHashSet restoredKeys = ((SaveableStateHolder)target).restoredKeys;
                restoredKeys.add(argument);
                break;
            case 1:
                Context context = (Context)target;
                v0.K_2 callbacks = (v0.K_2)argument;
                context.getApplicationContext().unregisterComponentCallbacks(callbacks);
                break;
            case 2:
                Context appContext = (Context)target;
                v0.L_2 memoryCallbacks = (v0.L_2)argument;
                appContext.getApplicationContext().unregisterComponentCallbacks(memoryCallbacks);
                break;
            default:
                // The default kind decrements tracker.s first. For example, with s at 2, the first
                // release leaves 1 and does nothing else, and the second reaches 0 and detaches.
                z.K_2 tracker = (z.K_2)target;
                // Detach the view only when the last holder is released
                if (--tracker.s == 0) {
                    f1.p_2 empty = f1.y_2.a;
                    View debugView = (View)argument;
                    // Both f1 calls get the view and null, and then the attach-state listener held
                    // in tracker.t is removed from the view.
                    f1.s_2.g(debugView, null);
                    f1.y_2.c(debugView, null);
                    debugView.removeOnAttachStateChangeListener(tracker.t);
                }
                break;
        }
    }
}
