/*
 * Binds the text-editing panel layout, rooted in a ConstraintLayout, to an object with thirteen
 * typed child references: an EditText, a FrameLayout, six LinearLayouts and five TextViews.
 * inflate creates the tree and hands the root to bind. bind finds each child by id in the order
 * the fields are declared and passes them to the constructor in that same order. If an id is
 * absent, bind stops at the first one and throws a NullPointerException naming it, so every field
 * of an instance it returns refers to a view that was found.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.R;

public final class FragmentEditImageTextAllBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText etTextInput;

  @NonNull
  public final FrameLayout flTextContent;

  @NonNull
  public final LinearLayout llAlignment;

  @NonNull
  public final LinearLayout llColor;

  @NonNull
  public final LinearLayout llFont;

  @NonNull
  public final LinearLayout llKeyBoard;

  @NonNull
  public final LinearLayout llTextTitle;

  @NonNull
  public final LinearLayout llWords;

  @NonNull
  public final TextView tvAlignment;

  @NonNull
  public final TextView tvColor;

  @NonNull
  public final TextView tvFont;

  @NonNull
  public final TextView tvKeyBoard;

  @NonNull
  public final TextView tvWords;

  public FragmentEditImageTextAllBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etTextInput, @NonNull FrameLayout flTextContent,
      @NonNull LinearLayout llAlignment, @NonNull LinearLayout llColor,
      @NonNull LinearLayout llFont, @NonNull LinearLayout llKeyBoard,
      @NonNull LinearLayout llTextTitle, @NonNull LinearLayout llWords,
      @NonNull TextView tvAlignment, @NonNull TextView tvColor, @NonNull TextView tvFont,
      @NonNull TextView tvKeyBoard, @NonNull TextView tvWords) {
    this.rootView = rootView;
    this.etTextInput = etTextInput;
    this.flTextContent = flTextContent;
    this.llAlignment = llAlignment;
    this.llColor = llColor;
    this.llFont = llFont;
    this.llKeyBoard = llKeyBoard;
    this.llTextTitle = llTextTitle;
    this.llWords = llWords;
    this.tvAlignment = tvAlignment;
    this.tvColor = tvColor;
    this.tvFont = tvFont;
    this.tvKeyBoard = tvKeyBoard;
    this.tvWords = tvWords;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditImageTextAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditImageTextAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to that
    // parent without adding the view. Adding it afterwards keeps root equal to the layout's own
    // ConstraintLayout, which bind casts.
    View root = inflater.inflate(R.layout.fragment_edit_image_text_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditImageTextAllBinding bind(@NonNull View rootView) {
    int id;
    // Thirteen lookups follow, and each records its id first and breaks out on null. For example,
    // if ll_font is absent, the first four lookups succeed and id is set to R.id.ll_font. The
    // search then returns null, so control jumps past the return to the throw, which names
    // ll_font, and the eight later lookups never run.
    missingId: {
      id = R.id.et_text_input;
      EditText etTextInput = ViewBindings.findChildViewById(rootView, id);
      if (etTextInput == null) {
        break missingId;
      }

      id = R.id.flTextContent;
      FrameLayout flTextContent = ViewBindings.findChildViewById(rootView, id);
      if (flTextContent == null) {
        break missingId;
      }

      id = R.id.ll_alignment;
      LinearLayout llAlignment = ViewBindings.findChildViewById(rootView, id);
      if (llAlignment == null) {
        break missingId;
      }

      id = R.id.ll_color;
      LinearLayout llColor = ViewBindings.findChildViewById(rootView, id);
      if (llColor == null) {
        break missingId;
      }

      id = R.id.ll_font;
      LinearLayout llFont = ViewBindings.findChildViewById(rootView, id);
      if (llFont == null) {
        break missingId;
      }

      id = R.id.ll_keyBoard;
      LinearLayout llKeyBoard = ViewBindings.findChildViewById(rootView, id);
      if (llKeyBoard == null) {
        break missingId;
      }

      id = R.id.ll_text_title;
      LinearLayout llTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTextTitle == null) {
        break missingId;
      }

      id = R.id.ll_words;
      LinearLayout llWords = ViewBindings.findChildViewById(rootView, id);
      if (llWords == null) {
        break missingId;
      }

      id = R.id.tv_alignment;
      TextView tvAlignment = ViewBindings.findChildViewById(rootView, id);
      if (tvAlignment == null) {
        break missingId;
      }

      id = R.id.tv_color;
      TextView tvColor = ViewBindings.findChildViewById(rootView, id);
      if (tvColor == null) {
        break missingId;
      }

      id = R.id.tv_font;
      TextView tvFont = ViewBindings.findChildViewById(rootView, id);
      if (tvFont == null) {
        break missingId;
      }

      id = R.id.tv_keyBoard;
      TextView tvKeyBoard = ViewBindings.findChildViewById(rootView, id);
      if (tvKeyBoard == null) {
        break missingId;
      }

      id = R.id.tv_words;
      TextView tvWords = ViewBindings.findChildViewById(rootView, id);
      if (tvWords == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes last, so a root of another type raises ClassCastException
      // only after all thirteen children have been found.
      return new FragmentEditImageTextAllBinding((ConstraintLayout) rootView, etTextInput,
          flTextContent, llAlignment, llColor, llFont, llKeyBoard, llTextTitle, llWords,
          tvAlignment, tvColor, tvFont, tvKeyBoard, tvWords);
    }
    // The message names the resource rather than the number, for example a name ending in
    // id/tv_words when only the last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
