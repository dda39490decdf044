/*
 * Performs two item operations for a ScrollContainerNode, chosen by index. Index 0 maps a value to
 * its item position. Any other index scrolls to a given position after checking bounds. Both get
 * the item provider from the node's content on every call.
 */
package app.ui;

public final class ScrollToItemLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1{
    public final int index;
    public final ScrollContainerNode owner;

    public ScrollToItemLambda(ScrollContainerNode owner, int index){
        super(1);
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj){
        switch(this.index){
            case 0:
            {
                A.i_2 itemProvider = (A.i_2) owner.content.a();
                int itemCount = itemProvider.c();
                // A linear scan uses equals against the value d returns for each position. The
                // first match wins, and -1 means no item matched.
                for (int index = 0; index < itemCount; index++) {
                    if (itemProvider.d(index).equals(obj)) {
                        return index;
                    }
                }
                return -1;
            }
            default:
            {
                int index = ((Number)obj).intValue();
                final ScrollContainerNode local = owner;
                A.i_2 itemProvider = (A.i_2) local.content.a();
                // Rejects negative indexes and indexes at or past the count; for example, with 5
                // items, both -1 and 5 throw IllegalArgumentException.
                if (index < 0 || index >= itemProvider.c()) {
                    String message = k5.e_2.h(index, "Can't scroll to index ", ", it is out of bounds [0, ")
                            .append(itemProvider.c()).append(')').toString();
                    throw new IllegalArgumentException(message.toString());
                }
                // A ScrollToIndexTask is handed to c7.B_2.u with the node's e0(), and true is
                // returned after that call.
                c7.B_2.u(local.e0(), null, new ScrollToIndexTask(local, index, null), 3);
                return true;
            }
        }
    }
}
