/*
 * Holds a zero constant and a long that O5.a_2.b computes once from it.
 */
package app.ui;

public abstract class LayoutConstants{
    public static final int ZERO_INDEX = 0;
    public static final long DEFAULT_SIZE;

    static{
        DEFAULT_SIZE = O5.a_2.b(ZERO_INDEX, ZERO_INDEX, 5);
    }
}
