/*
 * Binds the list_header_view layout, whose only view is its TextView root. bind aliases that root
 * as listHeader, so setting text on either reaches the same widget. Both overloads follow the same
 * path: inflate detached, optionally add to parent, then bind.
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

public final class ListHeaderViewBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView listHeader;

    private ListHeaderViewBinding(@NonNull TextView rootView, @NonNull TextView listHeader) {
        this.rootView = rootView;
        this.listHeader = listHeader;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ListHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Using the parent only for layout params keeps the returned view as the TextView that
        // bind casts.
        View root = inflater.inflate(R.layout.list_header_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListHeaderViewBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }


        // A root of any other class throws ClassCastException here.
        TextView listHeader = (TextView) rootView;

        return new ListHeaderViewBinding((TextView) rootView, listHeader);
    }
}
