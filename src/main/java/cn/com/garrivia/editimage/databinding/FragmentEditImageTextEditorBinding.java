/*
 * Binds the fragment_edit_image_text_editor layout: a ConstraintLayout root with a
 * CommittedTextEditText, a FrameLayout, seven LinearLayouts and six TextViews, all held in public
 * final fields. inflate creates the tree from the layout resource and passes it to bind. bind
 * looks up the fifteen children one by one, keeping the current id so that a failed lookup can be
 * reported by name. The constructor is called only after every lookup succeeds, so a returned
 * instance holds no null view.
 */
package cn.com.garrivia.editimage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.editimage.AppResourceIds;
import cn.com.garrivia.editimage.view.CommittedTextEditText;

/**
 * 编辑图片-文字-编辑
 */
public final class FragmentEditImageTextEditorBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  /**
   * Typed as CommittedTextEditText, so the layout must declare that class for this id. The
   * lookup's generic result is cast at assignment in bind, which throws ClassCastException on
   * another type.
   */
  @NonNull
  public final CommittedTextEditText etTextInput;

  @NonNull
  public final FrameLayout flTextContent;

  @NonNull
  public final LinearLayout llAlignment;

  @NonNull
  public final LinearLayout llAnimation;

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
  public final TextView tvAnimation;

  @NonNull
  public final TextView tvColor;

  @NonNull
  public final TextView tvFont;

  @NonNull
  public final TextView tvKeyBoard;

  @NonNull
  public final TextView tvWords;

  /**
   * Parameters follow the field order, and bind passes its arguments in that order, so reordering
   * here requires reordering the call at the end of bind.
   */
  public FragmentEditImageTextEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommittedTextEditText etTextInput, @NonNull FrameLayout flTextContent,
      @NonNull LinearLayout llAlignment, @NonNull LinearLayout llAnimation,
      @NonNull LinearLayout llColor, @NonNull LinearLayout llFont, @NonNull LinearLayout llKeyBoard,
      @NonNull LinearLayout llTextTitle, @NonNull LinearLayout llWords,
      @NonNull TextView tvAlignment, @NonNull TextView tvAnimation, @NonNull TextView tvColor,
      @NonNull TextView tvFont, @NonNull TextView tvKeyBoard, @NonNull TextView tvWords) {
    this.rootView = rootView;
    this.etTextInput = etTextInput;
    this.flTextContent = flTextContent;
    this.llAlignment = llAlignment;
    this.llAnimation = llAnimation;
    this.llColor = llColor;
    this.llFont = llFont;
    this.llKeyBoard = llKeyBoard;
    this.llTextTitle = llTextTitle;
    this.llWords = llWords;
    this.tvAlignment = tvAlignment;
    this.tvAnimation = tvAnimation;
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
  public static FragmentEditImageTextEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching, which leaves layout
    // placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditImageTextEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout's own root rather than parent; that
    // root is what bind expects.
    View root = inflater.inflate(AppResourceIds.layout.fragment_edit_image_text_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditImageTextEditorBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds that view's resource id.
    int id;
    missingId: {
      // Each id is set before its lookup so that, on break, the error handler below reads the id
      // that failed. Checks stop at the first null: a missing llFont is reported even if tvWords
      // is also absent.
      id = AppResourceIds.id.etTextInput;
      CommittedTextEditText etTextInput = ViewBindings.findChildViewById(rootView, id);
      if (etTextInput == null) {
        break missingId;
      }

      id = AppResourceIds.id.flTextContent;
      FrameLayout flTextContent = ViewBindings.findChildViewById(rootView, id);
      if (flTextContent == null) {
        break missingId;
      }

      id = AppResourceIds.id.llAlignment;
      LinearLayout llAlignment = ViewBindings.findChildViewById(rootView, id);
      if (llAlignment == null) {
        break missingId;
      }

      id = AppResourceIds.id.llAnimation;
      LinearLayout llAnimation = ViewBindings.findChildViewById(rootView, id);
      if (llAnimation == null) {
        break missingId;
      }

      id = AppResourceIds.id.llColor;
      LinearLayout llColor = ViewBindings.findChildViewById(rootView, id);
      if (llColor == null) {
        break missingId;
      }

      id = AppResourceIds.id.llFont;
      LinearLayout llFont = ViewBindings.findChildViewById(rootView, id);
      if (llFont == null) {
        break missingId;
      }

      id = AppResourceIds.id.llKeyBoard;
      LinearLayout llKeyBoard = ViewBindings.findChildViewById(rootView, id);
      if (llKeyBoard == null) {
        break missingId;
      }

      // This id uses the underscore name ll_text_title while the field is llTextTitle. Renaming
      // the id in the layout needs a matching change here.
      id = AppResourceIds.id.ll_text_title;
      LinearLayout llTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTextTitle == null) {
        break missingId;
      }

      id = AppResourceIds.id.llWords;
      LinearLayout llWords = ViewBindings.findChildViewById(rootView, id);
      if (llWords == null) {
        break missingId;
      }

      id = AppResourceIds.id.tvAlignment;
      TextView tvAlignment = ViewBindings.findChildViewById(rootView, id);
      if (tvAlignment == null) {
        break missingId;
      }

      id = AppResourceIds.id.tvAnimation;
      TextView tvAnimation = ViewBindings.findChildViewById(rootView, id);
      if (tvAnimation == null) {
        break missingId;
      }

      id = AppResourceIds.id.tvColor;
      TextView tvColor = ViewBindings.findChildViewById(rootView, id);
      if (tvColor == null) {
        break missingId;
      }

      id = AppResourceIds.id.tvFont;
      TextView tvFont = ViewBindings.findChildViewById(rootView, id);
      if (tvFont == null) {
        break missingId;
      }

      id = AppResourceIds.id.tvKeyBoard;
      TextView tvKeyBoard = ViewBindings.findChildViewById(rootView, id);
      if (tvKeyBoard == null) {
        break missingId;
      }

      id = AppResourceIds.id.tvWords;
      TextView tvWords = ViewBindings.findChildViewById(rootView, id);
      if (tvWords == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout as the layout's top element. Another root type throws
      // ClassCastException here, after all fifteen lookups have succeeded.
      return new FragmentEditImageTextEditorBinding((ConstraintLayout) rootView, etTextInput,
          flTextContent, llAlignment, llAnimation, llColor, llFont, llKeyBoard, llTextTitle,
          llWords, tvAlignment, tvAnimation, tvColor, tvFont, tvKeyBoard, tvWords);
    }
    // Builds the message from the resource name, such as one ending in id/tvColor. bind throws a
    // NullPointerException rather than returning null, so callers cannot get a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
