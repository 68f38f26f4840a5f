/*
 * Wraps an inflated layout_gif_edit_controls layout in typed references to its LinearLayout root
 * and thirteen further views. inflate builds the view tree, attaches it only on request, and
 * passes the root to bind. bind looks up twelve children by resource ID in a fixed order and takes
 * one field directly from the root. It then either returns the binding, whose references never
 * change, or throws naming the first missing ID.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.R;
import cn.com.garrivia.editgif.timeline.FrameTimelineEditorView;

public final class LayoutGifEditControlsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed as TextView, so bind only requires the view under btn_play_direction to be a TextView or
   * a subclass of it.
   */
  @NonNull
  public final TextView btnPlayDirection;

  @NonNull
  public final ImageButton btnPlayPause;

  @NonNull
  public final FrameTimelineEditorView frameTimelineView;

  /**
   * Not looked up: bind sets this to the root, so gifControlsContainer and rootView always refer
   * to the same LinearLayout.
   */
  @NonNull
  public final LinearLayout gifControlsContainer;

  @NonNull
  public final LinearLayout gifInfoBar;

  @NonNull
  public final ImageView ivAddImage;

  @NonNull
  public final ImageView ivFrameSelect;

  @NonNull
  public final ConstraintLayout playbackControls;

  @NonNull
  public final SeekBar seekBarSpeed;

  @NonNull
  public final TextView tvFast;

  @NonNull
  public final TextView tvGifInfo;

  @NonNull
  public final TextView tvSlow;

  @NonNull
  public final TextView tvSpeedLabel;

  public LayoutGifEditControlsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnPlayDirection, @NonNull ImageButton btnPlayPause,
      @NonNull FrameTimelineEditorView frameTimelineView,
      @NonNull LinearLayout gifControlsContainer, @NonNull LinearLayout gifInfoBar,
      @NonNull ImageView ivAddImage, @NonNull ImageView ivFrameSelect,
      @NonNull ConstraintLayout playbackControls, @NonNull SeekBar seekBarSpeed,
      @NonNull TextView tvFast, @NonNull TextView tvGifInfo, @NonNull TextView tvSlow,
      @NonNull TextView tvSpeedLabel) {
    this.rootView = rootView;
    this.btnPlayDirection = btnPlayDirection;
    this.btnPlayPause = btnPlayPause;
    this.frameTimelineView = frameTimelineView;
    this.gifControlsContainer = gifControlsContainer;
    this.gifInfoBar = gifInfoBar;
    this.ivAddImage = ivAddImage;
    this.ivFrameSelect = ivFrameSelect;
    this.playbackControls = playbackControls;
    this.seekBarSpeed = seekBarSpeed;
    this.tvFast = tvFast;
    this.tvGifInfo = tvGifInfo;
    this.tvSlow = tvSlow;
    this.tvSpeedLabel = tvSpeedLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGifEditControlsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGifEditControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and attaching by hand lets the parent supply layout params without the
    // inflater attaching; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_gif_edit_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGifEditControlsBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks here with id still holding the ID that failed; later lookups are
    // skipped, so with both gif_info_bar and tv_slow missing, only gif_info_bar is reported.
    missingId: {
      id = R.id.btn_play_direction;
      TextView btnPlayDirection = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayDirection == null) {
        break missingId;
      }

      id = R.id.btn_play_pause;
      ImageButton btnPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.frame_timeline_view;
      // findChildViewById casts to the assigned type, so a view under frame_timeline_view of
      // another class throws ClassCastException here instead of reaching the missing-ID path.
      FrameTimelineEditorView frameTimelineView = ViewBindings.findChildViewById(rootView, id);
      if (frameTimelineView == null) {
        break missingId;
      }

      // findChildViewById searches only the root's descendants, never the root itself, so this
      // field is taken by casting the root; a non-LinearLayout root throws ClassCastException
      // here, before gif_info_bar is looked up.
      LinearLayout gifControlsContainer = (LinearLayout) rootView;

      id = R.id.gif_info_bar;
      LinearLayout gifInfoBar = ViewBindings.findChildViewById(rootView, id);
      if (gifInfoBar == null) {
        break missingId;
      }

      id = R.id.iv_add_image;
      ImageView ivAddImage = ViewBindings.findChildViewById(rootView, id);
      if (ivAddImage == null) {
        break missingId;
      }

      id = R.id.iv_frame_select;
      ImageView ivFrameSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivFrameSelect == null) {
        break missingId;
      }

      id = R.id.playback_controls;
      // Typed as ConstraintLayout, so the view under playback_controls must be one.
      ConstraintLayout playbackControls = ViewBindings.findChildViewById(rootView, id);
      if (playbackControls == null) {
        break missingId;
      }

      id = R.id.seek_bar_speed;
      SeekBar seekBarSpeed = ViewBindings.findChildViewById(rootView, id);
      if (seekBarSpeed == null) {
        break missingId;
      }

      id = R.id.tv_fast;
      TextView tvFast = ViewBindings.findChildViewById(rootView, id);
      if (tvFast == null) {
        break missingId;
      }

      id = R.id.tv_gif_info;
      TextView tvGifInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvGifInfo == null) {
        break missingId;
      }

      id = R.id.tv_slow;
      TextView tvSlow = ViewBindings.findChildViewById(rootView, id);
      if (tvSlow == null) {
        break missingId;
      }

      id = R.id.tv_speed_label;
      TextView tvSpeedLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedLabel == null) {
        break missingId;
      }

      // The same root is passed twice, once as rootView and once as gifControlsContainer.
      return new LayoutGifEditControlsBinding((LinearLayout) rootView, btnPlayDirection,
          btnPlayPause, frameTimelineView, gifControlsContainer, gifInfoBar, ivAddImage,
          ivFrameSelect, playbackControls, seekBarSpeed, tvFast, tvGifInfo, tvSlow, tvSpeedLabel);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the message names
    // the missing child rather than showing an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
