/*
 * Gives typed, non-null handles to the views of the fragment_text_color layout, so callers need no
 * findViewById calls of their own. Callers either inflate the layout through inflate, which passes
 * the new root straight to bind, or call bind on a root that already holds the layout. bind
 * resolves every required id in a fixed order and builds the binding only when all are found;
 * otherwise it throws, naming the first absent id. After that the object holds only final view
 * references, and getRoot returns the top LinearLayout.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.R;
import cn.com.garrivia.editimage.view.ColorPickerView;
import cn.com.garrivia.ui.view.ColorView;

/**
 * Meets the ViewBinding contract by returning, from getRoot, the LinearLayout that the whole
 * layout hangs from.
 */
public final class FragmentTextColorBinding implements ViewBinding {
  /**
   * The root passed to bind, stored as a LinearLayout; bind casts to that type, so a root of any
   * other class fails with ClassCastException before this field is ever set.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Like every field below, this is set once by the constructor and never reassigned; the NonNull
   * mark holds because bind returns without constructing whenever any lookup yields null.
   */
  @NonNull
  public final ColorPickerView cpvBackgroundColorPicker;

  @NonNull
  public final ColorPickerView cpvBackgroundRadius;

  @NonNull
  public final ColorPickerView cpvBackgroundTransparent;

  @NonNull
  public final ColorPickerView cpvShadowColorPicker;

  @NonNull
  public final ColorPickerView cpvShadowStrength;

  @NonNull
  public final ColorPickerView cpvShadowWidth;

  @NonNull
  public final ColorPickerView cpvStrokeColorPicker;

  @NonNull
  public final ColorPickerView cpvStrokeTransparent;

  @NonNull
  public final ColorPickerView cpvStrokeWidth;

  @NonNull
  public final ColorPickerView cpvTextColorPicker;

  @NonNull
  public final ColorPickerView cpvTextTransparent;

  /**
   * ColorView fields, each paired in bind with the id of the same spelling, such as
   * R.id.cv_blue_3B98DC for cvBlue3B98DC; only a view of class ColorView under that id satisfies
   * the lookup.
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

  /**
   * ImageView fields, resolved from the iv_background_no_color, iv_shadow_no_color and
   * iv_stroke_no_color ids.
   */
  @NonNull
  public final ImageView ivBackgroundNoColor;

  @NonNull
  public final ImageView ivShadowNoColor;

  @NonNull
  public final ImageView ivStrokeNoColor;

  /**
   * These LinearLayout fields share the root's type, so in the positional constructor call any of
   * them could be swapped with another, or with rootView, without a compile error.
   */
  @NonNull
  public final LinearLayout llBackground;

  @NonNull
  public final LinearLayout llBackgroundColorPicker;

  @NonNull
  public final LinearLayout llBackgroundRadius;

  @NonNull
  public final LinearLayout llBackgroundTransparent;

  @NonNull
  public final LinearLayout llColorView;

  @NonNull
  public final LinearLayout llShadow;

  @NonNull
  public final LinearLayout llShadowColorPicker;

  @NonNull
  public final LinearLayout llShadowStrength;

  @NonNull
  public final LinearLayout llShadowWidth;

  @NonNull
  public final LinearLayout llStroke;

  @NonNull
  public final LinearLayout llStrokeColorPicker;

  @NonNull
  public final LinearLayout llStrokeTransparent;

  @NonNull
  public final LinearLayout llStrokeWidth;

  @NonNull
  public final LinearLayout llText;

  @NonNull
  public final LinearLayout llTextColorPicker;

  @NonNull
  public final LinearLayout llTextTransparent;

  /**
   * TextView fields, resolved last in bind; the final id checked is tv_text_transparent.
   */
  @NonNull
  public final TextView tvBackground;

  @NonNull
  public final TextView tvBackgroundRadius;

  @NonNull
  public final TextView tvBackgroundTransparent;

  @NonNull
  public final TextView tvShadow;

  @NonNull
  public final TextView tvShadowStrength;

  @NonNull
  public final TextView tvShadowWidth;

  @NonNull
  public final TextView tvStroke;

  @NonNull
  public final TextView tvStrokeTransparent;

