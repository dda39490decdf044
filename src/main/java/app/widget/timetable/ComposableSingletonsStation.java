/*
 * Holds one static S.a_2 that wraps ComposableLambdaSingleton.alternateInstance, with a fixed key
 * and false.
 */
package app.widget.timetable;

public abstract class ComposableSingletonsStation {
    public static final S.a_2 content = new S.a_2(1292265055, ComposableLambdaSingleton.alternateInstance, false);
}
