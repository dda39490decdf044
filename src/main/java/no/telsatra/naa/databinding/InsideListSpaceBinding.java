/*
 * Binds the inside_list_space layout, whose root is a Space from the androidx legacy widget
 * package rather than android.widget. That root is exposed as both getRoot and spacer. The import
 * decides which Space class the casts in bind expect.
 */
package no.telsatra.naa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;

import no.telsatra.naa.R;

public final class InsideListSpaceBinding implements ViewBinding {
    @NonNull
    private final Space rootView;

    @NonNull
    public final Space spacer;

    private InsideListSpaceBinding(@NonNull Space rootView, @NonNull Space spacer) {
        this.rootView = rootView;
        this.spacer = spacer;
    }

    @Override
    @NonNull
    public Space getRoot() {
        return rootView;
    }

    @NonNull
    public static InsideListSpaceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InsideListSpaceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the call returns the new Space rather than parent; parent
        // still supplies layout params.
        View root = inflater.inflate(R.layout.inside_list_space, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InsideListSpaceBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }


        // Throws ClassCastException if the inflated root is an android.widget.Space or any class
        // other than the imported one.
        Space spacer = (Space) rootView;

        return new InsideListSpaceBinding((Space) rootView, spacer);
    }
}