  @NonNull
  public final TextView tvStrokeWidth;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final TextView tvTextTransparent;

  /**
   * Stores each argument into the field of the same name without checks; the NonNull annotations
   * document what bind guarantees rather than enforce it at run time. Parameters are positional
   * and many share a type, so the order here and in the call at the end of bind must match
   * exactly. Because the constructor is public, a caller could also build a binding from views it
   * found itself.
   */
  public FragmentTextColorBinding(@NonNull LinearLayout rootView,
      @NonNull ColorPickerView cpvBackgroundColorPicker,
      @NonNull ColorPickerView cpvBackgroundRadius,
      @NonNull ColorPickerView cpvBackgroundTransparent,
      @NonNull ColorPickerView cpvShadowColorPicker, @NonNull ColorPickerView cpvShadowStrength,
      @NonNull ColorPickerView cpvShadowWidth, @NonNull ColorPickerView cpvStrokeColorPicker,
      @NonNull ColorPickerView cpvStrokeTransparent, @NonNull ColorPickerView cpvStrokeWidth,
      @NonNull ColorPickerView cpvTextColorPicker, @NonNull ColorPickerView cpvTextTransparent,
      @NonNull ColorView cvBlack, @NonNull ColorView cvBlue3B98DC, @NonNull ColorView cvCyan33887B,
      @NonNull ColorView cvGreen82AF4C, @NonNull ColorView cvOrangeDE892A,
      @NonNull ColorView cvPurple3D49A2, @NonNull ColorView cvPurple8E29A6,
      @NonNull ColorView cvRedDA4635, @NonNull ColorView cvWhite, @NonNull ColorView cvYellowE1D04E,
      @NonNull ImageView ivBackgroundNoColor, @NonNull ImageView ivShadowNoColor,
      @NonNull ImageView ivStrokeNoColor, @NonNull LinearLayout llBackground,
      @NonNull LinearLayout llBackgroundColorPicker, @NonNull LinearLayout llBackgroundRadius,
      @NonNull LinearLayout llBackgroundTransparent, @NonNull LinearLayout llColorView,
      @NonNull LinearLayout llShadow, @NonNull LinearLayout llShadowColorPicker,
      @NonNull LinearLayout llShadowStrength, @NonNull LinearLayout llShadowWidth,
      @NonNull LinearLayout llStroke, @NonNull LinearLayout llStrokeColorPicker,
      @NonNull LinearLayout llStrokeTransparent, @NonNull LinearLayout llStrokeWidth,
      @NonNull LinearLayout llText, @NonNull LinearLayout llTextColorPicker,
      @NonNull LinearLayout llTextTransparent, @NonNull TextView tvBackground,
      @NonNull TextView tvBackgroundRadius, @NonNull TextView tvBackgroundTransparent,
      @NonNull TextView tvShadow, @NonNull TextView tvShadowStrength,
      @NonNull TextView tvShadowWidth, @NonNull TextView tvStroke,
      @NonNull TextView tvStrokeTransparent, @NonNull TextView tvStrokeWidth,
      @NonNull TextView tvText, @NonNull TextView tvTextTransparent) {
    this.rootView = rootView;
    this.cpvBackgroundColorPicker = cpvBackgroundColorPicker;
    this.cpvBackgroundRadius = cpvBackgroundRadius;
    this.cpvBackgroundTransparent = cpvBackgroundTransparent;
    this.cpvShadowColorPicker = cpvShadowColorPicker;
    this.cpvShadowStrength = cpvShadowStrength;
    this.cpvShadowWidth = cpvShadowWidth;
    this.cpvStrokeColorPicker = cpvStrokeColorPicker;
    this.cpvStrokeTransparent = cpvStrokeTransparent;
    this.cpvStrokeWidth = cpvStrokeWidth;
    this.cpvTextColorPicker = cpvTextColorPicker;
    this.cpvTextTransparent = cpvTextTransparent;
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
    this.ivBackgroundNoColor = ivBackgroundNoColor;
    this.ivShadowNoColor = ivShadowNoColor;
    this.ivStrokeNoColor = ivStrokeNoColor;
    this.llBackground = llBackground;
    this.llBackgroundColorPicker = llBackgroundColorPicker;
    this.llBackgroundRadius = llBackgroundRadius;
    this.llBackgroundTransparent = llBackgroundTransparent;
    this.llColorView = llColorView;
    this.llShadow = llShadow;
    this.llShadowColorPicker = llShadowColorPicker;
    this.llShadowStrength = llShadowStrength;
    this.llShadowWidth = llShadowWidth;
    this.llStroke = llStroke;
    this.llStrokeColorPicker = llStrokeColorPicker;
    this.llStrokeTransparent = llStrokeTransparent;
    this.llStrokeWidth = llStrokeWidth;
    this.llText = llText;
    this.llTextColorPicker = llTextColorPicker;
    this.llTextTransparent = llTextTransparent;
    this.tvBackground = tvBackground;
    this.tvBackgroundRadius = tvBackgroundRadius;
    this.tvBackgroundTransparent = tvBackgroundTransparent;
    this.tvShadow = tvShadow;
    this.tvShadowStrength = tvShadowStrength;
    this.tvShadowWidth = tvShadowWidth;
    this.tvStroke = tvStroke;
    this.tvStrokeTransparent = tvStrokeTransparent;
    this.tvStrokeWidth = tvStrokeWidth;
    this.tvText = tvText;
    this.tvTextTransparent = tvTextTransparent;
  }

