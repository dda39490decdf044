/*
 * Binds the monitor_view_binder layout, a LinearLayout root holding one required
 * TimetableAnviserView with id anviserView. bind locates that child by id and, if it is missing,
 * fails with a NullPointerException naming the id. A binding that is built therefore always has
 * both views. Either inflate overload leads to bind.
 */
package no.telsatra.naa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.telsatra.naa.R;
import no.telsatra.naa.view.timetable.TimetableAnviserView;

public final class MonitorViewBinderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A class from the project's own view package; bind requires the view with this id to be an
     * instance of it.
     */
    @NonNull
    public final TimetableAnviserView anviserView;

    private MonitorViewBinderBinding(@NonNull LinearLayout rootView,
            @NonNull TimetableAnviserView anviserView) {
        this.rootView = rootView;
        this.anviserView = anviserView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MonitorViewBinderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MonitorViewBinderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.monitor_view_binder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MonitorViewBinderBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first missing child view to report it.
        int id;
        missingId: {
            id = R.id.anviserView;
            // Searches below rootView for the id. Null means the layout lacks it, and a view of
            // another class throws ClassCastException on assignment.
            TimetableAnviserView anviserView = ViewBindings.findChildViewById(rootView, id);
            if (anviserView == null) {
                break missingId;
            }

            return new MonitorViewBinderBinding((LinearLayout) rootView, anviserView);
        }
        // Reached only through the break, when id still holds R.id.anviserView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
