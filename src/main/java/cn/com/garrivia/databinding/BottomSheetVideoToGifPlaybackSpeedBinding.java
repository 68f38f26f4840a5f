/*
 * Binds the playback-speed bottom sheet layout, exposing its CoordinatorLayout root, a warning
 * MaterialTextView and a speed Slider. inflate builds the view tree, optionally adds it to a
 * parent, then hands it to bind. bind resolves the two children in order and fails with a
 * NullPointerException naming whichever ID is not found first.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.slider.Slider;
import com.google.android.material.textview.MaterialTextView;

import cn.com.garrivia.R;

public final class BottomSheetVideoToGifPlaybackSpeedBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final MaterialTextView mtvSpeedWarning;

  @NonNull
  public final Slider sliderSpeed;

  public BottomSheetVideoToGifPlaybackSpeedBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialTextView mtvSpeedWarning, @NonNull Slider sliderSpeed) {
    this.rootView = rootView;
    this.mtvSpeedWarning = mtvSpeedWarning;
    this.sliderSpeed = sliderSpeed;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetVideoToGifPlaybackSpeedBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetVideoToGifPlaybackSpeedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so the add happens explicitly below; a null parent with
    // attachToParent true would fail on addView.
    View root = inflater.inflate(R.layout.bottom_sheet_video_to_gif_playback_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetVideoToGifPlaybackSpeedBinding bind(@NonNull View rootView) {
    int id;
    // If mtvSpeedWarning is missing, sliderSpeed is never looked up, and id still names the
    // warning view when control leaves the block.
    missingId: {
      id = R.id.mtvSpeedWarning;
      MaterialTextView mtvSpeedWarning = ViewBindings.findChildViewById(rootView, id);
      if (mtvSpeedWarning == null) {
        break missingId;
      }

      id = R.id.sliderSpeed;
      Slider sliderSpeed = ViewBindings.findChildViewById(rootView, id);
      if (sliderSpeed == null) {
        break missingId;
      }

      return new BottomSheetVideoToGifPlaybackSpeedBinding((CoordinatorLayout) rootView,
          mtvSpeedWarning, sliderSpeed);
    }
    // Only reached through a break, so id is the ID of the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
