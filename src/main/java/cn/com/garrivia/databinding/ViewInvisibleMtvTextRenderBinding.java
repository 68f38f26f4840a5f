/*
 * Wraps the view_invisible_mtv_text_render layout, whose root is a single TextView. bind casts the
 * given view to TextView and stores that one object as both rootView and tvInvisible, so the two
 * fields always name the same view. The inflate overloads inflate without attaching, optionally
 * call addView on parent, then pass the root to bind.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.com.garrivia.R;

public final class ViewInvisibleMtvTextRenderBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView tvInvisible;

  public ViewInvisibleMtvTextRenderBinding(@NonNull TextView rootView,
      @NonNull TextView tvInvisible) {
    this.rootView = rootView;
    this.tvInvisible = tvInvisible;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInvisibleMtvTextRenderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInvisibleMtvTextRenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_invisible_mtv_text_render, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInvisibleMtvTextRenderBinding bind(@NonNull View rootView) {
    // Null is rejected up front with the parameter name as message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is tvInvisible, so no lookup is needed; a root that is not a TextView throws
    // ClassCastException.
    TextView tvInvisible = (TextView) rootView;

    return new ViewInvisibleMtvTextRenderBinding((TextView) rootView, tvInvisible);
  }
}
