/*
 * Binds the service journeys layout: a LinearLayout root with a container, an info text layout and
 * a separator. inflate creates R.layout.service_journeys_view and hands it to bind. bind looks up
 * the three children in order and throws with the name of the first one that is missing.
 */
package no.telsatra.naa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.telsatra.naa.R;

public final class ServiceJourneysViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout infoText;

  @NonNull
  public final View separator;

  private ServiceJourneysViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull LinearLayout infoText, @NonNull View separator) {
    this.rootView = rootView;
    this.container = container;
    this.infoText = infoText;
    this.separator = separator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceJourneysViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceJourneysViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent with attach set to false only supplies layout params; the addView below
    // attaches on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.service_journeys_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceJourneysViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A failed lookup breaks out here with id set to the failing view; for example, a missing
    // separator, after container and infoText were found, gives a message naming separator.
    missingId: {
      // This id comes from com.google.android.material.R, not the app's R; the lookup matches
      // whichever view in this tree carries that integer id.
      id = com.google.android.material.R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.infoText;
      LinearLayout infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // Casting the root here throws ClassCastException if it is not a LinearLayout, even after
      // all three children were found.
      return new ServiceJourneysViewBinding((LinearLayout) rootView, container, infoText,
          separator);
    }
    // Only reachable by a break, so id is the one whose lookup failed; getResourceName turns it
    // into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
