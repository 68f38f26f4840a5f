/*
 * Wraps the dialog_model_download layout as one object of final, non-null view references: a
 * LinearLayout root, a close image, a progress bar, a container layout and four text views. Both
 * inflate methods create the view tree and always end in bind. bind searches the root's
 * descendants for each of the seven required IDs in turn. It then either builds the binding or
 * throws, naming the first ID it could not find. Callers read the fields directly and use getRoot
 * for the top-level view.
 */
package cn.com.garrivia.editimage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.editimage.AppResourceIds;

public final class DialogModelDownloadBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final ProgressBar progressDownload;

  @NonNull
  public final TextView tvDownload;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvTitle;

  /**
   * The constructor does no checking of its own; bind is the path that ensures every argument is a
   * non-null descendant of rootView.
   */
  public DialogModelDownloadBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull LinearLayout progressContainer, @NonNull ProgressBar progressDownload,
      @NonNull TextView tvDownload, @NonNull TextView tvMessage, @NonNull TextView tvProgress,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.progressContainer = progressContainer;
    this.progressDownload = progressDownload;
    this.tvDownload = tvDownload;
    this.tvMessage = tvMessage;
    this.tvProgress = tvProgress;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogModelDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is created without parent-derived layout parameters
    // and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogModelDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately keeps the inflater from attaching the view
    // itself, while still letting a non-null parent shape the root's layout parameters.
    View root = inflater.inflate(AppResourceIds.layout.dialog_model_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogModelDownloadBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup so that, after any break, it still holds the ID whose
    // search returned null; the block falls through to the throw only on such a break.
    missingId: {
      id = AppResourceIds.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = AppResourceIds.id.progress_container;
      LinearLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = AppResourceIds.id.progress_download;
      ProgressBar progressDownload = ViewBindings.findChildViewById(rootView, id);
      if (progressDownload == null) {
        break missingId;
      }

      id = AppResourceIds.id.tv_download;
      TextView tvDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvDownload == null) {
        break missingId;
      }

      id = AppResourceIds.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = AppResourceIds.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = AppResourceIds.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the root must itself be a LinearLayout or
      // the cast throws ClassCastException.
      return new DialogModelDownloadBinding((LinearLayout) rootView, ivClose, progressContainer,
          progressDownload, tvDownload, tvMessage, tvProgress, tvTitle);
    }
    // getResourceName turns the integer ID into its package:type/name form for the message, and it
    // throws Resources.NotFoundException if the ID is unknown to the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
