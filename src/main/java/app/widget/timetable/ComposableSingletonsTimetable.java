/*
 * Holds one static S.a_2 that wraps ComposableLambdaSingleton.defaultInstance; FilterIconContent's
 * default mode passes it to H_2.b.
 */
package app.widget.timetable;

public abstract class ComposableSingletonsTimetable {
    public static final S.a_2 content = new S.a_2(-1287501232, ComposableLambdaSingleton.defaultInstance, false);
}
