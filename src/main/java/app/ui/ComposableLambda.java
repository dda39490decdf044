/*
 * Packs the arguments of one of five recomposition calls into a single Function2, so the call can
 * be stored and run again later; SaveableStateHolder.e stores an index-0 instance as its restart
 * action. In invoke, index selects the call. owner, value and block are cast to that call's types,
 * and the composer is taken from the first argument. Each constructor fixes index and decides how
 * its parameters map onto the three fields.
 */
package app.ui;

/**
 * Two-argument lambda that re-invokes a composable call chosen by index. Every branch only unboxes
 * b and returns kotlin.Unit.INSTANCE.
 */
public final class ComposableLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    public final int index;
    public final kotlin.jvm.functions.Function2 block;
    public final Object owner;
    public final Object value;
    public final int changed;

    /**
     * In this general form, index picks the branch, so owner, value and block must hold the types
     * that branch casts them to; otherwise invoke throws ClassCastException.
     */
    public ComposableLambda(Object owner, Object value, kotlin.jvm.functions.Function2 block, int changed, int index) {
        super(2);
        this.index=index;
        this.owner = owner;
        this.value = value;
        this.block = block;
        this.changed = changed;
    }

    /**
     * Sets index 2: test goes into block and contentType into owner, which is the layout case 2
     * reads.
     */
    public ComposableLambda(S.a_2 test, Object value, Comparable contentType, int changed) {
        super(2);
        this.index=2;
        this.block = test;
        this.value = value;
        this.owner = contentType;
        this.changed = changed;
    }
    /**
     * Sets index 1; the fourth argument is not stored, and wrapper, host and obj fill owner, value
     * and block for case 1.
     */
    public ComposableLambda(v1.p_2 wrapper,D1.c_2 host, S.a_2 obj, int unused, int changed) {
        super(2);
        this.index=1;
        this.owner = wrapper;
        this.value = host;
        this.block = obj;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object a,Object b){
        switch(this.index){
            case 0:
            {
                K.q_2 composer = (K.q_2)a;
                ((Number)b).intValue();
                // changed is ORed with 1 before it goes through K.e_2.O, and case 3 and the
                // default case do the same.
                int flags = K.e_2.O(this.changed | 1);
                // Index 0 calls SaveableStateHolder.e again with the stored key and content, and e
                // registers this same form as its restart action.
                Object key = this.value;
                S.a_2 content = (S.a_2)block;
                ((SaveableStateHolder)owner).e(key, content, composer, flags);
                break;
            }
                case 1:
                {
                    K.q_2 composer = (K.q_2)a;
                    ((Number)b).intValue();
                    S.a_2 content = (S.a_2)block;
                    v1.p_2 wrapper = (v1.p_2)owner;
                    int changedFlags = this.changed;
                    // Case 1 passes changed unmodified, together with a fixed 385, to Q5.H_2.b,
                    // and does not use K.e_2.O.
                    Q5.H_2.b(wrapper, (D1.c_2)this.value, content, composer, 385, changedFlags);
                    break;
                }
                case 2:
                {
                    K.q_2 composer = (K.q_2)a;
                    ((Number)b).intValue();
                    // Here 1 is ORed after K.e_2.O instead of before it, as the other cases do.
                    int flags = K.e_2.O(this.changed) | 1;
                    // Calls the stored S.a_2's f with value, the Comparable content type and the
                    // computed flags.
                    Comparable contentType = (Comparable)owner;
                    ((S.a_2)block).f(value,contentType,composer,flags);
                    break;
                }
                case 3:
                {
                    K.q_2 composer = (K.q_2)a;
                    ((Number)b).intValue();
                    int flags = K.e_2.O(this.changed | 1);
                    Object key = value;
                    // This has the same shape as case 0, but the call goes to an owner of type
                    // T.h.
                    S.a_2 content = (S.a_2)block;
                    ((T.h)owner).e(key,content,composer,flags);
                    break;
                }
                default:
                {
                    K.q_2 composer = (K.q_2)a;
                    ((Number)b).intValue();
                    int flags = K.e_2.O(this.changed | 1);
                    kotlin.jvm.functions.Function2 content = block;
                    // Any index outside 0 to 3 comes here and calls s0.P_2.c, with owner as s0.T_2
                    // and value as W.l_2.
                    s0.P_2.c((s0.T_2)owner,(W.l_2)value,content,composer,flags);
                    break;
                }
        }
       return kotlin.Unit.INSTANCE;
    }

}
