/*
 * Binds deviation_message_item, whose ConstraintLayout root carries the bodyView and title_view
 * TextViews. inflate inflates the layout, optionally attaches it and hands it to bind. bind checks
 * both ids, casts the root and returns the binding.
 */
package no.telsatra.naa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.telsatra.naa.R;

public final class DeviationMessageItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bodyView;

  /**
   * Not a separate child: bind casts the root itself, so container and getRoot return the same
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView titleView;

  private DeviationMessageItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bodyView,
      @NonNull ConstraintLayout container, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.bodyView = bodyView;
    this.container = container;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviationMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviationMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.deviation_message_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviationMessageItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.bodyView;
      TextView bodyView = ViewBindings.findChildViewById(rootView, id);
      if (bodyView == null) {
        break missingId;
      }

      // The root is cast twice, here and in the constructor call, and both casts need a
      // ConstraintLayout root or ClassCastException is thrown. Because the cast sits between the
      // two lookups, a wrong root type surfaces before title_view is checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new DeviationMessageItemBinding((ConstraintLayout) rootView, bodyView, container,
          titleView);
    }
    // If bodyView is absent the message names bodyView, and title_view is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
