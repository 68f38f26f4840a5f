/*
 * Holds typed, final references to every required view of the activity_shape_cutout layout,
 * resolved once from a single inflated tree. Control runs inflate, then bind, then the
 * constructor. inflate builds the tree and may add it to a parent. bind looks up each ID beneath
 * the root and stops with an exception at the first absent one, and the constructor only stores
 * what bind found. getRoot returns that same root, so fields and hierarchy share view instances.
 */
package cn.com.garrivia.editimage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.editimage.AppResourceIds;
import cn.com.garrivia.editimage.cutout.AutoCutoutSelectorView;
import cn.com.garrivia.editimage.cutout.ShapeCutoutEditorView;
import cn.com.garrivia.editimage.cutout.ShapeSelectorView;
import cn.com.garrivia.editimage.cutout.UniversalCutoutSelectorView;

/**
 * ViewBinding wrapper for activity_shape_cutout.xml.
 */
public final class ActivityShapeCutoutBinding implements ViewBinding {
    /**
     * Root of the tree, which bind casts to ConstraintLayout. It is a separate view from
     * cutoutToolbar, which is also a ConstraintLayout but is found by its own ID further down.
     */
    public final ConstraintLayout rootView;

    /**
     * The fields pair each custom selector view with a HorizontalScrollView (auto, shape,
     * universal). The binding holds each one as an independent reference and records no relation
     * between the two.
     */
    @NonNull
    public final AutoCutoutSelectorView autoSelector;
    @NonNull
    public final HorizontalScrollView autoSelectorScroll;
    @NonNull
    public final ImageView btnClose;
    @NonNull
    public final ImageView btnConfirm;
    @NonNull
    public final ImageView btnRedo;
    @NonNull
    public final ImageView btnUndo;
    @NonNull
    public final TextView categoryAuto;
    @NonNull
    public final TextView categoryShape;
    @NonNull
    public final LinearLayout cutoutCategoryBar;
    @NonNull
    public final ShapeCutoutEditorView cutoutEditor;
    @NonNull
    public final ConstraintLayout cutoutToolbar;
    @NonNull
    public final TextView cutoutToolbarTitle;
    @NonNull
    public final FrameLayout processingOverlay;
    @NonNull
    public final ShapeSelectorView shapeSelector;
    @NonNull
    public final HorizontalScrollView shapeSelectorScroll;
    @NonNull
    public final UniversalCutoutSelectorView universalSelector;
    @NonNull
    public final HorizontalScrollView universalSelectorScroll;

