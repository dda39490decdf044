/*
 * Binds the inside_list_heading layout, a lone TextView root exposed twice: as getRoot and as
 * headingText, which bind sets to the same object. Callers inflate through either overload or wrap
 * an existing view with bind.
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

public final class InsideListHeadingBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView headingText;

    private InsideListHeadingBinding(@NonNull TextView rootView, @NonNull TextView headingText) {
        this.rootView = rootView;
        this.headingText = headingText;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static InsideListHeadingBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout params are dropped and the view is returned
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InsideListHeadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.inside_list_heading, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InsideListHeadingBinding bind(@NonNull View rootView) {
        // Explicit check, because NonNull is only an annotation; the exception message names the
        // parameter.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }


        TextView headingText = (TextView) rootView;

        return new InsideListHeadingBinding((TextView) rootView, headingText);
    }
}
