/*
 * Binds the views of the fragment_edit_image_crop layout to typed final fields, so callers can
 * reach them without doing their own lookups. Either inflate overload builds the view tree from
 * that layout and passes its root to bind. bind looks up each required child by ID, casts the root
 * to ConstraintLayout and passes every view to the constructor. If a child is missing, bind stops
 * at the first absent ID and throws a NullPointerException naming that resource, so a returned
 * binding holds no null view fields. The instance only holds references, each set once in the
 * constructor.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.R;

public final class FragmentEditImageCropBinding implements ViewBinding {
  /**
   * Root of the inflated layout and the value returned by getRoot. bind obtains it by casting the
   * view it is given, so the layout's top element has to be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final HorizontalScrollView hsvCrop;

  @NonNull
  public final ImageView ivCancleEdit;

  @NonNull
  public final ImageView ivCompleteEdit;

  /**
   * The ratio controls come in parallel sets. For each ratio suffix, and for FreeCrop and
   * OriImage, there is one ImageView here plus one LinearLayout and one TextView below, each bound
   * from the ID with the matching suffix; for example, ivCrop169 comes from iv_crop_16_9.
   */
  @NonNull
  public final ImageView ivCrop11;

  @NonNull
  public final ImageView ivCrop169;

  @NonNull
  public final ImageView ivCrop23;

  @NonNull
  public final ImageView ivCrop32;

  @NonNull
  public final ImageView ivCrop34;

  @NonNull
  public final ImageView ivCrop43;

  @NonNull
  public final ImageView ivCrop916;

  @NonNull
  public final ImageView ivFreeCrop;

  @NonNull
  public final ImageView ivOriImage;

  @NonNull
  public final LinearLayout llCrop11;

  @NonNull
  public final LinearLayout llCrop169;

  @NonNull
  public final LinearLayout llCrop23;

  @NonNull
  public final LinearLayout llCrop32;

  @NonNull
  public final LinearLayout llCrop34;

  @NonNull
  public final LinearLayout llCrop43;

  @NonNull
  public final LinearLayout llCrop916;

  @NonNull
  public final LinearLayout llFreeCrop;

  @NonNull
  public final LinearLayout llOriImage;

  /**
   * tvCrop has no matching ImageView or LinearLayout and is bound from tv_crop alone.
   */
  @NonNull
  public final TextView tvCrop;

  @NonNull
  public final TextView tvCrop11;

  @NonNull
  public final TextView tvCrop169;

  @NonNull
  public final TextView tvCrop23;

  @NonNull
  public final TextView tvCrop32;

  @NonNull
  public final TextView tvCrop34;

  @NonNull
  public final TextView tvCrop43;

  @NonNull
  public final TextView tvCrop916;

  @NonNull
  public final TextView tvFreeCrop;

  @NonNull
  public final TextView tvOriImage;

  /**
   * Stores each argument as given, with no null checks or lookups. bind is the path that confirms
   * every view exists before calling this constructor.
   */
  public FragmentEditImageCropBinding(@NonNull ConstraintLayout rootView,
      @NonNull HorizontalScrollView hsvCrop, @NonNull ImageView ivCancleEdit,
      @NonNull ImageView ivCompleteEdit, @NonNull ImageView ivCrop11,
      @NonNull ImageView ivCrop169, @NonNull ImageView ivCrop23, @NonNull ImageView ivCrop32,
      @NonNull ImageView ivCrop34, @NonNull ImageView ivCrop43, @NonNull ImageView ivCrop916,
      @NonNull ImageView ivFreeCrop, @NonNull ImageView ivOriImage, @NonNull LinearLayout llCrop11,
      @NonNull LinearLayout llCrop169, @NonNull LinearLayout llCrop23,
      @NonNull LinearLayout llCrop32, @NonNull LinearLayout llCrop34,
      @NonNull LinearLayout llCrop43, @NonNull LinearLayout llCrop916,
      @NonNull LinearLayout llFreeCrop, @NonNull LinearLayout llOriImage, @NonNull TextView tvCrop,
      @NonNull TextView tvCrop11, @NonNull TextView tvCrop169, @NonNull TextView tvCrop23,
      @NonNull TextView tvCrop32, @NonNull TextView tvCrop34, @NonNull TextView tvCrop43,
      @NonNull TextView tvCrop916, @NonNull TextView tvFreeCrop, @NonNull TextView tvOriImage) {
    this.rootView = rootView;
    this.hsvCrop = hsvCrop;
    this.ivCancleEdit = ivCancleEdit;
    this.ivCompleteEdit = ivCompleteEdit;
    this.ivCrop11 = ivCrop11;
    this.ivCrop169 = ivCrop169;
    this.ivCrop23 = ivCrop23;
    this.ivCrop32 = ivCrop32;
    this.ivCrop34 = ivCrop34;
    this.ivCrop43 = ivCrop43;
    this.ivCrop916 = ivCrop916;
    this.ivFreeCrop = ivFreeCrop;
    this.ivOriImage = ivOriImage;
    this.llCrop11 = llCrop11;
    this.llCrop169 = llCrop169;
    this.llCrop23 = llCrop23;
    this.llCrop32 = llCrop32;
    this.llCrop34 = llCrop34;
    this.llCrop43 = llCrop43;
    this.llCrop916 = llCrop916;
    this.llFreeCrop = llFreeCrop;
    this.llOriImage = llOriImage;
    this.tvCrop = tvCrop;
    this.tvCrop11 = tvCrop11;
    this.tvCrop169 = tvCrop169;
    this.tvCrop23 = tvCrop23;
    this.tvCrop32 = tvCrop32;
    this.tvCrop34 = tvCrop34;
    this.tvCrop43 = tvCrop43;
    this.tvCrop916 = tvCrop916;
    this.tvFreeCrop = tvFreeCrop;
    this.tvOriImage = tvOriImage;
  }

  /**
   * Returns the same ConstraintLayout instance on every call. Adding it to a parent is left to the
   * caller unless inflate was asked to attach it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the layout_ parameters on the root element are
   * not resolved against any container until the caller adds the root somewhere.
   */
  @NonNull
  public static FragmentEditImageCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditImageCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach here, even when attachToParent is true. Passing parent
    // still lets the root's layout parameters be generated for that parent's type. The manual
    // addView below then does the attaching, so bind receives the layout's own root rather than
    // the parent the inflater would otherwise return.
    View root = inflater.inflate(R.layout.fragment_edit_image_crop, parent, false);
    // When attachToParent is true, parent has to be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks each of the 31 child views in the fixed order below and returns a binding only when all
   * of them are found. rootView must be the layout's own root, not a container that holds it.
   */
  @NonNull
  public static FragmentEditImageCropBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID so a missing view can be reported by name.
    int id;
    // Any null lookup breaks out of this labeled block and skips the return. Control then falls
    // through to the error path, with id still holding the ID that failed.
    missingId: {
      // Order decides the message. For example, if hsv_crop is found but both iv_cancle_edit and
      // tv_crop are absent, the break at iv_cancle_edit leaves id equal to R.id.iv_cancle_edit,
      // and only that name is reported.
      id = R.id.hsv_crop;
      HorizontalScrollView hsvCrop = ViewBindings.findChildViewById(rootView, id);
      if (hsvCrop == null) {
        break missingId;
      }

      id = R.id.iv_cancle_edit;
      ImageView ivCancleEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivCancleEdit == null) {
        break missingId;
      }

      id = R.id.iv_complete_edit;
      ImageView ivCompleteEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivCompleteEdit == null) {
        break missingId;
      }

      id = R.id.iv_crop_1_1;
      ImageView ivCrop11 = ViewBindings.findChildViewById(rootView, id);
      if (ivCrop11 == null) {
        break missingId;
      }

      id = R.id.iv_crop_16_9;
      ImageView ivCrop169 = ViewBindings.findChildViewById(rootView, id);
      if (ivCrop169 == null) {
        break missingId;
      }

      id = R.id.iv_crop_2_3;
      ImageView ivCrop23 = ViewBindings.findChildViewById(rootView, id);
      if (ivCrop23 == null) {
        break missingId;
      }

      id = R.id.iv_crop_3_2;
      ImageView ivCrop32 = ViewBindings.findChildViewById(rootView, id);
      if (ivCrop32 == null) {
        break missingId;
      }

      id = R.id.iv_crop_3_4;
      ImageView ivCrop34 = ViewBindings.findChildViewById(rootView, id);
      if (ivCrop34 == null) {
        break missingId;
      }

      id = R.id.iv_crop_4_3;
      ImageView ivCrop43 = ViewBindings.findChildViewById(rootView, id);
      if (ivCrop43 == null) {
        break missingId;
      }

      id = R.id.iv_crop_9_16;
      ImageView ivCrop916 = ViewBindings.findChildViewById(rootView, id);
      if (ivCrop916 == null) {
        break missingId;
      }

      id = R.id.iv_free_crop;
      ImageView ivFreeCrop = ViewBindings.findChildViewById(rootView, id);
      if (ivFreeCrop == null) {
        break missingId;
      }

      id = R.id.iv_ori_image;
      ImageView ivOriImage = ViewBindings.findChildViewById(rootView, id);
      if (ivOriImage == null) {
        break missingId;
      }

      id = R.id.ll_crop_1_1;
      LinearLayout llCrop11 = ViewBindings.findChildViewById(rootView, id);
      if (llCrop11 == null) {
        break missingId;
      }

      id = R.id.ll_crop_16_9;
      LinearLayout llCrop169 = ViewBindings.findChildViewById(rootView, id);
      if (llCrop169 == null) {
        break missingId;
      }

      id = R.id.ll_crop_2_3;
      LinearLayout llCrop23 = ViewBindings.findChildViewById(rootView, id);
      if (llCrop23 == null) {
        break missingId;
      }

      id = R.id.ll_crop_3_2;
      LinearLayout llCrop32 = ViewBindings.findChildViewById(rootView, id);
      if (llCrop32 == null) {
        break missingId;
      }

      id = R.id.ll_crop_3_4;
      LinearLayout llCrop34 = ViewBindings.findChildViewById(rootView, id);
      if (llCrop34 == null) {
        break missingId;
      }

      id = R.id.ll_crop_4_3;
      LinearLayout llCrop43 = ViewBindings.findChildViewById(rootView, id);
      if (llCrop43 == null) {
        break missingId;
      }

      id = R.id.ll_crop_9_16;
      LinearLayout llCrop916 = ViewBindings.findChildViewById(rootView, id);
      if (llCrop916 == null) {
        break missingId;
      }

      id = R.id.ll_free_crop;
      LinearLayout llFreeCrop = ViewBindings.findChildViewById(rootView, id);
      if (llFreeCrop == null) {
        break missingId;
      }

      id = R.id.ll_ori_image;
      LinearLayout llOriImage = ViewBindings.findChildViewById(rootView, id);
      if (llOriImage == null) {
        break missingId;
      }

      id = R.id.tv_crop;
      TextView tvCrop = ViewBindings.findChildViewById(rootView, id);
      if (tvCrop == null) {
        break missingId;
      }

      id = R.id.tv_crop_1_1;
      TextView tvCrop11 = ViewBindings.findChildViewById(rootView, id);
      if (tvCrop11 == null) {
        break missingId;
      }

      id = R.id.tv_crop_16_9;
      TextView tvCrop169 = ViewBindings.findChildViewById(rootView, id);
      if (tvCrop169 == null) {
        break missingId;
      }

      id = R.id.tv_crop_2_3;
      TextView tvCrop23 = ViewBindings.findChildViewById(rootView, id);
      if (tvCrop23 == null) {
        break missingId;
      }

      id = R.id.tv_crop_3_2;
      TextView tvCrop32 = ViewBindings.findChildViewById(rootView, id);
      if (tvCrop32 == null) {
        break missingId;
      }

      id = R.id.tv_crop_3_4;
      TextView tvCrop34 = ViewBindings.findChildViewById(rootView, id);
      if (tvCrop34 == null) {
        break missingId;
      }

      id = R.id.tv_crop_4_3;
      TextView tvCrop43 = ViewBindings.findChildViewById(rootView, id);
      if (tvCrop43 == null) {
        break missingId;
      }

      id = R.id.tv_crop_9_16;
      TextView tvCrop916 = ViewBindings.findChildViewById(rootView, id);
      if (tvCrop916 == null) {
        break missingId;
      }

      id = R.id.tv_free_crop;
      TextView tvFreeCrop = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeCrop == null) {
        break missingId;
      }

      id = R.id.tv_ori_image;
      TextView tvOriImage = ViewBindings.findChildViewById(rootView, id);
      if (tvOriImage == null) {
        break missingId;
      }

      // Reached only after all 31 lookups succeed. If the root is some other view type, the cast
      // throws ClassCastException instead of the missing-view error.
      return new FragmentEditImageCropBinding((ConstraintLayout) rootView, hsvCrop, ivCancleEdit,
          ivCompleteEdit, ivCrop11, ivCrop169, ivCrop23, ivCrop32, ivCrop34, ivCrop43, ivCrop916,
          ivFreeCrop, ivOriImage, llCrop11, llCrop169, llCrop23, llCrop32, llCrop34, llCrop43,
          llCrop916, llFreeCrop, llOriImage, tvCrop, tvCrop11, tvCrop169, tvCrop23, tvCrop32,
          tvCrop34, tvCrop43, tvCrop916, tvFreeCrop, tvOriImage);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the message
    // ends in something like id/iv_free_crop rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view is signalled with NullPointerException. Since the only
    // return sits inside the block above, no partly filled binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
