/*
 * Extends S_2 by forwarding to a delegate, with kind choosing how a(), b() and d() behave. With
 * kind 0, a() comes from the delegate, b() is always true, and each non-null result of d() is
 * passed through s3.a_2.n. With any other kind, a() and b() come from S_2, and d() returns the
 * delegate's result unchanged. c(), e() and f() forward to the delegate in every kind, and c() and
 * f() check their arguments for null first.
 */
package types.captured;

import kotlin.jvm.internal.Intrinsics;

import O6.O_2;
import O6.S_2;
import O6.x_2;

import Z5.P_2;
import Z5.g_2;

import a6.h;

public final class TypeProjectionWrapper extends S_2 {
    /**
     * 0 selects the adjusting behaviour; any other value leaves a(), b() and d() to the base class
     * or plain delegation.
     */
    public final int kind;
    public final S_2 delegate;

    public TypeProjectionWrapper(S_2 delegate, int kind) {
        super();
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public boolean a() {
        switch (kind) {
            case 0:
                return delegate.a();
            default:
                return super.a();
        }
    }

    @Override
    public boolean b() {
        switch (kind) {
            case 0:
                // True regardless of the delegate.
                return true;
            default:
                return super.b();
        }
    }

    @Override
    public final h c(h annotations) {
        switch (kind) {
            case 0:
                // A null annotations argument throws before the delegate is reached.
                Intrinsics.checkNotNullParameter(annotations, "annotations");
                return this.delegate.c(annotations);
            default:
                Intrinsics.checkNotNullParameter(annotations, "annotations");
                return this.delegate.c(annotations);
        }
    }

    @Override
    public final O_2 d(x_2 type) {
        switch (kind) {
            case 0:
                O_2 substituted = this.delegate.d(type);
                // A null from the delegate returns null without reading the type's constructor.
                if (substituted != null) {
                    g_2 descriptor = type.K().y();
                    O_2 result;
                    // The descriptor is passed only when it is a P_2; otherwise, including when it
                    // is null, s3.a_2.n gets null.
                    result = s3.a_2.n(substituted, descriptor instanceof P_2 ? (P_2) descriptor : null);
                    return result;
                } else {
                    return null;
                }
            default:
                return this.delegate.d(type);
        }
    }

    @Override
    public final boolean e() {
        switch (kind) {
            case 0:
                return delegate.e();
            default:
                return this.delegate.e();
        }
    }

    @Override
    public final x_2 f(int position, x_2 topLevelType) {
        switch (kind) {
            case 0:
                // topLevelType must be non-null, and R1.a_2.u receives "position" and its value
                // before the delegate call.
                Intrinsics.checkNotNullParameter(topLevelType, "topLevelType");
                R1.a_2.u("position", position);
                return this.delegate.f(position, topLevelType);
            default:
                Intrinsics.checkNotNullParameter(topLevelType, "topLevelType");
                R1.a_2.u("position", position);
                return this.delegate.f(position, topLevelType);
        }
    }
}
