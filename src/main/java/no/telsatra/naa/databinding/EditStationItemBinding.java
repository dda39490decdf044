/*
 * Binds edit_station_item, a RelativeLayout root holding a CardView, an AppCompatCheckBox and a
 * name TextView. inflate inflates the layout without attaching it, optionally adds the root to the
 * parent and calls bind. bind searches for the three children in order and treats the root itself
 * as editStationContainer. It throws a NullPointerException with the resource name of the first
 * child it cannot find.
 */
package no.telsatra.naa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.telsatra.naa.R;

public final class EditStationItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatCheckBox editStationCheckbox;

  /**
   * The same RelativeLayout that getRoot returns, cast from the root in bind rather than found by
   * id.
   */
  @NonNull
  public final RelativeLayout editStationContainer;

  @NonNull
  public final TextView nameView;

  private EditStationItemBinding(@NonNull RelativeLayout rootView, @NonNull CardView cardView,
      @NonNull AppCompatCheckBox editStationCheckbox,
      @NonNull RelativeLayout editStationContainer, @NonNull TextView nameView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.editStationCheckbox = editStationCheckbox;
    this.editStationContainer = editStationContainer;
    this.nameView = nameView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditStationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditStationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.edit_station_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditStationItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // The search covers the root's descendants but not the root itself, which is why the
      // container is taken by casting below instead of by lookup.
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.edit_station_checkbox;
      AppCompatCheckBox editStationCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (editStationCheckbox == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout makes this cast throw ClassCastException before
      // name_view is looked up.
      RelativeLayout editStationContainer = (RelativeLayout) rootView;

      id = R.id.name_view;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      return new EditStationItemBinding((RelativeLayout) rootView, cardView, editStationCheckbox,
          editStationContainer, nameView);
    }
    // For instance, an absent name_view yields a message ending in id/name_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
