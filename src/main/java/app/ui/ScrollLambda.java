/*
 * Gives three zero-argument scroll readings for a ScrollContainerNode, chosen by index. Index 0
 * returns the main-axis extent minus a layout difference. Index 1 returns a position estimated as
 * the first visible index times 500 plus its offset. Any other index returns the same estimate,
 * plus 100 when state.c() is true.
 */
package app.ui;

import K.g0_2;

public final class ScrollLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0{
    public final int index;
    public final ScrollContainerNode owner;

    public ScrollLambda(ScrollContainerNode owner, int index){
        super(0);
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
    switch(this.index){
        case 0:
        {
            ScrollContainerNode node = this.owner;
            A.C_2 state = node.measureState.a;
            long packedSize;
            // Pick the main-axis extent out of the packed width/height value
            if (state.d().n == x.K_2.Vertical) {
                s0.E_2 viewport = state.d().q;
                // Vertical layouts keep the low 32 bits of the packed value, and all other layouts
                // keep the high 32 bits.
                packedSize = s3.a_2.b(viewport.getWidth(), viewport.getHeight()) & 4294967295L;
            } else {
                s0.E_2 viewport = state.d().q;
                packedSize = s3.a_2.b(viewport.getWidth(), viewport.getHeight()) >> 32;
            }

            int magnitude = (int)packedSize;
            A.C_2 current = node.measureState.a;
            // This equals magnitude + k - o; for example, 1000 with k 0 and o 200 gives 800.
            return (float)(magnitude - (-current.d().k + current.d().o));
        }
        case 1:
       {
            A.C_2 state = this.owner.measureState.a;
            // For example, first visible index 3 with offset 40 gives 3*500+40 = 1540.
            return (float)(((g0_2)state.d.b).h() * 500 + ((g0_2)state.d.c).h());
        }
        default:
        {
            A.C_2 state = this.owner.measureState.a;
            int firstVisibleIndex = ((g0_2)state.d.b).h();
            int firstVisibleOffset = ((g0_2)state.d.c).h();
            // When state.c() is true, 100 is added, so index 3 with offset 40 gives 1640 instead
            // of 1540.
            return (float)(state.c() ? firstVisibleIndex * 500 + firstVisibleOffset + 100 : firstVisibleIndex * 500 + firstVisibleOffset);
        }
        }
    }
    }
