/*
 * Exposes the activity_timetable_entry layout's loading overlay, progress bar, recycler view and
 * toolbar as typed fields, so callers skip repeated lookups. Both inflate overloads inflate the
 * layout and pass its root to bind. bind looks up each required child, casts the root to
 * FrameLayout and returns an instance whose fields never change. Code that already holds an
 * inflated view can call bind directly.
 */
package no.telsatra.naa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.telsatra.naa.R;

public final class ActivityTimetableEntryBinding implements ViewBinding {
  /**
   * Returned by getRoot; the public rootView field below holds the same FrameLayout, because bind
   * passes the one cast root for both constructor arguments.
   */
  @NonNull
  private final FrameLayout rootView_;

  @NonNull
  public final FrameLayout loadingView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityTimetableEntryBinding(@NonNull FrameLayout rootView_,
      @NonNull FrameLayout loadingView, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull FrameLayout rootView,
      @NonNull Toolbar toolbar) {
    this.rootView_ = rootView_;
    this.loadingView = loadingView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityTimetableEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimetableEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root instead of the parent, while the parent
    // still supplies layout params. Attaching happens on the next lines, and a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_timetable_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimetableEntryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // Lookups run in order and stop at the first absent view: if progress_bar is absent, id
      // keeps R.id.progress_bar, and recycler_view and toolbar are never searched.
      id = R.id.loadingView;
      FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // A root that is not a FrameLayout makes this cast throw ClassCastException before the
      // toolbar is looked up.
      FrameLayout rootView_ = (FrameLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityTimetableEntryBinding((FrameLayout) rootView, loadingView, progressBar,
          recyclerView, rootView_, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
