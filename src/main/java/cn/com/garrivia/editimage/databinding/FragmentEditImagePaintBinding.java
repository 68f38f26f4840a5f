/*
 * Gathers the views of the paint and eraser panel into one object. These are the color picker and
 * width bar, ten preset color swatches, the no-background choice, the backward and forward arrows,
 * the pen and eraser selectors, the cancel and done icons, the grouping layouts and the width
 * text. inflate creates the tree from the layout resource and delegates to bind, which fetches all
 * twenty-three required views by id in a fixed order. Either every view is present and a binding
 * is returned, or a NullPointerException names the first missing id. No listeners or view state
 * are touched here.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.editimage.AppResourceIds;
import cn.com.garrivia.editimage.view.ColorPickerView;
import cn.com.garrivia.ui.view.ColorView;

// 涂鸦和橡皮
public final class FragmentEditImagePaintBinding implements ViewBinding {
    /**
     * The panel's top view, returned by getRoot. bind fills it by casting the view it is given.
     */
    public final ConstraintLayout rootLayout;

    // 涂鸦和橡皮 - 颜色拾取器
    @NonNull
    public final ColorPickerView cpvColorPicker;
    // 涂鸦和橡皮 - 画笔宽度条
    @NonNull
    public final ColorPickerView cpvPaintWidthValue;
    // 涂鸦和橡皮 - 黑色
    @NonNull
    public final ColorView cvBlack;
    // 涂鸦和橡皮 - 蓝色 ——> 3B98DC
    @NonNull
    public final ColorView cvBlue3B98DC;
    // 涂鸦和橡皮 - 青色 ——> 33887B
    @NonNull
    public final ColorView cvCyan33887B;
    // 涂鸦和橡皮 - 绿色 ——> 82AF4C
    @NonNull
    public final ColorView cvGreen82AF4C;
    // 涂鸦和橡皮 - 橙色 ——> DE892A
    @NonNull
    public final ColorView cvOrangeDE892A;
    // 涂鸦和橡皮 - 紫色 ——> 3D49A2
    @NonNull
    public final ColorView cvPurple3D49A2;
    // 涂鸦和橡皮 - 紫色 ——> 8E29A6
    @NonNull
    public final ColorView cvPurple8E29A6;
    // 涂鸦和橡皮 - 红色 ——> DA4635
    @NonNull
    public final ColorView cvRedDA4635;
    // 涂鸦和橡皮 - 白色
    @NonNull
    public final ColorView cvWhite;
    // 涂鸦和橡皮 - 黄色 ——> E1D04E
    @NonNull
    public final ColorView cvYellowE1D04E;
    // 涂鸦和橡皮 - 向前撤销的箭头
    @NonNull
    public final ImageView ivBackward;
    // 涂鸦和橡皮 - 取消整个涂鸦和橡皮操作的按钮
    @NonNull
    public final ImageView ivCancelPaint;
    // 涂鸦和橡皮 - 完成整个涂鸦和橡皮操作的按钮
    @NonNull
    public final ImageView ivCompletePaint;
    // 涂鸦和橡皮 - 橡皮选择按钮
    @NonNull
    public final ImageView ivEraser;
    // 涂鸦和橡皮 - 向后撤销的箭头
    @NonNull
    public final ImageView ivForward;
    // 涂鸦和橡皮 - 画笔选择按钮
    @NonNull
    public final ImageView ivPaint;
    // 涂鸦和橡皮 - 画笔和橡皮选择按钮区域
    @NonNull
    public final LinearLayout llBackground;
    // 涂鸦和橡皮 - 颜色挑选器区域
    @NonNull
    public final LinearLayout llColorSwatchView;
    // 涂鸦和橡皮 - 涂鸦和橡皮操作区域
    @NonNull
    public final LinearLayout llPaintOrEraser;
    // 涂鸦和橡皮 - 画笔宽度值的显示
    @NonNull
    public final TextView tvPaintWidthValue;
    // 涂鸦和橡皮 - 无背景色
    @NonNull
    public final ImageView vNoBgColor;

    /**
     * Two parameters share the type ColorPickerView, ten share ColorView and seven share
     * ImageView, so swapped arguments of the same type compile silently. Keep the argument order
     * aligned with the field list.
     */
    public FragmentEditImagePaintBinding(
            ConstraintLayout rootView,
            ColorPickerView cpvColorPicker,
            ColorPickerView cpvPaintWidthValue,
            ColorView cvBlack,
            ColorView cvBlue3B98DC,
            ColorView cvCyan33887B,
            ColorView cvGreen82AF4C,
            ColorView cvOrangeDE892A,
            ColorView cvPurple3D49A2,
            ColorView cvPurple8E29A6,
            ColorView cvRedDA4635,
            ColorView cvWhite,
            ColorView cvYellowE1D04E,
            ImageView ivBackward,
            ImageView ivCancelPaint,
            ImageView ivCompletePaint,
            ImageView ivEraser,
            ImageView ivForward,
            ImageView ivPaint,
            LinearLayout llBackground,
            LinearLayout llColorSwatchView,
            LinearLayout llPaintOrEraser,
            TextView tvPaintWidthValue,
            ImageView vNoBgColor
    ) {
        // No null checks run here. The @NonNull marks on the fields are annotations, not runtime
        // checks, so only bind guarantees that the references are present.
        this.rootLayout = rootView;
        this.cpvColorPicker = cpvColorPicker;
        this.cpvPaintWidthValue = cpvPaintWidthValue;
        this.cvBlack = cvBlack;
        this.cvBlue3B98DC = cvBlue3B98DC;
        this.cvCyan33887B = cvCyan33887B;
        this.cvGreen82AF4C = cvGreen82AF4C;
        this.cvOrangeDE892A = cvOrangeDE892A;
        this.cvPurple3D49A2 = cvPurple3D49A2;
        this.cvPurple8E29A6 = cvPurple8E29A6;
        this.cvRedDA4635 = cvRedDA4635;
        this.cvWhite = cvWhite;
        this.cvYellowE1D04E = cvYellowE1D04E;
        this.ivBackward = ivBackward;
        this.ivCancelPaint = ivCancelPaint;
        this.ivCompletePaint = ivCompletePaint;
        this.ivEraser = ivEraser;
        this.ivForward = ivForward;
        this.ivPaint = ivPaint;
        this.llBackground = llBackground;
        this.llColorSwatchView = llColorSwatchView;
        this.llPaintOrEraser = llPaintOrEraser;
        this.tvPaintWidthValue = tvPaintWidthValue;
        this.vNoBgColor = vNoBgColor;
    }

    /**
     * Returns the root with its ConstraintLayout type, so callers need no cast to use
     * constraint-specific methods.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @SuppressWarnings("NullableProblems")
    @NonNull
    public static FragmentEditImagePaintBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is neither attached nor given parent-derived layout params, so
        // the caller must place getRoot() in a container.
        return inflate(inflater, null, false);
    }

    @SuppressWarnings("NullableProblems")
    @NonNull
    public static FragmentEditImagePaintBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        // Inflation never attaches, so the returned view is the panel itself and a non-null parent
        // only supplies layout params. When attachToParent is true, parent must be non-null, since
        // the next step calls parent.addView.
        View root = inflater.inflate(AppResourceIds.layout.fragment_edit_image_paint, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be the ConstraintLayout root of this layout. The cast after the lookups throws
     * ClassCastException otherwise, even when every id is found.
     */
    @SuppressWarnings("NullableProblems")
    @NonNull
    public static FragmentEditImagePaintBinding bind(@NonNull View rootView) {
        // The locals have no initial values. Java allows their use in the constructor call only
        // because that call is in the branch reached after every assignment in the condition has
        // run.
        ColorPickerView cpvColorPicker;
        ColorPickerView cpvPaintWidthValue;
        ColorView cvBlack;
        ColorView cvBlue3B98DC;
        ColorView cvCyan33887B;
        ColorView cvGreen82AF4C;
        ColorView cvOrangeDE892A;
        ColorView cvPurple3D49A2;
        ColorView cvPurple8E29A6;
        ColorView cvRedDA4635;
        ColorView cvWhite;
        ColorView cvYellowE1D04E;
        ImageView ivBackward;
        ImageView ivCancelPaint;
        ImageView ivCompletePaint;
        ImageView ivEraser;
        ImageView ivForward;
        ImageView ivPaint;
        LinearLayout llBackground;
        LinearLayout llColorSwatchView;
        LinearLayout llPaintOrEraser;
        TextView tvPaintWidthValue;
        ImageView vNoBgColor;
        // Tracks the id of the lookup in progress. Because it is assigned before each search, a
        // failed search leaves it naming the view that was absent.
        int viewId;
        // The chain short-circuits in the order written and stops at the first null. For example,
        // if cvCyan_33887B is absent, cpvColorPicker, cpvPaintWidthValue, cvBlack and
        // cvBlue_3B98DC are found first, viewId is left at the cvCyan_33887B id, and the eighteen
        // later lookups are skipped. Only that first missing id is reported, even if later ones
        // are also absent.
        if (((cpvColorPicker = ViewBindings.findChildViewById(rootView, viewId = AppResourceIds.id.cpvColorPicker)) != null)
        && ((cpvPaintWidthValue = ViewBindings.findChildViewById(rootView, viewId = AppResourceIds.id.cpvPaintWidthValue)) != null)
        && ((cvBlack = ViewBindings.findChildViewById(rootView, viewId = AppResourceIds.id.cvBlack)) != null)
        && ((cvBlue3B98DC = ViewBindings.findChildViewById(rootView, viewId = AppResourceIds.id.cvBlue_3B98DC)) != null)
        && ((cvCyan33887B = ViewBindings.findChildViewById(rootView, viewId = AppResourceIds.id.cvCyan_33887B)) != null)
        && ((cvGreen82AF4C = ViewBindings.findChildViewById(rootView, viewId = AppResourceIds.id.cvGreen_82AF4C)) != null)
        && ((cvOrangeDE892A = ViewBindings.findChildViewById(rootView, viewId = AppResourceIds.id.cvOrange_DE892A)) != null)
        && ((cvPurple3D49A2 = ViewBindings.findChildViewById(rootView, viewId = AppResourceIds.id.cvPurple_3D49A2)) != null)
        && ((cvPurple8E29A6 = ViewBindings.findChildViewById(rootView, viewId = AppResourceIds.id.cvPurple_8E29A6)) != null)
        && ((cvRedDA4635 = ViewBindings.findChildViewById(rootView, viewId = AppResourceIds.id.cvRed_DA4635)) != null)
        && ((cvWhite = ViewBindings.findChildViewById(rootView, viewId = AppResourceIds.id.cvWhite)) != null)
        && ((cvYellowE1D04E = ViewBindings.findChildViewById(rootView, viewId = AppResourceIds.id.cvYellow_E1D04E)) != null)
        && ((ivBackward = ViewBindings.findChildViewById(rootView, viewId = AppResourceIds.id.ivBackward)) != null)
        && ((ivCancelPaint = ViewBindings.findChildViewById(rootView, viewId = AppResourceIds.id.ivCancelPaint)) != null)
        && ((ivCompletePaint = ViewBindings.findChildViewById(rootView, viewId = AppResourceIds.id.ivCompletePaint)) != null)
        && ((ivEraser = ViewBindings.findChildViewById(rootView, viewId = AppResourceIds.id.ivEraser)) != null)
        && ((ivForward = ViewBindings.findChildViewById(rootView, viewId = AppResourceIds.id.ivForward)) != null)
        && ((ivPaint = ViewBindings.findChildViewById(rootView, viewId = AppResourceIds.id.ivPaint)) != null)
        && ((llBackground = ViewBindings.findChildViewById(rootView, viewId = AppResourceIds.id.llBackground)) != null)
        && ((llColorSwatchView = ViewBindings.findChildViewById(rootView, viewId = AppResourceIds.id.llColorSwatchView)) != null)
        && ((llPaintOrEraser = ViewBindings.findChildViewById(rootView, viewId = AppResourceIds.id.llPaintOrEraser)) != null)
        && ((tvPaintWidthValue = ViewBindings.findChildViewById(rootView, viewId = AppResourceIds.id.tvPaintWidthValue)) != null)
        && ((vNoBgColor = ViewBindings.findChildViewById(rootView, viewId = AppResourceIds.id.vNoBgColor)) != null)) {
            // Reached only when all twenty-three lookups succeeded, so every argument passed to
            // the constructor is non-null.
            return new FragmentEditImagePaintBinding(
                    (ConstraintLayout) rootView,
                    cpvColorPicker,
                    cpvPaintWidthValue,
                    cvBlack,
                    cvBlue3B98DC,
                    cvCyan33887B,
                    cvGreen82AF4C,
                    cvOrangeDE892A,
                    cvPurple3D49A2,
                    cvPurple8E29A6,
                    cvRedDA4635,
                    cvWhite,
                    cvYellowE1D04E,
                    ivBackward,
                    ivCancelPaint,
                    ivCompletePaint,
                    ivEraser,
                    ivForward,
                    ivPaint,
                    llBackground,
                    llColorSwatchView,
                    llPaintOrEraser,
                    tvPaintWidthValue,
                    vNoBgColor
            );
        } else {
            // getResourceName converts the numeric id into its full resource name for the message.
            // It throws Resources.NotFoundException instead when the id is not a known resource.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        }
    }
}
