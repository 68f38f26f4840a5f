/*
 * Binds the views of the image-editing screen layout to typed fields, so callers reach each one
 * without calling findViewById themselves. A caller either inflates the layout through one of the
 * inflate methods, which pass the new view tree to bind, or hands an already inflated tree
 * straight to bind. bind looks up thirty required views by resource id in a fixed order. It builds
 * the binding only when every lookup succeeds; otherwise it throws a NullPointerException naming
 * the first id it could not find. Every field is final and set once by the constructor, so the
 * references never change after binding.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.R;
import cn.com.garrivia.editimage.view.CropImageView;
import cn.com.garrivia.editimage.view.PaintCanvasView;
import cn.com.garrivia.editimage.view.NonSwipeViewPager;
import cn.com.garrivia.editimage.view.RotateImageView;
import cn.com.garrivia.stickerview.StickerLayout;
import cn.com.garrivia.ui.view.CustomEraserView;
import cn.com.garrivia.editimage.view.TransparentBackgroundView;

/**
 * Holds one reference per required view plus the root. Instances normally come from bind, because
 * the public constructor only stores what it is given.
 */
public final class ActivityImageEditBinding implements ViewBinding {
  /**
   * Top of the inflated tree, cast to ConstraintLayout in bind and handed back unchanged by
   * getRoot.
   */
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView apply;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final LinearLayout banner;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final ViewFlipper bannerFlipper;

  @NonNull
  public final NonSwipeViewPager bottomGallery;

  @NonNull
  public final CropImageView cropPanel;

  @NonNull
  public final CustomEraserView customEraserView;

  @NonNull
  public final PaintCanvasView customPaintView;

  @NonNull
  public final View dismissMask;

  @NonNull
  public final View imageBottomLine;

  @NonNull
  public final ImageView ivSelectedState;

  @NonNull
  public final LinearLayout llImageSize;

  @NonNull
  public final LinearLayout llLayerList;

  @NonNull
  public final LinearLayout llSelectedSize;

  /**
   * Two separate StickerLayout views are bound, from main_image and poster_panel; sharing a type
   * does not make them the same view.
   */
  @NonNull
  public final StickerLayout mainImage;

  @NonNull
  public final StickerLayout posterPanel;

  @NonNull
  public final RelativeLayout rlMainImageContainer;

  @NonNull
  public final RotateImageView rotatePanel;

  @NonNull
  public final TextView saveBtn;

  @NonNull
  public final TransparentBackgroundView tbvView;

  /**
   * The four size labels are bound one by one from their own ids, tv_320_size through
   * tv_1280_size; nothing here computes or checks the numbers in their names.
   */
  @NonNull
  public final TextView tv1024Size;

  @NonNull
  public final TextView tv1280Size;

  @NonNull
  public final TextView tv320Size;

  @NonNull
  public final TextView tv960Size;

  @NonNull
  public final TextView tvLayer;

  @NonNull
  public final TextView tvSelectedSize;

  @NonNull
  public final TextView tvSizeHint;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RelativeLayout workSpace;

  /**
   * Only assigns each argument to its matching field, with no lookups and no null checks, so a
   * direct caller must supply the views of this layout itself.
   */
  public ActivityImageEditBinding(@NonNull ConstraintLayout rootView, @NonNull TextView apply,
      @NonNull ImageView backBtn, @NonNull LinearLayout banner, @NonNull FrameLayout bannerContainer,
      @NonNull ViewFlipper bannerFlipper, @NonNull NonSwipeViewPager bottomGallery,
      @NonNull CropImageView cropPanel, @NonNull CustomEraserView customEraserView,
      @NonNull PaintCanvasView customPaintView, @NonNull View dismissMask,
      @NonNull View imageBottomLine, @NonNull ImageView ivSelectedState,
      @NonNull LinearLayout llImageSize, @NonNull LinearLayout llLayerList,
      @NonNull LinearLayout llSelectedSize, @NonNull StickerLayout mainImage,
      @NonNull StickerLayout posterPanel, @NonNull RelativeLayout rlMainImageContainer,
      @NonNull RotateImageView rotatePanel, @NonNull TextView saveBtn,
      @NonNull TransparentBackgroundView tbvView, @NonNull TextView tv1024Size,
      @NonNull TextView tv1280Size, @NonNull TextView tv320Size, @NonNull TextView tv960Size,
      @NonNull TextView tvLayer, @NonNull TextView tvSelectedSize, @NonNull TextView tvSizeHint,
      @NonNull TextView tvTitle, @NonNull RelativeLayout workSpace) {
    this.rootView = rootView;
    this.apply = apply;
    this.backBtn = backBtn;
    this.banner = banner;
    this.bannerContainer = bannerContainer;
    this.bannerFlipper = bannerFlipper;
    this.bottomGallery = bottomGallery;
    this.cropPanel = cropPanel;
    this.customEraserView = customEraserView;
    this.customPaintView = customPaintView;
    this.dismissMask = dismissMask;
    this.imageBottomLine = imageBottomLine;
    this.ivSelectedState = ivSelectedState;
    this.llImageSize = llImageSize;
    this.llLayerList = llLayerList;
    this.llSelectedSize = llSelectedSize;
    this.mainImage = mainImage;
    this.posterPanel = posterPanel;
    this.rlMainImageContainer = rlMainImageContainer;
    this.rotatePanel = rotatePanel;
    this.saveBtn = saveBtn;
    this.tbvView = tbvView;
    this.tv1024Size = tv1024Size;
    this.tv1280Size = tv1280Size;
    this.tv320Size = tv320Size;
    this.tv960Size = tv960Size;
    this.tvLayer = tvLayer;
    this.tvSelectedSize = tvSelectedSize;
    this.tvSizeHint = tvSizeHint;
    this.tvTitle = tvTitle;
    this.workSpace = workSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout given to the constructor; the return type narrows the View
    // required by ViewBinding.
    return rootView;
  }

