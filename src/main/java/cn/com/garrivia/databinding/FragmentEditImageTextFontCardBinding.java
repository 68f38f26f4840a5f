/*
 * Binds a font card layout whose root is a MaterialCardView to an object holding the card and two
 * TextViews. inflate creates the card and passes it to bind. bind takes the card straight from the
 * root and finds the two text views by id, throwing a NullPointerException that names the first
 * one missing.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import cn.com.garrivia.R;

public final class FragmentEditImageTextFontCardBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  /**
   * Refers to the same object as rootView when the instance is built by bind.
   */
  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final TextView textFontName;

  @NonNull
  public final TextView textPreview;

  public FragmentEditImageTextFontCardBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardView, @NonNull TextView textFontName,
      @NonNull TextView textPreview) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.textFontName = textFontName;
    this.textPreview = textPreview;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditImageTextFontCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditImageTextFontCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_image_text_font_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditImageTextFontCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root view itself is the card.
      MaterialCardView cardView = (MaterialCardView) rootView;

      // The card cast above is the first step of bind, so a root that is not a MaterialCardView
      // fails with ClassCastException before any id is searched.
      id = R.id.text_font_name;
      TextView textFontName = ViewBindings.findChildViewById(rootView, id);
      if (textFontName == null) {
        break missingId;
      }

      id = R.id.text_preview;
      TextView textPreview = ViewBindings.findChildViewById(rootView, id);
      if (textPreview == null) {
        break missingId;
      }

      // The root is cast a second time here, and since it is the same object as cardView, the
      // binding's root and card fields match.
      return new FragmentEditImageTextFontCardBinding((MaterialCardView) rootView, cardView,
          textFontName, textPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
