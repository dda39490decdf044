/*
 * Binds the item_station layout: a RelativeLayout root plus three required children, extraInfo,
 * separator and stationNameLabel. bind looks up each child by id inside a labeled block and
 * constructs the binding only when all three are found. Otherwise it reports the first missing id.
 * Both inflate overloads end in bind, so a layout lacking these ids fails during inflate rather
 * than later.
 */
package no.telsatra.naa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.telsatra.naa.R;

public final class ItemStationBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView extraInfo;

    /**
     * Typed as plain View, so any widget class carrying this id satisfies bind.
     */
    @NonNull
    public final View separator;

    @NonNull
    public final TextView stationNameLabel;

    private ItemStationBinding(@NonNull RelativeLayout rootView, @NonNull TextView extraInfo,
            @NonNull View separator, @NonNull TextView stationNameLabel) {
        this.rootView = rootView;
        this.extraInfo = extraInfo;
        this.separator = separator;
        this.stationNameLabel = stationNameLabel;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemStationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemStationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_station, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemStationBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first missing child view to report it.
        int id;
        // The return below is the only way out of this block without throwing; every break leaves
        // id set to the child that was not found.
        missingId: {
            id = R.id.extraInfo;
            // findChildViewById returns null when no descendant has the id; a view of another
            // class fails the cast to the local's declared type.
            TextView extraInfo = ViewBindings.findChildViewById(rootView, id);
            if (extraInfo == null) {
                break missingId;
            }

            id = R.id.separator;
            View separator = ViewBindings.findChildViewById(rootView, id);
            if (separator == null) {
                break missingId;
            }

            id = R.id.stationNameLabel;
            TextView stationNameLabel = ViewBindings.findChildViewById(rootView, id);
            if (stationNameLabel == null) {
                break missingId;
            }

            return new ItemStationBinding((RelativeLayout) rootView, extraInfo, separator,
                    stationNameLabel);
        }
        // Gets the full resource name of the failing id, in package:type/entry form, so the
        // message names the view rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
