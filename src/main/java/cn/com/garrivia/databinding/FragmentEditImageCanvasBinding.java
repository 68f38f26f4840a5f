/*
 * Gives typed access to the views of one layout whose root is a ConstraintLayout, so callers use
 * final fields instead of repeated id lookups. A caller can inflate the layout through either
 * inflate method, or pass an already-inflated root to bind; both paths end in bind. bind looks up
 * every child by id in a fixed order and passes all of them, with the root, to the constructor.
 * The resulting object holds only these references and never changes after construction. If any id
 * is absent, no object is built and a NullPointerException names the first id that was missing.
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
import cn.com.garrivia.editimage.view.ColorPickerView;
import cn.com.garrivia.ui.view.ColorView;

/**
 * Instances are built through bind, either directly or through inflate. The public constructor
 * takes the views as given and does not check that they come from the same view tree.
 */
public final class FragmentEditImageCanvasBinding implements ViewBinding {
  /**
   * This is the same object that was passed to bind, or that inflate produced, after a cast.
   * getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Both ColorPickerView fields have the same type but come from different ids, cpv_color_picker
   * and cpv_paint_width_value. Swapping them anywhere still compiles but silently binds the wrong
   * view.
   */
  @NonNull
  public final ColorPickerView cpvColorPicker;

  @NonNull
  public final ColorPickerView cpvPaintWidthValue;

  /**
   * Each field name follows its id with underscores removed and the next letter capitalized. For
   * example, cv_blue_3B98DC becomes cvBlue3B98DC and cv_black becomes cvBlack; letters that were
   * already uppercase in the id stay as they are.
   */
  @NonNull
  public final ColorView cvBlack;

  @NonNull
  public final ColorView cvBlue3B98DC;

  @NonNull
  public final ColorView cvCyan33887B;

  @NonNull
  public final ColorView cvGreen82AF4C;

  @NonNull
  public final ColorView cvOrangeDE892A;

  @NonNull
  public final ColorView cvPurple3D49A2;

  @NonNull
  public final ColorView cvPurple8E29A6;

  @NonNull
  public final ColorView cvRedDA4635;

  @NonNull
  public final ColorView cvWhite;

  @NonNull
  public final ColorView cvYellowE1D04E;

  @NonNull
  public final HorizontalScrollView hsvCanvas;

  /**
   * The field name keeps the spelling of its id, iv_cancle_edit, exactly as bind looks it up.
   */
  @NonNull
  public final ImageView ivCancleEdit;

  /**
   * The ivCanvas, llCanvas and tvCanvas fields form matching groups that share one suffix. For
   * example, iv_canvas_16_9, ll_canvas_16_9 and tv_canvas_16_9 map to ivCanvas169, llCanvas169 and
   * tvCanvas169. Because the underscores disappear, the suffix digits run together.
   */
  @NonNull
  public final ImageView ivCanvas11;

  @NonNull
  public final ImageView ivCanvas169;

  @NonNull
  public final ImageView ivCanvas23;

  @NonNull
  public final ImageView ivCanvas32;

  @NonNull
  public final ImageView ivCanvas34;

  @NonNull
  public final ImageView ivCanvas43;

  @NonNull
  public final ImageView ivCanvas916;

  @NonNull
  public final ImageView ivCompleteEdit;

  @NonNull
  public final ImageView ivOriImage;

  @NonNull
  public final LinearLayout llBackground;

  @NonNull
  public final LinearLayout llCanvas11;

  @NonNull
  public final LinearLayout llCanvas169;

  @NonNull
  public final LinearLayout llCanvas23;

  @NonNull
  public final LinearLayout llCanvas32;

  @NonNull
  public final LinearLayout llCanvas34;

  @NonNull
  public final LinearLayout llCanvas43;

  @NonNull
  public final LinearLayout llCanvas916;

  @NonNull
  public final LinearLayout llColorView;

  @NonNull
  public final LinearLayout llOriImage;

  @NonNull
  public final TextView tvBackground;

  @NonNull
  public final TextView tvCanvas;

  @NonNull
  public final TextView tvCanvas11;

  @NonNull
  public final TextView tvCanvas169;

  @NonNull
  public final TextView tvCanvas23;

  @NonNull
  public final TextView tvCanvas32;

  @NonNull
  public final TextView tvCanvas34;

  @NonNull
  public final TextView tvCanvas43;

  @NonNull
  public final TextView tvCanvas916;

  @NonNull
  public final TextView tvOriImage;

