/*
 * Binds deviation_message_view, a CardView root holding two ImageViews, a LinearLayout and a title
 * TextView. inflate routes through bind, which looks up each child under the card. bind returns a
 * binding only when all four children exist; otherwise it throws a NullPointerException whose
 * message carries the absent view's resource name.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.telsatra.naa.R;

public final class DeviationMessageViewBinding implements ViewBinding {
  /**
   * The card itself, returned by getRoot; bind casts the view it is given to CardView, so binding
   * a view of any other type throws ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView expandIcon;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final LinearLayout messageContainer;

  @NonNull
  public final TextView titleView;

  private DeviationMessageViewBinding(@NonNull CardView rootView, @NonNull ImageView expandIcon,
      @NonNull ImageView iconView, @NonNull LinearLayout messageContainer,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.expandIcon = expandIcon;
    this.iconView = iconView;
    this.messageContainer = messageContainer;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviationMessageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviationMessageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.deviation_message_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviationMessageViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // The four lookups run expand_icon, icon_view, message_container, title_view; with both
      // icon_view and title_view absent, the break happens at icon_view, so only that name is
      // reported.
      id = R.id.expand_icon;
      ImageView expandIcon = ViewBindings.findChildViewById(rootView, id);
      if (expandIcon == null) {
        break missingId;
      }

      id = R.id.icon_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.message_container;
      LinearLayout messageContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageContainer == null) {
        break missingId;
      }

      // DeviationMessageItemBinding uses the same id name; each binding searches only under its
      // own root, so the two layouts can share it.
      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new DeviationMessageViewBinding((CardView) rootView, expandIcon, iconView,
          messageContainer, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
