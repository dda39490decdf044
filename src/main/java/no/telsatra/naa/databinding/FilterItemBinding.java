/*
 * Binds filter_item, a LinearLayout root with three TextViews, a nested LinearLayout, a
 * SwitchCompat and a plain View. inflate inflates the layout unattached, adds it to the parent
 * only on request, and delegates to bind. bind runs six lookups in a fixed order and returns the
 * binding only when each child is present.
 */
package no.telsatra.naa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.telsatra.naa.R;

public final class FilterItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView destination;

  @NonNull
  public final TextView extraInfo;

  @NonNull
  public final LinearLayout filterLine;

  @NonNull
  public final SwitchCompat filterSwitch;

  @NonNull
  public final TextView lineView;

  /**
   * Typed as a plain View, so callers get no widget-specific API for it, and bind accepts any view
   * type under that id.
   */
  @NonNull
  public final View separator;

  /**
   * Six children plus the root; every argument is non-null, because bind constructs the binding
   * only after all lookups succeed.
   */
  private FilterItemBinding(@NonNull LinearLayout rootView, @NonNull TextView destination,
      @NonNull TextView extraInfo, @NonNull LinearLayout filterLine,
      @NonNull SwitchCompat filterSwitch, @NonNull TextView lineView, @NonNull View separator) {
    this.rootView = rootView;
    this.destination = destination;
    this.extraInfo = extraInfo;
    this.filterLine = filterLine;
    this.filterSwitch = filterSwitch;
    this.lineView = lineView;
    this.separator = separator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root that bind casts to LinearLayout.
    View root = inflater.inflate(R.layout.filter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // The order is destination, extraInfo, filterLine, filter_switch, line_view, separator; with
      // filter_switch and separator both absent, id stops at filter_switch and separator is never
      // searched.
      id = R.id.destination;
      TextView destination = ViewBindings.findChildViewById(rootView, id);
      if (destination == null) {
        break missingId;
      }

      id = R.id.extraInfo;
      TextView extraInfo = ViewBindings.findChildViewById(rootView, id);
      if (extraInfo == null) {
        break missingId;
      }

      id = R.id.filterLine;
      // Unlike the containers in the other bindings here, which are the cast root, filterLine is a
      // child found by id, so it is a different LinearLayout from the one getRoot returns.
      LinearLayout filterLine = ViewBindings.findChildViewById(rootView, id);
      if (filterLine == null) {
        break missingId;
      }

      id = R.id.filter_switch;
      SwitchCompat filterSwitch = ViewBindings.findChildViewById(rootView, id);
      if (filterSwitch == null) {
        break missingId;
      }

      id = R.id.line_view;
      TextView lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      return new FilterItemBinding((LinearLayout) rootView, destination, extraInfo, filterLine,
          filterSwitch, lineView, separator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
