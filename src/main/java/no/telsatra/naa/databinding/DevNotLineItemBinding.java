/*
 * Binds the dev_not_line_item layout, a LinearLayout root with three TextViews and a platform
 * Switch, reached through public final fields. The static inflate methods inflate the layout and
 * optionally attach it. bind then locates the four children in a fixed order and throws a
 * NullPointerException naming the first absent id, so a returned binding always has every field
 * set.
 */
package no.telsatra.naa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.telsatra.naa.R;

public final class DevNotLineItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView custom;

  @NonNull
  public final TextView lineNameView;

  /**
   * A framework android.widget.Switch, not the SwitchCompat that FilterItemBinding uses, so only
   * the platform Switch API applies.
   */
  @NonNull
  public final Switch lineNotificationSwitch;

  @NonNull
  public final TextView lineRefView;

  private DevNotLineItemBinding(@NonNull LinearLayout rootView, @NonNull TextView custom,
      @NonNull TextView lineNameView, @NonNull Switch lineNotificationSwitch,
      @NonNull TextView lineRefView) {
    this.rootView = rootView;
    this.custom = custom;
    this.lineNameView = lineNameView;
    this.lineNotificationSwitch = lineNotificationSwitch;
    this.lineRefView = lineRefView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevNotLineItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevNotLineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout root; with
    // attachToParent true the parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.dev_not_line_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevNotLineItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // This id is read from the Material components library's R class, not the app's R, so the
      // match depends on the layout declaring that library id.
      id = com.google.android.material.R.id.custom;
      TextView custom = ViewBindings.findChildViewById(rootView, id);
      if (custom == null) {
        break missingId;
      }

      id = R.id.line_name_view;
      TextView lineNameView = ViewBindings.findChildViewById(rootView, id);
      if (lineNameView == null) {
        break missingId;
      }

      id = R.id.line_notification_switch;
      Switch lineNotificationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (lineNotificationSwitch == null) {
        break missingId;
      }

      id = R.id.line_ref_view;
      TextView lineRefView = ViewBindings.findChildViewById(rootView, id);
      if (lineRefView == null) {
        break missingId;
      }

      return new DevNotLineItemBinding((LinearLayout) rootView, custom, lineNameView,
          lineNotificationSwitch, lineRefView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
