/*
 * Binds the four child views of the timetable_header_layout_landscape layout under a LinearLayout
 * root: two TextViews, a TextClock and an ImageView. inflate creates the hierarchy and passes it
 * to bind, which can also be called on an existing hierarchy. bind looks up each id in turn and
 * throws, naming the first one missing, so a returned binding has no null field.
 */
package no.telsatra.naa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.telsatra.naa.R;

public final class TimetableHeaderLayoutLandscapeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView departuresTextView;

  @NonNull
  public final TextClock headerTextClockView;

  @NonNull
  public final ImageView operatorImageView;

  @NonNull
  public final TextView trackView;

  /**
   * Private, so instances come only from bind once all four lookups have succeeded.
   */
  private TimetableHeaderLayoutLandscapeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView departuresTextView, @NonNull TextClock headerTextClockView,
      @NonNull ImageView operatorImageView, @NonNull TextView trackView) {
    this.rootView = rootView;
    this.departuresTextView = departuresTextView;
    this.headerTextClockView = headerTextClockView;
    this.operatorImageView = operatorImageView;
    this.trackView = trackView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimetableHeaderLayoutLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimetableHeaderLayoutLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only lends layout params; addView below attaches and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.timetable_header_layout_landscape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimetableHeaderLayoutLandscapeBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out of the block with its id set.
    int id;
    // Checked in alphabetical order of field name; if several are missing, only the first in that
    // order is reported.
    missingId: {
      id = R.id.departuresTextView;
      TextView departuresTextView = ViewBindings.findChildViewById(rootView, id);
      if (departuresTextView == null) {
        break missingId;
      }

      id = R.id.headerTextClockView;
      // TextClock updates its own displayed time, so the binding only has to hold the reference.
      TextClock headerTextClockView = ViewBindings.findChildViewById(rootView, id);
      if (headerTextClockView == null) {
        break missingId;
      }

      id = R.id.operatorImageView;
      ImageView operatorImageView = ViewBindings.findChildViewById(rootView, id);
      if (operatorImageView == null) {
        break missingId;
      }

      id = R.id.trackView;
      TextView trackView = ViewBindings.findChildViewById(rootView, id);
      if (trackView == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a root that is not a LinearLayout throws
      // ClassCastException instead of the missing-view exception.
      return new TimetableHeaderLayoutLandscapeBinding((LinearLayout) rootView, departuresTextView,
          headerTextClockView, operatorImageView, trackView);
    }
    // id still holds the failed lookup's id, and getResourceName turns it into a readable
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
