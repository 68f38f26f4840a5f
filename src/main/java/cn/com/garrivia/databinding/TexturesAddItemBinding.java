/*
 * Wraps an inflated textures_add_item layout: a ConstraintLayout root and one TextView found under
 * tvImportTextures. inflate builds the tree and hands the root to bind, which returns the binding
 * or throws NullPointerException naming the ID if that text view is absent.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.R;

public final class TexturesAddItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvImportTextures;

  public TexturesAddItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvImportTextures) {
    this.rootView = rootView;
    this.tvImportTextures = tvImportTextures;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TexturesAddItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TexturesAddItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the parent's layout params while deferring attachment, which
    // happens below only when requested and needs a non-null parent.
    View root = inflater.inflate(R.layout.textures_add_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TexturesAddItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only one child is required, so tvImportTextures is the only ID the missing-view exception
      // can name; a view of another class under it throws ClassCastException instead.
      id = R.id.tvImportTextures;
      TextView tvImportTextures = ViewBindings.findChildViewById(rootView, id);
      if (tvImportTextures == null) {
        break missingId;
      }

      // The cast requires the root element to be a ConstraintLayout; the child lookup does not
      // check the root's type.
      return new TexturesAddItemBinding((ConstraintLayout) rootView, tvImportTextures);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
