/*
 * Binds hamburger_menu_item, a LinearLayout root holding an icon ImageView and a text TextView.
 * inflate inflates the layout unattached, optionally attaches it, then calls bind. bind finds
 * burger_item_icon, then burger_item_text, under the root and builds the binding, or throws a
 * NullPointerException naming the first absent id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.telsatra.naa.R;

public final class HamburgerMenuItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView burgerItemIcon;

  @NonNull
  public final TextView burgerItemText;

  private HamburgerMenuItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView burgerItemIcon, @NonNull TextView burgerItemText) {
    this.rootView = rootView;
    this.burgerItemIcon = burgerItemIcon;
    this.burgerItemText = burgerItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HamburgerMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HamburgerMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed so the inflated root gets layout params that fit it; passing
    // false means the root, not the parent, comes back.
    View root = inflater.inflate(R.layout.hamburger_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HamburgerMenuItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // If the icon is absent, the text view is not searched and the exception names
      // burger_item_icon.
      id = R.id.burger_item_icon;
      ImageView burgerItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (burgerItemIcon == null) {
        break missingId;
      }

      id = R.id.burger_item_text;
      TextView burgerItemText = ViewBindings.findChildViewById(rootView, id);
      if (burgerItemText == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type makes this cast throw ClassCastException.
      return new HamburgerMenuItemBinding((LinearLayout) rootView, burgerItemIcon, burgerItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
