/*
 * Provides two shared Function2 instances, in modes 0 and 1, that produce no content. In either
 * mode, invoke casts the composer to K.q_2 and calls N() only when the low two bits of changed
 * equal 2 and z() returns true, then returns Unit.
 */
package app.widget.timetable;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableLambdaSingleton implements Function2 {
    public final int mode;

    public ComposableLambdaSingleton(int mode) {
        this.mode = mode;
    }

    /**
     * ComposableSingletonsTimetable wraps this mode-0 instance, and ComposableSingletonsStation
     * wraps the mode-1 instance below.
     */
    public static final ComposableLambdaSingleton defaultInstance = new ComposableLambdaSingleton(0);
    public static final ComposableLambdaSingleton alternateInstance = new ComposableLambdaSingleton(1);

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (mode) {
            case 0:
                K.q_2 composer1 = (K.q_2) composer;
                // Masking with 3 keeps the low two bits, so a changed value of 6 gives 2 and takes
                // this branch when z() is also true.
                if ((((Number) changed).intValue() & 3) == 2 && composer1.z()) {
                    composer1.N();
                }
                return Unit.INSTANCE;
            default:
                composer1 = (K.q_2) composer;
                if ((((Number) changed).intValue() & 3) == 2 && composer1.z()) {
                    composer1.N();
                }
                return Unit.INSTANCE;
        }
    }
}
