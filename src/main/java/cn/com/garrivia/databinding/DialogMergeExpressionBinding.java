/*
 * Binds the dialog_merge_expression layout: a root ConstraintLayout plus eighteen children. Among
 * them are a nested ConstraintLayout, a FrameLayout, a RelativeLayout, several LinearLayouts, two
 * ImageViews, a ProgressBar, a SwitchCompat and a WatermarkView. inflate creates the hierarchy and
 * hands its root to bind. bind searches for each child by id in declaration order and either
 * returns a binding with all eighteen set or throws on the first one it cannot find. Callers then
 * reach the views through the public final fields rather than repeated lookups.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.ui.view.WatermarkView;

/**
 * The root and clDialogContainer are both ConstraintLayout but are separate views: the root is the
 * view passed to bind, while clDialogContainer is found by id beneath it.
 */
public final class DialogMergeExpressionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final ConstraintLayout clDialogContainer;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivMergeExpression;

  @NonNull
  public final LinearLayout llDownloadExpression;

  @NonNull
  public final LinearLayout llExpressionActions;

  /**
   * llMarging is a LinearLayoutCompat, unlike the plain LinearLayout fields around it, so changing
   * its type also means changing the matching lookup in bind.
   */
  @NonNull
  public final LinearLayoutCompat llMarging;

  @NonNull
  public final LinearLayout llShareExpression;

  @NonNull
  public final LinearLayout llSwitchRow;

  @NonNull
  public final LinearLayout llUploadExpression;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RelativeLayout rlMergeExpression;

  /**
   * switchPublic is an appcompat SwitchCompat; its checked state is neither set nor read here.
   */
  @NonNull
  public final SwitchCompat switchPublic;

  @NonNull
  public final TextView tvMargingHint;

  @NonNull
  public final TextView tvSwitchSubtitle;

  @NonNull
  public final TextView tvSwitchTitle;

  @NonNull
  public final TextView tvUploadExpression;

  /**
   * bind assigns the view found under wmv_watermark to this type, so that view must be a
   * WatermarkView or a subclass of it, or the assignment throws ClassCastException.
   */
  @NonNull
  public final WatermarkView wmvWatermark;

  /**
   * The nineteen views are passed positionally, and several share a type, so swapping two
   * same-typed arguments compiles but binds the wrong views. bind passes them in field order.
   */
  public DialogMergeExpressionBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bannerContainer, @NonNull ConstraintLayout clDialogContainer,
      @NonNull ImageView ivClose, @NonNull ImageView ivMergeExpression,
      @NonNull LinearLayout llDownloadExpression, @NonNull LinearLayout llExpressionActions,
      @NonNull LinearLayoutCompat llMarging, @NonNull LinearLayout llShareExpression,
      @NonNull LinearLayout llSwitchRow, @NonNull LinearLayout llUploadExpression,
      @NonNull ProgressBar pbLoading, @NonNull RelativeLayout rlMergeExpression,
      @NonNull SwitchCompat switchPublic, @NonNull TextView tvMargingHint,
      @NonNull TextView tvSwitchSubtitle, @NonNull TextView tvSwitchTitle,
      @NonNull TextView tvUploadExpression, @NonNull WatermarkView wmvWatermark) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.clDialogContainer = clDialogContainer;
    this.ivClose = ivClose;
    this.ivMergeExpression = ivMergeExpression;
    this.llDownloadExpression = llDownloadExpression;
    this.llExpressionActions = llExpressionActions;
    this.llMarging = llMarging;
    this.llShareExpression = llShareExpression;
    this.llSwitchRow = llSwitchRow;
    this.llUploadExpression = llUploadExpression;
    this.pbLoading = pbLoading;
    this.rlMergeExpression = rlMergeExpression;
    this.switchPublic = switchPublic;
    this.tvMargingHint = tvMargingHint;
    this.tvSwitchSubtitle = tvSwitchSubtitle;
    this.tvSwitchTitle = tvSwitchTitle;
    this.tvUploadExpression = tvUploadExpression;
    this.wmvWatermark = wmvWatermark;
  }

  /**
   * Returns the same object stored at construction, typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMergeExpressionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMergeExpressionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so root is the layout's own root. When attachToParent is true,
    // the root is added to parent afterwards, which requires parent to be non-null.
    View root = inflater.inflate(AppResources.layout.dialog_merge_expression, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMergeExpressionBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its id for the error message.
    int id;
    // There are eighteen lookups in field order. id is declared outside the labeled block so that
    // it still holds the failing id after the break. For example, if switch_public is missing, the
    // twelve lookups before it succeed, id is set to switch_public, and the block exits before
    // tv_marging_hint is tried.
    missingId: {
      id = AppResources.id.banner_container;
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = AppResources.id.cl_dialog_container;
      ConstraintLayout clDialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (clDialogContainer == null) {
        break missingId;
      }

      id = AppResources.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = AppResources.id.iv_merge_expression;
      ImageView ivMergeExpression = ViewBindings.findChildViewById(rootView, id);
      if (ivMergeExpression == null) {
        break missingId;
      }

      id = AppResources.id.ll_download_expression;
      LinearLayout llDownloadExpression = ViewBindings.findChildViewById(rootView, id);
      if (llDownloadExpression == null) {
        break missingId;
      }

      id = AppResources.id.ll_expression_actions;
      LinearLayout llExpressionActions = ViewBindings.findChildViewById(rootView, id);
      if (llExpressionActions == null) {
        break missingId;
      }

      id = AppResources.id.ll_marging;
      LinearLayoutCompat llMarging = ViewBindings.findChildViewById(rootView, id);
      if (llMarging == null) {
        break missingId;
      }

      id = AppResources.id.ll_share_expression;
      LinearLayout llShareExpression = ViewBindings.findChildViewById(rootView, id);
      if (llShareExpression == null) {
        break missingId;
      }

      id = AppResources.id.ll_switch_row;
      LinearLayout llSwitchRow = ViewBindings.findChildViewById(rootView, id);
      if (llSwitchRow == null) {
        break missingId;
      }

      id = AppResources.id.ll_upload_expression;
      LinearLayout llUploadExpression = ViewBindings.findChildViewById(rootView, id);
      if (llUploadExpression == null) {
        break missingId;
      }

      id = AppResources.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = AppResources.id.rl_merge_expression;
      RelativeLayout rlMergeExpression = ViewBindings.findChildViewById(rootView, id);
      if (rlMergeExpression == null) {
        break missingId;
      }

      id = AppResources.id.switch_public;
      SwitchCompat switchPublic = ViewBindings.findChildViewById(rootView, id);
      if (switchPublic == null) {
        break missingId;
      }

      id = AppResources.id.tv_marging_hint;
      TextView tvMargingHint = ViewBindings.findChildViewById(rootView, id);
      if (tvMargingHint == null) {
        break missingId;
      }

      id = AppResources.id.tv_switch_subtitle;
      TextView tvSwitchSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchSubtitle == null) {
        break missingId;
      }

      id = AppResources.id.tv_switch_title;
      TextView tvSwitchTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchTitle == null) {
        break missingId;
      }

      id = AppResources.id.tv_upload_expression;
      TextView tvUploadExpression = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadExpression == null) {
        break missingId;
      }

      id = AppResources.id.wmv_watermark;
      WatermarkView wmvWatermark = ViewBindings.findChildViewById(rootView, id);
      if (wmvWatermark == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a ConstraintLayout. It runs only after all
      // eighteen children are found, so a missing child is reported before a wrong root type.
      return new DialogMergeExpressionBinding((ConstraintLayout) rootView, bannerContainer,
          clDialogContainer, ivClose, ivMergeExpression, llDownloadExpression, llExpressionActions,
          llMarging, llShareExpression, llSwitchRow, llUploadExpression, pbLoading,
          rlMergeExpression, switchPublic, tvMargingHint, tvSwitchSubtitle, tvSwitchTitle,
          tvUploadExpression, wmvWatermark);
    }
    // The label and this local are both named missingId, which Java allows because labels live in
    // their own namespace. The string is the resource name of the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
