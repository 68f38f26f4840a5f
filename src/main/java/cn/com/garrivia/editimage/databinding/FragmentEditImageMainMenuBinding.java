/*
 * Holds direct references to the views of the main menu layout, so callers can reach each tool
 * button, the canvas bar and the sticker action bar without repeated id lookups. inflate builds
 * the view tree from the layout resource, attaches it to a parent if asked, and then hands it to
 * bind. bind looks up each required view by id, in a fixed order. It then either returns a
 * filled-in binding or throws, naming the first id it could not find. The binding only keeps
 * references: it adds no listeners and changes no view state.
 */
package cn.com.garrivia.editimage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.editimage.AppResourceIds;

// 主菜单
public final class FragmentEditImageMainMenuBinding implements ViewBinding {
    /**
     * Top view of the inflated layout, returned by getRoot. bind fills it by casting the view it
     * receives, so it is the same object the caller passed in or the inflater produced.
     */
    public final RelativeLayout rootLayout;

    // 主菜单 - 美化按钮
    @NonNull
    public final LinearLayout btnBeauty;
    // 主菜单 - 裁剪按钮
    @NonNull
    public final LinearLayout btnCrop;
    // 主菜单 - 变形按钮
    @NonNull
    public final LinearLayout btnDeform;
    // 主菜单 - 滤镜按钮
    @NonNull
    public final LinearLayout btnFilter;
    // 主菜单 - 涂鸦按钮
    @NonNull
    public final LinearLayout btnPaint;
    // 主菜单 - 抠图按钮
    @NonNull
    public final LinearLayout btnShapeCutout;
    // 主菜单 - 贴纸按钮
    @NonNull
    public final LinearLayout btnSticker;
    // 主菜单 - 文字按钮
    @NonNull
    public final LinearLayout btnText;
    // 主菜单
    @NonNull
    public final HorizontalScrollView hsDefaultTools;
    // 主菜单 - 画布菜单栏
    @NonNull
    public final LinearLayout llCanvas;
    // 主菜单 - 工具菜单栏
    @NonNull
    public final LinearLayout llDefaultTools;
    // 主菜单 - 贴纸菜单栏 - 透明度功能按钮
    @NonNull
    public final LinearLayout llStickerAlpha;
    // 主菜单 - 贴纸菜单栏 - 复制功能按钮
    @NonNull
    public final LinearLayout llStickerCopy;
    // 主菜单 - 贴纸菜单栏 - 删除功能按钮
    @NonNull
    public final LinearLayout llStickerDelete;
    // 主菜单 - 贴纸菜单栏 - 橡皮功能按钮
    @NonNull
    public final LinearLayout llStickerEraser;
    // 主菜单 - 贴纸菜单栏 - 镜像功能按钮
    @NonNull
    public final LinearLayout llStickerMirror;
    // 主菜单 - 贴纸菜单栏 - 下移功能按钮
    @NonNull
    public final LinearLayout llStickerMoveDown;
    // 主菜单 - 贴纸菜单栏 - 上移功能按钮
    @NonNull
    public final LinearLayout llStickerMoveUp;

    public FragmentEditImageMainMenuBinding(
            RelativeLayout rootView,
            LinearLayout btnBeauty,
            LinearLayout btnCrop,
            LinearLayout btnDeform,
            LinearLayout btnFilter,
            LinearLayout btnPaint,
            LinearLayout btnShapeCutout,
            LinearLayout btnSticker,
            LinearLayout btnText,
            HorizontalScrollView hsDefaultTools,
            LinearLayout llCanvas,
            LinearLayout llDefaultTools,
            LinearLayout llStickerAlpha,
            LinearLayout llStickerCopy,
            LinearLayout llStickerDelete,
            LinearLayout llStickerEraser,
            LinearLayout llStickerMirror,
            LinearLayout llStickerMoveDown,
            LinearLayout llStickerMoveUp
    ) {
        this.rootLayout = rootView;
        // Most of these parameters share the type LinearLayout, so a swapped pair of arguments
        // would still compile. Keep the argument order matched to the parameter list exactly.
        this.btnBeauty = btnBeauty;
        this.btnCrop = btnCrop;
        this.btnDeform = btnDeform;
        this.btnFilter = btnFilter;
        this.btnPaint = btnPaint;
        this.btnShapeCutout = btnShapeCutout;
        this.btnSticker = btnSticker;
        this.btnText = btnText;
        this.hsDefaultTools = hsDefaultTools;
        this.llCanvas = llCanvas;
        this.llDefaultTools = llDefaultTools;
        this.llStickerAlpha = llStickerAlpha;
        this.llStickerCopy = llStickerCopy;
        this.llStickerDelete = llStickerDelete;
        this.llStickerEraser = llStickerEraser;
        this.llStickerMirror = llStickerMirror;
        this.llStickerMoveDown = llStickerMoveDown;
        this.llStickerMoveUp = llStickerMoveUp;
    }

