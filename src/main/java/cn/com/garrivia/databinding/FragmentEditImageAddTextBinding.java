/*
 * Holds the LinearLayout root, the ImageView backToMain and the EditText textInput of
 * fragment_edit_image_add_text. inflate builds the layout and hands it to bind, which looks the
 * two children up in order. It then either returns a complete binding or throws naming the first
 * id it could not find.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.R;

public final class FragmentEditImageAddTextBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView backToMain;

  @NonNull
  public final EditText textInput;

  public FragmentEditImageAddTextBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backToMain, @NonNull EditText textInput) {
    this.rootView = rootView;
    this.backToMain = backToMain;
    this.textInput = textInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditImageAddTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditImageAddTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams only. Attachment happens below when attachToParent is true,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_edit_image_add_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditImageAddTextBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error can name the missing one.
    int id;
    missingId: {
      // Looked up first, so if both children are missing, the message names back_to_main, not
      // text_input.
      id = R.id.back_to_main;
      ImageView backToMain = ViewBindings.findChildViewById(rootView, id);
      if (backToMain == null) {
        break missingId;
      }

      id = R.id.text_input;
      // A view under text_input that is not an EditText throws ClassCastException at this
      // assignment instead of breaking out.
      EditText textInput = ViewBindings.findChildViewById(rootView, id);
      if (textInput == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout, or the cast throws.
      return new FragmentEditImageAddTextBinding((LinearLayout) rootView, backToMain, textInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
