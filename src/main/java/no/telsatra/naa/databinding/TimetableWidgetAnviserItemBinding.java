/*
 * Turns an inflated timetable_widget_anviser_item layout into one object with a typed final field
 * for each named view. Both inflate overloads inflate the layout and end in bind, which can also
 * wrap a root inflated elsewhere. bind looks up thirteen children by id in a fixed order and stops
 * at the first one that is missing. It then casts the root for the last field and passes
 * everything to the private constructor. The binding keeps no state beyond these references.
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

/**
 * Every field is final and set once. Instances are built only by bind, so no field of a returned
 * binding is ever null.
 */
public final class TimetableWidgetAnviserItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout leftContent;

  @NonNull
  public final TextView lineView;

  @NonNull
  public final LinearLayout messageContainer;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final LinearLayout newTimeContainerView;

  @NonNull
  public final TextView newTimeView;

  @NonNull
  public final ImageView operatorView;

  @NonNull
  public final TextView statusView;

  @NonNull
  public final LinearLayout timeContainer;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final TextView trackView;

  @NonNull
  public final ImageView vehicleIcon;

  /**
   * This is the root view itself, not a child, so it always refers to the same object that getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout widgetAnviserItem;

  /**
   * Private, so the public factories are the only way in, and each of them first checks that the
   * views exist.
   */
  private TimetableWidgetAnviserItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout leftContent, @NonNull TextView lineView,
      @NonNull LinearLayout messageContainer, @NonNull TextView messageView,
      @NonNull TextView nameView, @NonNull LinearLayout newTimeContainerView,
      @NonNull TextView newTimeView, @NonNull ImageView operatorView,
      @NonNull TextView statusView, @NonNull LinearLayout timeContainer,
      @NonNull TextView timeView, @NonNull TextView trackView, @NonNull ImageView vehicleIcon,
      @NonNull LinearLayout widgetAnviserItem) {
    this.rootView = rootView;
    this.leftContent = leftContent;
    this.lineView = lineView;
    this.messageContainer = messageContainer;
    this.messageView = messageView;
    this.nameView = nameView;
    this.newTimeContainerView = newTimeContainerView;
    this.newTimeView = newTimeView;
    this.operatorView = operatorView;
    this.statusView = statusView;
    this.timeContainer = timeContainer;
    this.timeView = timeView;
    this.trackView = trackView;
    this.vehicleIcon = vehicleIcon;
    this.widgetAnviserItem = widgetAnviserItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimetableWidgetAnviserItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimetableWidgetAnviserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater derive layout parameters for the root. Attaching always
    // happens below through addView, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.timetable_widget_anviser_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimetableWidgetAnviserItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single exit for all failed lookups. Because id is written before
    // each search, a break leaves it holding the id that was just not found.
    missingId: {
      id = R.id.leftContent;
      // findChildViewById searches only the root's descendants, so a view with this id on the root
      // itself would not count as found.
      LinearLayout leftContent = ViewBindings.findChildViewById(rootView, id);
      if (leftContent == null) {
        break missingId;
      }

      id = R.id.lineView;
      TextView lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.messageContainer;
      LinearLayout messageContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageContainer == null) {
        break missingId;
      }

      id = R.id.messageView;
      TextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.nameView;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.newTimeContainerView;
      LinearLayout newTimeContainerView = ViewBindings.findChildViewById(rootView, id);
      if (newTimeContainerView == null) {
        break missingId;
      }

      id = R.id.newTimeView;
      TextView newTimeView = ViewBindings.findChildViewById(rootView, id);
      if (newTimeView == null) {
        break missingId;
      }

      id = R.id.operatorView;
      ImageView operatorView = ViewBindings.findChildViewById(rootView, id);
      if (operatorView == null) {
        break missingId;
      }

      id = R.id.statusView;
      TextView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.timeContainer;
      LinearLayout timeContainer = ViewBindings.findChildViewById(rootView, id);
      if (timeContainer == null) {
        break missingId;
      }

      id = R.id.timeView;
      TextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.trackView;
      TextView trackView = ViewBindings.findChildViewById(rootView, id);
      if (trackView == null) {
        break missingId;
      }

      id = R.id.vehicleIcon;
      ImageView vehicleIcon = ViewBindings.findChildViewById(rootView, id);
      if (vehicleIcon == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException instead of the
      // NullPointerException below.
      LinearLayout widgetAnviserItem = (LinearLayout) rootView;

      return new TimetableWidgetAnviserItemBinding((LinearLayout) rootView, leftContent, lineView,
          messageContainer, messageView, nameView, newTimeContainerView, newTimeView, operatorView,
          statusView, timeContainer, timeView, trackView, vehicleIcon, widgetAnviserItem);
    }
    // Resolves the failing numeric id to its resource name for the message. If lineView is missing
    // while leftContent is present, the text ends in id/lineView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
