/*
 * Binds the views of the image-to-GIF screen layout to typed fields, following the same flow as
 * the other bindings here. The inflate methods build the view tree from the layout and hand it to
 * bind. bind looks up seventeen required views by id in a fixed order and constructs the binding
 * only when all of them are found. A missing view stops the lookups and raises a
 * NullPointerException that names its id.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.R;

/**
 * Fields are final and set only by the constructor. bind is the path that guarantees they come
 * from this layout.
 */
public final class ActivityImageToGifBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnGenerateGif;

  @NonNull
  public final Button btnSelectImages;

  @NonNull
  public final CardView cvImagePreview;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llDelaySettings;

  @NonNull
  public final LinearLayout llFpsSettings;

  @NonNull
  public final LinearLayout llProgress;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvSelectedImages;

  @NonNull
  public final SeekBar seekBarDelay;

  @NonNull
  public final SeekBar seekBarFps;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final TextView tvDelayLabel;

  @NonNull
  public final TextView tvFpsLabel;

  @NonNull
  public final TextView tvImageCount;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores each view as given; it performs no lookups and no null checks.
   */
  public ActivityImageToGifBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnGenerateGif,
      @NonNull Button btnSelectImages, @NonNull CardView cvImagePreview, @NonNull ImageView ivBack,
      @NonNull LinearLayout llDelaySettings, @NonNull LinearLayout llFpsSettings,
      @NonNull LinearLayout llProgress, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvSelectedImages, @NonNull SeekBar seekBarDelay,
      @NonNull SeekBar seekBarFps, @NonNull LinearLayout topBar, @NonNull TextView tvDelayLabel,
      @NonNull TextView tvFpsLabel, @NonNull TextView tvImageCount, @NonNull TextView tvProgress,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnGenerateGif = btnGenerateGif;
    this.btnSelectImages = btnSelectImages;
    this.cvImagePreview = cvImagePreview;
    this.ivBack = ivBack;
    this.llDelaySettings = llDelaySettings;
    this.llFpsSettings = llFpsSettings;
    this.llProgress = llProgress;
    this.progressBar = progressBar;
    this.rvSelectedImages = rvSelectedImages;
    this.seekBarDelay = seekBarDelay;
    this.seekBarFps = seekBarFps;
    this.topBar = topBar;
    this.tvDelayLabel = tvDelayLabel;
    this.tvFpsLabel = tvFpsLabel;
    this.tvImageCount = tvImageCount;
    this.tvProgress = tvProgress;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageToGifBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attachment, so the root gets no
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageToGifBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never requested from the inflater; the root is added by addView only when
    // attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_image_to_gif, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageToGifBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so it still names the failed one after a break.
    int id;
    // A null lookup breaks out here and skips construction. The first missing id in this order is
    // the one reported. For example, if seek_bar_fps is absent, the lookups before it succeed, id
    // is left at R.id.seek_bar_fps, and the lookups after it never run.
    missingId: {
      id = R.id.btn_generate_gif;
      Button btnGenerateGif = ViewBindings.findChildViewById(rootView, id);
      if (btnGenerateGif == null) {
        break missingId;
      }

      id = R.id.btn_select_images;
      Button btnSelectImages = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectImages == null) {
        break missingId;
      }

      id = R.id.cv_image_preview;
      CardView cvImagePreview = ViewBindings.findChildViewById(rootView, id);
      if (cvImagePreview == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_delay_settings;
      LinearLayout llDelaySettings = ViewBindings.findChildViewById(rootView, id);
      if (llDelaySettings == null) {
        break missingId;
      }

      id = R.id.ll_fps_settings;
      LinearLayout llFpsSettings = ViewBindings.findChildViewById(rootView, id);
      if (llFpsSettings == null) {
        break missingId;
      }

      id = R.id.ll_progress;
      LinearLayout llProgress = ViewBindings.findChildViewById(rootView, id);
      if (llProgress == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_selected_images;
      RecyclerView rvSelectedImages = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectedImages == null) {
        break missingId;
      }

      id = R.id.seek_bar_delay;
      SeekBar seekBarDelay = ViewBindings.findChildViewById(rootView, id);
      if (seekBarDelay == null) {
        break missingId;
      }

      id = R.id.seek_bar_fps;
      SeekBar seekBarFps = ViewBindings.findChildViewById(rootView, id);
      if (seekBarFps == null) {
        break missingId;
      }

      id = R.id.top_bar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tv_delay_label;
      TextView tvDelayLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDelayLabel == null) {
        break missingId;
      }

      id = R.id.tv_fps_label;
      TextView tvFpsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvFpsLabel == null) {
        break missingId;
      }

      id = R.id.tv_image_count;
      TextView tvImageCount = ViewBindings.findChildViewById(rootView, id);
      if (tvImageCount == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Only reached after all seventeen lookups succeed. The root must be a ConstraintLayout, or
      // the cast throws ClassCastException.
      return new ActivityImageToGifBinding((ConstraintLayout) rootView, btnGenerateGif,
          btnSelectImages, cvImagePreview, ivBack, llDelaySettings, llFpsSettings, llProgress,
          progressBar, rvSelectedImages, seekBarDelay, seekBarFps, topBar, tvDelayLabel, tvFpsLabel,
          tvImageCount, tvProgress, tvTitle);
    }
    // The id is resolved to its resource name before the exception is thrown, so the message
    // identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
