/*
 * Binds the train_view_binder layout, which holds two app-specific view types, SectorView and
 * TrainView, alongside a label and a divider. The inflate overloads inflate the layout and hand
 * its root to bind. bind casts the root into container, then finds four children by id and builds
 * the binding once all are present. A missing child ends bind with a NullPointerException that
 * names it.
 */
package no.telsatra.naa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.telsatra.naa.R;
import no.telsatra.naa.view.timetable.details.SectorView;
import no.telsatra.naa.view.timetable.details.TrainView;

public final class TrainViewBinderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root itself, not a looked-up child, so it is the same instance getRoot returns.
   */
  @NonNull
  public final LinearLayout container;

  /**
   * Typed as a plain View, so only the id is checked, not the widget class.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView infoDetailsLabel;

  @NonNull
  public final SectorView sectorView;

  @NonNull
  public final TrainView trainView;

  private TrainViewBinderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull View divider, @NonNull TextView infoDetailsLabel, @NonNull SectorView sectorView,
      @NonNull TrainView trainView) {
    this.rootView = rootView;
    this.container = container;
    this.divider = divider;
    this.infoDetailsLabel = infoDetailsLabel;
    this.sectorView = sectorView;
    this.trainView = trainView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrainViewBinderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrainViewBinderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only for layout parameters. addView does any attaching, and needs a
    // non-null parent when asked to attach.
    View root = inflater.inflate(R.layout.train_view_binder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrainViewBinderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any id is assigned. A root that is not a LinearLayout throws
      // ClassCastException before any lookup runs.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.divider;
      // From here on, id is set before each search, so a break reports the first child not found.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.infoDetailsLabel;
      TextView infoDetailsLabel = ViewBindings.findChildViewById(rootView, id);
      if (infoDetailsLabel == null) {
        break missingId;
      }

      id = R.id.sectorView;
      SectorView sectorView = ViewBindings.findChildViewById(rootView, id);
      if (sectorView == null) {
        break missingId;
      }

      id = R.id.trainView;
      TrainView trainView = ViewBindings.findChildViewById(rootView, id);
      if (trainView == null) {
        break missingId;
      }

      return new TrainViewBinderBinding((LinearLayout) rootView, container, divider,
          infoDetailsLabel, sectorView, trainView);
    }
    // If sectorView is missing, the message ends in id/sectorView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
