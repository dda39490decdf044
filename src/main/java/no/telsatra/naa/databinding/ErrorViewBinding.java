/*
 * Binds error_view, a LinearLayout root with a single message TextView, and exposes the root
 * twice: through getRoot and as errorViewContainer. inflate inflates the layout unattached,
 * optionally adds it to the parent, then calls bind. bind requires message_view and throws
 * otherwise.
 */
package no.telsatra.naa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.telsatra.naa.R;

public final class ErrorViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object that getRoot returns; no separate container view is searched for.
   */
  @NonNull
  public final LinearLayout errorViewContainer;

  @NonNull
  public final TextView messageView;

  private ErrorViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout errorViewContainer, @NonNull TextView messageView) {
    this.rootView = rootView;
    this.errorViewContainer = errorViewContainer;
    this.messageView = messageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.error_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of the wrong type throws ClassCastException
      // even when message_view is present.
      LinearLayout errorViewContainer = (LinearLayout) rootView;

      // message_view is the only id checked, so it is the only name the exception below can
      // report.
      id = R.id.message_view;
      TextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      return new ErrorViewBinding((LinearLayout) rootView, errorViewContainer, messageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
