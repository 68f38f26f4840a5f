/*
 * Binds the fragment_template layout, whose root is a ConstraintLayout, to typed fields for a
 * function-entry area, three entry rows, two RecyclerViews and a header text. The inflate
 * overloads build the tree and call bind, which finds each child by id in order inside a labeled
 * block. The first lookup that returns null breaks out of the block with that id still set, and
 * bind then throws a NullPointerException naming it.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.AppResources;

/**
 * 模板页面
 */
public final class FragmentTemplateBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind sets it to the view it was given, cast to ConstraintLayout.
   */
  public final ConstraintLayout templateRoot;
  @NonNull
  public final ConstraintLayout clFunctionEntry;

  @NonNull
  public final LinearLayout llCartoonMe;

  @NonNull
  public final LinearLayout llImageToSticker;

  @NonNull
  public final LinearLayout llTextToSticker;

  @NonNull
  public final RecyclerView rvTemplateCategory;

  @NonNull
  public final RecyclerView rvTemplateContent;

  @NonNull
  public final TextView tvTemplateHead;

  /**
   * Stores the views without null checks; bind passes them in this exact order, and the three
   * LinearLayout and two RecyclerView parameters could be swapped without a compile error.
   */
  public FragmentTemplateBinding(ConstraintLayout rootView, ConstraintLayout clFunctionEntry,
      LinearLayout llCartoonMe, LinearLayout llImageToSticker, LinearLayout llTextToSticker,
      RecyclerView rvTemplateCategory, RecyclerView rvTemplateContent, TextView tvTemplateHead) {
    this.templateRoot = rootView;
    this.clFunctionEntry = clFunctionEntry;
    this.llCartoonMe = llCartoonMe;
    this.llImageToSticker = llImageToSticker;
    this.llTextToSticker = llTextToSticker;
    this.rvTemplateCategory = rvTemplateCategory;
    this.rvTemplateContent = rvTemplateContent;
    this.tvTemplateHead = tvTemplateHead;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return templateRoot;
  }

  @NonNull
  public static FragmentTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplies parent only so the inflater can derive layout params for the root; attaching
    // happens separately, and attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(AppResources.layout.fragment_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTemplateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves the failing id in place; for example,
      // a missing rv_template_content leaves id at that value.
      id = AppResources.id.cl_function_entry;
      ConstraintLayout clFunctionEntry = ViewBindings.findChildViewById(rootView, id);
      if (clFunctionEntry == null) {
        break missingId;
      }

      id = AppResources.id.ll_cartoon_me;
      LinearLayout llCartoonMe = ViewBindings.findChildViewById(rootView, id);
      if (llCartoonMe == null) {
        break missingId;
      }

      id = AppResources.id.ll_image_to_sticker;
      LinearLayout llImageToSticker = ViewBindings.findChildViewById(rootView, id);
      if (llImageToSticker == null) {
        break missingId;
      }

      id = AppResources.id.ll_text_to_sticker;
      LinearLayout llTextToSticker = ViewBindings.findChildViewById(rootView, id);
      if (llTextToSticker == null) {
        break missingId;
      }

      id = AppResources.id.rv_template_category;
      RecyclerView rvTemplateCategory = ViewBindings.findChildViewById(rootView, id);
      if (rvTemplateCategory == null) {
        break missingId;
      }

      id = AppResources.id.rv_template_content;
      RecyclerView rvTemplateContent = ViewBindings.findChildViewById(rootView, id);
      if (rvTemplateContent == null) {
        break missingId;
      }

      id = AppResources.id.tv_template_head;
      TextView tvTemplateHead = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplateHead == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root class throws ClassCastException
      // here.
      return new FragmentTemplateBinding((ConstraintLayout) rootView, clFunctionEntry, llCartoonMe,
          llImageToSticker, llTextToSticker, rvTemplateCategory, rvTemplateContent, tvTemplateHead);
    }
    // Turns the numeric id into its resource name, ending in id/ followed by the entry, so the
    // error message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
