/*
 * Holds direct references to the root ConstraintLayout and eighteen named descendant views of the
 * dialog_marge_expression layout, so callers reach them without repeated lookups. Callers get an
 * instance from inflate, which builds the layout and passes its root to bind, or from bind alone
 * on a view built elsewhere. bind resolves every required id in a fixed order. It either returns a
 * binding with every field set or throws naming the first id it could not find. All fields are
 * final and assigned once in the constructor.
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
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.R;
import cn.com.garrivia.ui.view.WatermarkView;

public final class DialogMargeExpressionBinding implements ViewBinding {
  /**
   * The same object bind received, cast to ConstraintLayout and returned by getRoot; adding it to
   * a parent or window shows every view the other fields point to.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final ConstraintLayout clDialogContainer;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivMargeExpression;

  @NonNull
  public final LinearLayout llDownloadExpression;

  @NonNull
  public final LinearLayout llExpressionActions;

  /**
   * Typed as LinearLayoutCompat, unlike the other ll fields, so code reaching it gets that class's
   * API rather than LinearLayout's.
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
  public final RelativeLayout rlMargeExpression;

  @NonNull
  public final Switch switchPublic;

  @NonNull
  public final TextView tvMargingHint;

  @NonNull
  public final TextView tvSwitchSubtitle;

  @NonNull
  public final TextView tvSwitchTitle;

  @NonNull
  public final TextView tvUploadExpression;

  @NonNull
  public final WatermarkView wmvWatermark;

  /**
   * Stores the views as given, with no null or type checks of its own, so bind is the path that
   * guarantees each one was found. Several parameters share a type, so swapped arguments compile
   * and silently misassign fields.
   */
  public DialogMargeExpressionBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bannerContainer, @NonNull ConstraintLayout clDialogContainer,
      @NonNull ImageView ivClose, @NonNull ImageView ivMargeExpression,
      @NonNull LinearLayout llDownloadExpression, @NonNull LinearLayout llExpressionActions,
      @NonNull LinearLayoutCompat llMarging, @NonNull LinearLayout llShareExpression,
      @NonNull LinearLayout llSwitchRow, @NonNull LinearLayout llUploadExpression,
      @NonNull ProgressBar pbLoading, @NonNull RelativeLayout rlMargeExpression,
      @NonNull Switch switchPublic, @NonNull TextView tvMargingHint,
      @NonNull TextView tvSwitchSubtitle, @NonNull TextView tvSwitchTitle,
      @NonNull TextView tvUploadExpression, @NonNull WatermarkView wmvWatermark) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.clDialogContainer = clDialogContainer;
    this.ivClose = ivClose;
    this.ivMargeExpression = ivMargeExpression;
    this.llDownloadExpression = llDownloadExpression;
    this.llExpressionActions = llExpressionActions;
    this.llMarging = llMarging;
    this.llShareExpression = llShareExpression;
    this.llSwitchRow = llSwitchRow;
    this.llUploadExpression = llUploadExpression;
    this.pbLoading = pbLoading;
    this.rlMargeExpression = rlMargeExpression;
    this.switchPublic = switchPublic;
    this.tvMargingHint = tvMargingHint;
    this.tvSwitchSubtitle = tvSwitchSubtitle;
    this.tvSwitchTitle = tvSwitchTitle;
    this.tvUploadExpression = tvUploadExpression;
    this.wmvWatermark = wmvWatermark;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMargeExpressionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is not attached and gets no LayoutParams built from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMargeExpressionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build matching LayoutParams for the root; adding
    // it is done separately below.
    View root = inflater.inflate(R.layout.dialog_marge_expression, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the add, so if it throws, root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static DialogMargeExpressionBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error can name the missing one.
    int id;
    // A null lookup breaks out of this block, skipping the return, so control reaches the throw
    // below with id still set to the failing lookup. The checks run in this fixed order, so if
    // both iv_close and pb_loading are absent, the message names iv_close.
    missingId: {
      id = R.id.banner_container;
      // findChildViewById searches the views under rootView and returns null when none matches.
      // Its result is cast to the local's type on assignment, so a view of another class under
      // this id throws ClassCastException instead of breaking out.
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.cl_dialog_container;
      ConstraintLayout clDialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (clDialogContainer == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_marge_expression;
      ImageView ivMargeExpression = ViewBindings.findChildViewById(rootView, id);
      if (ivMargeExpression == null) {
        break missingId;
      }

      id = R.id.ll_download_expression;
      LinearLayout llDownloadExpression = ViewBindings.findChildViewById(rootView, id);
      if (llDownloadExpression == null) {
        break missingId;
      }

      id = R.id.ll_expression_actions;
      LinearLayout llExpressionActions = ViewBindings.findChildViewById(rootView, id);
      if (llExpressionActions == null) {
        break missingId;
      }

      id = R.id.ll_marging;
      LinearLayoutCompat llMarging = ViewBindings.findChildViewById(rootView, id);
      if (llMarging == null) {
        break missingId;
      }

      id = R.id.ll_share_expression;
      LinearLayout llShareExpression = ViewBindings.findChildViewById(rootView, id);
      if (llShareExpression == null) {
        break missingId;
      }

      id = R.id.ll_switch_row;
      LinearLayout llSwitchRow = ViewBindings.findChildViewById(rootView, id);
      if (llSwitchRow == null) {
        break missingId;
      }

      id = R.id.ll_upload_expression;
      LinearLayout llUploadExpression = ViewBindings.findChildViewById(rootView, id);
      if (llUploadExpression == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rl_marge_expression;
      RelativeLayout rlMargeExpression = ViewBindings.findChildViewById(rootView, id);
      if (rlMargeExpression == null) {
        break missingId;
      }

      id = R.id.switch_public;
      Switch switchPublic = ViewBindings.findChildViewById(rootView, id);
      if (switchPublic == null) {
        break missingId;
      }

      id = R.id.tv_marging_hint;
      TextView tvMargingHint = ViewBindings.findChildViewById(rootView, id);
      if (tvMargingHint == null) {
        break missingId;
      }

      id = R.id.tv_switch_subtitle;
      TextView tvSwitchSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_switch_title;
      TextView tvSwitchTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchTitle == null) {
        break missingId;
      }

      id = R.id.tv_upload_expression;
      TextView tvUploadExpression = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadExpression == null) {
        break missingId;
      }

      id = R.id.wmv_watermark;
      WatermarkView wmvWatermark = ViewBindings.findChildViewById(rootView, id);
      if (wmvWatermark == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded; the cast of rootView to ConstraintLayout
      // comes after every child lookup and throws ClassCastException if the layout's root is
      // another type.
      return new DialogMargeExpressionBinding((ConstraintLayout) rootView, bannerContainer,
          clDialogContainer, ivClose, ivMargeExpression, llDownloadExpression, llExpressionActions,
          llMarging, llShareExpression, llSwitchRow, llUploadExpression, pbLoading,
          rlMargeExpression, switchPublic, tvMargingHint, tvSwitchSubtitle, tvSwitchTitle,
          tvUploadExpression, wmvWatermark);
    }
    // getResourceName turns the int id into its full name, of the form
    // package:id/banner_container, resolved through rootView's Resources, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never returns a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