  /**
   * Narrows the return type from View to LinearLayout, a covariant override, so callers get the
   * root without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; without a parent, the layout_ attributes on the
   * root element are not turned into LayoutParams, so the caller must add the root to a container
   * that supplies them.
   */
  @NonNull
  public static FragmentTextColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because attachToParent true calls
   * parent.addView.
   */
  @NonNull
  public static FragmentTextColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build LayoutParams for the root, while false keeps it from
    // attaching; with true, inflate would return parent rather than the new layout root, and bind
    // needs the root itself.
    View root = inflater.inflate(R.layout.fragment_text_color, parent, false);
    // Attachment happens here, after inflation, so root stays the value handed to bind in both
    // cases.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws if the inflated layout lacks any required id, so inflate fails the same way.
    return bind(root);
  }

  /**
   * Also usable on a view inflated elsewhere from this layout. Lookups run in the order below; for
   * example, if both cv_white and tv_shadow were absent, the message would name cv_white, the
   * earlier one.
   */
  @NonNull
  public static FragmentTextColorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labeled block: each failed lookup breaks out to the throw after it and skips the constructor
    // call, so no binding ever exists with a null field.
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the id that failed;
      // the code after the block reads it.
      id = R.id.cpv_background_color_picker;
      // findChildViewById returns null for an id not found under rootView. The generic result is
      // cast to ColorPickerView at this assignment, so a view of a different class under the id
      // throws ClassCastException instead of reaching the null check.
      ColorPickerView cpvBackgroundColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (cpvBackgroundColorPicker == null) {
        break missingId;
      }

      id = R.id.cpv_background_radius;
      ColorPickerView cpvBackgroundRadius = ViewBindings.findChildViewById(rootView, id);
      if (cpvBackgroundRadius == null) {
        break missingId;
      }

      id = R.id.cpv_background_transparent;
      ColorPickerView cpvBackgroundTransparent = ViewBindings.findChildViewById(rootView, id);
      if (cpvBackgroundTransparent == null) {
        break missingId;
      }

      id = R.id.cpv_shadow_color_picker;
      ColorPickerView cpvShadowColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (cpvShadowColorPicker == null) {
        break missingId;
      }

      id = R.id.cpv_shadow_strength;
      ColorPickerView cpvShadowStrength = ViewBindings.findChildViewById(rootView, id);
      if (cpvShadowStrength == null) {
        break missingId;
      }

      id = R.id.cpv_shadow_width;
      ColorPickerView cpvShadowWidth = ViewBindings.findChildViewById(rootView, id);
      if (cpvShadowWidth == null) {
        break missingId;
      }

      id = R.id.cpv_stroke_color_picker;
      ColorPickerView cpvStrokeColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (cpvStrokeColorPicker == null) {
        break missingId;
      }

      id = R.id.cpv_stroke_transparent;
      ColorPickerView cpvStrokeTransparent = ViewBindings.findChildViewById(rootView, id);
      if (cpvStrokeTransparent == null) {
        break missingId;
      }

      id = R.id.cpv_stroke_width;
      ColorPickerView cpvStrokeWidth = ViewBindings.findChildViewById(rootView, id);
      if (cpvStrokeWidth == null) {
        break missingId;
      }

      id = R.id.cpv_text_color_picker;
      ColorPickerView cpvTextColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (cpvTextColorPicker == null) {
        break missingId;
      }

      id = R.id.cpv_text_transparent;
      ColorPickerView cpvTextTransparent = ViewBindings.findChildViewById(rootView, id);
      if (cpvTextTransparent == null) {
        break missingId;
      }

      // The same set-id, look-up, null-check step repeats for the ColorView group. Binding one
      // more view takes such a step, a field, a constructor parameter and an argument in the
      // matching position.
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

      id = R.id.iv_background_no_color;
      ImageView ivBackgroundNoColor = ViewBindings.findChildViewById(rootView, id);
      if (ivBackgroundNoColor == null) {
        break missingId;
      }

      id = R.id.iv_shadow_no_color;
      ImageView ivShadowNoColor = ViewBindings.findChildViewById(rootView, id);
      if (ivShadowNoColor == null) {
        break missingId;
      }

      id = R.id.iv_stroke_no_color;
      ImageView ivStrokeNoColor = ViewBindings.findChildViewById(rootView, id);
      if (ivStrokeNoColor == null) {
        break missingId;
      }

      // LinearLayout lookups; ll_background and ll_background_color_picker are separate entries,
      // and each must exist on its own.
      id = R.id.ll_background;
      LinearLayout llBackground = ViewBindings.findChildViewById(rootView, id);
      if (llBackground == null) {
        break missingId;
      }

      id = R.id.ll_background_color_picker;
      LinearLayout llBackgroundColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (llBackgroundColorPicker == null) {
        break missingId;
      }

      id = R.id.ll_background_radius;
      LinearLayout llBackgroundRadius = ViewBindings.findChildViewById(rootView, id);
      if (llBackgroundRadius == null) {
        break missingId;
      }

      id = R.id.ll_background_transparent;
      LinearLayout llBackgroundTransparent = ViewBindings.findChildViewById(rootView, id);
      if (llBackgroundTransparent == null) {
        break missingId;
      }

      id = R.id.ll_color_view;
      LinearLayout llColorView = ViewBindings.findChildViewById(rootView, id);
      if (llColorView == null) {
        break missingId;
      }

      id = R.id.ll_shadow;
      LinearLayout llShadow = ViewBindings.findChildViewById(rootView, id);
      if (llShadow == null) {
        break missingId;
      }

      id = R.id.ll_shadow_color_picker;
      LinearLayout llShadowColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (llShadowColorPicker == null) {
        break missingId;
      }

      id = R.id.ll_shadow_strength;
      LinearLayout llShadowStrength = ViewBindings.findChildViewById(rootView, id);
      if (llShadowStrength == null) {
        break missingId;
      }

      id = R.id.ll_shadow_width;
      LinearLayout llShadowWidth = ViewBindings.findChildViewById(rootView, id);
      if (llShadowWidth == null) {
        break missingId;
      }

      id = R.id.ll_stroke;
      LinearLayout llStroke = ViewBindings.findChildViewById(rootView, id);
      if (llStroke == null) {
        break missingId;
      }

      id = R.id.ll_stroke_color_picker;
      LinearLayout llStrokeColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (llStrokeColorPicker == null) {
        break missingId;
      }

      id = R.id.ll_stroke_transparent;
      LinearLayout llStrokeTransparent = ViewBindings.findChildViewById(rootView, id);
      if (llStrokeTransparent == null) {
        break missingId;
      }

      id = R.id.ll_stroke_width;
      LinearLayout llStrokeWidth = ViewBindings.findChildViewById(rootView, id);
      if (llStrokeWidth == null) {
        break missingId;
      }

      id = R.id.ll_text;
      LinearLayout llText = ViewBindings.findChildViewById(rootView, id);
      if (llText == null) {
        break missingId;
      }

      id = R.id.ll_text_color_picker;
      LinearLayout llTextColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (llTextColorPicker == null) {
        break missingId;
      }

      id = R.id.ll_text_transparent;
      LinearLayout llTextTransparent = ViewBindings.findChildViewById(rootView, id);
      if (llTextTransparent == null) {
        break missingId;
      }

      // TextView lookups, the last group; their order still decides which missing id is reported
      // first.
      id = R.id.tv_background;
      TextView tvBackground = ViewBindings.findChildViewById(rootView, id);
      if (tvBackground == null) {
        break missingId;
      }

      id = R.id.tv_background_radius;
      TextView tvBackgroundRadius = ViewBindings.findChildViewById(rootView, id);
      if (tvBackgroundRadius == null) {
        break missingId;
      }

      id = R.id.tv_background_transparent;
      TextView tvBackgroundTransparent = ViewBindings.findChildViewById(rootView, id);
      if (tvBackgroundTransparent == null) {
        break missingId;
      }

      id = R.id.tv_shadow;
      TextView tvShadow = ViewBindings.findChildViewById(rootView, id);
      if (tvShadow == null) {
        break missingId;
      }

      id = R.id.tv_shadow_strength;
      TextView tvShadowStrength = ViewBindings.findChildViewById(rootView, id);
      if (tvShadowStrength == null) {
        break missingId;
      }

      id = R.id.tv_shadow_width;
      TextView tvShadowWidth = ViewBindings.findChildViewById(rootView, id);
      if (tvShadowWidth == null) {
        break missingId;
      }

      id = R.id.tv_stroke;
      TextView tvStroke = ViewBindings.findChildViewById(rootView, id);
      if (tvStroke == null) {
        break missingId;
      }

      id = R.id.tv_stroke_transparent;
      TextView tvStrokeTransparent = ViewBindings.findChildViewById(rootView, id);
      if (tvStrokeTransparent == null) {
        break missingId;
      }

      id = R.id.tv_stroke_width;
      TextView tvStrokeWidth = ViewBindings.findChildViewById(rootView, id);
      if (tvStrokeWidth == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // Last required id; getting past this check means every lookup succeeded.
      id = R.id.tv_text_transparent;
      TextView tvTextTransparent = ViewBindings.findChildViewById(rootView, id);
      if (tvTextTransparent == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only here, after all lookups, so a root of another class
      // passes every id check and then fails at this cast with ClassCastException. The argument
      // order mirrors the constructor's parameter list.
      return new FragmentTextColorBinding((LinearLayout) rootView, cpvBackgroundColorPicker,
          cpvBackgroundRadius, cpvBackgroundTransparent, cpvShadowColorPicker, cpvShadowStrength,
          cpvShadowWidth, cpvStrokeColorPicker, cpvStrokeTransparent, cpvStrokeWidth,
          cpvTextColorPicker, cpvTextTransparent, cvBlack, cvBlue3B98DC, cvCyan33887B, cvGreen82AF4C,
          cvOrangeDE892A, cvPurple3D49A2, cvPurple8E29A6, cvRedDA4635, cvWhite, cvYellowE1D04E,
          ivBackgroundNoColor, ivShadowNoColor, ivStrokeNoColor, llBackground,
          llBackgroundColorPicker, llBackgroundRadius, llBackgroundTransparent, llColorView, llShadow,
          llShadowColorPicker, llShadowStrength, llShadowWidth, llStroke, llStrokeColorPicker,
          llStrokeTransparent, llStrokeWidth, llText, llTextColorPicker, llTextTransparent,
          tvBackground, tvBackgroundRadius, tvBackgroundTransparent, tvShadow, tvShadowStrength,
          tvShadowWidth, tvStroke, tvStrokeTransparent, tvStrokeWidth, tvText, tvTextTransparent);
    }
    // Reached only through a break, with id holding the failing id; getResourceName turns it into
    // its full name in package:id/entry form, for example one ending in id/cv_white.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException signals the missing view; it is unchecked, so callers of bind or
    // inflate are not forced to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
