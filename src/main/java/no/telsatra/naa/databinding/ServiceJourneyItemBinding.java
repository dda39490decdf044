/*
 * Wraps one inflated service journey item layout and gives typed references to its icon, name,
 * separator, time and item views, so callers don't repeat lookups. Both inflate overloads build
 * R.layout.service_journey_item and pass the new root to bind. bind can also be called directly on
 * a view inflated elsewhere; it finds each required child by id and builds the instance. Every
 * reference is final and set once, so a binding always describes the same view tree.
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

public final class ServiceJourneyItemBinding implements ViewBinding {
  /**
   * Root of the bound tree; it stays private and is reached only through getRoot, typed as
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final View separator;

  @NonNull
  public final TimeView timeView;

  @NonNull
  public final LinearLayout timetableItem;

  /**
   * Private, so bind is the only way to create an instance, and it passes only views it has
   * already found.
   */
  private ServiceJourneyItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconView,
      @NonNull TextView nameView, @NonNull View separator, @NonNull TimeView timeView,
      @NonNull LinearLayout timetableItem) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.nameView = nameView;
    this.separator = separator;
    this.timeView = timeView;
    this.timetableItem = timetableItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceJourneyItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceJourneyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent with attach set to false lets the inflater build layout params for that
    // parent while the next step handles attaching; this means attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.service_journey_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceJourneyItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each lookup breaks out of this block on the first null, so only the first missing view in
    // this order is named; for example, if nameView and timeView are both absent, the message
    // names nameView.
    missingId: {
      id = R.id.iconView;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.nameView;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.timeView;
      TimeView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.timetableItem;
      LinearLayout timetableItem = ViewBindings.findChildViewById(rootView, id);
      if (timetableItem == null) {
        break missingId;
      }

      // The root is cast here, so a root that is not a LinearLayout throws ClassCastException even
      // when every child was found.
      return new ServiceJourneyItemBinding((LinearLayout) rootView, iconView, nameView, separator,
          timeView, timetableItem);
    }
    // Reached only through a break, when id still holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