  @NonNull
  public static ActivityImageEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the layout root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed for attachment, even when attachToParent is true: the parent only
    // supplies layout params here, and the root is added afterwards by addView. When
    // attachToParent is true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_image_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing view is reported only after the tree has been
    // attached to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityImageEditBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed, for the message below.
    int id;
    // Each lookup that returns null breaks out of this block, which skips the constructor and
    // falls through to the exception. Because lookups run in this order, only the first missing
    // view is reported. For example, if both back_btn and tv_title were absent, the break fires at
    // back_btn and the message names that id.
    missingId: {
      id = R.id.apply;
      TextView apply = ViewBindings.findChildViewById(rootView, id);
      if (apply == null) {
        break missingId;
      }

      id = R.id.back_btn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.banner;
      LinearLayout banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.banner_container;
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.banner_flipper;
      ViewFlipper bannerFlipper = ViewBindings.findChildViewById(rootView, id);
      if (bannerFlipper == null) {
        break missingId;
      }

      id = R.id.bottomGallery;
      NonSwipeViewPager bottomGallery = ViewBindings.findChildViewById(rootView, id);
      if (bottomGallery == null) {
        break missingId;
      }

      id = R.id.crop_panel;
      CropImageView cropPanel = ViewBindings.findChildViewById(rootView, id);
      if (cropPanel == null) {
        break missingId;
      }

      id = R.id.custom_eraser_view;
      CustomEraserView customEraserView = ViewBindings.findChildViewById(rootView, id);
      if (customEraserView == null) {
        break missingId;
      }

      id = R.id.custom_paint_view;
      PaintCanvasView customPaintView = ViewBindings.findChildViewById(rootView, id);
      if (customPaintView == null) {
        break missingId;
      }

      id = R.id.dismiss_mask;
      View dismissMask = ViewBindings.findChildViewById(rootView, id);
      if (dismissMask == null) {
        break missingId;
      }

      id = R.id.image_bottom_line;
      View imageBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (imageBottomLine == null) {
        break missingId;
      }

      id = R.id.iv_selected_state;
      ImageView ivSelectedState = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectedState == null) {
        break missingId;
      }

      id = R.id.ll_image_size;
      LinearLayout llImageSize = ViewBindings.findChildViewById(rootView, id);
      if (llImageSize == null) {
        break missingId;
      }

      id = R.id.ll_layer_list;
      LinearLayout llLayerList = ViewBindings.findChildViewById(rootView, id);
      if (llLayerList == null) {
        break missingId;
      }

      id = R.id.ll_selected_size;
      LinearLayout llSelectedSize = ViewBindings.findChildViewById(rootView, id);
      if (llSelectedSize == null) {
        break missingId;
      }

      id = R.id.main_image;
      StickerLayout mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.poster_panel;
      StickerLayout posterPanel = ViewBindings.findChildViewById(rootView, id);
      if (posterPanel == null) {
        break missingId;
      }

      id = R.id.rl_main_image_container;
      RelativeLayout rlMainImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlMainImageContainer == null) {
        break missingId;
      }

      id = R.id.rotate_panel;
      RotateImageView rotatePanel = ViewBindings.findChildViewById(rootView, id);
      if (rotatePanel == null) {
        break missingId;
      }

      id = R.id.save_btn;
      TextView saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.tbvView;
      TransparentBackgroundView tbvView = ViewBindings.findChildViewById(rootView, id);
      if (tbvView == null) {
        break missingId;
      }

      id = R.id.tv_1024_size;
      TextView tv1024Size = ViewBindings.findChildViewById(rootView, id);
      if (tv1024Size == null) {
        break missingId;
      }

      id = R.id.tv_1280_size;
      TextView tv1280Size = ViewBindings.findChildViewById(rootView, id);
      if (tv1280Size == null) {
        break missingId;
      }

      id = R.id.tv_320_size;
      TextView tv320Size = ViewBindings.findChildViewById(rootView, id);
      if (tv320Size == null) {
        break missingId;
      }

      id = R.id.tv_960_size;
      TextView tv960Size = ViewBindings.findChildViewById(rootView, id);
      if (tv960Size == null) {
        break missingId;
      }

      id = R.id.tv_layer;
      TextView tvLayer = ViewBindings.findChildViewById(rootView, id);
      if (tvLayer == null) {
        break missingId;
      }

      id = R.id.tv_selected_size;
      TextView tvSelectedSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedSize == null) {
        break missingId;
      }

      id = R.id.tv_size_hint;
      TextView tvSizeHint = ViewBindings.findChildViewById(rootView, id);
      if (tvSizeHint == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.work_space;
      RelativeLayout workSpace = ViewBindings.findChildViewById(rootView, id);
      if (workSpace == null) {
        break missingId;
      }

      // Reached only when all thirty lookups returned non-null. The cast throws ClassCastException
      // if the root passed in is not a ConstraintLayout.
      return new ActivityImageEditBinding((ConstraintLayout) rootView, apply, backBtn, banner,
          bannerContainer, bannerFlipper, bottomGallery, cropPanel, customEraserView,
          customPaintView, dismissMask, imageBottomLine, ivSelectedState, llImageSize, llLayerList,
          llSelectedSize, mainImage, posterPanel, rlMainImageContainer, rotatePanel, saveBtn,
          tbvView, tv1024Size, tv1280Size, tv320Size, tv960Size, tvLayer, tvSelectedSize,
          tvSizeHint, tvTitle, workSpace);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // a readable name rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
