/*
 * Gives typed access to the views of the fragment_edit_paint layout, so callers avoid their own id
 * lookups and casts. Either inflate overload builds the view tree and passes its root to bind.
 * bind looks up each required child by id in a fixed order, then passes them with the root to the
 * constructor, which only stores them. The fields are final, so a binding stays tied to the one
 * tree it was built from. If any required child is absent, bind throws instead of returning, so it
 * never yields a binding with a null field.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.R;
import cn.com.garrivia.editimage.view.ColorPickerView;
import cn.com.garrivia.ui.view.ColorView;

/**
 * Every public field except rootView is a view found under the root by bind; rootView is the
 * inflated layout's top view itself.
 */
public final class FragmentEditPaintBinding implements ViewBinding {
  /**
   * getRoot returns this same object, so this is the view a caller adds to a parent or returns
   * from a fragment.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Both ColorPickerView fields are filled from different ids, so they are separate views even
   * though they share a type.
   */
  @NonNull
  public final ColorPickerView cpvColorPicker;

  @NonNull
  public final ColorPickerView cpvPaintWidthValue;

  /**
   * The ColorView fields are listed in the same order that bind searches for them, which decides
   * which id is reported when several are absent.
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
   * bind checks the six ImageView fields prefixed iv only after all ten ColorView fields are
   * found.
   */
  @NonNull
  public final ImageView ivBackward;

  @NonNull
  public final ImageView ivCanclePaint;

  @NonNull
  public final ImageView ivCompletePaint;

  @NonNull
  public final ImageView ivEraser;

  @NonNull
  public final ImageView ivForward;

  @NonNull
  public final ImageView ivPaint;

  @NonNull
  public final LinearLayout llBackground;

  @NonNull
  public final LinearLayout llColorView;

  @NonNull
  public final LinearLayout llPaintOrEraser;

  @NonNull
  public final TextView tvPaintWidthValue;

  /**
   * This ImageView is the last lookup in bind, so its id is reported only when every other view
   * was found.
   */
  @NonNull
  public final ImageView vNoBgColor;

