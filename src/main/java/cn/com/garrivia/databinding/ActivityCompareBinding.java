/*
 * Binds the activity_compare layout to typed fields: a ScrollView root plus eleven required child
 * views. inflate creates the view tree without attaching it, optionally adds the root to the
 * parent, and then passes the root to bind. bind checks the children in a fixed order and stops at
 * the first one that is missing. It then throws a NullPointerException naming that id, so a layout
 * with several missing views reports only the earliest one in that order.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.AppResources;

import com.google.android.material.button.MaterialButton;

/**
 * After bind succeeds, every field is non-null and refers to a view inside this root.
 */
public final class ActivityCompareBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final MaterialButton btnUploadFirst;

  @NonNull
  public final MaterialButton btnUploadSecond;

  @NonNull
  public final CardView cardBeforeAfter;

  @NonNull
  public final CardView cdComposite;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final FrameLayout frameBeforeAfter;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout layoutUploadButtons;

  @NonNull
  public final ConstraintLayout llPageHeader;

  @NonNull
  public final TextView tvComposite;

  /**
   * The constructor performs no checks of its own. Building a binding directly skips the
   * missing-view detection that bind provides.
   */
  public ActivityCompareBinding(@NonNull ScrollView rootView,
      @NonNull FrameLayout bannerContainer, @NonNull MaterialButton btnUploadFirst,
      @NonNull MaterialButton btnUploadSecond, @NonNull CardView cardBeforeAfter,
      @NonNull CardView cdComposite, @NonNull FrameLayout flContent,
      @NonNull FrameLayout frameBeforeAfter, @NonNull ImageView ivBack,
      @NonNull LinearLayout layoutUploadButtons, @NonNull ConstraintLayout llPageHeader,
      @NonNull TextView tvComposite) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.btnUploadFirst = btnUploadFirst;
    this.btnUploadSecond = btnUploadSecond;
    this.cardBeforeAfter = cardBeforeAfter;
    this.cdComposite = cdComposite;
    this.flContent = flContent;
    this.frameBeforeAfter = frameBeforeAfter;
    this.ivBack = ivBack;
    this.layoutUploadButtons = layoutUploadButtons;
    this.llPageHeader = llPageHeader;
    this.tvComposite = tvComposite;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCompareBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload uses no parent, so the root keeps whatever LayoutParams the layout itself
    // defines.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCompareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then adding the root manually means the method always
    // returns the root, not the parent. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(AppResources.layout.activity_compare, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCompareBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The lookups run in alphabetical order of id. Moving a step changes which id is reported when
    // more than one view is missing.
    missingId: {
      id = AppResources.id.banner_container;
      // findChildViewById searches the root's descendants, not the root itself, so a required view
      // must be nested inside the ScrollView.
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = AppResources.id.btn_upload_first;
      MaterialButton btnUploadFirst = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadFirst == null) {
        break missingId;
      }

      id = AppResources.id.btn_upload_second;
      MaterialButton btnUploadSecond = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadSecond == null) {
        break missingId;
      }

      id = AppResources.id.card_before_after;
      CardView cardBeforeAfter = ViewBindings.findChildViewById(rootView, id);
      if (cardBeforeAfter == null) {
        break missingId;
      }

      id = AppResources.id.cd_composite;
      CardView cdComposite = ViewBindings.findChildViewById(rootView, id);
      if (cdComposite == null) {
        break missingId;
      }

      id = AppResources.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = AppResources.id.frame_before_after;
      FrameLayout frameBeforeAfter = ViewBindings.findChildViewById(rootView, id);
      if (frameBeforeAfter == null) {
        break missingId;
      }

      // The agreement layout also uses the ids iv_back and ll_page_header. Each lookup searches
      // only under its own root, so the shared ids do not clash.
      id = AppResources.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = AppResources.id.layout_upload_buttons;
      LinearLayout layoutUploadButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutUploadButtons == null) {
        break missingId;
      }

      id = AppResources.id.ll_page_header;
      ConstraintLayout llPageHeader = ViewBindings.findChildViewById(rootView, id);
      if (llPageHeader == null) {
        break missingId;
      }

      id = AppResources.id.tv_composite;
      TextView tvComposite = ViewBindings.findChildViewById(rootView, id);
      if (tvComposite == null) {
        break missingId;
      }

      // Casting the root to ScrollView requires the layout's top element to be a ScrollView. Any
      // other root type throws a ClassCastException here.
      return new ActivityCompareBinding((ScrollView) rootView, bannerContainer, btnUploadFirst,
          btnUploadSecond, cardBeforeAfter, cdComposite, flContent, frameBeforeAfter, ivBack,
          layoutUploadButtons, llPageHeader, tvComposite);
    }
    // The id is turned into its full resource name, so the exception shows a readable name instead
    // of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
