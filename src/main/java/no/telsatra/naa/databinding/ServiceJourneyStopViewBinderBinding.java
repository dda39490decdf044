/*
 * Binds the stop layout to fourteen typed public fields plus the root. The root is a
 * ConstraintLayout holding line segments, two text labels, and a share icon with its hit zone.
 * inflate builds R.layout.service_journey_stop_view_binder and passes the root to bind. bind
 * checks thirteen child ids in a fixed order and fails on the first one that is absent. The root
 * also serves as the container field, so container and getRoot return the same object.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.telsatra.naa.R;

public final class ServiceJourneyStopViewBinderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind casts the root itself instead of searching for a child, so this
   * field can never be reported missing.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * Declared as LinearLayout, so the view carrying this id must be a LinearLayout; otherwise the
   * assignment from the generic lookup throws ClassCastException.
   */
  @NonNull
  public final LinearLayout horizontalLineDeviationChangeLayout;

  @NonNull
  public final View horizontalLineLeft;

  @NonNull
  public final View horizontalLineRight;

  @NonNull
  public final View horizontalLineRightBottomDeviation;

  @NonNull
  public final View horizontalLineRightTopDeviation;

  @NonNull
  public final View horizontalLineRightTopDeviationSeparator;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final View shareIconHitZone;

  @NonNull
  public final TextView stationNameLabel;

  @NonNull
  public final TextView timeLabel;

  @NonNull
  public final View verticalLineHalfBottom;

  @NonNull
  public final View verticalLineTop;

  @NonNull
  public final View verticalLineTopBottom;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found.
   */
  private ServiceJourneyStopViewBinderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container,
      @NonNull LinearLayout horizontalLineDeviationChangeLayout, @NonNull View horizontalLineLeft,
      @NonNull View horizontalLineRight, @NonNull View horizontalLineRightBottomDeviation,
      @NonNull View horizontalLineRightTopDeviation,
      @NonNull View horizontalLineRightTopDeviationSeparator, @NonNull ImageView shareIcon,
      @NonNull View shareIconHitZone, @NonNull TextView stationNameLabel,
      @NonNull TextView timeLabel, @NonNull View verticalLineHalfBottom,
      @NonNull View verticalLineTop, @NonNull View verticalLineTopBottom) {
    this.rootView = rootView;
    this.container = container;
    this.horizontalLineDeviationChangeLayout = horizontalLineDeviationChangeLayout;
    this.horizontalLineLeft = horizontalLineLeft;
    this.horizontalLineRight = horizontalLineRight;
    this.horizontalLineRightBottomDeviation = horizontalLineRightBottomDeviation;
    this.horizontalLineRightTopDeviation = horizontalLineRightTopDeviation;
    this.horizontalLineRightTopDeviationSeparator = horizontalLineRightTopDeviationSeparator;
    this.shareIcon = shareIcon;
    this.shareIconHitZone = shareIconHitZone;
    this.stationNameLabel = stationNameLabel;
    this.timeLabel = timeLabel;
    this.verticalLineHalfBottom = verticalLineHalfBottom;
    this.verticalLineTop = verticalLineTop;
    this.verticalLineTopBottom = verticalLineTopBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceJourneyStopViewBinderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates unattached and without a parent; the caller attaches the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceJourneyStopViewBinderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent with attach set to false lets the inflater build layout params for that
    // parent; attaching waits for the next step, which needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.service_journey_stop_view_binder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceJourneyStopViewBinderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The labeled block lets each failed lookup break straight to the error path while id still
    // holds the failing id. For example, if stationNameLabel is absent, the eight earlier lookups
    // succeed and the message names stationNameLabel.
    missingId: {
      // Cast before any lookup, so a root that is not a ConstraintLayout throws ClassCastException
      // instead of the missing-id error.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.horizontalLineDeviationChangeLayout;
      LinearLayout horizontalLineDeviationChangeLayout = ViewBindings.findChildViewById(rootView, id);
      if (horizontalLineDeviationChangeLayout == null) {
        break missingId;
      }

      id = R.id.horizontalLineLeft;
      View horizontalLineLeft = ViewBindings.findChildViewById(rootView, id);
      if (horizontalLineLeft == null) {
        break missingId;
      }

      id = R.id.horizontalLineRight;
      View horizontalLineRight = ViewBindings.findChildViewById(rootView, id);
      if (horizontalLineRight == null) {
        break missingId;
      }

      id = R.id.horizontalLineRightBottomDeviation;
      View horizontalLineRightBottomDeviation = ViewBindings.findChildViewById(rootView, id);
      if (horizontalLineRightBottomDeviation == null) {
        break missingId;
      }

      id = R.id.horizontalLineRightTopDeviation;
      View horizontalLineRightTopDeviation = ViewBindings.findChildViewById(rootView, id);
      if (horizontalLineRightTopDeviation == null) {
        break missingId;
      }

      id = R.id.horizontalLineRightTopDeviationSeparator;
      View horizontalLineRightTopDeviationSeparator = ViewBindings.findChildViewById(rootView, id);
      if (horizontalLineRightTopDeviationSeparator == null) {
        break missingId;
      }

      id = R.id.shareIcon;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.shareIconHitZone;
      View shareIconHitZone = ViewBindings.findChildViewById(rootView, id);
      if (shareIconHitZone == null) {
        break missingId;
      }

      id = R.id.stationNameLabel;
      TextView stationNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (stationNameLabel == null) {
        break missingId;
      }

      id = R.id.timeLabel;
      TextView timeLabel = ViewBindings.findChildViewById(rootView, id);
      if (timeLabel == null) {
        break missingId;
      }

      id = R.id.verticalLineHalfBottom;
      View verticalLineHalfBottom = ViewBindings.findChildViewById(rootView, id);
      if (verticalLineHalfBottom == null) {
        break missingId;
      }

      id = R.id.verticalLineTop;
      View verticalLineTop = ViewBindings.findChildViewById(rootView, id);
      if (verticalLineTop == null) {
        break missingId;
      }

      id = R.id.verticalLineTopBottom;
      View verticalLineTopBottom = ViewBindings.findChildViewById(rootView, id);
      if (verticalLineTopBottom == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as container, because both refer to
      // the same view.
      return new ServiceJourneyStopViewBinderBinding((ConstraintLayout) rootView, container,
          horizontalLineDeviationChangeLayout, horizontalLineLeft, horizontalLineRight,
          horizontalLineRightBottomDeviation, horizontalLineRightTopDeviation,
          horizontalLineRightTopDeviationSeparator, shareIcon, shareIconHitZone, stationNameLabel,
          timeLabel, verticalLineHalfBottom, verticalLineTop, verticalLineTopBottom);
    }
    // Reached only by a break; id then holds the last id assigned, which is the one whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
