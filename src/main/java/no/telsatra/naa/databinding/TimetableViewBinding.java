/*
 * Binds the timetable_view layout to typed fields, so callers reach its views without their own id
 * lookups. Either inflate overload inflates the layout, attaches it to the parent only when asked,
 * and passes the root to bind. Callers that already hold an inflated root can call bind directly.
 * bind finds each required child, and the private constructor stores them in final fields. The
 * binding keeps no other state, and the header is wrapped by its own nested binding object.
 */
package no.telsatra.naa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.telsatra.naa.R;

/**
 * Instances come only from bind, so every field here refers to a view found in, or equal to, the
 * same root.
 */
public final class TimetableViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView telsatraLogo;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final LinearLayout errorMessageContainer;

  @NonNull
  public final TextView filterMessage;

  /**
   * Holds a nested binding rather than a view, so the header's own children are reached through
   * this object's fields.
   */
  @NonNull
  public final TimetableHeaderLayoutLandscapeBinding horizontalHeader;

  @NonNull
  public final TextView lastUpdated;

  @NonNull
  public final TextView noEntriesMessage;

  @NonNull
  public final ProgressBar progressView;

  /**
   * Set from the root view itself by a cast rather than an id lookup, so wrapper and getRoot
   * return the same instance.
   */
  @NonNull
  public final RelativeLayout wrapper;

  private TimetableViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView telsatraLogo,
      @NonNull CardView cardView, @NonNull LinearLayout content,
      @NonNull LinearLayout errorMessageContainer, @NonNull TextView filterMessage,
      @NonNull TimetableHeaderLayoutLandscapeBinding horizontalHeader,
      @NonNull TextView lastUpdated, @NonNull TextView noEntriesMessage,
      @NonNull ProgressBar progressView, @NonNull RelativeLayout wrapper) {
    this.rootView = rootView;
    this.telsatraLogo = telsatraLogo;
    this.cardView = cardView;
    this.content = content;
    this.errorMessageContainer = errorMessageContainer;
    this.filterMessage = filterMessage;
    this.horizontalHeader = horizontalHeader;
    this.lastUpdated = lastUpdated;
    this.noEntriesMessage = noEntriesMessage;
    this.progressView = progressView;
    this.wrapper = wrapper;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimetableViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container until some caller adds
    // it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimetableViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root.
    // Attaching is left to the explicit addView below, so attachToParent set to true with a null
    // parent fails there with a NullPointerException.
    View root = inflater.inflate(R.layout.timetable_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimetableViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching. When a break leaves this block, id names the first
    // missing view, in the order listed here. findChildViewById searches the root's descendants,
    // not the root itself.
    missingId: {
      id = R.id.telsatraLogo;
      ImageView telsatraLogo = ViewBindings.findChildViewById(rootView, id);
      if (telsatraLogo == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = com.google.android.material.R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.errorMessageContainer;
      LinearLayout errorMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageContainer == null) {
        break missingId;
      }

      id = R.id.filterMessage;
      TextView filterMessage = ViewBindings.findChildViewById(rootView, id);
      if (filterMessage == null) {
        break missingId;
      }

      id = R.id.horizontalHeader;
      View horizontalHeader = ViewBindings.findChildViewById(rootView, id);
      if (horizontalHeader == null) {
        break missingId;
      }
      // The header view was checked for null just above, so the nested bind always receives a real
      // view.
      TimetableHeaderLayoutLandscapeBinding binding_horizontalHeader = TimetableHeaderLayoutLandscapeBinding.bind(horizontalHeader);

      id = R.id.lastUpdated;
      TextView lastUpdated = ViewBindings.findChildViewById(rootView, id);
      if (lastUpdated == null) {
        break missingId;
      }

      id = R.id.noEntriesMessage;
      TextView noEntriesMessage = ViewBindings.findChildViewById(rootView, id);
      if (noEntriesMessage == null) {
        break missingId;
      }

      id = R.id.progressView;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // Throws ClassCastException rather than the missing-view exception if the root is not a
      // RelativeLayout.
      RelativeLayout wrapper = (RelativeLayout) rootView;

      return new TimetableViewBinding((RelativeLayout) rootView, telsatraLogo, cardView, content,
          errorMessageContainer, filterMessage, binding_horizontalHeader, lastUpdated,
          noEntriesMessage, progressView, wrapper);
    }
    // getResourceName returns a name of the form package:id/entry. For example, if only
    // lastUpdated is absent, id still holds R.id.lastUpdated and the message ends in
    // id/lastUpdated.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
