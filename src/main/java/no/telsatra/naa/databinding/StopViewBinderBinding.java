/*
 * Gives typed, cached access to the child views of the stop_view_binder layout, so callers do not
 * repeat id lookups. inflate creates the hierarchy and passes its root to bind; bind can also be
 * called directly on a hierarchy inflated elsewhere. bind looks up nineteen required child ids in
 * a fixed order and either builds the instance or throws, naming the first id it could not find.
 * The root must be a ConstraintLayout, and all fields are final, so a binding never changes after
 * bind returns.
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

public final class StopViewBinderBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; it is the same object as container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cancelledIconMiddle;

  @NonNull
  public final ImageView cancelledIconTop;

  /**
   * Not found by id: bind stores the root itself here, so this field and rootView always refer to
   * one view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView currentPositionMarker;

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
  public final TextView lineNumberLabel;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final View shareIconHitZone;

  @NonNull
  public final TextView stationNameLabel;

  @NonNull
  public final TextView timeLabel;

  @NonNull
  public final TextView trackLabel;

  @NonNull
  public final View verticalLineHalfBottom;

  @NonNull
  public final View verticalLineTop;

  @NonNull
  public final View verticalLineTopBottom;

  /**
   * Private, so instances come only from bind, which has already rejected every null argument; the
   * constructor only stores the references.
   */
  private StopViewBinderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cancelledIconMiddle, @NonNull ImageView cancelledIconTop,
      @NonNull ConstraintLayout container, @NonNull ImageView currentPositionMarker,
      @NonNull LinearLayout horizontalLineDeviationChangeLayout, @NonNull View horizontalLineLeft,
      @NonNull View horizontalLineRight, @NonNull View horizontalLineRightBottomDeviation,
      @NonNull View horizontalLineRightTopDeviation,
      @NonNull View horizontalLineRightTopDeviationSeparator, @NonNull TextView lineNumberLabel,
      @NonNull ImageView shareIcon, @NonNull View shareIconHitZone,
      @NonNull TextView stationNameLabel, @NonNull TextView timeLabel, @NonNull TextView trackLabel,
      @NonNull View verticalLineHalfBottom, @NonNull View verticalLineTop,
      @NonNull View verticalLineTopBottom) {
    this.rootView = rootView;
    this.cancelledIconMiddle = cancelledIconMiddle;
    this.cancelledIconTop = cancelledIconTop;
    this.container = container;
    this.currentPositionMarker = currentPositionMarker;
    this.horizontalLineDeviationChangeLayout = horizontalLineDeviationChangeLayout;
    this.horizontalLineLeft = horizontalLineLeft;
    this.horizontalLineRight = horizontalLineRight;
    this.horizontalLineRightBottomDeviation = horizontalLineRightBottomDeviation;
    this.horizontalLineRightTopDeviation = horizontalLineRightTopDeviation;
    this.horizontalLineRightTopDeviationSeparator = horizontalLineRightTopDeviationSeparator;
    this.lineNumberLabel = lineNumberLabel;
    this.shareIcon = shareIcon;
    this.shareIconHitZone = shareIconHitZone;
    this.stationNameLabel = stationNameLabel;
    this.timeLabel = timeLabel;
    this.trackLabel = trackLabel;
    this.verticalLineHalfBottom = verticalLineHalfBottom;
    this.verticalLineTop = verticalLineTop;
    this.verticalLineTopBottom = verticalLineTopBottom;
  }

  /**
   * Returns the narrower ConstraintLayout type, so callers can use ConstraintLayout methods on the
   * root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent, the root gets no layout params from a
   * container.
   */
  @NonNull
  public static StopViewBinderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StopViewBinderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params here;
    // attaching is done separately by addView below.
    View root = inflater.inflate(R.layout.stop_view_binder, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws if the inflated layout lacks any required id, so a successful inflate always
    // yields a complete binding.
    return bind(root);
  }

  /**
   * Never inflates anything itself; it only searches an existing hierarchy, which makes it usable
   * on views inflated by an adapter or another inflater.
   */
  @NonNull
  public static StopViewBinderBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out of the block with its id set.
    int id;
    // Lookups run in alphabetical order of field name, so when several views are missing, only the
    // first in that order is reported.
    missingId: {
      id = R.id.cancelledIconMiddle;
      // findChildViewById searches only the views below rootView, so it cannot match the root's
      // own id; the root is handled by the cast further down.
      ImageView cancelledIconMiddle = ViewBindings.findChildViewById(rootView, id);
      if (cancelledIconMiddle == null) {
        break missingId;
      }

      id = R.id.cancelledIconTop;
      ImageView cancelledIconTop = ViewBindings.findChildViewById(rootView, id);
      if (cancelledIconTop == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, not with the
      // missing-view exception.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.currentPositionMarker;
      ImageView currentPositionMarker = ViewBindings.findChildViewById(rootView, id);
      if (currentPositionMarker == null) {
        break missingId;
      }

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

      id = R.id.lineNumberLabel;
      TextView lineNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (lineNumberLabel == null) {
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

      // Example: if the layout lacks trackLabel, the fourteen lookups before it succeed, id is set
      // to R.id.trackLabel, the null check breaks out, and the thrown message names trackLabel.
      id = R.id.trackLabel;
      TextView trackLabel = ViewBindings.findChildViewById(rootView, id);
      if (trackLabel == null) {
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

      // Reached only when every lookup above returned non-null, which keeps the @NonNull promise
      // on each field.
      return new StopViewBinderBinding((ConstraintLayout) rootView, cancelledIconMiddle,
          cancelledIconTop, container, currentPositionMarker, horizontalLineDeviationChangeLayout,
          horizontalLineLeft, horizontalLineRight, horizontalLineRightBottomDeviation,
          horizontalLineRightTopDeviation, horizontalLineRightTopDeviationSeparator, lineNumberLabel,
          shareIcon, shareIconHitZone, stationNameLabel, timeLabel, trackLabel, verticalLineHalfBottom,
          verticalLineTop, verticalLineTopBottom);
    }
    // getResourceName turns the int id into its full package:type/entry name, so the message
    // identifies the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception is used, so callers need no try block; a layout that has lost a view
    // fails here at bind time instead of later on first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
