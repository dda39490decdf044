/*
 * Wraps the hamburger_menu_subject_header layout, whose root is itself a single TextView, in a
 * ViewBinding. Both inflate overloads end in bind, which casts the root and passes that same view
 * to the constructor twice, so getRoot and hambugerSubjectHeader always refer to one TextView.
 */
package no.telsatra.naa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import no.telsatra.naa.R;

public final class HamburgerMenuSubjectHeaderBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView hambugerSubjectHeader;

    private HamburgerMenuSubjectHeaderBinding(@NonNull TextView rootView,
                                              @NonNull TextView hambugerSubjectHeader) {
        this.rootView = rootView;
        this.hambugerSubjectHeader = hambugerSubjectHeader;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static HamburgerMenuSubjectHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the view detached, and the layout params written on the XML root
        // are dropped.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HamburgerMenuSubjectHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent,
                                                            boolean attachToParent) {
        // Passes false even when attaching, because inflating with attachToRoot true would return
        // parent instead of the new root that bind needs. Parent is still used here to build
        // layout params.
        View root = inflater.inflate(R.layout.hamburger_menu_subject_header, parent, false);
        if (attachToParent) {
            // Precondition: with attachToParent true, parent must be non-null or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HamburgerMenuSubjectHeaderBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }


        // Throws ClassCastException if the root is not a TextView.
        TextView hambugerSubjectHeader = (TextView) rootView;

        return new HamburgerMenuSubjectHeaderBinding((TextView) rootView, hambugerSubjectHeader);
    }
}
