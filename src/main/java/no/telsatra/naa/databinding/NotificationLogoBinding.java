/*
 * Binds the notification_logo layout, whose root is a single TextView with no child views exposed.
 * inflate creates it and optionally attaches it to a parent; bind then wraps the view after a null
 * check and a cast.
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

public final class NotificationLogoBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private NotificationLogoBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static NotificationLogoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NotificationLogoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the TextView rather than parent is returned and can be bound.
        View root = inflater.inflate(R.layout.notification_logo, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NotificationLogoBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }


        // Throws ClassCastException if the root is not a TextView.
        return new NotificationLogoBinding((TextView) rootView);
    }
}
