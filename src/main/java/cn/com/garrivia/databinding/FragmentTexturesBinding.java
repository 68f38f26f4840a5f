/*
 * Gives typed handles to the views of the fragment_textures layout, whose root is a
 * ConstraintLayout. inflate builds the layout and passes the root to bind. bind resolves each
 * required id in order and constructs the binding only if all are present; otherwise it throws
 * with the name of the first absent id.
 */
package cn.com.garrivia.databinding;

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

import cn.com.garrivia.R;

public final class FragmentTexturesBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final HorizontalScrollView hsvTagGroup;

  @NonNull
  public final LinearLayoutCompat llTagGroup;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvCancleEdit;

  /**
   * Assigns each view to its field; the parameter order must match the call at the end of bind.
   */
  public FragmentTexturesBinding(@NonNull ConstraintLayout rootView,
      @NonNull HorizontalScrollView hsvTagGroup, @NonNull LinearLayoutCompat llTagGroup,
      @NonNull ProgressBar pbLoading, @NonNull RecyclerView rvList,
      @NonNull TextView tvCancleEdit) {
    this.rootView = rootView;
    this.hsvTagGroup = hsvTagGroup;
    this.llTagGroup = llTagGroup;
    this.pbLoading = pbLoading;
    this.rvList = rvList;
    this.tvCancleEdit = tvCancleEdit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTexturesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since parent.addView is called; inflation itself
   * never attaches, so bind always receives the new root.
   */
  @NonNull
  public static FragmentTexturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_textures, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTexturesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each break jumps past the constructor to the throw, and id keeps the id that failed; for
    // example, if rv_list is absent but the three earlier views exist, the message names rv_list.
    missingId: {
      id = R.id.hsv_tag_group;
      HorizontalScrollView hsvTagGroup = ViewBindings.findChildViewById(rootView, id);
      if (hsvTagGroup == null) {
        break missingId;
      }

      id = R.id.ll_tag_group;
      LinearLayoutCompat llTagGroup = ViewBindings.findChildViewById(rootView, id);
      if (llTagGroup == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tv_cancle_edit;
      TextView tvCancleEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvCancleEdit == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; a root of another class fails here
      // with ClassCastException after the id checks pass.
      return new FragmentTexturesBinding((ConstraintLayout) rootView, hsvTagGroup, llTagGroup,
          pbLoading, rvList, tvCancleEdit);
    }
    // getResourceName converts the failing numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
