/*
 * Node that publishes scroll semantics for a list-like container. It sets a flag, exposes an
 * item-to-index lookup, a vertical or horizontal scroll range, an optional scroll-to-item action,
 * a scroll action and collection info. initScrollState builds the range and the scroll-to-item
 * action from lambdas that read this node's content and measureState. The constructor calls it,
 * and D needs it to have run.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import u0.n0_2;

public final class ScrollContainerNode extends W.k implements n0_2 {
    public Q5.s_2 content;
    public A.d_2 measureState;
    public x.K_2 orientation;
    public boolean reverseLayout;
    public A0.g_2 scrollAxisRange;
    public final ScrollToItemLambda indexOfItemLambda;
    public ScrollToItemLambda scrollToItemAction;

    public ScrollContainerNode(Q5.s_2 content, A.d_2 measureState, x.K_2 orientation, boolean reverseLayout) {
        this.content = content;
        this.measureState = measureState;
        this.orientation = orientation;
        this.reverseLayout = reverseLayout;
        this.indexOfItemLambda = new ScrollToItemLambda(this, 0);
        this.initScrollState();
    }

    @Override
    public final void D(A0.i_2 semantics) {
        Q5.x_2[] propertyRefs = A0.s_2.a;
        A0.t_2 property = A0.q_2.l;
        Q5.x_2[] properties = A0.s_2.a;
        Q5.x_2 propertyRef = properties[6];
        // A0.q_2.l is set to TRUE before the other entries are added.
        property.a(semantics, Boolean.TRUE);
        ScrollToItemLambda indexLambda = this.indexOfItemLambda;
        semantics.e(A0.q_2.B, indexLambda);
        A0.g_2 range;
        // A vertical orientation stores the range under A0.q_2.p, and any other orientation stores
        // it under A0.q_2.o; both branches need scrollAxisRange to be set.
        if(this.orientation == x.K_2.Vertical){
            range = this.scrollAxisRange ;
            if (range == null) {
            // If initScrollState has not run, the range is null and this throws an
            // uninitialized-property exception.
            Intrinsics.throwUninitializedPropertyAccessException("scrollAxisRange");
            throw null;
        }
            property = A0.q_2.p;
            propertyRef = properties[11];
            property.a(semantics, range);
        }
else{
            range = this.scrollAxisRange ;
            if (range == null) {
                Intrinsics.throwUninitializedPropertyAccessException("scrollAxisRange");
            throw null;}
            property = A0.q_2.o;
            propertyRef = properties[10];
            property.a(semantics, range);
        }

        ScrollToItemLambda scrollAction = this.scrollToItemAction;
        // This action exists only when reverseLayout was true at the last initScrollState call.
        if(scrollAction != null){
            semantics.e(A0.h.f, new A0.a_2(null, scrollAction));
        }

        ScrollLambda scrollLambda = new ScrollLambda(this, 0);
        // ScrollLambda index 0 is wrapped in A.z_2 with 1 before it is stored under A0.h.z.
        semantics.e(A0.h.z, new A0.a_2(null,new A.z_2(1,scrollLambda)));
        this.measureState.getClass();
        // The collection info is always -1 and 1, whatever measureState holds.
        A0.b_2 info = new A0.b_2(-1, 1);
        property = A0.q_2.f;
        propertyRef = properties[20];
        property.a(semantics,info);
    }

    @Override
    public final boolean f0() {
        return false;
    }

    public final void initScrollState() {
        this.scrollAxisRange = new A0.g_2(new ScrollLambda(this, 1), new ScrollLambda(this, 2));
        // Call this again after changing reverseLayout. The range getters are ScrollLambda indexes
        // 1 and 2.
        this.scrollToItemAction = this.reverseLayout ? new ScrollToItemLambda(this, 1) : null;
    }
}
