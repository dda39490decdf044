/*
 * Wraps the timetable_tab layout, whose root is a TextView with no child views bound, so the
 * binding carries only that root. inflate creates the view and passes it to bind, which only
 * null-checks and casts.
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

public final class TimetableTabBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private TimetableTabBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TimetableTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimetableTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so parent only supplies layout params; addView below attaches and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.timetable_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimetableTabBinding bind(@NonNull View rootView) {
    // With no child lookups, this check is the only guard against a null root; the cast alone
    // would let null through.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    return new TimetableTabBinding((TextView) rootView);
  }
}
