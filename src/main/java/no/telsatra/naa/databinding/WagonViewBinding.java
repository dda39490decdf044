/*
 * Binds the children of the wagon_view layout to typed fields, so callers can reach each child
 * without looking it up again. Both inflate methods inflate the layout, may attach it to a parent,
 * and then pass the root to bind. bind looks up seven children by id and either builds the binding
 * or throws with the name of the first id it could not find. The private constructor is called
 * only from bind, and every field is final.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.telsatra.naa.R;

public final class WagonViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closedIcon;

  @NonNull
  public final TextView commercialNumber;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ImageView occupancyIndicator;

  @NonNull
  public final ImageView serviceType1;

  @NonNull
  public final ImageView serviceType2;

  @NonNull
  public final ImageView wagonIcon;

  private WagonViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closedIcon,
      @NonNull TextView commercialNumber, @NonNull LinearLayout linearLayout,
      @NonNull ImageView occupancyIndicator, @NonNull ImageView serviceType1,
      @NonNull ImageView serviceType2, @NonNull ImageView wagonIcon) {
    this.rootView = rootView;
    this.closedIcon = closedIcon;
    this.commercialNumber = commercialNumber;
    this.linearLayout = linearLayout;
    this.occupancyIndicator = occupancyIndicator;
    this.serviceType1 = serviceType1;
    this.serviceType2 = serviceType2;
    this.wagonIcon = wagonIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WagonViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the inflated root no parent-supplied layout params, and false leaves it
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WagonViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and attaching by hand makes the returned root the inflated layout
    // itself, not the parent. The parent still supplies layout params when it is non-null. If
    // attachToParent is true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.wagon_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WagonViewBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets every failed lookup jump to one shared error path. Because id is
    // updated before each lookup, it names the first missing view. For example, if closedIcon and
    // commercialNumber are found but linearLayout is not, the error reports R.id.linearLayout.
    missingId: {
      id = R.id.closedIcon;
      ImageView closedIcon = ViewBindings.findChildViewById(rootView, id);
      if (closedIcon == null) {
        break missingId;
      }

      id = R.id.commercialNumber;
      TextView commercialNumber = ViewBindings.findChildViewById(rootView, id);
      if (commercialNumber == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.occupancyIndicator;
      ImageView occupancyIndicator = ViewBindings.findChildViewById(rootView, id);
      if (occupancyIndicator == null) {
        break missingId;
      }

      id = R.id.serviceType1;
      ImageView serviceType1 = ViewBindings.findChildViewById(rootView, id);
      if (serviceType1 == null) {
        break missingId;
      }

      id = R.id.serviceType2;
      ImageView serviceType2 = ViewBindings.findChildViewById(rootView, id);
      if (serviceType2 == null) {
        break missingId;
      }

      id = R.id.wagonIcon;
      ImageView wagonIcon = ViewBindings.findChildViewById(rootView, id);
      if (wagonIcon == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with ClassCastException.
      return new WagonViewBinding((ConstraintLayout) rootView, closedIcon, commercialNumber,
          linearLayout, occupancyIndicator, serviceType1, serviceType2, wagonIcon);
    }
    // getResourceName turns the numeric id into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
