/*
 * Gathers typed references to the 32 child views of the activity_gif_compose_confirm layout under
 * its ConstraintLayout root, among them two MaterialButtons, a SeekBar, a NestedScrollView,
 * several ImageViews and FrameLayouts, and a long run of TextViews. The inflate overloads inflate
 * the layout without attaching it, add it to a parent if asked, and pass its root to bind. bind
 * looks up each child by ID in a fixed order and constructs the binding only once every lookup
 * succeeds. The first absent ID ends the search and is reported in a NullPointerException. The
 * views are exposed through the public final fields and getRoot.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.R;

import com.google.android.material.button.MaterialButton;

public final class ActivityGifComposeConfirmBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to ConstraintLayout; getRoot returns it
   * unchanged.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnConfirm;

  /**
   * This is a second ConstraintLayout, separate from root. bind finds it only among the
   * descendants of root's children, so it can never be the root view itself.
   */
  @NonNull
  public final ConstraintLayout clTopBar;

  @NonNull
  public final FrameLayout flGifPreviewContainer;

  @NonNull
  public final FrameLayout flLoadingOverlay;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivGifPreview;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final LinearLayout llBottomActions;

  @NonNull
  public final LinearLayout llLoopSegment;

  @NonNull
  public final NestedScrollView nsvContent;

  /**
   * The binding keeps only the reference to the SeekBar; its range, progress and listener are
   * whatever the layout or the caller sets.
   */
  @NonNull
  public final SeekBar sbSizeAdjust;

  @NonNull
  public final TextView tvFileSize;

  @NonNull
  public final TextView tvLoading;

  /**
   * tvLoop1, tvLoop2, tvLoop3 and tvLoopInfinite are four separate TextViews. Nothing in this
   * class links them, so any state shared among them lives in the code that uses the binding.
   */
  @NonNull
  public final TextView tvLoop1;

  @NonNull
  public final TextView tvLoop2;

  @NonNull
  public final TextView tvLoop3;

  @NonNull
  public final TextView tvLoopInfinite;

  @NonNull
  public final TextView tvLoopTitle;

  @NonNull
  public final TextView tvSizeAdjustLabel;

  @NonNull
  public final TextView tvSizePercent;

  /**
   * The tick fields follow string order of their names, so tvTick100 sits between tvTick10 and
   * tvTick20. The constructor parameters and the bind lookups use that same order, and a new tick
   * must be placed to match in all three.
   */
  @NonNull
  public final TextView tvTick10;

  @NonNull
  public final TextView tvTick100;

  @NonNull
  public final TextView tvTick20;

  @NonNull
  public final TextView tvTick30;

  @NonNull
  public final TextView tvTick40;

  @NonNull
  public final TextView tvTick50;

  @NonNull
  public final TextView tvTick60;

  @NonNull
  public final TextView tvTick70;

  @NonNull
  public final TextView tvTick80;

  @NonNull
  public final TextView tvTick90;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameter order must match the argument list in bind exactly. Many adjacent parameters share
   * the TextView type, so swapping tvTick100 with tvTick20 would still compile but would bind each
   * field to the other view.
   */
  public ActivityGifComposeConfirmBinding(@NonNull ConstraintLayout root,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnConfirm,
      @NonNull ConstraintLayout clTopBar, @NonNull FrameLayout flGifPreviewContainer,
      @NonNull FrameLayout flLoadingOverlay, @NonNull ImageView ivBack,
      @NonNull ImageView ivGifPreview, @NonNull ImageView ivPlay,
      @NonNull LinearLayout llBottomActions, @NonNull LinearLayout llLoopSegment,
      @NonNull NestedScrollView nsvContent, @NonNull SeekBar sbSizeAdjust,
      @NonNull TextView tvFileSize, @NonNull TextView tvLoading, @NonNull TextView tvLoop1,
      @NonNull TextView tvLoop2, @NonNull TextView tvLoop3, @NonNull TextView tvLoopInfinite,
      @NonNull TextView tvLoopTitle, @NonNull TextView tvSizeAdjustLabel,
      @NonNull TextView tvSizePercent, @NonNull TextView tvTick10, @NonNull TextView tvTick100,
      @NonNull TextView tvTick20, @NonNull TextView tvTick30, @NonNull TextView tvTick40,
      @NonNull TextView tvTick50, @NonNull TextView tvTick60, @NonNull TextView tvTick70,
      @NonNull TextView tvTick80, @NonNull TextView tvTick90, @NonNull TextView tvTitle) {
    this.root = root;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.clTopBar = clTopBar;
    this.flGifPreviewContainer = flGifPreviewContainer;
    this.flLoadingOverlay = flLoadingOverlay;
    this.ivBack = ivBack;
    this.ivGifPreview = ivGifPreview;
    this.ivPlay = ivPlay;
    this.llBottomActions = llBottomActions;
    this.llLoopSegment = llLoopSegment;
    this.nsvContent = nsvContent;
    this.sbSizeAdjust = sbSizeAdjust;
    this.tvFileSize = tvFileSize;
    this.tvLoading = tvLoading;
    this.tvLoop1 = tvLoop1;
    this.tvLoop2 = tvLoop2;
    this.tvLoop3 = tvLoop3;
    this.tvLoopInfinite = tvLoopInfinite;
    this.tvLoopTitle = tvLoopTitle;
    this.tvSizeAdjustLabel = tvSizeAdjustLabel;
    this.tvSizePercent = tvSizePercent;
    this.tvTick10 = tvTick10;
    this.tvTick100 = tvTick100;
    this.tvTick20 = tvTick20;
    this.tvTick30 = tvTick30;
    this.tvTick40 = tvTick40;
    this.tvTick50 = tvTick50;
    this.tvTick60 = tvTick60;
    this.tvTick70 = tvTick70;
    this.tvTick80 = tvTick80;
    this.tvTick90 = tvTick90;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityGifComposeConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGifComposeConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching is done by addView afterward so that bind
    // receives the inflated ConstraintLayout. That root still gets layout params built from parent
    // when one is supplied.
    View root = inflater.inflate(R.layout.activity_gif_compose_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGifComposeConfirmBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      // Lookups run in the same order as the constructor parameters. If tv_tick_10 is present but
      // tv_tick_100 is absent, id is left at R.id.tv_tick_100 and the remaining tick IDs are never
      // searched.
      id = R.id.btn_cancel;
      // findChildViewById returns a generic type, so the cast to MaterialButton happens at this
      // assignment. A view of an unrelated class under btn_cancel throws ClassCastException here
      // instead of reaching the missing-ID error.
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.cl_top_bar;
      ConstraintLayout clTopBar = ViewBindings.findChildViewById(rootView, id);
      if (clTopBar == null) {
        break missingId;
      }

      id = R.id.fl_gif_preview_container;
      FrameLayout flGifPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (flGifPreviewContainer == null) {
        break missingId;
      }

      id = R.id.fl_loading_overlay;
      FrameLayout flLoadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (flLoadingOverlay == null) {
        break missingId;
      }

      // iv_back is also looked up by the frame-select binding. Each lookup searches only beneath
      // the rootView passed in, so a view with this ID in another inflated tree is never picked
      // up.
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_gif_preview;
      ImageView ivGifPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivGifPreview == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.ll_bottom_actions;
      LinearLayout llBottomActions = ViewBindings.findChildViewById(rootView, id);
      if (llBottomActions == null) {
        break missingId;
      }

      id = R.id.ll_loop_segment;
      LinearLayout llLoopSegment = ViewBindings.findChildViewById(rootView, id);
      if (llLoopSegment == null) {
        break missingId;
      }

      id = R.id.nsv_content;
      // The search goes depth-first through each child of root in turn. Views nested anywhere
      // inside this scroll view or the other containers are found the same way as direct children
      // of root.
      NestedScrollView nsvContent = ViewBindings.findChildViewById(rootView, id);
      if (nsvContent == null) {
        break missingId;
      }

      id = R.id.sb_size_adjust;
      SeekBar sbSizeAdjust = ViewBindings.findChildViewById(rootView, id);
      if (sbSizeAdjust == null) {
        break missingId;
      }

      id = R.id.tv_file_size;
      TextView tvFileSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFileSize == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.tv_loop_1;
      TextView tvLoop1 = ViewBindings.findChildViewById(rootView, id);
      if (tvLoop1 == null) {
        break missingId;
      }

      id = R.id.tv_loop_2;
      TextView tvLoop2 = ViewBindings.findChildViewById(rootView, id);
      if (tvLoop2 == null) {
        break missingId;
      }

      id = R.id.tv_loop_3;
      TextView tvLoop3 = ViewBindings.findChildViewById(rootView, id);
      if (tvLoop3 == null) {
        break missingId;
      }

      id = R.id.tv_loop_infinite;
      TextView tvLoopInfinite = ViewBindings.findChildViewById(rootView, id);
      if (tvLoopInfinite == null) {
        break missingId;
      }

      id = R.id.tv_loop_title;
      TextView tvLoopTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLoopTitle == null) {
        break missingId;
      }

      id = R.id.tv_size_adjust_label;
      TextView tvSizeAdjustLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSizeAdjustLabel == null) {
        break missingId;
      }

      id = R.id.tv_size_percent;
      TextView tvSizePercent = ViewBindings.findChildViewById(rootView, id);
      if (tvSizePercent == null) {
        break missingId;
      }

      id = R.id.tv_tick_10;
      TextView tvTick10 = ViewBindings.findChildViewById(rootView, id);
      if (tvTick10 == null) {
        break missingId;
      }

      // tv_tick_100 is checked right after tv_tick_10. A layout missing both tv_tick_100 and
      // tv_tick_20 therefore reports tv_tick_100 first.
      id = R.id.tv_tick_100;
      TextView tvTick100 = ViewBindings.findChildViewById(rootView, id);
      if (tvTick100 == null) {
        break missingId;
      }

      id = R.id.tv_tick_20;
      TextView tvTick20 = ViewBindings.findChildViewById(rootView, id);
      if (tvTick20 == null) {
        break missingId;
      }

      id = R.id.tv_tick_30;
      TextView tvTick30 = ViewBindings.findChildViewById(rootView, id);
      if (tvTick30 == null) {
        break missingId;
      }

      id = R.id.tv_tick_40;
      TextView tvTick40 = ViewBindings.findChildViewById(rootView, id);
      if (tvTick40 == null) {
        break missingId;
      }

      id = R.id.tv_tick_50;
      TextView tvTick50 = ViewBindings.findChildViewById(rootView, id);
      if (tvTick50 == null) {
        break missingId;
      }

      id = R.id.tv_tick_60;
      TextView tvTick60 = ViewBindings.findChildViewById(rootView, id);
      if (tvTick60 == null) {
        break missingId;
      }

      id = R.id.tv_tick_70;
      TextView tvTick70 = ViewBindings.findChildViewById(rootView, id);
      if (tvTick70 == null) {
        break missingId;
      }

      id = R.id.tv_tick_80;
      TextView tvTick80 = ViewBindings.findChildViewById(rootView, id);
      if (tvTick80 == null) {
        break missingId;
      }

      id = R.id.tv_tick_90;
      TextView tvTick90 = ViewBindings.findChildViewById(rootView, id);
      if (tvTick90 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all 32 lookups succeed. A rootView that is a ViewGroup of another type
      // and holds all 32 children fails here with ClassCastException.
      return new ActivityGifComposeConfirmBinding((ConstraintLayout) rootView, btnCancel,
          btnConfirm, clTopBar, flGifPreviewContainer, flLoadingOverlay, ivBack, ivGifPreview,
          ivPlay, llBottomActions, llLoopSegment, nsvContent, sbSizeAdjust, tvFileSize, tvLoading,
          tvLoop1, tvLoop2, tvLoop3, tvLoopInfinite, tvLoopTitle, tvSizeAdjustLabel, tvSizePercent,
          tvTick10, tvTick100, tvTick20, tvTick30, tvTick40, tvTick50, tvTick60, tvTick70, tvTick80,
          tvTick90, tvTitle);
    }
    // getResourceName throws Resources.NotFoundException if id is unknown to rootView's Resources.
    // That exception would replace the missing-view message below.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports only the first view found missing, in the order checked above. A layout lacking
    // several IDs shows them one at a time across fixes. The message uses the full resource name,
    // such as "cn.com.garrivia:id/tv_tick_90".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
