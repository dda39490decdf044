/*
 * Binds the service_journey_anviser_view layout: a LinearLayout root with nine required children
 * of several widget types, including two TimeView instances from the project's own timetable
 * package. bind looks up each child by id in a fixed order and builds the binding only when all
 * nine resolve, so every public field is non-null after construction. A missing child stops the
 * search and raises a NullPointerException naming its resource; children after it are not
 * examined. Both inflate overloads end in bind.
 */
package no.telsatra.naa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.telsatra.naa.R;
import no.telsatra.naa.view.timetable.TimeView;

public final class ServiceJourneyAnviserViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView clickStationMessageTextView;

    @NonNull
    public final TextView nameView;

    @NonNull
    public final LinearLayout newTimeContainerView;

    /**
     * A separate widget from timeView; the two TimeView fields are bound to different ids,
     * newTimeView and timeView.
     */
    @NonNull
    public final TimeView newTimeView;

    @NonNull
    public final ImageView operatorView;

    /**
     * Plain View, so any widget class may carry this id.
     */
    @NonNull
    public final View separator;

    @NonNull
    public final LinearLayout timeContainer;

    @NonNull
    public final TimeView timeView;

    @NonNull
    public final ImageView vehicleIcon;

    /**
     * Arguments are positional, and several pairs share a type (TextView, LinearLayout, TimeView,
     * ImageView). Swapping two of the same type would still compile, so the order must match the
     * fields assigned below.
     */
    private ServiceJourneyAnviserViewBinding(@NonNull LinearLayout rootView,
            @NonNull TextView clickStationMessageTextView, @NonNull TextView nameView,
            @NonNull LinearLayout newTimeContainerView, @NonNull TimeView newTimeView,
            @NonNull ImageView operatorView, @NonNull View separator,
            @NonNull LinearLayout timeContainer, @NonNull TimeView timeView,
            @NonNull ImageView vehicleIcon) {
        this.rootView = rootView;
        this.clickStationMessageTextView = clickStationMessageTextView;
        this.nameView = nameView;
        this.newTimeContainerView = newTimeContainerView;
        this.newTimeView = newTimeView;
        this.operatorView = operatorView;
        this.separator = separator;
        this.timeContainer = timeContainer;
        this.timeView = timeView;
        this.vehicleIcon = vehicleIcon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ServiceJourneyAnviserViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ServiceJourneyAnviserViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.service_journey_anviser_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ServiceJourneyAnviserViewBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first missing child view to report it.
        int id;
        // Nine lookups in sequence. For example, if newTimeView and vehicleIcon are both missing,
        // the break comes at the fourth lookup with id set to R.id.newTimeView, and operatorView
        // onward are never searched.
        missingId: {
            id = R.id.clickStationMessageTextView;
            // Returns null when no descendant of rootView has this id; a view of another class
            // fails the cast to the declared type.
            TextView clickStationMessageTextView = ViewBindings.findChildViewById(rootView, id);
            if (clickStationMessageTextView == null) {
                break missingId;
            }

            id = R.id.nameView;
            TextView nameView = ViewBindings.findChildViewById(rootView, id);
            if (nameView == null) {
                break missingId;
            }

            id = R.id.newTimeContainerView;
            LinearLayout newTimeContainerView = ViewBindings.findChildViewById(rootView, id);
            if (newTimeContainerView == null) {
                break missingId;
            }

            id = R.id.newTimeView;
            TimeView newTimeView = ViewBindings.findChildViewById(rootView, id);
            if (newTimeView == null) {
                break missingId;
            }

            id = R.id.operatorView;
            ImageView operatorView = ViewBindings.findChildViewById(rootView, id);
            if (operatorView == null) {
                break missingId;
            }

            id = R.id.separator;
            View separator = ViewBindings.findChildViewById(rootView, id);
            if (separator == null) {
                break missingId;
            }

            id = R.id.timeContainer;
            LinearLayout timeContainer = ViewBindings.findChildViewById(rootView, id);
            if (timeContainer == null) {
                break missingId;
            }

            id = R.id.timeView;
            TimeView timeView = ViewBindings.findChildViewById(rootView, id);
            if (timeView == null) {
                break missingId;
            }

            id = R.id.vehicleIcon;
            ImageView vehicleIcon = ViewBindings.findChildViewById(rootView, id);
            if (vehicleIcon == null) {
                break missingId;
            }

            // Reached only if all nine lookups returned non-null views; the root cast needs a
            // LinearLayout.
            return new ServiceJourneyAnviserViewBinding((LinearLayout) rootView,
                    clickStationMessageTextView, nameView, newTimeContainerView, newTimeView,
                    operatorView, separator, timeContainer, timeView, vehicleIcon);
        }
        // id still holds the lookup that failed; getResourceName turns it into the readable
        // package:type/entry name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
