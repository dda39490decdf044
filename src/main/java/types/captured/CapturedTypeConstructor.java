/*
 * Wraps a non-null type projection and answers type queries from it. u() follows the projection's
 * type to its constructor and returns that constructor's builtIns. z() returns a collection of one
 * type: the projection's own type when its a() equals 3, otherwise u().o(). w() returns the shared
 * z_2.r, x() returns false and y() returns null. toString shows the projection.
 */
package types.captured;

import A5.t_2;
import A5.z_2;

import kotlin.jvm.internal.Intrinsics;

import O6.O_2;
import O6.x_2;

import P6.i_2;

import Z5.g_2;

import java.util.Collection;
import java.util.List;

public final class CapturedTypeConstructor implements CapturedTypeMarker {
    public i_2 upperBound;
    public final O_2 projection;

    public CapturedTypeConstructor(O_2 projection) {
        // A null projection throws here, so every method can use the field without a check.
        Intrinsics.checkNotNullParameter(projection, "projection");
        this.projection = projection;
        projection.a();
    }

    @Override
    public final O_2 projection() {
        return this.projection;
    }

    @Override
    public final String toString() {
        return "CapturedTypeConstructor(" + this.projection + ")";
    }

    @Override
    public final W5.i_2 u() {
        // Intrinsics throws if the builtIns chain returns null.
        W5.i_2 builtIns = this.projection.b().K().u();
        Intrinsics.checkNotNullExpressionValue(builtIns, "projection.type.constructor.builtIns");
        return builtIns;
    }

    @Override
    public final List w() {
        return z_2.r;
    }

    @Override
    public final boolean x() {
        return false;
    }

    @Override
    public final g_2 y() {
        return null;
    }

    @Override
    public final Collection z() {
        O_2 projection = this.projection;
        x_2 type;
        // Only kind 3 keeps the projection's type; any other value falls back to u().o().
        if (projection.a() == 3) {
            type = projection.b();
        } else {
            type = u().o();
        }
        Intrinsics.checkNotNullExpressionValue(type, "if (projection.projectio… builtIns.nullableAnyType");
        // t_2.Q builds the result from the single chosen type, which is then cast to Collection.
        return (Collection) t_2.Q(type);
    }
}
