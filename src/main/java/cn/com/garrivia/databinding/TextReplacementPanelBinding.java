/*
 * Binds the text replacement panel layout, whose root view is itself the RecyclerView. inflate
 * builds the tree and passes it to bind, which needs no id lookup, so rootView and
 * rvTextReplacementRows refer to the same object.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.com.garrivia.AppResources;

public final class TextReplacementPanelBinding implements ViewBinding {
  public final RecyclerView rootView;

  @NonNull
  public final RecyclerView rvTextReplacementRows;

  public TextReplacementPanelBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView rvTextReplacementRows) {
    this.rootView = rootView;
    this.rvTextReplacementRows = rvTextReplacementRows;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextReplacementPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextReplacementPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent only supplies layout params. Adding happens below
    // when requested, and then parent must not be null.
    View root = inflater.inflate(AppResources.layout.text_replacement_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextReplacementPanelBinding bind(@NonNull View rootView) {
    // Null is rejected with a message naming the argument instead of failing later at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no child search because the row list is the root; a root that is not a RecyclerView
    // makes this cast throw ClassCastException.
    RecyclerView rvTextReplacementRows = (RecyclerView) rootView;

    return new TextReplacementPanelBinding((RecyclerView) rootView, rvTextReplacementRows);
  }
}