  @NonNull
  public final TextView tvTransparentHint;

  @NonNull
  public final TextView tvTransparentValue;

  /**
   * Despite its v prefix, this field is typed ImageView. bind assigns the lookup result for
   * v_no_bg_color to an ImageView local, so the view under that id must be an ImageView or the
   * assignment throws ClassCastException.
   */
  @NonNull
  public final ImageView vNoBgColor;

  public FragmentEditImageCanvasBinding(@NonNull ConstraintLayout rootView,
      @NonNull ColorPickerView cpvColorPicker, @NonNull ColorPickerView cpvPaintWidthValue,
      @NonNull ColorView cvBlack, @NonNull ColorView cvBlue3B98DC, @NonNull ColorView cvCyan33887B,
      @NonNull ColorView cvGreen82AF4C, @NonNull ColorView cvOrangeDE892A,
      @NonNull ColorView cvPurple3D49A2, @NonNull ColorView cvPurple8E29A6,
      @NonNull ColorView cvRedDA4635, @NonNull ColorView cvWhite, @NonNull ColorView cvYellowE1D04E,
      @NonNull HorizontalScrollView hsvCanvas, @NonNull ImageView ivCancleEdit,
      @NonNull ImageView ivCanvas11, @NonNull ImageView ivCanvas169, @NonNull ImageView ivCanvas23,
      @NonNull ImageView ivCanvas32, @NonNull ImageView ivCanvas34, @NonNull ImageView ivCanvas43,
      @NonNull ImageView ivCanvas916, @NonNull ImageView ivCompleteEdit,
      @NonNull ImageView ivOriImage, @NonNull LinearLayout llBackground,
      @NonNull LinearLayout llCanvas11, @NonNull LinearLayout llCanvas169,
      @NonNull LinearLayout llCanvas23, @NonNull LinearLayout llCanvas32,
      @NonNull LinearLayout llCanvas34, @NonNull LinearLayout llCanvas43,
      @NonNull LinearLayout llCanvas916, @NonNull LinearLayout llColorView,
      @NonNull LinearLayout llOriImage, @NonNull TextView tvBackground, @NonNull TextView tvCanvas,
      @NonNull TextView tvCanvas11, @NonNull TextView tvCanvas169, @NonNull TextView tvCanvas23,
      @NonNull TextView tvCanvas32, @NonNull TextView tvCanvas34, @NonNull TextView tvCanvas43,
      @NonNull TextView tvCanvas916, @NonNull TextView tvOriImage,
      @NonNull TextView tvTransparentHint, @NonNull TextView tvTransparentValue,
      @NonNull ImageView vNoBgColor) {
    this.rootView = rootView;
    this.cpvColorPicker = cpvColorPicker;
    this.cpvPaintWidthValue = cpvPaintWidthValue;
    this.cvBlack = cvBlack;
    this.cvBlue3B98DC = cvBlue3B98DC;
    this.cvCyan33887B = cvCyan33887B;
    this.cvGreen82AF4C = cvGreen82AF4C;
    this.cvOrangeDE892A = cvOrangeDE892A;
    this.cvPurple3D49A2 = cvPurple3D49A2;
    this.cvPurple8E29A6 = cvPurple8E29A6;
    this.cvRedDA4635 = cvRedDA4635;
    this.cvWhite = cvWhite;
    this.cvYellowE1D04E = cvYellowE1D04E;
    this.hsvCanvas = hsvCanvas;
    this.ivCancleEdit = ivCancleEdit;
    this.ivCanvas11 = ivCanvas11;
    this.ivCanvas169 = ivCanvas169;
    this.ivCanvas23 = ivCanvas23;
    this.ivCanvas32 = ivCanvas32;
    this.ivCanvas34 = ivCanvas34;
    this.ivCanvas43 = ivCanvas43;
    this.ivCanvas916 = ivCanvas916;
    this.ivCompleteEdit = ivCompleteEdit;
    this.ivOriImage = ivOriImage;
    this.llBackground = llBackground;
    this.llCanvas11 = llCanvas11;
    this.llCanvas169 = llCanvas169;
    this.llCanvas23 = llCanvas23;
    this.llCanvas32 = llCanvas32;
    this.llCanvas34 = llCanvas34;
    this.llCanvas43 = llCanvas43;
    this.llCanvas916 = llCanvas916;
    this.llColorView = llColorView;
    this.llOriImage = llOriImage;
    this.tvBackground = tvBackground;
    this.tvCanvas = tvCanvas;
    this.tvCanvas11 = tvCanvas11;
    this.tvCanvas169 = tvCanvas169;
    this.tvCanvas23 = tvCanvas23;
    this.tvCanvas32 = tvCanvas32;
    this.tvCanvas34 = tvCanvas34;
    this.tvCanvas43 = tvCanvas43;
    this.tvCanvas916 = tvCanvas916;
    this.tvOriImage = tvOriImage;
    this.tvTransparentHint = tvTransparentHint;
    this.tvTransparentValue = tvTransparentValue;
    this.vNoBgColor = vNoBgColor;
  }

