/*
 * Wraps the inflated crop-ratio bottom sheet layout, holding its CoordinatorLayout root and four
 * MaterialButton children as final fields so callers reach them without repeated lookups. Both
 * inflate overloads funnel into bind, which looks up each child by ID and either builds the
 * binding or throws naming the first absent view. The single-argument inflate creates a detached
 * view, and the three-argument form can add it to a parent.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import cn.com.garrivia.R;

public final class BottomSheetVideoToGifCropRatioBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton mbCropRatio169;

  @NonNull
  public final MaterialButton mbCropRatio43;

  @NonNull
  public final MaterialButton mbCropRatioFree;

  @NonNull
  public final MaterialButton mbCropRatioSquare;

  public BottomSheetVideoToGifCropRatioBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton mbCropRatio169, @NonNull MaterialButton mbCropRatio43,
      @NonNull MaterialButton mbCropRatioFree, @NonNull MaterialButton mbCropRatioSquare) {
    this.rootView = rootView;
    this.mbCropRatio169 = mbCropRatio169;
    this.mbCropRatio43 = mbCropRatio43;
    this.mbCropRatioFree = mbCropRatioFree;
    this.mbCropRatioSquare = mbCropRatioSquare;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetVideoToGifCropRatioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetVideoToGifCropRatioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params generated for it. Attaching is done
    // separately below, so with attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.bottom_sheet_video_to_gif_crop_ratio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetVideoToGifCropRatioBinding bind(@NonNull View rootView) {
    int id;
    // The id variable is set before every lookup, so when a lookup returns null and the block is
    // left, id still holds the ID of the first missing button. For example, if mbCropRatio43 is
    // absent, the two later buttons are never searched.
    missingId: {
      id = R.id.mbCropRatio169;
      MaterialButton mbCropRatio169 = ViewBindings.findChildViewById(rootView, id);
      if (mbCropRatio169 == null) {
        break missingId;
      }

      id = R.id.mbCropRatio43;
      MaterialButton mbCropRatio43 = ViewBindings.findChildViewById(rootView, id);
      if (mbCropRatio43 == null) {
        break missingId;
      }

      id = R.id.mbCropRatioFree;
      MaterialButton mbCropRatioFree = ViewBindings.findChildViewById(rootView, id);
      if (mbCropRatioFree == null) {
        break missingId;
      }

      id = R.id.mbCropRatioSquare;
      MaterialButton mbCropRatioSquare = ViewBindings.findChildViewById(rootView, id);
      if (mbCropRatioSquare == null) {
        break missingId;
      }

      // Reached only when all four buttons were found; the cast assumes the layout's root is a
      // CoordinatorLayout.
      return new BottomSheetVideoToGifCropRatioBinding((CoordinatorLayout) rootView, mbCropRatio169,
          mbCropRatio43, mbCropRatioFree, mbCropRatioSquare);
    }
    // getResourceName turns the numeric ID into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
