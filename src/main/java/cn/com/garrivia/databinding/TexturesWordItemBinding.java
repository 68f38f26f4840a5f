/*
 * Inflates the textures_word_item layout, or wraps one already inflated, and exposes its
 * ConstraintLayout root and the TextView tvTexturesWord. Both inflate overloads end in bind, which
 * looks up the single child by id. If the child is absent, bind throws a NullPointerException
 * naming that id, so a returned binding always holds a non-null text view.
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

public final class TexturesWordItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvTexturesWord;

  public TexturesWordItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvTexturesWord) {
    this.rootView = rootView;
    this.tvTexturesWord = tvTexturesWord;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TexturesWordItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TexturesWordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When given, parent only supplies layout params; the view is added to it below only if
    // attachToParent is true, and a null parent then makes addView throw.
    View root = inflater.inflate(R.layout.textures_word_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TexturesWordItemBinding bind(@NonNull View rootView) {
    // id holds the view id that could not be found, for the error message.
    int id;
    missingId: {
      id = R.id.tv_textures_word;
      TextView tvTexturesWord = ViewBindings.findChildViewById(rootView, id);
      if (tvTexturesWord == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new TexturesWordItemBinding((ConstraintLayout) rootView, tvTexturesWord);
    }
    // Converts the int id into its resource name so the error message shows the id as written in
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
