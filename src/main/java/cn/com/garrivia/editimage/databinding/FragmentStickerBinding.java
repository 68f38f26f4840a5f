/*
 * Holds typed references to the fragment_sticker layout's root ConstraintLayout and five views
 * under it, so callers use fields instead of repeated id lookups. Both inflate overloads build the
 * view tree and pass its root to bind. bind looks up the five child ids in a fixed order and calls
 * the constructor only when every one is found. The fields are final and set once, so a binding
 * keeps the views that existed when bind ran.
 */
package cn.com.garrivia.editimage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.editimage.AppResourceIds;

public final class FragmentStickerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat categoryContainer;

  @NonNull
  public final HorizontalScrollView categoryScroll;

  @NonNull
  public final TextView finishHistoryEdit;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final RecyclerView stickerList;

  public FragmentStickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat categoryContainer, @NonNull HorizontalScrollView categoryScroll,
      @NonNull TextView finishHistoryEdit, @NonNull ProgressBar loadingIndicator,
      @NonNull RecyclerView stickerList) {
    this.rootView = rootView;
    this.categoryContainer = categoryContainer;
    this.categoryScroll = categoryScroll;
    this.finishHistoryEdit = finishHistoryEdit;
    this.loadingIndicator = loadingIndicator;
    this.stickerList = stickerList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStickerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the new root gets no layout parameters from a container and is added
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root;
    // attaching is left false here and done by the addView below, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(AppResourceIds.layout.fragment_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStickerBinding bind(@NonNull View rootView) {
    // Each step writes its id here before the lookup, so after a break this variable names the
    // view that was not found.
    int id;
    missingId: {
      id = AppResourceIds.id.categoryContainer;
      LinearLayoutCompat categoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (categoryContainer == null) {
        break missingId;
      }

      id = AppResourceIds.id.categoryScroll;
      HorizontalScrollView categoryScroll = ViewBindings.findChildViewById(rootView, id);
      if (categoryScroll == null) {
        break missingId;
      }

      id = AppResourceIds.id.finishHistoryEdit;
      TextView finishHistoryEdit = ViewBindings.findChildViewById(rootView, id);
      if (finishHistoryEdit == null) {
        break missingId;
      }

      id = AppResourceIds.id.loadingIndicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = AppResourceIds.id.stickerList;
      RecyclerView stickerList = ViewBindings.findChildViewById(rootView, id);
      if (stickerList == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; a root of another type
      // throws ClassCastException here.
      return new FragmentStickerBinding((ConstraintLayout) rootView, categoryContainer,
          categoryScroll, finishHistoryEdit, loadingIndicator, stickerList);
    }
    // Reached only through a break; because the checks run in order, a layout with
    // categoryContainer but without categoryScroll leaves id at the categoryScroll id, and the
    // message carries that resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
