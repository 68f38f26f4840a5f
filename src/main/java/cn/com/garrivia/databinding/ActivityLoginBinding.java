/*
 * Binds the views of the activity_login layout to typed fields so callers need no id lookups of
 * their own. Callers either call inflate, which builds the view tree from the layout and passes it
 * to bind, or call bind on a tree they already hold. bind looks up each required id in a fixed
 * order and throws on the first one absent, so a returned binding has every field set. All fields
 * are final and set once in the constructor.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.AppResources;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * This is the same view that bind received, cast to ConstraintLayout, and getRoot returns it
   * unchanged.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAgreeCheckbox;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ConstraintLayout llPageHeader;

  @NonNull
  public final LinearLayoutCompat llQqLogin;

  @NonNull
  public final LinearLayoutCompat llUserPolicy;

  @NonNull
  public final LinearLayoutCompat llWechatLogin;

  @NonNull
  public final ProgressBar pbLogining;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvQuickLogin;

  @NonNull
  public final TextView tvWelcome;

  /**
   * The constructor stores each reference as given and checks none of them; only bind ensures
   * every argument was found in the layout.
   */
  public ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivAgreeCheckbox,
      @NonNull ImageView ivBack, @NonNull ConstraintLayout llPageHeader,
      @NonNull LinearLayoutCompat llQqLogin, @NonNull LinearLayoutCompat llUserPolicy,
      @NonNull LinearLayoutCompat llWechatLogin, @NonNull ProgressBar pbLogining,
      @NonNull TextView tvHint, @NonNull TextView tvQuickLogin, @NonNull TextView tvWelcome) {
    this.rootView = rootView;
    this.ivAgreeCheckbox = ivAgreeCheckbox;
    this.ivBack = ivBack;
    this.llPageHeader = llPageHeader;
    this.llQqLogin = llQqLogin;
    this.llUserPolicy = llUserPolicy;
    this.llWechatLogin = llWechatLogin;
    this.pbLogining = pbLogining;
    this.tvHint = tvHint;
    this.tvQuickLogin = tvQuickLogin;
    this.tvWelcome = tvWelcome;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, and attaching is done by hand just below. The parent
    // still lets the root receive layout parameters. When attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(AppResources.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out with id still set to the id that failed, which skips the
    // constructor and reaches the throw. Because lookups run in this order, only the first missing
    // view is named: if iv_back and tv_welcome are both absent, the message names iv_back.
    missingId: {
      id = AppResources.id.iv_agree_checkbox;
      // The result type is inferred from the variable, so a view found under this id but of
      // another class fails with ClassCastException here rather than with the missing-view
      // exception.
      ImageView ivAgreeCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (ivAgreeCheckbox == null) {
        break missingId;
      }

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

      id = AppResources.id.ll_qq_login;
      LinearLayoutCompat llQqLogin = ViewBindings.findChildViewById(rootView, id);
      if (llQqLogin == null) {
        break missingId;
      }

      id = AppResources.id.ll_user_policy;
      LinearLayoutCompat llUserPolicy = ViewBindings.findChildViewById(rootView, id);
      if (llUserPolicy == null) {
        break missingId;
      }

      id = AppResources.id.ll_wechat_login;
      LinearLayoutCompat llWechatLogin = ViewBindings.findChildViewById(rootView, id);
      if (llWechatLogin == null) {
        break missingId;
      }

      id = AppResources.id.pb_logining;
      ProgressBar pbLogining = ViewBindings.findChildViewById(rootView, id);
      if (pbLogining == null) {
        break missingId;
      }

      id = AppResources.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = AppResources.id.tv_quick_login;
      TextView tvQuickLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvQuickLogin == null) {
        break missingId;
      }

      id = AppResources.id.tv_welcome;
      TextView tvWelcome = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcome == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout's top-level view is not a
      // ConstraintLayout.
      return new ActivityLoginBinding((ConstraintLayout) rootView, ivAgreeCheckbox, ivBack,
          llPageHeader, llQqLogin, llUserPolicy, llWechatLogin, pbLogining, tvHint, tvQuickLogin,
          tvWelcome);
    }
    // getResourceName gives the id's full package:type/entry name, so the message points at the
    // layout entry that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
