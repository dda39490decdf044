/*
 * Maps the timetable_widget layout to typed view references, including a ListView and its
 * empty-state TextView. Both inflate overloads funnel into bind, which looks up eight children by
 * id and casts the root itself into widgetContainer. The first missing child stops the lookup and
 * produces a NullPointerException naming that id. All references are final and fixed at
 * construction, so one binding always describes one inflated root.
 */
package no.telsatra.naa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.telsatra.naa.R;

public final class TimetableWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final ImageView refreshButton;

  @NonNull
  public final LinearLayout stationHeading;

  @NonNull
  public final ListView timetableList;

  @NonNull
  public final TextView topMessage;

  /**
   * Filled from a cast of the root rather than a lookup, so it is the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout widgetContainer;

  @NonNull
  public final LinearLayout widgetRefreshBtn;

  @NonNull
  public final LinearLayout widgetTopPanel;

  private TimetableWidgetBinding(@NonNull LinearLayout rootView, @NonNull TextView emptyView,
      @NonNull TextView nameView, @NonNull ImageView refreshButton,
      @NonNull LinearLayout stationHeading, @NonNull ListView timetableList,
      @NonNull TextView topMessage, @NonNull LinearLayout widgetContainer,
      @NonNull LinearLayout widgetRefreshBtn, @NonNull LinearLayout widgetTopPanel) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.nameView = nameView;
    this.refreshButton = refreshButton;
    this.stationHeading = stationHeading;
    this.timetableList = timetableList;
    this.topMessage = topMessage;
    this.widgetContainer = widgetContainer;
    this.widgetRefreshBtn = widgetRefreshBtn;
    this.widgetTopPanel = widgetTopPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimetableWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root has no container-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimetableWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout parameters here. Attachment is done by the addView below,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.timetable_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimetableWidgetBinding bind(@NonNull View rootView) {
    int id;
    // Before each search, id receives the next required id, so any break leaves id naming the view
    // that was absent.
    missingId: {
      id = R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.nameView;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.refreshButton;
      ImageView refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.stationHeading;
      LinearLayout stationHeading = ViewBindings.findChildViewById(rootView, id);
      if (stationHeading == null) {
        break missingId;
      }

      id = R.id.timetableList;
      ListView timetableList = ViewBindings.findChildViewById(rootView, id);
      if (timetableList == null) {
        break missingId;
      }

      id = R.id.topMessage;
      TextView topMessage = ViewBindings.findChildViewById(rootView, id);
      if (topMessage == null) {
        break missingId;
      }

      // The cast sits between lookups, but since it touches no id it does not affect which id a
      // later failure reports. A non-LinearLayout root throws ClassCastException here.
      LinearLayout widgetContainer = (LinearLayout) rootView;

      id = R.id.widgetRefreshBtn;
      LinearLayout widgetRefreshBtn = ViewBindings.findChildViewById(rootView, id);
      if (widgetRefreshBtn == null) {
        break missingId;
      }

      id = R.id.widgetTopPanel;
      LinearLayout widgetTopPanel = ViewBindings.findChildViewById(rootView, id);
      if (widgetTopPanel == null) {
        break missingId;
      }

      return new TimetableWidgetBinding((LinearLayout) rootView, emptyView, nameView, refreshButton,
          stationHeading, timetableList, topMessage, widgetContainer, widgetRefreshBtn,
          widgetTopPanel);
    }
    // For example, if widgetTopPanel alone is missing, id still holds R.id.widgetTopPanel and the
    // message ends in id/widgetTopPanel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
