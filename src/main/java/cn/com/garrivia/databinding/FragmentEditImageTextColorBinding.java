/*
 * Binds the text-colour layout, rooted in a LinearLayoutCompat, to an object holding its
 * GridColorPicker and a FrameLayout. inflate builds the tree and passes the root to bind. bind
 * finds the picker and then the frame by id, and either builds the binding or throws a
 * NullPointerException naming the id that was not found.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.panshen.gridcolorpicker.GridColorPicker;

import cn.com.garrivia.R;

public final class FragmentEditImageTextColorBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final GridColorPicker colorPicker;

  @NonNull
  public final FrameLayout container;

  public FragmentEditImageTextColorBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull GridColorPicker colorPicker, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.colorPicker = colorPicker;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditImageTextColorBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form is the same as passing a null parent and false, so no layout params
    // from a container are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditImageTextColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_image_text_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditImageTextColorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.color_picker;
      GridColorPicker colorPicker = ViewBindings.findChildViewById(rootView, id);
      if (colorPicker == null) {
        break missingId;
      }

      // The search covers only this root's descendants, so a view with id container elsewhere in
      // the window is never returned.
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      return new FragmentEditImageTextColorBinding((LinearLayoutCompat) rootView, colorPicker,
          container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
