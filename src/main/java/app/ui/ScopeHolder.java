/*
 * Groups an A.v_2 owner with a new HolderState and a result slot that starts as null.
 */
package app.ui;

public final class ScopeHolder {
    public final A.v_2 owner;
    public final HolderState state = new HolderState();
    public A2.f_2 result;

    public ScopeHolder(A.v_2 owner) {
        this.owner = owner;
    }
}
