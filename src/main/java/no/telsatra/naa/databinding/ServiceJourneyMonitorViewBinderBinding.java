/*
 * Gives typed access to the single ServiceJourneyAnviserView inside the service journey monitor
 * layout, whose root is a LinearLayout. Inflating always goes through bind, which needs that child
 * to be present and otherwise fails with its resource name.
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
import no.telsatra.naa.view.servicejourney.ServiceJourneyAnviserView;

public final class ServiceJourneyMonitorViewBinderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ServiceJourneyAnviserView anviserView;

  private ServiceJourneyMonitorViewBinderBinding(@NonNull LinearLayout rootView,
      @NonNull ServiceJourneyAnviserView anviserView) {
    this.rootView = rootView;
    this.anviserView = anviserView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceJourneyMonitorViewBinderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceJourneyMonitorViewBinderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, with parent given only for layout params; addView attaches it
    // afterwards on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.service_journey_monitor_view_binder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceJourneyMonitorViewBinderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A null lookup jumps past the return to the error path. Reaching the constructor means the
    // child exists, and rootView is then cast to LinearLayout, which throws ClassCastException for
    // any other root type.
    missingId: {
      id = R.id.anviserView;
      ServiceJourneyAnviserView anviserView = ViewBindings.findChildViewById(rootView, id);
      if (anviserView == null) {
        break missingId;
      }

      return new ServiceJourneyMonitorViewBinderBinding((LinearLayout) rootView, anviserView);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view in a readable way.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
