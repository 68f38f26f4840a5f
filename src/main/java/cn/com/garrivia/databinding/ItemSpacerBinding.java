/*
 * Wraps an inflated item_spacer layout whose single view serves as both root and spacer. bind does
 * no child lookups, so it accepts any non-null View and performs no cast.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.com.garrivia.R;

public final class ItemSpacerBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final View spacer;

  public ItemSpacerBinding(@NonNull View rootView, @NonNull View spacer) {
    this.rootView = rootView;
    this.spacer = spacer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpacerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpacerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_spacer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpacerBinding bind(@NonNull View rootView) {
    // Because bind does no lookups and no cast, nothing else here would touch rootView; this check
    // is what rejects a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // spacer is the root itself, not a separate child, so both fields hold the same object.
    View spacer = rootView;

    return new ItemSpacerBinding(rootView, spacer);
  }
}
