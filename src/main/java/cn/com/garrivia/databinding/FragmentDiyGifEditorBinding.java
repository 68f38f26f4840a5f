/*
 * Binds an editor layout that holds a GifSpeedRulerView and a RecyclerView under a
 * ConstraintLayout root, exposing each as a final field. Inflation through either inflate overload
 * ends in bind, which resolves the ruler first and the list second. An instance is built only when
 * both are found; otherwise bind throws, naming the first id it could not find.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.ui.diy.GifSpeedRulerView;

public final class FragmentDiyGifEditorBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final GifSpeedRulerView gifSpeedRuler;

  @NonNull
  public final RecyclerView rvGifThumbnails;

  /**
   * Stores the given references unchecked; bind is the path that verifies them.
   */
  public FragmentDiyGifEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull GifSpeedRulerView gifSpeedRuler, @NonNull RecyclerView rvGifThumbnails) {
    this.rootView = rootView;
    this.gifSpeedRuler = gifSpeedRuler;
    this.rvGifThumbnails = rvGifThumbnails;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiyGifEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form, with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiyGifEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.fragment_diy_gif_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiyGifEditorBinding bind(@NonNull View rootView) {
    // On a missing view, id is left at that view's id for the error message.
    int id;
    // Example: if gif_speed_ruler is absent, the break leaves id at that resource and
    // rv_gif_thumbnails is never searched, so the message names only the ruler.
    missingId: {
      id = AppResources.id.gif_speed_ruler;
      GifSpeedRulerView gifSpeedRuler = ViewBindings.findChildViewById(rootView, id);
      if (gifSpeedRuler == null) {
        break missingId;
      }

      id = AppResources.id.rv_gif_thumbnails;
      RecyclerView rvGifThumbnails = ViewBindings.findChildViewById(rootView, id);
      if (rvGifThumbnails == null) {
        break missingId;
      }

      return new FragmentDiyGifEditorBinding((ConstraintLayout) rootView, gifSpeedRuler,
          rvGifThumbnails);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
