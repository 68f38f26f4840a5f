/*
 * Binds the views of the activity_remove_background_id_photo layout to typed fields: nine
 * ConstraintLayout fields with cl prefixes, plus the back image, menu group, page header and page
 * name text. inflate builds the tree and hands it to bind, and bind can also be called on a tree
 * that is already inflated. bind looks up thirteen ids in a fixed order and returns only when all
 * are found. Otherwise it throws with the name of the first absent id, so callers can use every
 * field without null checks.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.AppResources;

public final class ActivityRemoveBackgroundIdPhotoBinding implements ViewBinding {
  /**
   * This is the same object that bind received, cast to ConstraintLayout, and getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The nine cl fields share one type, and bind checks only presence and class. If two of these
   * ids were swapped in the layout, the wrong containers would be bound with no exception.
   */
  @NonNull
  public final ConstraintLayout clFiveinch;

  @NonNull
  public final ConstraintLayout clFourinch;

  @NonNull
  public final ConstraintLayout clOneinch;

  @NonNull
  public final ConstraintLayout clOneinchBig;

  @NonNull
  public final ConstraintLayout clOneinchSmall;

  @NonNull
  public final ConstraintLayout clThreeinch;

  @NonNull
  public final ConstraintLayout clTwoinch;

  @NonNull
  public final ConstraintLayout clTwoinchBig;

  @NonNull
  public final ConstraintLayout clTwoinchSmall;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayoutCompat llMenuGroup;

  @NonNull
  public final ConstraintLayout llPageHeader;

  @NonNull
  public final TextView tvPageName;

  /**
   * The constructor only stores references. The presence checks live in bind, so a binding built
   * here directly holds whatever it is given.
   */
  public ActivityRemoveBackgroundIdPhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clFiveinch, @NonNull ConstraintLayout clFourinch,
      @NonNull ConstraintLayout clOneinch, @NonNull ConstraintLayout clOneinchBig,
      @NonNull ConstraintLayout clOneinchSmall, @NonNull ConstraintLayout clThreeinch,
      @NonNull ConstraintLayout clTwoinch, @NonNull ConstraintLayout clTwoinchBig,
      @NonNull ConstraintLayout clTwoinchSmall, @NonNull ImageView ivBack,
      @NonNull LinearLayoutCompat llMenuGroup, @NonNull ConstraintLayout llPageHeader,
      @NonNull TextView tvPageName) {
    this.rootView = rootView;
    this.clFiveinch = clFiveinch;
    this.clFourinch = clFourinch;
    this.clOneinch = clOneinch;
    this.clOneinchBig = clOneinchBig;
    this.clOneinchSmall = clOneinchSmall;
    this.clThreeinch = clThreeinch;
    this.clTwoinch = clTwoinch;
    this.clTwoinchBig = clTwoinchBig;
    this.clTwoinchSmall = clTwoinchSmall;
    this.ivBack = ivBack;
    this.llMenuGroup = llMenuGroup;
    this.llPageHeader = llPageHeader;
    this.tvPageName = tvPageName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRemoveBackgroundIdPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent to take the root's layout parameters from, and
    // the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRemoveBackgroundIdPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView separately keeps bind working on the layout root, not on
    // parent. parent must not be null when attachToParent is true.
    View root = inflater.inflate(AppResources.layout.activity_remove_background_id_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemoveBackgroundIdPhotoBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // Each break leaves id at the failed lookup and skips the return. With cl_oneinch_big absent,
    // id ends as cl_oneinch_big, the nine later lookups never run, and the throw names that entry.
    missingId: {
      id = AppResources.id.cl_fiveinch;
      // The target type comes from the assignment, so a view of another class under this id throws
      // ClassCastException rather than reaching the missing-view path.
      ConstraintLayout clFiveinch = ViewBindings.findChildViewById(rootView, id);
      if (clFiveinch == null) {
        break missingId;
      }

      id = AppResources.id.cl_fourinch;
      ConstraintLayout clFourinch = ViewBindings.findChildViewById(rootView, id);
      if (clFourinch == null) {
        break missingId;
      }

      id = AppResources.id.cl_oneinch;
      ConstraintLayout clOneinch = ViewBindings.findChildViewById(rootView, id);
      if (clOneinch == null) {
        break missingId;
      }

      id = AppResources.id.cl_oneinch_big;
      ConstraintLayout clOneinchBig = ViewBindings.findChildViewById(rootView, id);
      if (clOneinchBig == null) {
        break missingId;
      }

      id = AppResources.id.cl_oneinch_small;
      ConstraintLayout clOneinchSmall = ViewBindings.findChildViewById(rootView, id);
      if (clOneinchSmall == null) {
        break missingId;
      }

      id = AppResources.id.cl_threeinch;
      ConstraintLayout clThreeinch = ViewBindings.findChildViewById(rootView, id);
      if (clThreeinch == null) {
        break missingId;
      }

      id = AppResources.id.cl_twoinch;
      ConstraintLayout clTwoinch = ViewBindings.findChildViewById(rootView, id);
      if (clTwoinch == null) {
        break missingId;
      }

      id = AppResources.id.cl_twoinch_big;
      ConstraintLayout clTwoinchBig = ViewBindings.findChildViewById(rootView, id);
      if (clTwoinchBig == null) {
        break missingId;
      }

      id = AppResources.id.cl_twoinch_small;
      ConstraintLayout clTwoinchSmall = ViewBindings.findChildViewById(rootView, id);
      if (clTwoinchSmall == null) {
        break missingId;
      }

      // iv_back and ll_page_header also appear in other layouts. Lookups start from this rootView,
      // so only views inside this tree can match.
      id = AppResources.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = AppResources.id.ll_menu_group;
      LinearLayoutCompat llMenuGroup = ViewBindings.findChildViewById(rootView, id);
      if (llMenuGroup == null) {
        break missingId;
      }

      id = AppResources.id.ll_page_header;
      ConstraintLayout llPageHeader = ViewBindings.findChildViewById(rootView, id);
      if (llPageHeader == null) {
        break missingId;
      }

      id = AppResources.id.tv_page_name;
      TextView tvPageName = ViewBindings.findChildViewById(rootView, id);
      if (tvPageName == null) {
        break missingId;
      }

      return new ActivityRemoveBackgroundIdPhotoBinding((ConstraintLayout) rootView, clFiveinch,
          clFourinch, clOneinch, clOneinchBig, clOneinchSmall, clThreeinch, clTwoinch, clTwoinchBig,
          clTwoinchSmall, ivBack, llMenuGroup, llPageHeader, tvPageName);
    }
    // getResourceName yields the id's full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
