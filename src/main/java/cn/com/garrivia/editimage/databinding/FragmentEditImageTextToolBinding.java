/*
 * Binds the fragment_edit_image_text_tool layout: a ConstraintLayout root with two ImageViews and
 * a FrameLayout found under text_editor_container. inflate builds the tree and calls bind. bind
 * resolves the three children in the order ivCancelText, ivCompleteText, text_editor_container,
 * and builds the holder only if none is missing. Otherwise it throws a NullPointerException naming
 * the first missing id.
 */
package cn.com.garrivia.editimage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.editimage.AppResourceIds;

/**
 * 编辑图片-文字工具
 */
public final class FragmentEditImageTextToolBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCancelText;

  @NonNull
  public final ImageView ivCompleteText;

  /**
   * The field name is the camelCase form of the id text_editor_container that bind uses for the
   * lookup.
   */
  @NonNull
  public final FrameLayout textEditorContainer;

  public FragmentEditImageTextToolBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCancelText, @NonNull ImageView ivCompleteText,
      @NonNull FrameLayout textEditorContainer) {
    this.rootView = rootView;
    this.ivCancelText = ivCancelText;
    this.ivCompleteText = ivCompleteText;
    this.textEditorContainer = textEditorContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditImageTextToolBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes in the XML are not turned into
    // layout params when it is inflated.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditImageTextToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is the layout root, which bind casts to
    // ConstraintLayout.
    View root = inflater.inflate(AppResourceIds.layout.fragment_edit_image_text_tool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditImageTextToolBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds that view's resource id.
    int id;
    missingId: {
      id = AppResourceIds.id.ivCancelText;
      ImageView ivCancelText = ViewBindings.findChildViewById(rootView, id);
      if (ivCancelText == null) {
        break missingId;
      }

      id = AppResourceIds.id.ivCompleteText;
      ImageView ivCompleteText = ViewBindings.findChildViewById(rootView, id);
      if (ivCompleteText == null) {
        break missingId;
      }

      id = AppResourceIds.id.text_editor_container;
      FrameLayout textEditorContainer = ViewBindings.findChildViewById(rootView, id);
      if (textEditorContainer == null) {
        break missingId;
      }

      // All three lookups succeeded by this point, but a root that is not a ConstraintLayout would
      // still throw ClassCastException at this cast.
      return new FragmentEditImageTextToolBinding((ConstraintLayout) rootView, ivCancelText,
          ivCompleteText, textEditorContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
