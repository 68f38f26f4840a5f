/*
 * Gives typed access to the dialog_update layout: the root plus two ImageViews, two LinearLayouts,
 * a ProgressBar and four TextViews. inflate builds the hierarchy from AppResources and passes its
 * root to bind. bind resolves the nine children by id in field order and either returns a binding
 * holding all of them or throws, naming the first one that is absent.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.AppResources;

/**
 * No view state such as progress or text is set here; the class only holds references, and callers
 * change the views through these fields.
 */
public final class DialogUpdateBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivUpdate;

  @NonNull
  public final LinearLayout llDownloadProgress;

  @NonNull
  public final LinearLayout llUpdateInfo;

  @NonNull
  public final ProgressBar pbUpdateDownload;

  @NonNull
  public final TextView tvDownloadProgress;

  @NonNull
  public final TextView tvNewAppHint;

  @NonNull
  public final TextView tvUpdate;

  @NonNull
  public final TextView tvUpdateMessage;

  /**
   * The nine children come positionally after the root, including four TextViews in a row, so the
   * argument order must match the fields; bind supplies them in that order.
   */
  public DialogUpdateBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivUpdate, @NonNull LinearLayout llDownloadProgress,
      @NonNull LinearLayout llUpdateInfo, @NonNull ProgressBar pbUpdateDownload,
      @NonNull TextView tvDownloadProgress, @NonNull TextView tvNewAppHint,
      @NonNull TextView tvUpdate, @NonNull TextView tvUpdateMessage) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivUpdate = ivUpdate;
    this.llDownloadProgress = llDownloadProgress;
    this.llUpdateInfo = llUpdateInfo;
    this.pbUpdateDownload = pbUpdateDownload;
    this.tvDownloadProgress = tvDownloadProgress;
    this.tvNewAppHint = tvNewAppHint;
    this.tvUpdate = tvUpdate;
    this.tvUpdateMessage = tvUpdateMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is inflated on its own and not attached to
   * anything.
   */
  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the dialog root that bind expects. Adding it
    // to parent afterwards needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(AppResources.layout.dialog_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its id for the error message.
    int id;
    // iv_close is also looked up in the merge-expression binding, but each lookup is scoped to the
    // rootView it is given, so only a view inside this hierarchy can satisfy it.
    missingId: {
      id = AppResources.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = AppResources.id.iv_update;
      ImageView ivUpdate = ViewBindings.findChildViewById(rootView, id);
      if (ivUpdate == null) {
        break missingId;
      }

      id = AppResources.id.ll_download_progress;
      LinearLayout llDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (llDownloadProgress == null) {
        break missingId;
      }

      id = AppResources.id.ll_update_info;
      LinearLayout llUpdateInfo = ViewBindings.findChildViewById(rootView, id);
      if (llUpdateInfo == null) {
        break missingId;
      }

      id = AppResources.id.pb_update_download;
      ProgressBar pbUpdateDownload = ViewBindings.findChildViewById(rootView, id);
      if (pbUpdateDownload == null) {
        break missingId;
      }

      // If pb_update_download is found but tv_download_progress is absent, five lookups have
      // passed, id now holds tv_download_progress, and the remaining three are never tried.
      id = AppResources.id.tv_download_progress;
      TextView tvDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadProgress == null) {
        break missingId;
      }

      id = AppResources.id.tv_new_app_hint;
      TextView tvNewAppHint = ViewBindings.findChildViewById(rootView, id);
      if (tvNewAppHint == null) {
        break missingId;
      }

      id = AppResources.id.tv_update;
      TextView tvUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdate == null) {
        break missingId;
      }

      id = AppResources.id.tv_update_message;
      TextView tvUpdateMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateMessage == null) {
        break missingId;
      }

      return new DialogUpdateBinding((ConstraintLayout) rootView, ivClose, ivUpdate,
          llDownloadProgress, llUpdateInfo, pbUpdateDownload, tvDownloadProgress, tvNewAppHint,
          tvUpdate, tvUpdateMessage);
    }
    // getResourceName yields the package-qualified name, so the message shows a readable resource
    // name rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
