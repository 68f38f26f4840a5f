/*
 * Binds the fragment_template_list layout: a ConstraintLayout root whose six required children are
 * found by id. inflate builds the tree and calls bind, which checks clFunctionEntry, three
 * LinearLayout fields, rvTemplateContent and tvTemplateHead in that order. On the first absent id,
 * bind throws NullPointerException with its resource name. On success, the constructor stores the
 * root and the six children in final fields.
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

import cn.com.garrivia.R;

public final class FragmentTemplateListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * This second ConstraintLayout is separate from rootView: bind finds it by id among the root's
   * descendants and skips the root itself.
   */
  @NonNull
  public final ConstraintLayout clFunctionEntry;

  /**
   * The three LinearLayout fields are looked up in declaration order, after clFunctionEntry and
   * before rvTemplateContent.
   */
  @NonNull
  public final LinearLayout llCameraExpression;

  @NonNull
  public final LinearLayout llMakeDIY;

  @NonNull
  public final LinearLayout llMakeExpression;

  /**
   * bind only stores this RecyclerView and does not configure it.
   */
  @NonNull
  public final RecyclerView rvTemplateContent;

  @NonNull
  public final TextView tvTemplateHead;

  public FragmentTemplateListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clFunctionEntry, @NonNull LinearLayout llCameraExpression,
      @NonNull LinearLayout llMakeDIY, @NonNull LinearLayout llMakeExpression,
      @NonNull RecyclerView rvTemplateContent, @NonNull TextView tvTemplateHead) {
    this.rootView = rootView;
    this.clFunctionEntry = clFunctionEntry;
    this.llCameraExpression = llCameraExpression;
    this.llMakeDIY = llMakeDIY;
    this.llMakeExpression = llMakeExpression;
    this.rvTemplateContent = rvTemplateContent;
    this.tvTemplateHead = tvTemplateHead;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTemplateListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTemplateListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root rather than parent; when attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_template_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTemplateListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // Example: if only tvTemplateHead is absent, five lookups succeed first and the message names
    // tvTemplateHead.
    missingId: {
      id = R.id.clFunctionEntry;
      ConstraintLayout clFunctionEntry = ViewBindings.findChildViewById(rootView, id);
      if (clFunctionEntry == null) {
        break missingId;
      }

      id = R.id.llCameraExpression;
      LinearLayout llCameraExpression = ViewBindings.findChildViewById(rootView, id);
      if (llCameraExpression == null) {
        break missingId;
      }

      id = R.id.llMakeDIY;
      LinearLayout llMakeDIY = ViewBindings.findChildViewById(rootView, id);
      if (llMakeDIY == null) {
        break missingId;
      }

      id = R.id.llMakeExpression;
      LinearLayout llMakeExpression = ViewBindings.findChildViewById(rootView, id);
      if (llMakeExpression == null) {
        break missingId;
      }

      id = R.id.rvTemplateContent;
      RecyclerView rvTemplateContent = ViewBindings.findChildViewById(rootView, id);
      if (rvTemplateContent == null) {
        break missingId;
      }

      id = R.id.tvTemplateHead;
      TextView tvTemplateHead = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplateHead == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new FragmentTemplateListBinding((ConstraintLayout) rootView, clFunctionEntry,
          llCameraExpression, llMakeDIY, llMakeExpression, rvTemplateContent, tvTemplateHead);
    }
    // id still holds the one that failed, because each step sets it before its search.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