    /**
     * Meets the ViewBinding contract with the narrower RelativeLayout return type, so callers can
     * use layout-specific methods on the root without a cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    /**
     * Form with no parent. The root gets no layout params derived from a container and is not
     * attached anywhere, so the caller must add getRoot() to a container itself.
     */
    @SuppressWarnings("NullableProblems")
    @NonNull
    public static FragmentEditImageMainMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing true for attachToParent needs a non-null parent, because the root is then added with
     * parent.addView.
     */
    @SuppressWarnings("NullableProblems")
    @NonNull
    public static FragmentEditImageMainMenuBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent,
                                                           boolean attachToParent) {
        // The inflater is always told not to attach. A non-null parent then only supplies layout
        // params for the root, and the returned view is the inflated layout itself rather than the
        // parent, which is what bind expects. Attachment, when asked for, happens on the next line
        // instead.
        View root = inflater.inflate(AppResourceIds.layout.fragment_edit_image_main_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts a root view that already holds this layout, such as one inflated elsewhere. rootView
     * must be a RelativeLayout, otherwise the cast below throws ClassCastException after every
     * lookup has succeeded.
     */
    @SuppressWarnings("NullableProblems")
    @NonNull
    public static FragmentEditImageMainMenuBinding bind(@NonNull View rootView) {
        // These locals have no initial values. Java accepts their use in the constructor call
        // because that call sits in the branch reached only when every assignment in the condition
        // has run.
        LinearLayout btnBeauty;
        LinearLayout btnCrop;
        LinearLayout btnDeform;
        LinearLayout btnFilter;
        LinearLayout btnPaint;
        LinearLayout btnShapeCutout;
        LinearLayout btnSticker;
        LinearLayout btnText;
        HorizontalScrollView hsDefaultTools;
        LinearLayout llCanvas;
        LinearLayout llDefaultTools;
        LinearLayout llStickerAlpha;
        LinearLayout llStickerCopy;
        LinearLayout llStickerDelete;
        LinearLayout llStickerEraser;
        LinearLayout llStickerMirror;
        LinearLayout llStickerMoveDown;
        LinearLayout llStickerMoveUp;
        // Holds the id of the most recent lookup. It is set inside each condition before the
        // search runs, so when a search returns null it still names the view that was missing.
        int viewId;
        // The && chain short-circuits: lookups run in the order written and stop at the first
        // null. For example, if btn_beauty is found but btn_crop is not, viewId holds the btn_crop
        // id, the remaining sixteen lookups are skipped, and the else branch reports btn_crop. A
        // layout missing several ids therefore reports only the first one in this order.
        if (((btnBeauty = ViewBindings.findChildViewById(rootView, viewId = AppResourceIds.id.btn_beauty)) != null)
        && ((btnCrop = ViewBindings.findChildViewById(rootView, viewId = AppResourceIds.id.btn_crop)) != null)
        && ((btnDeform = ViewBindings.findChildViewById(rootView, viewId = AppResourceIds.id.btn_deform)) != null)
        && ((btnFilter = ViewBindings.findChildViewById(rootView, viewId = AppResourceIds.id.btn_filter)) != null)
        && ((btnPaint = ViewBindings.findChildViewById(rootView, viewId = AppResourceIds.id.btn_paint)) != null)
        && ((btnShapeCutout = ViewBindings.findChildViewById(rootView, viewId = AppResourceIds.id.btn_shape_cutout)) != null)
        && ((btnSticker = ViewBindings.findChildViewById(rootView, viewId = AppResourceIds.id.btn_sticker)) != null)
        && ((btnText = ViewBindings.findChildViewById(rootView, viewId = AppResourceIds.id.btn_text)) != null)
        && ((hsDefaultTools = ViewBindings.findChildViewById(rootView, viewId = AppResourceIds.id.hsDefaultTools)) != null)
        && ((llCanvas = ViewBindings.findChildViewById(rootView, viewId = AppResourceIds.id.llCanvas)) != null)
        && ((llDefaultTools = ViewBindings.findChildViewById(rootView, viewId = AppResourceIds.id.llDefaultTools)) != null)
        && ((llStickerAlpha = ViewBindings.findChildViewById(rootView, viewId = AppResourceIds.id.llStickerAlpha)) != null)
        && ((llStickerCopy = ViewBindings.findChildViewById(rootView, viewId = AppResourceIds.id.llStickerCopy)) != null)
        && ((llStickerDelete = ViewBindings.findChildViewById(rootView, viewId = AppResourceIds.id.llStickerDelete)) != null)
        && ((llStickerEraser = ViewBindings.findChildViewById(rootView, viewId = AppResourceIds.id.llStickerEraser)) != null)
        && ((llStickerMirror = ViewBindings.findChildViewById(rootView, viewId = AppResourceIds.id.llStickerMirror)) != null)
        && ((llStickerMoveDown = ViewBindings.findChildViewById(rootView, viewId = AppResourceIds.id.llStickerMoveDown)) != null)
        && ((llStickerMoveUp = ViewBindings.findChildViewById(rootView, viewId = AppResourceIds.id.llStickerMoveUp)) != null)) {
            // Reached only when all eighteen lookups returned non-null, so every argument passed
            // here is present.
            return new FragmentEditImageMainMenuBinding(
                    (RelativeLayout) rootView,
                    btnBeauty,
                    btnCrop,
                    btnDeform,
                    btnFilter,
                    btnPaint,
                    btnShapeCutout,
                    btnSticker,
                    btnText,
                    hsDefaultTools,
                    llCanvas,
                    llDefaultTools,
                    llStickerAlpha,
                    llStickerCopy,
                    llStickerDelete,
                    llStickerEraser,
                    llStickerMirror,
                    llStickerMoveDown,
                    llStickerMoveUp
            );
        } else {
            // getResourceName turns the numeric id into its full resource name for the message. It
            // throws Resources.NotFoundException instead if the id is not a known resource.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        }
    }

}
