/*
 * Looks up every required view of the filter panel layout once, when the binding is created, and
 * keeps them in public final fields: the cancel and complete buttons, plus a container, preview
 * and label for each filter. A binding comes from inflate, which creates the layout, or bind,
 * which uses a layout created elsewhere. Both paths reach the private constructor, where any
 * missing id throws at once. After that, the fields never need null checks.
 */
package cn.com.garrivia.editimage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.editimage.AppResourceIds;

// 滤镜面板：取消/完成按钮与 13 个滤镜项（容器、预览图、名称）
public final class FragmentEditImageFilterBinding implements ViewBinding {
    /**
     * The view the layout was bound from, returned as-is by getRoot.
     */
    @NonNull
    public final View rootView;
    @NonNull
    public final ImageView ivCancelFilter;
    @NonNull
    public final ImageView ivCompleteFilter;
    @NonNull
    public final LinearLayout llOriImage;
    @NonNull
    public final LinearLayout llSoften;
    @NonNull
    public final LinearLayout llBlackAndWhite;
    @NonNull
    public final LinearLayout llClassic;
    @NonNull
    public final LinearLayout llGorgeous;
    @NonNull
    public final LinearLayout llRetro;
    @NonNull
    public final LinearLayout llGrace;
    @NonNull
    public final LinearLayout llMovie;
    @NonNull
    public final LinearLayout llReminiscing;
    @NonNull
    public final LinearLayout llYogurt;
    @NonNull
    public final LinearLayout llFleetingTime;
    @NonNull
    public final LinearLayout llLuminescence;
    @NonNull
    public final LinearLayout llMosaic;
    /**
     * Each preview and label field has the same suffix as one container field above.
     */
    @NonNull
    public final ImageView ivOriImage;
    @NonNull
    public final ImageView ivSoften;
    @NonNull
    public final ImageView ivBlackAndWhite;
    @NonNull
    public final ImageView ivClassic;
    @NonNull
    public final ImageView ivGorgeous;
    @NonNull
    public final ImageView ivRetro;
    @NonNull
    public final ImageView ivGrace;
    @NonNull
    public final ImageView ivMovie;
    @NonNull
    public final ImageView ivReminiscing;
    @NonNull
    public final ImageView ivYogurt;
    @NonNull
    public final ImageView ivFleetingTime;
    @NonNull
    public final ImageView ivLuminescence;
    @NonNull
    public final ImageView ivMosaic;
    @NonNull
    public final TextView tvOriImage;
    @NonNull
    public final TextView tvSoften;
    @NonNull
    public final TextView tvBlackAndWhite;
    @NonNull
    public final TextView tvClassic;
    @NonNull
    public final TextView tvGorgeous;
    @NonNull
    public final TextView tvRetro;
    @NonNull
    public final TextView tvGrace;
    @NonNull
    public final TextView tvMovie;
    @NonNull
    public final TextView tvReminiscing;
    @NonNull
    public final TextView tvYogurt;
    @NonNull
    public final TextView tvFleetingTime;
    @NonNull
    public final TextView tvLuminescence;
    @NonNull
    public final TextView tvMosaic;

    /**
     * Private: bindings are made only through bind or inflate. Every lookup happens here, so a
     * layout missing any of these ids fails on creation, not on first use.
     */
    private FragmentEditImageFilterBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.ivCancelFilter = find(rootView, AppResourceIds.id.ivCancelFilter);
        this.ivCompleteFilter = find(rootView, AppResourceIds.id.ivCompleteFilter);
        this.llOriImage = find(rootView, AppResourceIds.id.llOriImage);
        this.llSoften = find(rootView, AppResourceIds.id.llSoften);
        this.llBlackAndWhite = find(rootView, AppResourceIds.id.llBlackAndWhite);
        this.llClassic = find(rootView, AppResourceIds.id.llClassic);
        this.llGorgeous = find(rootView, AppResourceIds.id.llGorgeous);
        this.llRetro = find(rootView, AppResourceIds.id.llRetro);
        this.llGrace = find(rootView, AppResourceIds.id.llGrace);
        this.llMovie = find(rootView, AppResourceIds.id.llMovie);
        this.llReminiscing = find(rootView, AppResourceIds.id.llReminiscing);
        this.llYogurt = find(rootView, AppResourceIds.id.llYogurt);
        this.llFleetingTime = find(rootView, AppResourceIds.id.llFleetingTime);
        this.llLuminescence = find(rootView, AppResourceIds.id.llLuminescence);
        this.llMosaic = find(rootView, AppResourceIds.id.llMosaic);
        this.ivOriImage = find(rootView, AppResourceIds.id.ivOriImage);
        this.ivSoften = find(rootView, AppResourceIds.id.ivSoften);
        this.ivBlackAndWhite = find(rootView, AppResourceIds.id.ivBlackAndWhite);
        this.ivClassic = find(rootView, AppResourceIds.id.ivClassic);
        this.ivGorgeous = find(rootView, AppResourceIds.id.ivGorgeous);
        this.ivRetro = find(rootView, AppResourceIds.id.ivRetro);
        this.ivGrace = find(rootView, AppResourceIds.id.ivGrace);
        this.ivMovie = find(rootView, AppResourceIds.id.ivMovie);
        this.ivReminiscing = find(rootView, AppResourceIds.id.ivReminiscing);
        this.ivYogurt = find(rootView, AppResourceIds.id.ivYogurt);
        this.ivFleetingTime = find(rootView, AppResourceIds.id.ivFleetingTime);
        this.ivLuminescence = find(rootView, AppResourceIds.id.ivLuminescence);
        this.ivMosaic = find(rootView, AppResourceIds.id.ivMosaic);
        this.tvOriImage = find(rootView, AppResourceIds.id.tvOriImage);
        this.tvSoften = find(rootView, AppResourceIds.id.tvSoften);
        this.tvBlackAndWhite = find(rootView, AppResourceIds.id.tvBlackAndWhite);
        this.tvClassic = find(rootView, AppResourceIds.id.tvClassic);
        this.tvGorgeous = find(rootView, AppResourceIds.id.tvGorgeous);
        this.tvRetro = find(rootView, AppResourceIds.id.tvRetro);
        this.tvGrace = find(rootView, AppResourceIds.id.tvGrace);
        this.tvMovie = find(rootView, AppResourceIds.id.tvMovie);
        this.tvReminiscing = find(rootView, AppResourceIds.id.tvReminiscing);
        this.tvYogurt = find(rootView, AppResourceIds.id.tvYogurt);
        this.tvFleetingTime = find(rootView, AppResourceIds.id.tvFleetingTime);
        this.tvLuminescence = find(rootView, AppResourceIds.id.tvLuminescence);
        this.tvMosaic = find(rootView, AppResourceIds.id.tvMosaic);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEditImageFilterBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the layout's root gets no parent
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEditImageFilterBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent,
                                                         boolean attachToParent) {
        // Always inflates with attach false, so the parent only supplies layout params. When
        // attaching is asked for, the view is added below, which requires a non-null parent.
        View root = inflater.inflate(AppResourceIds.layout.fragment_edit_image_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEditImageFilterBinding bind(@NonNull View rootView) {
        return new FragmentEditImageFilterBinding(rootView);
    }

    /**
     * The type of T comes from the field being assigned. A view of another type fails with a
     * ClassCastException at that assignment, not here.
     */
    private static <T extends View> T find(View rootView, int id) {
        // findChildViewById searches the children of rootView, not rootView itself.
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            // The message names the missing resource, so a layout that lost a view can be traced
            // to its id.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }
}