    /**
     * Stores each argument as given, with no null checks; bind is what guarantees them. Four
     * ImageView parameters, three HorizontalScrollView parameters and three TextView parameters
     * share types, so swapping two of a type compiles yet binds the wrong widget. Keep the order
     * matched to the call that ends bind.
     */
    public ActivityShapeCutoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull AutoCutoutSelectorView autoSelector,
            @NonNull HorizontalScrollView autoSelectorScroll,
            @NonNull ImageView btnClose,
            @NonNull ImageView btnConfirm,
            @NonNull ImageView btnRedo,
            @NonNull ImageView btnUndo,
            @NonNull TextView categoryAuto,
            @NonNull TextView categoryShape,
            @NonNull LinearLayout cutoutCategoryBar,
            @NonNull ShapeCutoutEditorView cutoutEditor,
            @NonNull ConstraintLayout cutoutToolbar,
            @NonNull TextView cutoutToolbarTitle,
            @NonNull FrameLayout processingOverlay,
            @NonNull ShapeSelectorView shapeSelector,
            @NonNull HorizontalScrollView shapeSelectorScroll,
            @NonNull UniversalCutoutSelectorView universalSelector,
            @NonNull HorizontalScrollView universalSelectorScroll) {
        this.rootView = rootView;
        this.autoSelector = autoSelector;
        this.autoSelectorScroll = autoSelectorScroll;
        this.btnClose = btnClose;
        this.btnConfirm = btnConfirm;
        this.btnRedo = btnRedo;
        this.btnUndo = btnUndo;
        this.categoryAuto = categoryAuto;
        this.categoryShape = categoryShape;
        this.cutoutCategoryBar = cutoutCategoryBar;
        this.cutoutEditor = cutoutEditor;
        this.cutoutToolbar = cutoutToolbar;
        this.cutoutToolbarTitle = cutoutToolbarTitle;
        this.processingOverlay = processingOverlay;
        this.shapeSelector = shapeSelector;
        this.shapeSelectorScroll = shapeSelectorScroll;
        this.universalSelector = universalSelector;
        this.universalSelectorScroll = universalSelectorScroll;
    }

    /**
     * Narrows the ViewBinding return type to ConstraintLayout and returns the stored root, not a
     * copy.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Each lookup goes through ViewBindings.findChildViewById, which searches below rootView
     * rather than rootView itself. The first ID not found ends the method with a
     * NullPointerException naming that ID, and later IDs are not checked. A match of the wrong
     * class fails at its typed local with ClassCastException.
     */
    @NonNull
    public static ActivityShapeCutoutBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup so the message reports the ID that just failed; for
        // example, a missing btn_undo yields a resource name ending in id/btn_undo.
        int id;
        id = AppResourceIds.id.auto_selector;
        AutoCutoutSelectorView autoSelector = ViewBindings.findChildViewById(rootView, id);
        if (autoSelector == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = AppResourceIds.id.auto_selector_scroll;
        HorizontalScrollView autoSelectorScroll = ViewBindings.findChildViewById(rootView, id);
        if (autoSelectorScroll == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = AppResourceIds.id.btn_close;
        ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
        if (btnClose == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = AppResourceIds.id.btn_confirm;
        ImageView btnConfirm = ViewBindings.findChildViewById(rootView, id);
        if (btnConfirm == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = AppResourceIds.id.btn_redo;
        ImageView btnRedo = ViewBindings.findChildViewById(rootView, id);
        if (btnRedo == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = AppResourceIds.id.btn_undo;
        ImageView btnUndo = ViewBindings.findChildViewById(rootView, id);
        if (btnUndo == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = AppResourceIds.id.category_auto;
        TextView categoryAuto = ViewBindings.findChildViewById(rootView, id);
        if (categoryAuto == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = AppResourceIds.id.category_shape;
        TextView categoryShape = ViewBindings.findChildViewById(rootView, id);
        if (categoryShape == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = AppResourceIds.id.cutout_category_bar;
        LinearLayout cutoutCategoryBar = ViewBindings.findChildViewById(rootView, id);
        if (cutoutCategoryBar == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = AppResourceIds.id.cutout_editor;
        ShapeCutoutEditorView cutoutEditor = ViewBindings.findChildViewById(rootView, id);
        if (cutoutEditor == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = AppResourceIds.id.cutout_toolbar;
        ConstraintLayout cutoutToolbar = ViewBindings.findChildViewById(rootView, id);
        if (cutoutToolbar == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = AppResourceIds.id.cutout_toolbar_title;
        TextView cutoutToolbarTitle = ViewBindings.findChildViewById(rootView, id);
        if (cutoutToolbarTitle == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = AppResourceIds.id.processing_overlay;
        FrameLayout processingOverlay = ViewBindings.findChildViewById(rootView, id);
        if (processingOverlay == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = AppResourceIds.id.shape_selector;
        ShapeSelectorView shapeSelector = ViewBindings.findChildViewById(rootView, id);
        if (shapeSelector == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = AppResourceIds.id.shape_selector_scroll;
        HorizontalScrollView shapeSelectorScroll = ViewBindings.findChildViewById(rootView, id);
        if (shapeSelectorScroll == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = AppResourceIds.id.universal_selector;
        UniversalCutoutSelectorView universalSelector = ViewBindings.findChildViewById(rootView, id);
        if (universalSelector == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = AppResourceIds.id.universal_selector_scroll;
        HorizontalScrollView universalSelectorScroll = ViewBindings.findChildViewById(rootView, id);
        if (universalSelectorScroll == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        // Runs only when all lookups succeed. The cast then throws ClassCastException if the root
        // element is not a ConstraintLayout. Arguments must stay in constructor order.
        return new ActivityShapeCutoutBinding((ConstraintLayout) rootView, autoSelector, autoSelectorScroll, btnClose, btnConfirm, btnRedo, btnUndo, categoryAuto, categoryShape, cutoutCategoryBar, cutoutEditor, cutoutToolbar, cutoutToolbarTitle, processingOverlay, shapeSelector, shapeSelectorScroll, universalSelector, universalSelectorScroll);
    }

    /**
     * Inflates with no parent, so layout_ attributes on the root stay unapplied until the caller
     * places the tree.
     */
    @NonNull
    public static ActivityShapeCutoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityShapeCutoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the inflated root rather than parent,
        // which bind requires, while a non-null parent still supplies layout parameters. The
        // layout ID and the lookup IDs in bind must come from the same AppResourceIds set.
        View root = inflater.inflate(AppResourceIds.layout.activity_shape_cutout, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) parent.addView(root);
        // Binding runs on the inflated root in both cases, so attaching does not change which
        // children are found.
        return bind(root);
    }
}
