/*
 * Binds the train_view layout, whose only named view is its root LinearLayout. Both inflate
 * overloads end in bind, which needs no child lookups, so no missing-view error by id can arise
 * here.
 */
package no.telsatra.naa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import no.telsatra.naa.R;

public final class TrainViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as the root, so containerView and getRoot are interchangeable.
   */
  @NonNull
  public final LinearLayout containerView;

  private TrainViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout containerView) {
    this.rootView = rootView;
    this.containerView = containerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrainViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrainViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout parameters come from the parent, while attaching is done by addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.train_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrainViewBinding bind(@NonNull View rootView) {
    // With no children to look up, this explicit check is the only null guard. It throws with the
    // message rootView before the cast runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout containerView = (LinearLayout) rootView;

    return new TrainViewBinding((LinearLayout) rootView, containerView);
  }
}