  /**
   * getRoot is the ViewBinding contract method, so code that knows only the interface can still
   * reach the root view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Every call returns the same rootView reference; no new view is created.
    return rootView;
  }

  /**
   * This overload delegates with a null parent and attachToParent false. The inflated root is
   * therefore not added to any view group, and the caller must place it somewhere.
   */
  @NonNull
  public static FragmentEditImageCanvasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When a parent is given, LayoutInflater uses it to build layout params for the inflated root.
   * attachToParent decides only whether the root is then added to that parent.
   */
  @NonNull
  public static FragmentEditImageCanvasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed to LayoutInflater is always false. With true, inflate would return
    // the parent instead of the inflated root, and bind would then cast and search the wrong view.
    // Attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_edit_image_canvas, parent, false);
    if (attachToParent) {
      // The root is added to the parent before bind runs. The lookups only search under root, so
      // they give the same result either way.
      parent.addView(root);
    }
    // The same bind path serves both inflate overloads and direct callers, so the missing-id check
    // and the root cast apply in every case.
    return bind(root);
  }

  /**
   * bind requires rootView to be a ConstraintLayout that contains every listed id below it. It
   * returns a fully populated binding, or throws without building one.
   */
  @NonNull
  public static FragmentEditImageCanvasBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block; its id is then reported.
    int id;
    // id is assigned before each lookup, so after a break it still holds the id that failed. If an
    // assignment were moved after its lookup, a failure would report the previous id instead.
    missingId: {
      // Lookups run in the same order as the constructor parameters, and the first failure ends
      // the block. For example, if both cv_white and tv_canvas were missing, only cv_white would
      // be reported, because it is checked first.
      id = R.id.cpv_color_picker;
      // findChildViewById is generic, so the result is cast to the declared local type on
      // assignment. A view of the wrong class under this id throws ClassCastException rather than
      // being reported as missing.
      ColorPickerView cpvColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (cpvColorPicker == null) {
        break missingId;
      }

      id = R.id.cpv_paint_width_value;
      ColorPickerView cpvPaintWidthValue = ViewBindings.findChildViewById(rootView, id);
      if (cpvPaintWidthValue == null) {
        break missingId;
      }

      id = R.id.cv_black;
      ColorView cvBlack = ViewBindings.findChildViewById(rootView, id);
      if (cvBlack == null) {
        break missingId;
      }

      id = R.id.cv_blue_3B98DC;
      ColorView cvBlue3B98DC = ViewBindings.findChildViewById(rootView, id);
      if (cvBlue3B98DC == null) {
        break missingId;
      }

      id = R.id.cv_cyan_33887B;
      ColorView cvCyan33887B = ViewBindings.findChildViewById(rootView, id);
      if (cvCyan33887B == null) {
        break missingId;
      }

      id = R.id.cv_green_82AF4C;
      ColorView cvGreen82AF4C = ViewBindings.findChildViewById(rootView, id);
      if (cvGreen82AF4C == null) {
        break missingId;
      }

      id = R.id.cv_orange_DE892A;
      ColorView cvOrangeDE892A = ViewBindings.findChildViewById(rootView, id);
      if (cvOrangeDE892A == null) {
        break missingId;
      }

      id = R.id.cv_purple_3D49A2;
      ColorView cvPurple3D49A2 = ViewBindings.findChildViewById(rootView, id);
      if (cvPurple3D49A2 == null) {
        break missingId;
      }

      id = R.id.cv_purple_8E29A6;
      ColorView cvPurple8E29A6 = ViewBindings.findChildViewById(rootView, id);
      if (cvPurple8E29A6 == null) {
        break missingId;
      }

      id = R.id.cv_red_DA4635;
      ColorView cvRedDA4635 = ViewBindings.findChildViewById(rootView, id);
      if (cvRedDA4635 == null) {
        break missingId;
      }

      id = R.id.cv_white;
      ColorView cvWhite = ViewBindings.findChildViewById(rootView, id);
      if (cvWhite == null) {
        break missingId;
      }

      id = R.id.cv_yellow_E1D04E;
      ColorView cvYellowE1D04E = ViewBindings.findChildViewById(rootView, id);
      if (cvYellowE1D04E == null) {
        break missingId;
      }

      // This is the only HorizontalScrollView lookup. The lookups do not check nesting, so a view
      // found inside another bound view is accepted the same way.
      id = R.id.hsv_canvas;
      HorizontalScrollView hsvCanvas = ViewBindings.findChildViewById(rootView, id);
      if (hsvCanvas == null) {
        break missingId;
      }

      id = R.id.iv_cancle_edit;
      ImageView ivCancleEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivCancleEdit == null) {
        break missingId;
      }

      // The seven ImageView canvas lookups run here, and the matching LinearLayout and TextView
      // lookups come later in their own type groups. A lookup added to one group does not need a
      // matching lookup in the others.
      id = R.id.iv_canvas_1_1;
      ImageView ivCanvas11 = ViewBindings.findChildViewById(rootView, id);
      if (ivCanvas11 == null) {
        break missingId;
      }

      id = R.id.iv_canvas_16_9;
      ImageView ivCanvas169 = ViewBindings.findChildViewById(rootView, id);
      if (ivCanvas169 == null) {
        break missingId;
      }

      id = R.id.iv_canvas_2_3;
      ImageView ivCanvas23 = ViewBindings.findChildViewById(rootView, id);
      if (ivCanvas23 == null) {
        break missingId;
      }

      id = R.id.iv_canvas_3_2;
      ImageView ivCanvas32 = ViewBindings.findChildViewById(rootView, id);
      if (ivCanvas32 == null) {
        break missingId;
      }

      id = R.id.iv_canvas_3_4;
      ImageView ivCanvas34 = ViewBindings.findChildViewById(rootView, id);
      if (ivCanvas34 == null) {
        break missingId;
      }

      id = R.id.iv_canvas_4_3;
      ImageView ivCanvas43 = ViewBindings.findChildViewById(rootView, id);
      if (ivCanvas43 == null) {
        break missingId;
      }

      id = R.id.iv_canvas_9_16;
      ImageView ivCanvas916 = ViewBindings.findChildViewById(rootView, id);
      if (ivCanvas916 == null) {
        break missingId;
      }

      id = R.id.iv_complete_edit;
      ImageView ivCompleteEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivCompleteEdit == null) {
        break missingId;
      }

      id = R.id.iv_ori_image;
      ImageView ivOriImage = ViewBindings.findChildViewById(rootView, id);
      if (ivOriImage == null) {
        break missingId;
      }

      // The LinearLayout lookups start here and follow the same pattern. A null result breaks out
      // with id still set to the layout id just tried.
      id = R.id.ll_background;
      LinearLayout llBackground = ViewBindings.findChildViewById(rootView, id);
      if (llBackground == null) {
        break missingId;
      }

      id = R.id.ll_canvas_1_1;
      LinearLayout llCanvas11 = ViewBindings.findChildViewById(rootView, id);
      if (llCanvas11 == null) {
        break missingId;
      }

      id = R.id.ll_canvas_16_9;
      LinearLayout llCanvas169 = ViewBindings.findChildViewById(rootView, id);
      if (llCanvas169 == null) {
        break missingId;
      }

      id = R.id.ll_canvas_2_3;
      LinearLayout llCanvas23 = ViewBindings.findChildViewById(rootView, id);
      if (llCanvas23 == null) {
        break missingId;
      }

      id = R.id.ll_canvas_3_2;
      LinearLayout llCanvas32 = ViewBindings.findChildViewById(rootView, id);
      if (llCanvas32 == null) {
        break missingId;
      }

      id = R.id.ll_canvas_3_4;
      LinearLayout llCanvas34 = ViewBindings.findChildViewById(rootView, id);
      if (llCanvas34 == null) {
        break missingId;
      }

      id = R.id.ll_canvas_4_3;
      LinearLayout llCanvas43 = ViewBindings.findChildViewById(rootView, id);
      if (llCanvas43 == null) {
        break missingId;
      }

      id = R.id.ll_canvas_9_16;
      LinearLayout llCanvas916 = ViewBindings.findChildViewById(rootView, id);
      if (llCanvas916 == null) {
        break missingId;
      }

      id = R.id.ll_color_view;
      LinearLayout llColorView = ViewBindings.findChildViewById(rootView, id);
      if (llColorView == null) {
        break missingId;
      }

      id = R.id.ll_ori_image;
      LinearLayout llOriImage = ViewBindings.findChildViewById(rootView, id);
      if (llOriImage == null) {
        break missingId;
      }

      // The TextView lookups start here. Each one is still a hard requirement, so a layout without
      // any of these ids cannot be bound at all.
      id = R.id.tv_background;
      TextView tvBackground = ViewBindings.findChildViewById(rootView, id);
      if (tvBackground == null) {
        break missingId;
      }

      id = R.id.tv_canvas;
      TextView tvCanvas = ViewBindings.findChildViewById(rootView, id);
      if (tvCanvas == null) {
        break missingId;
      }

      id = R.id.tv_canvas_1_1;
      TextView tvCanvas11 = ViewBindings.findChildViewById(rootView, id);
      if (tvCanvas11 == null) {
        break missingId;
      }

      id = R.id.tv_canvas_16_9;
      TextView tvCanvas169 = ViewBindings.findChildViewById(rootView, id);
      if (tvCanvas169 == null) {
        break missingId;
      }

      id = R.id.tv_canvas_2_3;
      TextView tvCanvas23 = ViewBindings.findChildViewById(rootView, id);
      if (tvCanvas23 == null) {
        break missingId;
      }

      id = R.id.tv_canvas_3_2;
      TextView tvCanvas32 = ViewBindings.findChildViewById(rootView, id);
      if (tvCanvas32 == null) {
        break missingId;
      }

      id = R.id.tv_canvas_3_4;
      TextView tvCanvas34 = ViewBindings.findChildViewById(rootView, id);
      if (tvCanvas34 == null) {
        break missingId;
      }

      id = R.id.tv_canvas_4_3;
      TextView tvCanvas43 = ViewBindings.findChildViewById(rootView, id);
      if (tvCanvas43 == null) {
        break missingId;
      }

      id = R.id.tv_canvas_9_16;
      TextView tvCanvas916 = ViewBindings.findChildViewById(rootView, id);
      if (tvCanvas916 == null) {
        break missingId;
      }

      id = R.id.tv_ori_image;
      TextView tvOriImage = ViewBindings.findChildViewById(rootView, id);
      if (tvOriImage == null) {
        break missingId;
      }

      id = R.id.tv_transparent_hint;
      TextView tvTransparentHint = ViewBindings.findChildViewById(rootView, id);
      if (tvTransparentHint == null) {
        break missingId;
      }

      id = R.id.tv_transparent_value;
      TextView tvTransparentValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTransparentValue == null) {
        break missingId;
      }

      // This is the last required lookup. The constructor call below is reached only when every
      // earlier check has passed.
      id = R.id.v_no_bg_color;
      ImageView vNoBgColor = ViewBindings.findChildViewById(rootView, id);
      if (vNoBgColor == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all children are found. A root of another
      // class therefore fails with ClassCastException even when every id is present. Arguments
      // must stay in parameter order, because neighbours of the same type would swap silently.
      return new FragmentEditImageCanvasBinding((ConstraintLayout) rootView, cpvColorPicker,
          cpvPaintWidthValue, cvBlack, cvBlue3B98DC, cvCyan33887B, cvGreen82AF4C, cvOrangeDE892A,
          cvPurple3D49A2, cvPurple8E29A6, cvRedDA4635, cvWhite, cvYellowE1D04E, hsvCanvas,
          ivCancleEdit, ivCanvas11, ivCanvas169, ivCanvas23, ivCanvas32, ivCanvas34, ivCanvas43,
          ivCanvas916, ivCompleteEdit, ivOriImage, llBackground, llCanvas11, llCanvas169, llCanvas23,
          llCanvas32, llCanvas34, llCanvas43, llCanvas916, llColorView, llOriImage, tvBackground,
          tvCanvas, tvCanvas11, tvCanvas169, tvCanvas23, tvCanvas32, tvCanvas34, tvCanvas43,
          tvCanvas916, tvOriImage, tvTransparentHint, tvTransparentValue, vNoBgColor);
    }
    // This line is reached only through a break from the labeled block. getResourceName turns the
    // numeric id into its full name in package:type/entry form, so the message shows a readable
    // name instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers of bind and of both inflate overloads
    // never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
