/*
 * Holds typed references to the views of the timetable_item layout, whose root is a LinearLayout.
 * inflate creates the hierarchy and passes its root to bind, or bind is called on a hierarchy
 * inflated elsewhere. bind checks eleven required child ids in order and throws on the first one
 * missing, but operatorImageView is optional and may be null in a returned binding, so callers
 * must null-check it. timetableItem is not a lookup but the root itself.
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

public final class TimetableItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout detailsContainer;

  @NonNull
  public final TextView lineView;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TimeView newTimeView;

  /**
   * The only field that may be null: bind stores whatever its lookup returns, without a check.
   */
  @Nullable
  public final ImageView operatorImageView;

  @NonNull
  public final View separator;

  @NonNull
  public final ImageView statusIconView;

  @NonNull
  public final TimeView timeView;

  @NonNull
  public final LinearLayout timeViewLayout;

  /**
   * Same object as rootView; bind casts the root into it instead of searching by id.
   */
  @NonNull
  public final LinearLayout timetableItem;

  @NonNull
  public final TextView trackView;

  @NonNull
  public final ImageView vehicleTypeIconView;

  /**
   * Private, so instances come only from bind after every required lookup has succeeded.
   */
  private TimetableItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout detailsContainer, @NonNull TextView lineView,
      @NonNull TextView messageView, @NonNull TextView nameView, @NonNull TimeView newTimeView,
      @Nullable ImageView operatorImageView, @NonNull View separator,
      @NonNull ImageView statusIconView, @NonNull TimeView timeView,
      @NonNull LinearLayout timeViewLayout, @NonNull LinearLayout timetableItem,
      @NonNull TextView trackView, @NonNull ImageView vehicleTypeIconView) {
    this.rootView = rootView;
    this.detailsContainer = detailsContainer;
    this.lineView = lineView;
    this.messageView = messageView;
    this.nameView = nameView;
    this.newTimeView = newTimeView;
    this.operatorImageView = operatorImageView;
    this.separator = separator;
    this.statusIconView = statusIconView;
    this.timeView = timeView;
    this.timeViewLayout = timeViewLayout;
    this.timetableItem = timetableItem;
    this.trackView = trackView;
    this.vehicleTypeIconView = vehicleTypeIconView;
  }

  /**
   * Returns LinearLayout so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimetableItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimetableItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only supplies layout params; addView below
    // attaches and requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.timetable_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches an existing hierarchy and never inflates, so it also suits views created elsewhere,
   * such as by a list adapter.
   */
  @NonNull
  public static TimetableItemBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out of the block with its id set.
    int id;
    // Required ids are checked in alphabetical order of field name, so when several are missing,
    // the first in that order is named.
    missingId: {
      id = R.id.detailsContainer;
      LinearLayout detailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailsContainer == null) {
        break missingId;
      }

      id = R.id.lineView;
      TextView lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.messageView;
      TextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.nameView;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.newTimeView;
      // The type comes from the assignment, so a view with this id that is not a TimeView throws
      // ClassCastException rather than taking the missing-id path.
      TimeView newTimeView = ViewBindings.findChildViewById(rootView, id);
      if (newTimeView == null) {
        break missingId;
      }

      // Optional view: not present in every layout variant.
      ImageView operatorImageView = ViewBindings.findChildViewById(rootView, R.id.operatorImageView);

      // id is reassigned before this check, and the optional lookup above never sets id, so that
      // lookup cannot change which name a later failure reports.
      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.statusIconView;
      ImageView statusIconView = ViewBindings.findChildViewById(rootView, id);
      if (statusIconView == null) {
        break missingId;
      }

      id = R.id.timeView;
      TimeView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.timeViewLayout;
      LinearLayout timeViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeViewLayout == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here; the child search could
      // not find the root anyway.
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

      // Passes the root twice, as rootView and as timetableItem, plus operatorImageView, which may
      // be null.
      return new TimetableItemBinding((LinearLayout) rootView, detailsContainer, lineView,
          messageView, nameView, newTimeView, operatorImageView, separator, statusIconView, timeView,
          timeViewLayout, timetableItem, trackView, vehicleTypeIconView);
    }
    // Reached only through a break; id holds the first required id that was missing, turned into
    // its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
