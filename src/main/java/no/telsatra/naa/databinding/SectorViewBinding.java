/*
 * Binds the sector_view layout, whose root LinearLayout is also exposed as containerView; bind
 * assigns the same object to both fields. Either inflate overload produces the view and then
 * passes it to bind.
 */
package no.telsatra.naa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import no.telsatra.naa.R;

public final class SectorViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Identical to rootView, so children added here go directly into the root.
     */
    @NonNull
    public final LinearLayout containerView;

    private SectorViewBinding(@NonNull LinearLayout rootView,
                              @NonNull LinearLayout containerView) {
        this.rootView = rootView;
        this.containerView = containerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SectorViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SectorViewBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // Inflates detached, so that the LinearLayout root rather than parent is returned and
        // bound.
        View root = inflater.inflate(R.layout.sector_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SectorViewBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }


        // Throws ClassCastException if the root is not a LinearLayout or a subclass of it.
        LinearLayout containerView = (LinearLayout) rootView;

        return new SectorViewBinding((LinearLayout) rootView, containerView);
    }
}
