/*
 * Binds deviation_messages_timetable_view, a RelativeLayout root containing an included landscape
 * header, a ScrollView and a LinearLayout. The header is exposed as its own
 * TimetableHeaderLayoutLandscapeBinding rather than as a raw view; bind builds it from the child
 * found under horizontalHeader. inflate and bind follow the usual order: inflate unattached,
 * optionally call addView, then look up the children and construct the binding.
 */
package no.telsatra.naa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.telsatra.naa.R;

public final class DeviationMessagesTimetableViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds a nested binding, so callers reach the header's views through it rather than through
   * this class.
   */
  @NonNull
  public final TimetableHeaderLayoutLandscapeBinding horizontalHeader;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout scrollViewContainer;

  @NonNull
  public final RelativeLayout wrapper;

  private DeviationMessagesTimetableViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TimetableHeaderLayoutLandscapeBinding horizontalHeader,
      @NonNull ScrollView scrollView, @NonNull LinearLayout scrollViewContainer,
      @NonNull RelativeLayout wrapper) {
    this.rootView = rootView;
    this.horizontalHeader = horizontalHeader;
    this.scrollView = scrollView;
    this.scrollViewContainer = scrollViewContainer;
    this.wrapper = wrapper;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviationMessagesTimetableViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviationMessagesTimetableViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.deviation_messages_timetable_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviationMessagesTimetableViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // The header child is found as a plain View and only then bound, because its type is given
      // by the nested binding rather than by a single widget class.
      id = R.id.horizontalHeader;
      View horizontalHeader = ViewBindings.findChildViewById(rootView, id);
      if (horizontalHeader == null) {
        break missingId;
      }
      // This nested bind runs before scroll_view and scroll_view_container are looked up, so any
      // failure it raises comes first.
      TimetableHeaderLayoutLandscapeBinding binding_horizontalHeader = TimetableHeaderLayoutLandscapeBinding.bind(horizontalHeader);

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.scroll_view_container;
      LinearLayout scrollViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewContainer == null) {
        break missingId;
      }

      // wrapper is the root cast again, not a child, so wrapper and getRoot refer to the same
      // RelativeLayout.
      RelativeLayout wrapper = (RelativeLayout) rootView;

      return new DeviationMessagesTimetableViewBinding((RelativeLayout) rootView,
          binding_horizontalHeader, scrollView, scrollViewContainer, wrapper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
