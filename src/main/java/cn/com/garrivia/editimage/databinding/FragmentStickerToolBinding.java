/*
 * Binds the fragment_sticker_tool layout, keeping its root ConstraintLayout, two image views, a
 * TabPagerIndicator and a ViewPager in final public fields. inflate builds the view tree and hands
 * it to bind. bind checks the four child ids one after another and either returns a filled binding
 * or throws for the first id it cannot find.
 */
package cn.com.garrivia.editimage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import cn.com.garrivia.editimage.AppResourceIds;
import cn.com.garrivia.editimage.view.TabPagerIndicator;

public final class FragmentStickerToolBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCancelSticker;

  @NonNull
  public final ImageView ivConfirmSticker;

  @NonNull
  public final TabPagerIndicator stickerPagerIndicator;

  @NonNull
  public final ViewPager stickerViewPager;

  public FragmentStickerToolBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCancelSticker, @NonNull ImageView ivConfirmSticker,
      @NonNull TabPagerIndicator stickerPagerIndicator, @NonNull ViewPager stickerViewPager) {
    this.rootView = rootView;
    this.ivCancelSticker = ivCancelSticker;
    this.ivConfirmSticker = ivConfirmSticker;
    this.stickerPagerIndicator = stickerPagerIndicator;
    this.stickerViewPager = stickerViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStickerToolBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument overload with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStickerToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below rather than by the inflater; a true attachToParent with a
    // null parent fails at addView.
    View root = inflater.inflate(AppResourceIds.layout.fragment_sticker_tool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStickerToolBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, which the code after the labelled block uses to
    // report the failing view.
    int id;
    missingId: {
      id = AppResourceIds.id.iv_cancel_sticker;
      ImageView ivCancelSticker = ViewBindings.findChildViewById(rootView, id);
      if (ivCancelSticker == null) {
        break missingId;
      }

      id = AppResourceIds.id.iv_confirm_sticker;
      ImageView ivConfirmSticker = ViewBindings.findChildViewById(rootView, id);
      if (ivConfirmSticker == null) {
        break missingId;
      }

      id = AppResourceIds.id.sticker_pager_indicator;
      // A null result takes the break below, but a view with this id that is not a
      // TabPagerIndicator throws ClassCastException at this assignment instead.
      TabPagerIndicator stickerPagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (stickerPagerIndicator == null) {
        break missingId;
      }

      id = AppResourceIds.id.sticker_view_pager;
      ViewPager stickerViewPager = ViewBindings.findChildViewById(rootView, id);
      if (stickerViewPager == null) {
        break missingId;
      }

      // Built only after all four lookups returned non-null, so each @NonNull field really holds a
      // view.
      return new FragmentStickerToolBinding((ConstraintLayout) rootView, ivCancelSticker,
          ivConfirmSticker, stickerPagerIndicator, stickerViewPager);
    }
    // If the cancel icon is present but the confirm icon is not, id still holds the confirm icon's
    // id here, and that name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
