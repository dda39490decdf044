/*
 * Binds the dev_not_header layout, a LinearLayout root holding two TextViews, header_line_name and
 * header_line_ref, to typed fields. inflate inflates the layout without attaching it, optionally
 * adds it to the parent and passes the root to bind. bind requires both ids and throws if either
 * is absent.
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

public final class DevNotHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView headerLineName;

  @NonNull
  public final TextView headerLineRef;

  private DevNotHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView headerLineName,
      @NonNull TextView headerLineRef) {
    this.rootView = rootView;
    this.headerLineName = headerLineName;
    this.headerLineRef = headerLineRef;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevNotHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevNotHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root returned here is the layout's own root, so bind can cast it to LinearLayout; a root
    // of any other type would make that cast throw ClassCastException.
    View root = inflater.inflate(R.layout.dev_not_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevNotHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // header_line_name is checked first, so when both views are absent the exception names
      // header_line_name.
      id = R.id.header_line_name;
      TextView headerLineName = ViewBindings.findChildViewById(rootView, id);
      if (headerLineName == null) {
        break missingId;
      }

      id = R.id.header_line_ref;
      TextView headerLineRef = ViewBindings.findChildViewById(rootView, id);
      if (headerLineRef == null) {
        break missingId;
      }

      return new DevNotHeaderBinding((LinearLayout) rootView, headerLineName, headerLineRef);
    }
    // The message appends the full resource name in package:type/entry form, for example ending in
    // id/header_line_ref when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
