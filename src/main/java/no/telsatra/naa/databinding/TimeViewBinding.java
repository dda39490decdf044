/*
 * Wraps the time_view layout, whose root is a single TextView, so the binding exposes that one
 * TextView both as root and as formattedTimeTextView. inflate builds the view and passes it to
 * bind, which can also be called directly.
 */
package no.telsatra.naa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import no.telsatra.naa.R;

public final class TimeViewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView formattedTimeTextView;

  private TimeViewBinding(@NonNull TextView rootView, @NonNull TextView formattedTimeTextView) {
    this.rootView = rootView;
    this.formattedTimeTextView = formattedTimeTextView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only supplies layout params; addView below does the
    // attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.time_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeViewBinding bind(@NonNull View rootView) {
    // Needed because there are no child lookups here; without it the cast below would accept null
    // and build a binding with a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Same object as the root; a root that is not a TextView throws ClassCastException here.
    TextView formattedTimeTextView = (TextView) rootView;

    return new TimeViewBinding((TextView) rootView, formattedTimeTextView);
  }
}
