/*
 * Gives typed access to the views of the timetable_anviser_view layout, whose root is a
 * LinearLayout, including the project's own TimeView and ServiceJourneysView, which are found like
 * any other child. inflate creates the hierarchy and passes its root to bind; bind can also be
 * called on a hierarchy inflated elsewhere. bind checks thirteen child ids in a fixed order and
 * throws on the first one missing, so a constructed binding has every field non-null. The fields
 * are final and set once.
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
import no.telsatra.naa.view.timetable.details.ServiceJourneysView;

public final class TimetableAnviserViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lineView;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final LinearLayout newTimeContainerView;

  @NonNull
  public final TimeView newTimeView;

  @NonNull
  public final ImageView operatorView;

  @NonNull
  public final LinearLayout separatorContainer;

  @NonNull
  public final ServiceJourneysView serviceJourneysView;

  @NonNull
  public final TextView statusView;

  @NonNull
  public final LinearLayout timeContainer;

  @NonNull
  public final TimeView timeView;

  @NonNull
  public final TextView trackView;

  @NonNull
  public final ImageView vehicleIcon;

  /**
   * Private, so instances come only from bind after all thirteen lookups have succeeded.
   */
  private TimetableAnviserViewBinding(@NonNull LinearLayout rootView, @NonNull TextView lineView,
      @NonNull TextView messageView, @NonNull TextView nameView,
      @NonNull LinearLayout newTimeContainerView, @NonNull TimeView newTimeView,
      @NonNull ImageView operatorView, @NonNull LinearLayout separatorContainer,
      @NonNull ServiceJourneysView serviceJourneysView, @NonNull TextView statusView,
      @NonNull LinearLayout timeContainer, @NonNull TimeView timeView, @NonNull TextView trackView,
      @NonNull ImageView vehicleIcon) {
    this.rootView = rootView;
    this.lineView = lineView;
    this.messageView = messageView;
    this.nameView = nameView;
    this.newTimeContainerView = newTimeContainerView;
    this.newTimeView = newTimeView;
    this.operatorView = operatorView;
    this.separatorContainer = separatorContainer;
    this.serviceJourneysView = serviceJourneysView;
    this.statusView = statusView;
    this.timeContainer = timeContainer;
    this.timeView = timeView;
    this.trackView = trackView;
    this.vehicleIcon = vehicleIcon;
  }

  /**
   * Returns LinearLayout rather than View, so callers can use it as a LinearLayout without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root is neither attached nor given a parent's
   * layout params.
   */
  @NonNull
  public static TimetableAnviserViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimetableAnviserViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent is used only for layout params; addView below
    // attaches, and it requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.timetable_anviser_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only searches an existing hierarchy; it never inflates, so it works on any view tree built
   * from this layout.
   */
  @NonNull
  public static TimetableAnviserViewBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out of the block with its id set.
    int id;
    // Ids are checked in alphabetical order of field name; when several are missing, the message
    // names only the first in that order.
    missingId: {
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

      id = R.id.newTimeContainerView;
      LinearLayout newTimeContainerView = ViewBindings.findChildViewById(rootView, id);
      if (newTimeContainerView == null) {
        break missingId;
      }

      id = R.id.newTimeView;
      // findChildViewById is generic and takes its type from the assignment, so a view with this
      // id that is not a TimeView throws ClassCastException here instead of taking the missing-id
      // path.
      TimeView newTimeView = ViewBindings.findChildViewById(rootView, id);
      if (newTimeView == null) {
        break missingId;
      }

      id = R.id.operatorView;
      ImageView operatorView = ViewBindings.findChildViewById(rootView, id);
      if (operatorView == null) {
        break missingId;
      }

      id = R.id.separatorContainer;
      LinearLayout separatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (separatorContainer == null) {
        break missingId;
      }

      id = R.id.serviceJourneysView;
      // The same typed lookup applies to ServiceJourneysView: a view of the wrong class fails with
      // a cast error, not a missing-view error.
      ServiceJourneysView serviceJourneysView = ViewBindings.findChildViewById(rootView, id);
      if (serviceJourneysView == null) {
        break missingId;
      }

      id = R.id.statusView;
      TextView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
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

      id = R.id.trackView;
      TextView trackView = ViewBindings.findChildViewById(rootView, id);
      if (trackView == null) {
        break missingId;
      }

      id = R.id.vehicleIcon;
      ImageView vehicleIcon = ViewBindings.findChildViewById(rootView, id);
      if (vehicleIcon == null) {
        break missingId;
      }

      // The root is cast, not looked up, because the child search never matches the root; a
      // non-LinearLayout root throws ClassCastException.
      return new TimetableAnviserViewBinding((LinearLayout) rootView, lineView, messageView,
          nameView, newTimeContainerView, newTimeView, operatorView, separatorContainer,
          serviceJourneysView, statusView, timeContainer, timeView, trackView, vehicleIcon);
    }
    // Reached only through a break, with id holding the first required id whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked exception, so a layout missing a view fails at bind time with a readable resource
    // name rather than later on first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
