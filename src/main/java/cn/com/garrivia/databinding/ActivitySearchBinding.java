/*
 * Binds the views of the activity_search layout to typed fields, including an EditText, two
 * WrappingFlowLayout groups, two ScrollView fields, a SwipeRefreshLayout and a RecyclerView.
 * inflate builds the tree from the layout and delegates to bind, which can also be used on a tree
 * inflated elsewhere. bind looks up seventeen ids in a fixed order. It constructs the binding only
 * when all are present and otherwise throws with the name of the first absent one. Every field is
 * final and set once, so a binding refers to the same views for its whole lifetime.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.ui.search.view.WrappingFlowLayout;

public final class ActivitySearchBinding implements ViewBinding {
  /**
   * This is the view that bind received, cast to ConstraintLayout, and getRoot hands it back.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clHotKeywords;

  @NonNull
  public final ConstraintLayout clRecentKeywords;

  @NonNull
  public final ConstraintLayout clSearchKeywordsHint;

  @NonNull
  public final EditText etSearch;

  /**
   * WrappingFlowLayout is a class of this app. If the layout puts a view of a different class
   * under fla_hot_keywords_group or fla_keywords_group, bind fails with ClassCastException.
   */
  @NonNull
  public final WrappingFlowLayout flaHotKeywordsGroup;

  @NonNull
  public final WrappingFlowLayout flaKeywordsGroup;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDelRecentKeywords;

  /**
   * In this layout ll_page_header is a LinearLayoutCompat, whereas activity_login binds the same
   * id name as a ConstraintLayout. Each binding's field type follows its own layout.
   */
  @NonNull
  public final LinearLayoutCompat llPageHeader;

  @NonNull
  public final ProgressBar pbLoadingData;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final ScrollView slHotKeywordsGroup;

  @NonNull
  public final ScrollView slKeywordsGroup;

  @NonNull
  public final TextView tvHotKeyWords;

  @NonNull
  public final TextView tvRecentKeyWords;

  @NonNull
  public final TextView tvSearch;

  /**
   * The constructor stores all eighteen references unchecked; bind is what proves each one was
   * found before calling it.
   */
  public ActivitySearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clHotKeywords, @NonNull ConstraintLayout clRecentKeywords,
      @NonNull ConstraintLayout clSearchKeywordsHint, @NonNull EditText etSearch,
      @NonNull WrappingFlowLayout flaHotKeywordsGroup,
      @NonNull WrappingFlowLayout flaKeywordsGroup, @NonNull ImageView ivBack,
      @NonNull ImageView ivDelRecentKeywords, @NonNull LinearLayoutCompat llPageHeader,
      @NonNull ProgressBar pbLoadingData, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull RecyclerView rvList, @NonNull ScrollView slHotKeywordsGroup,
      @NonNull ScrollView slKeywordsGroup, @NonNull TextView tvHotKeyWords,
      @NonNull TextView tvRecentKeyWords, @NonNull TextView tvSearch) {
    this.rootView = rootView;
    this.clHotKeywords = clHotKeywords;
    this.clRecentKeywords = clRecentKeywords;
    this.clSearchKeywordsHint = clSearchKeywordsHint;
    this.etSearch = etSearch;
    this.flaHotKeywordsGroup = flaHotKeywordsGroup;
    this.flaKeywordsGroup = flaKeywordsGroup;
    this.ivBack = ivBack;
    this.ivDelRecentKeywords = ivDelRecentKeywords;
    this.llPageHeader = llPageHeader;
    this.pbLoadingData = pbLoadingData;
    this.refreshLayout = refreshLayout;
    this.rvList = rvList;
    this.slHotKeywordsGroup = slHotKeywordsGroup;
    this.slKeywordsGroup = slKeywordsGroup;
    this.tvHotKeyWords = tvHotKeyWords;
    this.tvRecentKeyWords = tvRecentKeyWords;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is inflated without parent layout parameters and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, which with true would return parent instead
    // of the layout root. The root is added by hand below, so parent must be non-null in that
    // case.
    View root = inflater.inflate(AppResources.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // A failed lookup exits this block with id naming the view that was missing. Lookups run in
    // field order, so for a layout lacking both rv_list and tv_search, the block stops at rv_list
    // and tv_search is never checked.
    missingId: {
      id = AppResources.id.cl_hot_keywords;
      ConstraintLayout clHotKeywords = ViewBindings.findChildViewById(rootView, id);
      if (clHotKeywords == null) {
        break missingId;
      }

      id = AppResources.id.cl_recent_keywords;
      ConstraintLayout clRecentKeywords = ViewBindings.findChildViewById(rootView, id);
      if (clRecentKeywords == null) {
        break missingId;
      }

      id = AppResources.id.cl_search_keywords_hint;
      ConstraintLayout clSearchKeywordsHint = ViewBindings.findChildViewById(rootView, id);
      if (clSearchKeywordsHint == null) {
        break missingId;
      }

      id = AppResources.id.et_search;
      // The EditText type is inferred from the variable, so a view of another type under et_search
      // raises ClassCastException here instead of reaching the missing-view throw.
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = AppResources.id.fla_hot_keywords_group;
      WrappingFlowLayout flaHotKeywordsGroup = ViewBindings.findChildViewById(rootView, id);
      if (flaHotKeywordsGroup == null) {
        break missingId;
      }

      id = AppResources.id.fla_keywords_group;
      WrappingFlowLayout flaKeywordsGroup = ViewBindings.findChildViewById(rootView, id);
      if (flaKeywordsGroup == null) {
        break missingId;
      }

      id = AppResources.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = AppResources.id.iv_del_recent_keywords;
      ImageView ivDelRecentKeywords = ViewBindings.findChildViewById(rootView, id);
      if (ivDelRecentKeywords == null) {
        break missingId;
      }

      id = AppResources.id.ll_page_header;
      LinearLayoutCompat llPageHeader = ViewBindings.findChildViewById(rootView, id);
      if (llPageHeader == null) {
        break missingId;
      }

      id = AppResources.id.pb_loading_data;
      ProgressBar pbLoadingData = ViewBindings.findChildViewById(rootView, id);
      if (pbLoadingData == null) {
        break missingId;
      }

      id = AppResources.id.refresh_layout;
      // refresh_layout and rv_list are each looked up from the root, not from one another, so the
      // binding does not depend on how they are nested.
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = AppResources.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = AppResources.id.sl_hot_keywords_group;
      ScrollView slHotKeywordsGroup = ViewBindings.findChildViewById(rootView, id);
      if (slHotKeywordsGroup == null) {
        break missingId;
      }

      id = AppResources.id.sl_keywords_group;
      ScrollView slKeywordsGroup = ViewBindings.findChildViewById(rootView, id);
      if (slKeywordsGroup == null) {
        break missingId;
      }

      id = AppResources.id.tv_hot_key_words;
      TextView tvHotKeyWords = ViewBindings.findChildViewById(rootView, id);
      if (tvHotKeyWords == null) {
        break missingId;
      }

      id = AppResources.id.tv_recent_key_words;
      TextView tvRecentKeyWords = ViewBindings.findChildViewById(rootView, id);
      if (tvRecentKeyWords == null) {
        break missingId;
      }

      id = AppResources.id.tv_search;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, and a root that is not a
      // ConstraintLayout throws ClassCastException at this point.
      return new ActivitySearchBinding((ConstraintLayout) rootView, clHotKeywords, clRecentKeywords,
          clSearchKeywordsHint, etSearch, flaHotKeywordsGroup, flaKeywordsGroup, ivBack,
          ivDelRecentKeywords, llPageHeader, pbLoadingData, refreshLayout, rvList,
          slHotKeywordsGroup, slKeywordsGroup, tvHotKeyWords, tvRecentKeyWords, tvSearch);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message
    // identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
