/*
 * Binds the hamburger_space layout, whose root is an android.widget.Space with no child views. The
 * binding therefore holds only the root and exposes nothing beyond getRoot. Both inflate overloads
 * go through the three-argument inflate, which always ends in bind.
 */
package no.telsatra.naa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import no.telsatra.naa.R;

public final class HamburgerSpaceBinding implements ViewBinding {
    @NonNull
    private final Space rootView;

    private HamburgerSpaceBinding(@NonNull Space rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public Space getRoot() {
        return rootView;
    }

    @NonNull
    public static HamburgerSpaceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HamburgerSpaceBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // Returns the inflated Space itself. Attaching is done below by hand, so the returned view
        // is never the parent.
        View root = inflater.inflate(R.layout.hamburger_space, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HamburgerSpaceBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }


        // A root that is not an android.widget.Space fails this cast with ClassCastException.
        return new HamburgerSpaceBinding((Space) rootView);
    }
}
