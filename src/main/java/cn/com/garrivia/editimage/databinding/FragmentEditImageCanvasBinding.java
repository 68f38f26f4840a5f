/*
 * Builds typed, non-null references to the views of the fragment_edit_image_canvas layout so
 * callers reach them without their own id lookups. Both inflate overloads inflate the layout
 * without attaching it, optionally add the root to the given parent, then hand the root to bind.
 * bind looks up each id in a fixed order, stops at the first one that is absent, and throws with
 * that resource's name. Only when every lookup succeeds does bind pass all the views to the
 * constructor, which stores them in final fields that getRoot and callers then read.
 */
package cn.com.garrivia.editimage.databinding;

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

import cn.com.garrivia.editimage.AppResourceIds;
import cn.com.garrivia.editimage.view.ColorPickerView;
import cn.com.garrivia.ui.view.ColorView;

/**
 * Instances are immutable once built: every field is final and assigned exactly once in the
 * constructor, so a binding keeps pointing at the views it was built from for its whole life.
 */
public final class FragmentEditImageCanvasBinding implements ViewBinding {
  /**
   * The same view object bind received, cast to ConstraintLayout; getRoot returns it unchanged.
   */
  public final ConstraintLayout rootView;

  /**
   * First of the two ColorPickerView children; both are found by bind the same way as the plain
   * platform views.
   */
  @NonNull
  public final ColorPickerView cpvColorPicker;

  @NonNull
  public final ColorPickerView cpvPaintWidthValue;

  /**
   * First of ten ColorView fields; each field name is its resource id with the underscore removed,
   * e.g. id cvBlue_3B98DC is stored in cvBlue3B98DC.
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
   * Looked up like any other child, so the HorizontalScrollView's own descendants (such as the
   * llCanvas rows) are still bound as separate fields.
   */
  @NonNull
  public final HorizontalScrollView hsvCanvas;

  @NonNull
  public final ImageView ivCancelEdit;

  /**
   * First of seven ImageView fields whose suffixes (11, 169, 23, 32, 34, 43, 916) repeat in the
   * llCanvas and tvCanvas groups, so each suffix names one LinearLayout, one ImageView and one
   * TextView.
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

  /**
   * LinearLayout member of the suffix-matched triples that begin with ivCanvas11.
   */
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
  public final LinearLayout llColorSwatchView;

  @NonNull
  public final LinearLayout llOriImage;

  @NonNull
  public final TextView tvBackground;

  @NonNull
  public final TextView tvCanvas;

  /**
   * TextView member of the suffix-matched triples; tvCanvas without a suffix is a separate view.
   */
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
   * Declared as ImageView despite the v prefix, so the layout must hold an ImageView or subclass
   * at vNoBgColor; any other type fails at bind's assignment with a ClassCastException rather than
   * the missing-view exception.
   */
  @NonNull
  public final ImageView vNoBgColor;

  /**
   * Performs no checks of its own; the non-null guarantee holds only when views come through bind,
   * and any direct caller must supply every view in this exact parameter order.
   */
  public FragmentEditImageCanvasBinding(@NonNull ConstraintLayout rootView,
      @NonNull ColorPickerView cpvColorPicker, @NonNull ColorPickerView cpvPaintWidthValue,
      @NonNull ColorView cvBlack, @NonNull ColorView cvBlue3B98DC,
      @NonNull ColorView cvCyan33887B, @NonNull ColorView cvGreen82AF4C,
      @NonNull ColorView cvOrangeDE892A, @NonNull ColorView cvPurple3D49A2,
      @NonNull ColorView cvPurple8E29A6, @NonNull ColorView cvRedDA4635,
      @NonNull ColorView cvWhite, @NonNull ColorView cvYellowE1D04E,
      @NonNull HorizontalScrollView hsvCanvas, @NonNull ImageView ivCancelEdit,
      @NonNull ImageView ivCanvas11, @NonNull ImageView ivCanvas169, @NonNull ImageView ivCanvas23,
      @NonNull ImageView ivCanvas32, @NonNull ImageView ivCanvas34, @NonNull ImageView ivCanvas43,
      @NonNull ImageView ivCanvas916, @NonNull ImageView ivCompleteEdit,
      @NonNull ImageView ivOriImage, @NonNull LinearLayout llBackground,
      @NonNull LinearLayout llCanvas11, @NonNull LinearLayout llCanvas169,
      @NonNull LinearLayout llCanvas23, @NonNull LinearLayout llCanvas32,
      @NonNull LinearLayout llCanvas34, @NonNull LinearLayout llCanvas43,
      @NonNull LinearLayout llCanvas916, @NonNull LinearLayout llColorSwatchView,
      @NonNull LinearLayout llOriImage, @NonNull TextView tvBackground, @NonNull TextView tvCanvas,
      @NonNull TextView tvCanvas11, @NonNull TextView tvCanvas169, @NonNull TextView tvCanvas23,
      @NonNull TextView tvCanvas32, @NonNull TextView tvCanvas34, @NonNull TextView tvCanvas43,
      @NonNull TextView tvCanvas916, @NonNull TextView tvOriImage,
      @NonNull TextView tvTransparentHint, @NonNull TextView tvTransparentValue,
      @NonNull ImageView vNoBgColor) {
    // Plain field assignments with no copying or validation; the order here has no effect beyond
    // readability.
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
    this.ivCancelEdit = ivCancelEdit;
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
    this.llColorSwatchView = llColorSwatchView;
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

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same instance on every call, so repeated calls are cheap and compare equal by
    // identity.
    return rootView;
  }

