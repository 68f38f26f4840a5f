/*
 * Binds the font-list layout, a ConstraintLayout whose only bound child is a RecyclerView, to an
 * object holding both. inflate creates the tree and hands its root to bind. bind looks up the
 * RecyclerView by id and returns the binding, or throws a NullPointerException naming
 * recyclerViewFonts when it is absent.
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

import cn.com.garrivia.R;

public final class FragmentEditImageTextFontBinding implements ViewBinding {
  @NonNull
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
    // Inflating with attachToRoot false makes the returned view the layout root itself. If the
    // inflater attached it, inflate would return the parent, and the lookup and cast in bind would
    // then act on the wrong view.
    View root = inflater.inflate(R.layout.fragment_edit_image_text_font, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditImageTextFontBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerViewFonts;
      RecyclerView recyclerViewFonts = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewFonts == null) {
        break missingId;
      }

      // With a single lookup, id always holds R.id.recyclerViewFonts when the throw below runs.
      return new FragmentEditImageTextFontBinding((ConstraintLayout) rootView, recyclerViewFonts);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
