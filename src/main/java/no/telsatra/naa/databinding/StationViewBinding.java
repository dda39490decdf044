/*
 * Binds the station card layout. Its CardView root holds content and error holder layouts, several
 * TextViews, a separator, two progress bars and a LinearLayout with id stationView. The inflate
 * overloads build R.layout.station_view and hand it to bind. bind casts the root to CardView, then
 * looks up eleven children by id in a fixed order and throws on the first one missing. The root is
 * stored both as the private rootView and as the public cardView field.
 */
package no.telsatra.naa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.telsatra.naa.R;

public final class StationViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView; it is never looked up separately and so can never be reported
   * missing.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout contentViewHolder;

  /**
   * Required by bind like every field here, so a layout without this id makes bind throw.
   */
  @NonNull
  public final LinearLayout errorMessageViewHolder;

  @NonNull
  public final TextView filterMessage;

  @NonNull
  public final TextView lastUpdated;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final View separator;

  @NonNull
  public final LinearLayout stationHeading;

  /**
   * The two progress bars have separate ids and both are required; removing either from the layout
   * makes bind fail.
   */
  @NonNull
  public final ProgressBar stationProgressView;

  @NonNull
  public final ProgressBar stationProgressView2;

  @NonNull
  public final LinearLayout stationView;

  @NonNull
  public final TextView trackHeading;

  /**
   * Private, and bind is the only creator, so every field is non-null once an instance exists.
   */
  private StationViewBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull LinearLayout contentViewHolder, @NonNull LinearLayout errorMessageViewHolder,
      @NonNull TextView filterMessage, @NonNull TextView lastUpdated, @NonNull TextView nameView,
      @NonNull View separator, @NonNull LinearLayout stationHeading,
      @NonNull ProgressBar stationProgressView, @NonNull ProgressBar stationProgressView2,
      @NonNull LinearLayout stationView, @NonNull TextView trackHeading) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.contentViewHolder = contentViewHolder;
    this.errorMessageViewHolder = errorMessageViewHolder;
    this.filterMessage = filterMessage;
    this.lastUpdated = lastUpdated;
    this.nameView = nameView;
    this.separator = separator;
    this.stationHeading = stationHeading;
    this.stationProgressView = stationProgressView;
    this.stationProgressView2 = stationProgressView2;
    this.stationView = stationView;
    this.trackHeading = trackHeading;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static StationViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attachment; the caller decides where the returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attaching waits
    // for the next step, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.station_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StationViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Ids are checked in the order below; with a layout missing both lastUpdated and trackHeading,
    // the message names lastUpdated because it is reached first.
    missingId: {
      // Casting first means a root that is not a CardView fails with ClassCastException before any
      // id is checked.
      CardView cardView = (CardView) rootView;

      id = R.id.contentViewHolder;
      LinearLayout contentViewHolder = ViewBindings.findChildViewById(rootView, id);
      if (contentViewHolder == null) {
        break missingId;
      }

      id = R.id.errorMessageViewHolder;
      LinearLayout errorMessageViewHolder = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageViewHolder == null) {
        break missingId;
      }

      id = R.id.filterMessage;
      TextView filterMessage = ViewBindings.findChildViewById(rootView, id);
      if (filterMessage == null) {
        break missingId;
      }

      id = R.id.lastUpdated;
      TextView lastUpdated = ViewBindings.findChildViewById(rootView, id);
      if (lastUpdated == null) {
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

      id = R.id.stationHeading;
      LinearLayout stationHeading = ViewBindings.findChildViewById(rootView, id);
      if (stationHeading == null) {
        break missingId;
      }

      id = R.id.stationProgressView;
      ProgressBar stationProgressView = ViewBindings.findChildViewById(rootView, id);
      if (stationProgressView == null) {
        break missingId;
      }

      id = R.id.stationProgressView2;
      ProgressBar stationProgressView2 = ViewBindings.findChildViewById(rootView, id);
      if (stationProgressView2 == null) {
        break missingId;
      }

      id = R.id.stationView;
      LinearLayout stationView = ViewBindings.findChildViewById(rootView, id);
      if (stationView == null) {
        break missingId;
      }

      id = R.id.trackHeading;
      TextView trackHeading = ViewBindings.findChildViewById(rootView, id);
      if (trackHeading == null) {
        break missingId;
      }

      // The root is passed as both rootView and cardView, since both refer to the same view.
      return new StationViewBinding((CardView) rootView, cardView, contentViewHolder,
          errorMessageViewHolder, filterMessage, lastUpdated, nameView, separator, stationHeading,
          stationProgressView, stationProgressView2, stationView, trackHeading);
    }
    // Reached only through a break; getResourceName gives the full package:type/name string for
    // the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