  /**
   * Convenience overload with no parent: the root is inflated standalone, so layout_* attributes
   * on the layout's root element are not resolved against any container.
   */
  @NonNull
  public static FragmentEditImageCanvasBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegating with a null parent and false is what makes this overload never attach anything.
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the parent must be non-null, because parent.addView is called on it
   * directly; a null parent then throws NullPointerException before bind runs.
   */
  @NonNull
  public static FragmentEditImageCanvasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when the caller asked for it, so the
    // returned View is the layout root itself rather than the parent; the parent is still passed
    // so the root gets layout params generated by it.
    View root = inflater.inflate(AppResourceIds.layout.fragment_edit_image_canvas, parent, false);
    if (attachToParent) {
      // addView appends the root as the parent's last child, and this happens before bind, so if
      // bind later throws, the root stays attached to the parent.
      parent.addView(root);
    }
    // Both inflate paths end here, so any missing view in the layout surfaces as bind's exception
    // from inflate as well.
    return bind(root);
  }

  /**
   * Searches rootView for each required id in a fixed order and returns a fully populated binding,
   * or throws; it never returns null and never returns a partial binding.
   */
  @NonNull
  public static FragmentEditImageCanvasBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // The labeled block's only normal exit is the return at its end; any break jumps past it to
    // the error path with id still holding the id whose lookup returned null.
    missingId: {
      // The lookup order decides which id is reported when several are absent: if both cvWhite and
      // tvCanvas are missing, the loop breaks at cvWhite and the message names cvWhite only.
      id = AppResourceIds.id.cpvColorPicker;
      // findChildViewById is generic, so the result is cast to the declared local type at this
      // assignment; a view of the wrong type at this id throws ClassCastException here instead of
      // breaking out.
      ColorPickerView cpvColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (cpvColorPicker == null) {
        break missingId;
      }

      id = AppResourceIds.id.cpvPaintWidthValue;
      ColorPickerView cpvPaintWidthValue = ViewBindings.findChildViewById(rootView, id);
      if (cpvPaintWidthValue == null) {
        break missingId;
      }

      id = AppResourceIds.id.cvBlack;
      ColorView cvBlack = ViewBindings.findChildViewById(rootView, id);
      if (cvBlack == null) {
        break missingId;
      }

      // The id constant keeps the underscore (cvBlue_3B98DC) while the local and field drop it, so
      // renaming one side does not rename the other.
      id = AppResourceIds.id.cvBlue_3B98DC;
      ColorView cvBlue3B98DC = ViewBindings.findChildViewById(rootView, id);
      if (cvBlue3B98DC == null) {
        break missingId;
      }

      id = AppResourceIds.id.cvCyan_33887B;
      ColorView cvCyan33887B = ViewBindings.findChildViewById(rootView, id);
      if (cvCyan33887B == null) {
        break missingId;
      }

      id = AppResourceIds.id.cvGreen_82AF4C;
      ColorView cvGreen82AF4C = ViewBindings.findChildViewById(rootView, id);
      if (cvGreen82AF4C == null) {
        break missingId;
      }

      id = AppResourceIds.id.cvOrange_DE892A;
      ColorView cvOrangeDE892A = ViewBindings.findChildViewById(rootView, id);
      if (cvOrangeDE892A == null) {
        break missingId;
      }

      id = AppResourceIds.id.cvPurple_3D49A2;
      ColorView cvPurple3D49A2 = ViewBindings.findChildViewById(rootView, id);
      if (cvPurple3D49A2 == null) {
        break missingId;
      }

      id = AppResourceIds.id.cvPurple_8E29A6;
      ColorView cvPurple8E29A6 = ViewBindings.findChildViewById(rootView, id);
      if (cvPurple8E29A6 == null) {
        break missingId;
      }

      id = AppResourceIds.id.cvRed_DA4635;
      ColorView cvRedDA4635 = ViewBindings.findChildViewById(rootView, id);
      if (cvRedDA4635 == null) {
        break missingId;
      }

      id = AppResourceIds.id.cvWhite;
      ColorView cvWhite = ViewBindings.findChildViewById(rootView, id);
      if (cvWhite == null) {
        break missingId;
      }

      id = AppResourceIds.id.cvYellow_E1D04E;
      ColorView cvYellowE1D04E = ViewBindings.findChildViewById(rootView, id);
      if (cvYellowE1D04E == null) {
        break missingId;
      }

      // Every lookup is done against rootView, not against the view found just before, so nesting
      // in the layout does not change how a view is found.
      id = AppResourceIds.id.hsvCanvas;
      HorizontalScrollView hsvCanvas = ViewBindings.findChildViewById(rootView, id);
      if (hsvCanvas == null) {
        break missingId;
      }

      id = AppResourceIds.id.ivCancelEdit;
      ImageView ivCancelEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivCancelEdit == null) {
        break missingId;
      }

      id = AppResourceIds.id.ivCanvas11;
      ImageView ivCanvas11 = ViewBindings.findChildViewById(rootView, id);
      if (ivCanvas11 == null) {
        break missingId;
      }

      id = AppResourceIds.id.ivCanvas169;
      ImageView ivCanvas169 = ViewBindings.findChildViewById(rootView, id);
      if (ivCanvas169 == null) {
        break missingId;
      }

      id = AppResourceIds.id.ivCanvas23;
      ImageView ivCanvas23 = ViewBindings.findChildViewById(rootView, id);
      if (ivCanvas23 == null) {
        break missingId;
      }

      id = AppResourceIds.id.ivCanvas32;
      ImageView ivCanvas32 = ViewBindings.findChildViewById(rootView, id);
      if (ivCanvas32 == null) {
        break missingId;
      }

      id = AppResourceIds.id.ivCanvas34;
      ImageView ivCanvas34 = ViewBindings.findChildViewById(rootView, id);
      if (ivCanvas34 == null) {
        break missingId;
      }

      id = AppResourceIds.id.ivCanvas43;
      ImageView ivCanvas43 = ViewBindings.findChildViewById(rootView, id);
      if (ivCanvas43 == null) {
        break missingId;
      }

      id = AppResourceIds.id.ivCanvas916;
      ImageView ivCanvas916 = ViewBindings.findChildViewById(rootView, id);
      if (ivCanvas916 == null) {
        break missingId;
      }

      id = AppResourceIds.id.ivCompleteEdit;
      ImageView ivCompleteEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivCompleteEdit == null) {
        break missingId;
      }

      id = AppResourceIds.id.ivOriImage;
      ImageView ivOriImage = ViewBindings.findChildViewById(rootView, id);
      if (ivOriImage == null) {
        break missingId;
      }

      // From here the LinearLayout lookups follow the same pattern; a null at any of them skips
      // all later lookups.
      id = AppResourceIds.id.llBackground;
      LinearLayout llBackground = ViewBindings.findChildViewById(rootView, id);
      if (llBackground == null) {
        break missingId;
      }

      id = AppResourceIds.id.llCanvas11;
      LinearLayout llCanvas11 = ViewBindings.findChildViewById(rootView, id);
      if (llCanvas11 == null) {
        break missingId;
      }

      id = AppResourceIds.id.llCanvas169;
      LinearLayout llCanvas169 = ViewBindings.findChildViewById(rootView, id);
      if (llCanvas169 == null) {
        break missingId;
      }

      id = AppResourceIds.id.llCanvas23;
      LinearLayout llCanvas23 = ViewBindings.findChildViewById(rootView, id);
      if (llCanvas23 == null) {
        break missingId;
      }

      id = AppResourceIds.id.llCanvas32;
      LinearLayout llCanvas32 = ViewBindings.findChildViewById(rootView, id);
      if (llCanvas32 == null) {
        break missingId;
      }

      id = AppResourceIds.id.llCanvas34;
      LinearLayout llCanvas34 = ViewBindings.findChildViewById(rootView, id);
      if (llCanvas34 == null) {
        break missingId;
      }

      id = AppResourceIds.id.llCanvas43;
      LinearLayout llCanvas43 = ViewBindings.findChildViewById(rootView, id);
      if (llCanvas43 == null) {
        break missingId;
      }

      id = AppResourceIds.id.llCanvas916;
      LinearLayout llCanvas916 = ViewBindings.findChildViewById(rootView, id);
      if (llCanvas916 == null) {
        break missingId;
      }

      id = AppResourceIds.id.llColorSwatchView;
      LinearLayout llColorSwatchView = ViewBindings.findChildViewById(rootView, id);
      if (llColorSwatchView == null) {
        break missingId;
      }

      id = AppResourceIds.id.llOriImage;
      LinearLayout llOriImage = ViewBindings.findChildViewById(rootView, id);
      if (llOriImage == null) {
        break missingId;
      }

      // TextView lookups come after all LinearLayouts, so a missing TextView is only reported when
      // every earlier id was found.
      id = AppResourceIds.id.tvBackground;
      TextView tvBackground = ViewBindings.findChildViewById(rootView, id);
      if (tvBackground == null) {
        break missingId;
      }

      id = AppResourceIds.id.tvCanvas;
      TextView tvCanvas = ViewBindings.findChildViewById(rootView, id);
      if (tvCanvas == null) {
        break missingId;
      }

      id = AppResourceIds.id.tvCanvas11;
      TextView tvCanvas11 = ViewBindings.findChildViewById(rootView, id);
      if (tvCanvas11 == null) {
        break missingId;
      }

      id = AppResourceIds.id.tvCanvas169;
      TextView tvCanvas169 = ViewBindings.findChildViewById(rootView, id);
      if (tvCanvas169 == null) {
        break missingId;
      }

      id = AppResourceIds.id.tvCanvas23;
      TextView tvCanvas23 = ViewBindings.findChildViewById(rootView, id);
      if (tvCanvas23 == null) {
        break missingId;
      }

      id = AppResourceIds.id.tvCanvas32;
      TextView tvCanvas32 = ViewBindings.findChildViewById(rootView, id);
      if (tvCanvas32 == null) {
        break missingId;
      }

      id = AppResourceIds.id.tvCanvas34;
      TextView tvCanvas34 = ViewBindings.findChildViewById(rootView, id);
      if (tvCanvas34 == null) {
        break missingId;
      }

      id = AppResourceIds.id.tvCanvas43;
      TextView tvCanvas43 = ViewBindings.findChildViewById(rootView, id);
      if (tvCanvas43 == null) {
        break missingId;
      }

      id = AppResourceIds.id.tvCanvas916;
      TextView tvCanvas916 = ViewBindings.findChildViewById(rootView, id);
      if (tvCanvas916 == null) {
        break missingId;
      }

      id = AppResourceIds.id.tvOriImage;
      TextView tvOriImage = ViewBindings.findChildViewById(rootView, id);
      if (tvOriImage == null) {
        break missingId;
      }

      id = AppResourceIds.id.tvTransparentHint;
      TextView tvTransparentHint = ViewBindings.findChildViewById(rootView, id);
      if (tvTransparentHint == null) {
        break missingId;
      }

      id = AppResourceIds.id.tvTransparentValue;
      TextView tvTransparentValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTransparentValue == null) {
        break missingId;
      }

      // Last lookup; passing this check means all forty-six child views were found.
      id = AppResourceIds.id.vNoBgColor;
      ImageView vNoBgColor = ViewBindings.findChildViewById(rootView, id);
      if (vNoBgColor == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after every lookup succeeded, so a root of another
      // type fails here with ClassCastException rather than with the missing-view message.
      return new FragmentEditImageCanvasBinding((ConstraintLayout) rootView, cpvColorPicker,
          cpvPaintWidthValue, cvBlack, cvBlue3B98DC, cvCyan33887B, cvGreen82AF4C, cvOrangeDE892A,
          cvPurple3D49A2, cvPurple8E29A6, cvRedDA4635, cvWhite, cvYellowE1D04E, hsvCanvas,
          ivCancelEdit, ivCanvas11, ivCanvas169, ivCanvas23, ivCanvas32, ivCanvas34, ivCanvas43,
          ivCanvas916, ivCompleteEdit, ivOriImage, llBackground, llCanvas11, llCanvas169,
          llCanvas23, llCanvas32, llCanvas34, llCanvas43, llCanvas916, llColorSwatchView,
          llOriImage, tvBackground, tvCanvas, tvCanvas11, tvCanvas169, tvCanvas23, tvCanvas32,
          tvCanvas34, tvCanvas43, tvCanvas916, tvOriImage, tvTransparentHint, tvTransparentValue,
          vNoBgColor);
    }
    // getResourceName turns the failing id into its full name, of the form package:id/entry, e.g.
    // pkg:id/cvWhite; an id unknown to these resources would throw Resources.NotFoundException
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only after a break, so the message always names exactly one id, the first one found
    // absent in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
