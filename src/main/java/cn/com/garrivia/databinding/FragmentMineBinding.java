/*
 * Binds the fragment_mine layout, whose root is a ScrollView, to typed final fields for its user
 * card, setting rows, counters, switch, progress bar and dividers. Both inflate overloads build
 * the view tree from AppResources.layout.fragment_mine and pass its root to bind. bind looks up
 * each required child by id in a fixed order and hands the results to the constructor. If any
 * lookup returns null, the search stops and bind throws a NullPointerException that names the
 * missing id, so a binding made by bind never holds a null child. getRoot returns the ScrollView
 * under which all the other fields live.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.AppResources;

/**
 * 我的页面
 *
 */
public final class FragmentMineBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind fills it with the view it was given, cast to ScrollView, and
   * getRoot returns it.
   */
  public final ScrollView mineRoot;
  /**
   * bind fills every field below with the child found under the matching id, for example
   * cd_user_info for this card, and only constructs the binding once all of them are non-null.
   */
  @NonNull
  public final CardView cdUserInfo;

  @NonNull
  public final ConstraintLayout clAboutUs;

  @NonNull
  public final ConstraintLayout clAdTest;

  @NonNull
  public final ConstraintLayout clAllowRecommend;

  @NonNull
  public final ConstraintLayout clClearCache;

  @NonNull
  public final ConstraintLayout clDisclaimer;

  @NonNull
  public final ConstraintLayout clFeedback;

  @NonNull
  public final ConstraintLayout clLogout;

  @NonNull
  public final ConstraintLayout clPrivacyPolicy;

  @NonNull
  public final ConstraintLayout clRateApp;

  @NonNull
  public final ConstraintLayout clShareApp;

  @NonNull
  public final ConstraintLayout clUserAgreement;

  @NonNull
  public final ConstraintLayout clVersionInfo;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final ImageView ivClearCacheArrow;

  @NonNull
  public final ImageView ivGoAhead;

  @NonNull
  public final ImageView ivUserAvatar;

  @NonNull
  public final ImageView ivVersionNext;

  @NonNull
  public final LinearLayoutCompat llAboutUs;

  @NonNull
  public final LinearLayoutCompat llCollect;

  @NonNull
  public final LinearLayoutCompat llFeedback;

  @NonNull
  public final LinearLayoutCompat llHistory;

  /**
   * Typed as LinearLayout, unlike the LinearLayoutCompat rows, so the view carrying ll_login in
   * the layout must be an instance of that class or bind's assignment fails with
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout llLogin;

  @NonNull
  public final LinearLayoutCompat llLogout;

  @NonNull
  public final LinearLayoutCompat llMakeExpression;

  @NonNull
  public final LinearLayoutCompat llTool;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final SwitchCompat swAllowRecommend;

  @NonNull
  public final TextView tvCacheSize;

  @NonNull
  public final TextView tvCollectCount;

  @NonNull
  public final TextView tvHistoryCount;

  @NonNull
  public final TextView tvMakeCount;

  @NonNull
  public final TextView tvUserName;

  /**
   * The only AppCompatTextView field; the view with tv_version_upgrade must be of that class,
   * while the other tv fields accept any TextView.
   */
  @NonNull
  public final AppCompatTextView tvVersionUpgrade;

  @NonNull
  public final TextView tvVersioninfo;

  /**
   * Plain View fields accept whatever view class the layout uses for v_line1 and v_line2, so only
   * a missing id can make their lookups fail.
   */
  @NonNull
  public final View vLine1;

  @NonNull
  public final View vLine2;

  /**
   * Stores each argument as given without null checks, since bind passes only views it has already
   * found. The argument list in bind must follow this parameter order exactly, because many
   * parameters share a type and a swapped pair would still compile.
   */
  public FragmentMineBinding(ScrollView rootView, CardView cdUserInfo, ConstraintLayout clAboutUs,
      ConstraintLayout clAdTest, ConstraintLayout clAllowRecommend,
      ConstraintLayout clClearCache, ConstraintLayout clDisclaimer, ConstraintLayout clFeedback,
      ConstraintLayout clLogout, ConstraintLayout clPrivacyPolicy, ConstraintLayout clRateApp,
      ConstraintLayout clShareApp, ConstraintLayout clUserAgreement,
      ConstraintLayout clVersionInfo, FrameLayout flContent, ImageView ivClearCacheArrow,
      ImageView ivGoAhead, ImageView ivUserAvatar, ImageView ivVersionNext,
      LinearLayoutCompat llAboutUs, LinearLayoutCompat llCollect, LinearLayoutCompat llFeedback,
      LinearLayoutCompat llHistory, LinearLayout llLogin, LinearLayoutCompat llLogout,
      LinearLayoutCompat llMakeExpression, LinearLayoutCompat llTool, ProgressBar pbLoading,
      SwitchCompat swAllowRecommend, TextView tvCacheSize, TextView tvCollectCount,
      TextView tvHistoryCount, TextView tvMakeCount, TextView tvUserName,
      AppCompatTextView tvVersionUpgrade, TextView tvVersioninfo, View vLine1, View vLine2) {
    this.mineRoot = rootView;
    this.cdUserInfo = cdUserInfo;
    this.clAboutUs = clAboutUs;
    this.clAdTest = clAdTest;
    this.clAllowRecommend = clAllowRecommend;
    this.clClearCache = clClearCache;
    this.clDisclaimer = clDisclaimer;
    this.clFeedback = clFeedback;
    this.clLogout = clLogout;
    this.clPrivacyPolicy = clPrivacyPolicy;
    this.clRateApp = clRateApp;
    this.clShareApp = clShareApp;
    this.clUserAgreement = clUserAgreement;
    this.clVersionInfo = clVersionInfo;
    this.flContent = flContent;
    this.ivClearCacheArrow = ivClearCacheArrow;
    this.ivGoAhead = ivGoAhead;
    this.ivUserAvatar = ivUserAvatar;
    this.ivVersionNext = ivVersionNext;
    this.llAboutUs = llAboutUs;
    this.llCollect = llCollect;
    this.llFeedback = llFeedback;
    this.llHistory = llHistory;
    this.llLogin = llLogin;
    this.llLogout = llLogout;
    this.llMakeExpression = llMakeExpression;
    this.llTool = llTool;
    this.pbLoading = pbLoading;
    this.swAllowRecommend = swAllowRecommend;
    this.tvCacheSize = tvCacheSize;
    this.tvCollectCount = tvCollectCount;
    this.tvHistoryCount = tvHistoryCount;
    this.tvMakeCount = tvMakeCount;
    this.tvUserName = tvUserName;
    this.tvVersionUpgrade = tvVersionUpgrade;
    this.tvVersioninfo = tvVersioninfo;
    this.vLine1 = vLine1;
    this.vLine2 = vLine2;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower ScrollView return type, so callers get the
   * scroll container without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return mineRoot;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent but attachToRoot false, so the inflater can build layout params for the root
    // from parent while the attach decision stays with the lines below. When attachToParent is
    // true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(AppResources.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a layout missing a required id throws even though its root
    // may already have been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each successful lookup falls through to the next, and the return at the end of the block is
    // reached only when every view was found. Only a break reaches the error code after the block.
    missingId: {
      // id is reassigned before each lookup so that it still holds the failing id after a break;
      // for example, if cl_about_us is absent, the break at that check leaves id equal to
      // AppResources.id.cl_about_us.
      id = AppResources.id.cd_user_info;
      // findChildViewById returns null when no view under rootView carries the id; a view of
      // another class under that id instead makes the implicit cast to CardView throw
      // ClassCastException.
      CardView cdUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (cdUserInfo == null) {
        break missingId;
      }

      id = AppResources.id.cl_about_us;
      ConstraintLayout clAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (clAboutUs == null) {
        break missingId;
      }

      id = AppResources.id.cl_ad_test;
      ConstraintLayout clAdTest = ViewBindings.findChildViewById(rootView, id);
      if (clAdTest == null) {
        break missingId;
      }

      id = AppResources.id.cl_allow_recommend;
      ConstraintLayout clAllowRecommend = ViewBindings.findChildViewById(rootView, id);
      if (clAllowRecommend == null) {
        break missingId;
      }

      id = AppResources.id.cl_clear_cache;
      ConstraintLayout clClearCache = ViewBindings.findChildViewById(rootView, id);
      if (clClearCache == null) {
        break missingId;
      }

      id = AppResources.id.cl_disclaimer;
      ConstraintLayout clDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (clDisclaimer == null) {
        break missingId;
      }

      id = AppResources.id.cl_feedback;
      ConstraintLayout clFeedback = ViewBindings.findChildViewById(rootView, id);
      if (clFeedback == null) {
        break missingId;
      }

      id = AppResources.id.cl_logout;
      ConstraintLayout clLogout = ViewBindings.findChildViewById(rootView, id);
      if (clLogout == null) {
        break missingId;
      }

      id = AppResources.id.cl_privacy_policy;
      ConstraintLayout clPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (clPrivacyPolicy == null) {
        break missingId;
      }

      id = AppResources.id.cl_rate_app;
      ConstraintLayout clRateApp = ViewBindings.findChildViewById(rootView, id);
      if (clRateApp == null) {
        break missingId;
      }

      id = AppResources.id.cl_share_app;
      ConstraintLayout clShareApp = ViewBindings.findChildViewById(rootView, id);
      if (clShareApp == null) {
        break missingId;
      }

      id = AppResources.id.cl_user_agreement;
      ConstraintLayout clUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (clUserAgreement == null) {
        break missingId;
      }

      id = AppResources.id.cl_version_info;
      ConstraintLayout clVersionInfo = ViewBindings.findChildViewById(rootView, id);
      if (clVersionInfo == null) {
        break missingId;
      }

      id = AppResources.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = AppResources.id.iv_clear_cache_arrow;
      ImageView ivClearCacheArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivClearCacheArrow == null) {
        break missingId;
      }

      id = AppResources.id.iv_go_ahead;
      ImageView ivGoAhead = ViewBindings.findChildViewById(rootView, id);
      if (ivGoAhead == null) {
        break missingId;
      }

      id = AppResources.id.iv_user_avatar;
      ImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = AppResources.id.iv_version_next;
      ImageView ivVersionNext = ViewBindings.findChildViewById(rootView, id);
      if (ivVersionNext == null) {
        break missingId;
      }

      id = AppResources.id.ll_about_us;
      LinearLayoutCompat llAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (llAboutUs == null) {
        break missingId;
      }

      id = AppResources.id.ll_collect;
      LinearLayoutCompat llCollect = ViewBindings.findChildViewById(rootView, id);
      if (llCollect == null) {
        break missingId;
      }

      id = AppResources.id.ll_feedback;
      LinearLayoutCompat llFeedback = ViewBindings.findChildViewById(rootView, id);
      if (llFeedback == null) {
        break missingId;
      }

      id = AppResources.id.ll_history;
      LinearLayoutCompat llHistory = ViewBindings.findChildViewById(rootView, id);
      if (llHistory == null) {
        break missingId;
      }

      // The result is assigned to a LinearLayout, matching the llLogin field type rather than
      // LinearLayoutCompat.
      id = AppResources.id.ll_login;
      LinearLayout llLogin = ViewBindings.findChildViewById(rootView, id);
      if (llLogin == null) {
        break missingId;
      }

      id = AppResources.id.ll_logout;
      LinearLayoutCompat llLogout = ViewBindings.findChildViewById(rootView, id);
      if (llLogout == null) {
        break missingId;
      }

      id = AppResources.id.ll_make_expression;
      LinearLayoutCompat llMakeExpression = ViewBindings.findChildViewById(rootView, id);
      if (llMakeExpression == null) {
        break missingId;
      }

      id = AppResources.id.ll_tool;
      LinearLayoutCompat llTool = ViewBindings.findChildViewById(rootView, id);
      if (llTool == null) {
        break missingId;
      }

      id = AppResources.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = AppResources.id.sw_allow_recommend;
      SwitchCompat swAllowRecommend = ViewBindings.findChildViewById(rootView, id);
      if (swAllowRecommend == null) {
        break missingId;
      }

      id = AppResources.id.tv_cache_size;
      TextView tvCacheSize = ViewBindings.findChildViewById(rootView, id);
      if (tvCacheSize == null) {
        break missingId;
      }

      id = AppResources.id.tv_collect_count;
      TextView tvCollectCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCollectCount == null) {
        break missingId;
      }

      id = AppResources.id.tv_history_count;
      TextView tvHistoryCount = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryCount == null) {
        break missingId;
      }

      id = AppResources.id.tv_make_count;
      TextView tvMakeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMakeCount == null) {
        break missingId;
      }

      id = AppResources.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = AppResources.id.tv_version_upgrade;
      AppCompatTextView tvVersionUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionUpgrade == null) {
        break missingId;
      }

      id = AppResources.id.tv_versioninfo;
      TextView tvVersioninfo = ViewBindings.findChildViewById(rootView, id);
      if (tvVersioninfo == null) {
        break missingId;
      }

      id = AppResources.id.v_line1;
      View vLine1 = ViewBindings.findChildViewById(rootView, id);
      if (vLine1 == null) {
        break missingId;
      }

      // Final lookup; passing this check means the full set of children is present.
      id = AppResources.id.v_line2;
      View vLine2 = ViewBindings.findChildViewById(rootView, id);
      if (vLine2 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView; any other root class throws
      // ClassCastException here even after every child was found. The arguments match the
      // constructor parameters one for one.
      return new FragmentMineBinding((ScrollView) rootView, cdUserInfo, clAboutUs, clAdTest,
          clAllowRecommend, clClearCache, clDisclaimer, clFeedback, clLogout, clPrivacyPolicy,
          clRateApp, clShareApp, clUserAgreement, clVersionInfo, flContent, ivClearCacheArrow,
          ivGoAhead, ivUserAvatar, ivVersionNext, llAboutUs, llCollect, llFeedback, llHistory,
          llLogin, llLogout, llMakeExpression, llTool, pbLoading, swAllowRecommend, tvCacheSize,
          tvCollectCount, tvHistoryCount, tvMakeCount, tvUserName, tvVersionUpgrade, tvVersioninfo,
          vLine1, vLine2);
    }
    // getResourceName gives the full name in the form package:id/entry, for example ending in
    // id/cl_about_us, so the message names the layout id rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Here the NullPointerException reports a layout that lacks a required view, not a null
    // argument passed by the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
