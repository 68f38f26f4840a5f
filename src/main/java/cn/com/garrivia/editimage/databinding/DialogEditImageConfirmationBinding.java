/*
 * Holds typed references to the views of the dialog_edit_image_confirmation layout, so callers can
 * reach them without repeated lookups. Both inflate methods build the view tree and then hand its
 * root to bind, and a caller with an already inflated root can call bind directly. bind resolves
 * the four required children by ID and fails fast, reporting the resource name of the first one
 * missing. All fields are final and set once in the constructor, and getRoot returns the same root
 * that bind received.
 */
package cn.com.garrivia.editimage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.editimage.AppResourceIds;

public final class DialogEditImageConfirmationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvMessage;

  public DialogEditImageConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llContainer, @NonNull TextView tvCancel, @NonNull TextView tvConfirm,
      @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.llContainer = llContainer;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditImageConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditImageConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only so the root receives layout parameters suited to it.
    // attachToParent is carried out by the explicit addView below instead, so a true flag with a
    // null parent ends in a NullPointerException.
    View root = inflater.inflate(AppResourceIds.layout.dialog_edit_image_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditImageConfirmationBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so when a lookup returns null the break
    // leaves id naming exactly the missing view. Lookups run in field order, so only the first
    // missing view is reported.
    missingId: {
      id = AppResourceIds.id.llContainer;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = AppResourceIds.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = AppResourceIds.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = AppResourceIds.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a ConstraintLayout.
      return new DialogEditImageConfirmationBinding((ConstraintLayout) rootView, llContainer,
          tvCancel, tvConfirm, tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