  public FragmentEditPaintBinding(@NonNull ConstraintLayout rootView,
      @NonNull ColorPickerView cpvColorPicker, @NonNull ColorPickerView cpvPaintWidthValue,
      @NonNull ColorView cvBlack, @NonNull ColorView cvBlue3B98DC, @NonNull ColorView cvCyan33887B,
      @NonNull ColorView cvGreen82AF4C, @NonNull ColorView cvOrangeDE892A,
      @NonNull ColorView cvPurple3D49A2, @NonNull ColorView cvPurple8E29A6,
      @NonNull ColorView cvRedDA4635, @NonNull ColorView cvWhite, @NonNull ColorView cvYellowE1D04E,
      @NonNull ImageView ivBackward, @NonNull ImageView ivCanclePaint,
      @NonNull ImageView ivCompletePaint, @NonNull ImageView ivEraser, @NonNull ImageView ivForward,
      @NonNull ImageView ivPaint, @NonNull LinearLayout llBackground,
      @NonNull LinearLayout llColorView, @NonNull LinearLayout llPaintOrEraser,
      @NonNull TextView tvPaintWidthValue, @NonNull ImageView vNoBgColor) {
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
    this.ivBackward = ivBackward;
    this.ivCanclePaint = ivCanclePaint;
    this.ivCompletePaint = ivCompletePaint;
    this.ivEraser = ivEraser;
    this.ivForward = ivForward;
    this.ivPaint = ivPaint;
    this.llBackground = llBackground;
    this.llColorView = llColorView;
    this.llPaintOrEraser = llPaintOrEraser;
    this.tvPaintWidthValue = tvPaintWidthValue;
    this.vNoBgColor = vNoBgColor;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers get the concrete root type
   * without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build layout parameters from, so the layout root's
   * own layout parameters are not applied until it is added somewhere.
   */
  @NonNull
  public static FragmentEditPaintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditPaintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root. If
    // attachToParent were passed through, it would return parent and bind would search the wrong
    // view. Passing parent still lets the inflater create matching layout parameters for the root.
    View root = inflater.inflate(R.layout.fragment_edit_paint, parent, false);
    // Attaching is done by hand, so parent must be non-null when attachToParent is true, or
    // addView throws NullPointerException. The view is added before bind runs, so it stays in
    // parent even if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditPaintBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // Example: if cvBlack, the third lookup, is missing, the two ColorPickerView lookups have
    // already succeeded and id holds R.id.cvBlack when the break happens.
    missingId: {
      id = R.id.cpvColorPicker;
      // The result type is inferred from the variable, so a view with this id but a different
      // class fails with ClassCastException rather than the missing-view message.
      ColorPickerView cpvColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (cpvColorPicker == null) {
        break missingId;
      }

      id = R.id.cpvPaintWidthValue;
      ColorPickerView cpvPaintWidthValue = ViewBindings.findChildViewById(rootView, id);
      if (cpvPaintWidthValue == null) {
        break missingId;
      }

      id = R.id.cvBlack;
      ColorView cvBlack = ViewBindings.findChildViewById(rootView, id);
      if (cvBlack == null) {
        break missingId;
      }

      id = R.id.cvBlue3B98DC;
      ColorView cvBlue3B98DC = ViewBindings.findChildViewById(rootView, id);
      if (cvBlue3B98DC == null) {
        break missingId;
      }

      id = R.id.cvCyan33887B;
      ColorView cvCyan33887B = ViewBindings.findChildViewById(rootView, id);
      if (cvCyan33887B == null) {
        break missingId;
      }

      id = R.id.cvGreen82AF4C;
      ColorView cvGreen82AF4C = ViewBindings.findChildViewById(rootView, id);
      if (cvGreen82AF4C == null) {
        break missingId;
      }

      id = R.id.cvOrangeDE892A;
      ColorView cvOrangeDE892A = ViewBindings.findChildViewById(rootView, id);
      if (cvOrangeDE892A == null) {
        break missingId;
      }

      id = R.id.cvPurple3D49A2;
      ColorView cvPurple3D49A2 = ViewBindings.findChildViewById(rootView, id);
      if (cvPurple3D49A2 == null) {
        break missingId;
      }

      id = R.id.cvPurple8E29A6;
      ColorView cvPurple8E29A6 = ViewBindings.findChildViewById(rootView, id);
      if (cvPurple8E29A6 == null) {
        break missingId;
      }

      id = R.id.cvRedDA4635;
      ColorView cvRedDA4635 = ViewBindings.findChildViewById(rootView, id);
      if (cvRedDA4635 == null) {
        break missingId;
      }

      id = R.id.cvWhite;
      ColorView cvWhite = ViewBindings.findChildViewById(rootView, id);
      if (cvWhite == null) {
        break missingId;
      }

      id = R.id.cvYellowE1D04E;
      ColorView cvYellowE1D04E = ViewBindings.findChildViewById(rootView, id);
      if (cvYellowE1D04E == null) {
        break missingId;
      }

      id = R.id.ivBackward;
      ImageView ivBackward = ViewBindings.findChildViewById(rootView, id);
      if (ivBackward == null) {
        break missingId;
      }

      id = R.id.ivCanclePaint;
      ImageView ivCanclePaint = ViewBindings.findChildViewById(rootView, id);
      if (ivCanclePaint == null) {
        break missingId;
      }

      id = R.id.ivCompletePaint;
      ImageView ivCompletePaint = ViewBindings.findChildViewById(rootView, id);
      if (ivCompletePaint == null) {
        break missingId;
      }

      id = R.id.ivEraser;
      ImageView ivEraser = ViewBindings.findChildViewById(rootView, id);
      if (ivEraser == null) {
        break missingId;
      }

      id = R.id.ivForward;
      ImageView ivForward = ViewBindings.findChildViewById(rootView, id);
      if (ivForward == null) {
        break missingId;
      }

      id = R.id.ivPaint;
      ImageView ivPaint = ViewBindings.findChildViewById(rootView, id);
      if (ivPaint == null) {
        break missingId;
      }

      id = R.id.llBackground;
      LinearLayout llBackground = ViewBindings.findChildViewById(rootView, id);
      if (llBackground == null) {
        break missingId;
      }

      id = R.id.llColorView;
      LinearLayout llColorView = ViewBindings.findChildViewById(rootView, id);
      if (llColorView == null) {
        break missingId;
      }

      id = R.id.llPaintOrEraser;
      LinearLayout llPaintOrEraser = ViewBindings.findChildViewById(rootView, id);
      if (llPaintOrEraser == null) {
        break missingId;
      }

      id = R.id.tvPaintWidthValue;
      TextView tvPaintWidthValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPaintWidthValue == null) {
        break missingId;
      }

      id = R.id.vNoBgColor;
      ImageView vNoBgColor = ViewBindings.findChildViewById(rootView, id);
      if (vNoBgColor == null) {
        break missingId;
      }

      // Reached only after all 23 lookups succeed. The cast throws ClassCastException if the
      // layout's top view is not a ConstraintLayout.
      return new FragmentEditPaintBinding((ConstraintLayout) rootView, cpvColorPicker,
          cpvPaintWidthValue, cvBlack, cvBlue3B98DC, cvCyan33887B, cvGreen82AF4C, cvOrangeDE892A,
          cvPurple3D49A2, cvPurple8E29A6, cvRedDA4635, cvWhite, cvYellowE1D04E, ivBackward,
          ivCanclePaint, ivCompletePaint, ivEraser, ivForward, ivPaint, llBackground, llColorView,
          llPaintOrEraser, tvPaintWidthValue, vNoBgColor);
    }
    // Turns the numeric id into its package:type/entry name so the message says which view is
    // absent.
    String resourceName = rootView.getResources().getResourceName(id);
    // Callers catching this see a NullPointerException whose message carries the first missing
    // view's name.
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
