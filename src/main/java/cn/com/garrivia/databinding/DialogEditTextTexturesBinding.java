/*
 * Binds a text-editing dialog layout, exposing its ConstraintLayout root, an EditText for input
 * and a TextView used as the completion control. Both inflate overloads end in bind, which finds
 * etText and then tvComplete beneath the root. It returns a binding holding both, or throws a
 * NullPointerException that names the first ID it could not find.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.R;

public final class DialogEditTextTexturesBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText etText;

  @NonNull
  public final TextView tvComplete;

  public DialogEditTextTexturesBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etText, @NonNull TextView tvComplete) {
    this.rootView = rootView;
    this.etText = etText;
    this.tvComplete = tvComplete;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditTextTexturesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditTextTexturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to the addView below, so the same code path serves detached and
    // attached inflation.
    View root = inflater.inflate(R.layout.dialog_edit_text_textures, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditTextTexturesBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each search so the message after the block reports the lookup that
    // failed; a missing etText stops the search before tvComplete.
    missingId: {
      id = R.id.etText;
      EditText etText = ViewBindings.findChildViewById(rootView, id);
      if (etText == null) {
        break missingId;
      }

      id = R.id.tvComplete;
      TextView tvComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvComplete == null) {
        break missingId;
      }

      return new DialogEditTextTexturesBinding((ConstraintLayout) rootView, etText, tvComplete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
