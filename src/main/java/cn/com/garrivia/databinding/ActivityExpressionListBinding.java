/*
 * Wraps the expression list layout so its widgets are reached through typed fields instead of
 * repeated lookups. Both inflate overloads build the view tree and pass it to bind. bind looks up
 * eight child views by id in a fixed order and builds the binding only when every one is found.
 * Otherwise it throws, naming the first id that failed. The root view itself must be a
 * ConstraintLayout, because bind casts it to one.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.AppResources;

public final class ActivityExpressionListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llClearExpression;

  @NonNull
  public final ConstraintLayout llPageHeader;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvCancelEdit;

  @NonNull
  public final TextView tvCategoryName;

  /**
   * Stores references with no checks of its own; bind confirms every view exists before calling
   * this.
   */
  public ActivityExpressionListBinding(@NonNull ConstraintLayout root, @NonNull ImageView ivBack,
      @NonNull LinearLayout llClearExpression, @NonNull ConstraintLayout llPageHeader,
      @NonNull ProgressBar pbLoading, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull RecyclerView rvList, @NonNull TextView tvCancelEdit,
      @NonNull TextView tvCategoryName) {
    this.root = root;
    this.ivBack = ivBack;
    this.llClearExpression = llClearExpression;
    this.llPageHeader = llPageHeader;
    this.pbLoading = pbLoading;
    this.refreshLayout = refreshLayout;
    this.rvList = rvList;
    this.tvCancelEdit = tvCancelEdit;
    this.tvCategoryName = tvCategoryName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityExpressionListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExpressionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the root's layout params
    // from the parent while this method does the attaching itself; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(AppResources.layout.activity_expression_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExpressionListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a failure can name the missing view.
    int id;
    // Any failed lookup breaks out of this labeled block, and id still holds the id that failed,
    // ready for the error below.
    missingId: {
      id = AppResources.id.iv_back;
      // The generic return type is cast to the declared variable type, so a view found under this
      // id with another class throws ClassCastException here rather than being reported as
      // missing.
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = AppResources.id.ll_clear_expression;
      LinearLayout llClearExpression = ViewBindings.findChildViewById(rootView, id);
      if (llClearExpression == null) {
        break missingId;
      }

      id = AppResources.id.ll_page_header;
      ConstraintLayout llPageHeader = ViewBindings.findChildViewById(rootView, id);
      if (llPageHeader == null) {
        break missingId;
      }

      id = AppResources.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = AppResources.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = AppResources.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = AppResources.id.tv_cancel_edit;
      TextView tvCancelEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelEdit == null) {
        break missingId;
      }

      id = AppResources.id.tv_category_name;
      TextView tvCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryName == null) {
        break missingId;
      }

      // Reached only after all eight lookups returned views.
      return new ActivityExpressionListBinding((ConstraintLayout) rootView, ivBack,
          llClearExpression, llPageHeader, pbLoading, refreshLayout, rvList, tvCancelEdit,
          tvCategoryName);
    }
    // getResourceName turns the numeric id into a "package:type/entry" name, so a missing rv_list
    // gives a name ending in "id/rv_list"; an id unknown to the resources throws instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
