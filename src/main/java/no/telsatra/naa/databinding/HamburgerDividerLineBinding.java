/*
 * Wraps hamburger_divider_line, a layout whose root is used as is, with no children looked up.
 * inflate inflates it unattached and optionally adds it to the parent; bind simply wraps the root.
 */
package no.telsatra.naa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import no.telsatra.naa.R;

public final class HamburgerDividerLineBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private HamburgerDividerLineBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HamburgerDividerLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HamburgerDividerLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.hamburger_divider_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HamburgerDividerLineBinding bind(@NonNull View rootView) {
    // With no child ids to check, the only failure is a null root, reported as a
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new HamburgerDividerLineBinding(rootView);
  }
}
