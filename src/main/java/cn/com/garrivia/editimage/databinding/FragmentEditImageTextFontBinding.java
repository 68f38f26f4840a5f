/*
 * Binds the fragment_edit_image_text_font layout, a ConstraintLayout root holding one RecyclerView
 * found by the id recyclerViewFonts. inflate produces the tree and bind wraps it. bind throws a
 * NullPointerException that names the id when the RecyclerView is absent.
 */
package cn.com.garrivia.editimage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.editimage.AppResourceIds;

public final class FragmentEditImageTextFontBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewFonts;

  public FragmentEditImageTextFontBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerViewFonts) {
    this.rootView = rootView;
    this.recyclerViewFonts = recyclerViewFonts;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditImageTextFontBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditImageTextFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach here. The following branch adds root to parent only on request,
    // and parent must then be non-null.
    View root = inflater.inflate(AppResourceIds.layout.fragment_edit_image_text_font, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditImageTextFontBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds that view's resource id.
    int id;
    missingId: {
      id = AppResourceIds.id.recyclerViewFonts;
      // findChildViewById searches below rootView, so the root itself carrying this id would not
      // match.
      RecyclerView recyclerViewFonts = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewFonts == null) {
        break missingId;
      }

      return new FragmentEditImageTextFontBinding((ConstraintLayout) rootView,
          recyclerViewFonts);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the full resource name, for example package:id/recyclerViewFonts.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
