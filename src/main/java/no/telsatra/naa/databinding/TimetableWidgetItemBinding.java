/*
 * Wraps an inflated timetable_widget_item layout in an object with one final field per named view.
 * The inflate overloads inflate the layout and pass the root to bind, which can also be called on
 * a root inflated elsewhere. bind finds nine children by id in order, casts the root itself into
 * timetableItem, and builds the binding only if every lookup succeeded. Otherwise it throws a
 * NullPointerException naming the first missing id.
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

public final class TimetableWidgetItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout detailsContainer;

  @NonNull
  public final LinearLayout lineContainer;

  @NonNull
  public final TextView lineView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView newTimeView;

  @NonNull
  public final ImageView statusIconView;

  @NonNull
  public final TextView timeView;

  /**
   * The root view itself, set by a cast in bind, so it always equals what getRoot returns.
   */
  @NonNull
  public final LinearLayout timetableItem;

  @NonNull
  public final TextView trackView;

  @NonNull
  public final ImageView vehicleTypeIconView;

  /**
   * Reached only from bind, so callers never see a binding with an unchecked or null view.
   */
  private TimetableWidgetItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout detailsContainer, @NonNull LinearLayout lineContainer,
      @NonNull TextView lineView, @NonNull TextView nameView, @NonNull TextView newTimeView,
      @NonNull ImageView statusIconView, @NonNull TextView timeView,
      @NonNull LinearLayout timetableItem, @NonNull TextView trackView,
      @NonNull ImageView vehicleTypeIconView) {
    this.rootView = rootView;
    this.detailsContainer = detailsContainer;
    this.lineContainer = lineContainer;
    this.lineView = lineView;
    this.nameView = nameView;
    this.newTimeView = newTimeView;
    this.statusIconView = statusIconView;
    this.timeView = timeView;
    this.timetableItem = timetableItem;
    this.trackView = trackView;
    this.vehicleTypeIconView = vehicleTypeIconView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimetableWidgetItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimetableWidgetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater here. When attachToParent is true, addView does it,
    // so the parent must not be null in that case.
    View root = inflater.inflate(R.layout.timetable_widget_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimetableWidgetItemBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this block skips construction. The id written just before the failed lookup
    // is what the code after the block reports.
    missingId: {
      id = R.id.detailsContainer;
      LinearLayout detailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailsContainer == null) {
        break missingId;
      }

      id = R.id.lineContainer;
      LinearLayout lineContainer = ViewBindings.findChildViewById(rootView, id);
      if (lineContainer == null) {
        break missingId;
      }

      id = R.id.lineView;
      TextView lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.nameView;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.newTimeView;
      TextView newTimeView = ViewBindings.findChildViewById(rootView, id);
      if (newTimeView == null) {
        break missingId;
      }

      id = R.id.statusIconView;
      ImageView statusIconView = ViewBindings.findChildViewById(rootView, id);
      if (statusIconView == null) {
        break missingId;
      }

      id = R.id.timeView;
      TextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      // Placed among the lookups, but it does not change id, so error reporting is unaffected. A
      // root of another type throws ClassCastException.
      LinearLayout timetableItem = (LinearLayout) rootView;

      id = R.id.trackView;
      TextView trackView = ViewBindings.findChildViewById(rootView, id);
      if (trackView == null) {
        break missingId;
      }

      id = R.id.vehicleTypeIconView;
      ImageView vehicleTypeIconView = ViewBindings.findChildViewById(rootView, id);
      if (vehicleTypeIconView == null) {
        break missingId;
      }

      return new TimetableWidgetItemBinding((LinearLayout) rootView, detailsContainer,
          lineContainer, lineView, nameView, newTimeView, statusIconView, timeView, timetableItem,
          trackView, vehicleTypeIconView);
    }
    // For example, if lineView and trackView are both absent, lineView is searched first, so the
    // message ends in id/lineView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
