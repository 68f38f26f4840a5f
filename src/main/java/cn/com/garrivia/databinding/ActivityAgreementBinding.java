/*
 * Binds the activity_agreement layout to typed fields. The inflate methods create the view tree
 * and pass its root to bind. bind looks up each required child by id in a fixed order and builds
 * the binding only when all five children are found. Otherwise it throws a NullPointerException
 * that names the first id it could not find.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.AppResources;

public final class ActivityAgreementBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ConstraintLayout llPageHeader;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvPageName;

  /**
   * The constructor stores the references without checking them. bind is the path that makes sure
   * none of them is null.
   */
  public ActivityAgreementBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull ConstraintLayout llPageHeader, @NonNull ProgressBar pbLoading,
      @NonNull TextView tvAgreement, @NonNull TextView tvPageName) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llPageHeader = llPageHeader;
    this.pbLoading = pbLoading;
    this.tvAgreement = tvAgreement;
    this.tvPageName = tvPageName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    // Because the parent is null, the inflated root gets no LayoutParams from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here, because attaching is always false at this step.
    // When attachToParent is true, the root is added by hand, and the parent must then be non-null
    // or addView throws.
    View root = inflater.inflate(AppResources.layout.activity_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAgreementBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup leaves the labeled block with id still holding the id that failed, and
    // the code after the block uses it to build the error message.
    missingId: {
      id = AppResources.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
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

      id = AppResources.id.tv_agreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = AppResources.id.tv_page_name;
      TextView tvPageName = ViewBindings.findChildViewById(rootView, id);
      if (tvPageName == null) {
        break missingId;
      }

      // The root must actually be a ConstraintLayout; any other type makes this cast throw a
      // ClassCastException.
      return new ActivityAgreementBinding((ConstraintLayout) rootView, ivBack, llPageHeader,
          pbLoading, tvAgreement, tvPageName);
    }
    // getResourceName returns the full package:type/entry name, which makes the error message
    // point to the exact view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
