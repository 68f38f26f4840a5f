/*
 * Binds one font item layout whose root is a MaterialCardView. The root is stored twice, as
 * rootView and as cardView, and five child views are found by id. The card is taken from the root
 * itself, not found by id, so bind has a cast step before its lookups. After that, bind checks the
 * children in order and returns the binding or throws for the first id that is missing. The
 * inflate overloads only create the view tree and delegate to bind.
 */
package cn.com.garrivia.editimage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.editimage.AppResourceIds;

import com.google.android.material.card.MaterialCardView;

public final class ItemEditImageFontBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ProgressBar fontLoadingProgress;

  @NonNull
  public final ImageView fontPreviewImage;

  @NonNull
  public final ImageView ivFontDownload;

  @NonNull
  public final TextView textFontName;

  @NonNull
  public final TextView textPreview;

  public ItemEditImageFontBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardView, @NonNull ProgressBar fontLoadingProgress,
      @NonNull ImageView fontPreviewImage, @NonNull ImageView ivFontDownload,
      @NonNull TextView textFontName, @NonNull TextView textPreview) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.fontLoadingProgress = fontLoadingProgress;
    this.fontPreviewImage = fontPreviewImage;
    this.ivFontDownload = ivFontDownload;
    this.textFontName = textFontName;
    this.textPreview = textPreview;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditImageFontBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout parameters come only from the inflated layout, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditImageFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is fixed at false; the addView call below is the only place the root is
    // attached, and it needs a non-null parent.
    View root = inflater.inflate(AppResourceIds.layout.item_edit_image_font, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditImageFontBinding bind(@NonNull View rootView) {
    // The root card view is also exposed as cardView.
    @NonNull MaterialCardView cardView = (MaterialCardView) rootView;

    // Set before each lookup so that, after a break, it identifies the child that was not found.
    int id;
    missingId: {
      id = AppResourceIds.id.fontLoadingProgress;
      ProgressBar fontLoadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (fontLoadingProgress == null) {
        break missingId;
      }

      id = AppResourceIds.id.fontPreviewImage;
      ImageView fontPreviewImage = ViewBindings.findChildViewById(rootView, id);
      if (fontPreviewImage == null) {
        break missingId;
      }

      id = AppResourceIds.id.ivFontDownload;
      ImageView ivFontDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivFontDownload == null) {
        break missingId;
      }

      id = AppResourceIds.id.textFontName;
      TextView textFontName = ViewBindings.findChildViewById(rootView, id);
      if (textFontName == null) {
        break missingId;
      }

      id = AppResourceIds.id.textPreview;
      TextView textPreview = ViewBindings.findChildViewById(rootView, id);
      if (textPreview == null) {
        break missingId;
      }

      // Casting rootView again gives the same object that cardView already holds, so the two
      // fields always refer to one view.
      return new ItemEditImageFontBinding((MaterialCardView) rootView, cardView, fontLoadingProgress,
          fontPreviewImage, ivFontDownload, textFontName, textPreview);
    }
    // The message names only the first missing id in check order; for example, with
    // fontPreviewImage absent, later ids such as textPreview are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
