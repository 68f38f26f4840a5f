/*
 * Holds typed, final references to the views of the activity_edit_image layout so callers reach
 * each one without repeated lookups. Control runs inflate, then bind, then the constructor.
 * inflate builds the view tree from the layout resource and may add it to a parent. bind looks up
 * every required ID under that root, stops with an exception at the first one it cannot find, and
 * hands the results to the constructor, which only stores them. getRoot returns the same root that
 * bind received, so the binding and the on-screen hierarchy share view instances and nothing here
 * creates views of its own.
 */
package cn.com.garrivia.editimage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.editimage.AppResourceIds;
import cn.com.garrivia.editimage.view.CropImageView;
import cn.com.garrivia.editimage.view.DeformOverlayView;
import cn.com.garrivia.editimage.view.EraserCanvasView;
import cn.com.garrivia.editimage.view.NonSwipeViewPager;
import cn.com.garrivia.editimage.view.PaintCanvasView;
import cn.com.garrivia.editimage.view.RotateImageView;
import cn.com.garrivia.editimage.view.TransparentBackgroundView;
import cn.com.garrivia.stickerview.StickerLayout;

/**
 * ViewBinding wrapper for activity_edit_image.xml.
 */
public final class ActivityEditImageBinding implements ViewBinding {
    /**
     * Top of the tree passed to bind, which casts it to ConstraintLayout, so the layout's root
     * element has to be one. getRoot returns this exact instance for callers that need the whole
     * tree.
     */
    public final ConstraintLayout rootView;

    /**
     * Each field below is assigned once in the constructor and points into the tree held by
     * rootView. The binding keeps no copy, so changes made through a field act on the live view,
     * and a field is only meaningful while that tree is in use.
     */
    @NonNull
    public final ImageView backBtn;
    @NonNull
    public final LinearLayout banner;
    @NonNull
    public final FrameLayout bannerContainer;
    @NonNull
    public final ViewFlipper bannerFlipper;
    /**
     * Typed as NonSwipeViewPager rather than a platform supertype, so callers get that class's own
     * methods without casting.
     */
    @NonNull
    public final NonSwipeViewPager bottomGallery;
    @NonNull
    public final CropImageView cropPanel;
    @NonNull
    public final DeformOverlayView deformOverlay;
    /**
     * dismissMask and imageBottomLine are declared as plain View, so only View methods are
     * available through them without a cast.
     */
    @NonNull
    public final View dismissMask;
    @NonNull
    public final EraserCanvasView eraserCanvasView;
    @NonNull
    public final View imageBottomLine;
    @NonNull
    public final LinearLayout imageEffectProcessingOverlay;
    @NonNull
    public final ImageView ivSelectedState;
    @NonNull
    public final LinearLayout llImageSize;
    @NonNull
    public final LinearLayout llLayerList;
    @NonNull
    public final LinearLayout llSelectedSize;
    /**
     * StickerLayout comes from the separate stickerview package, so inflating this layout and
     * binding it both depend on that package being present.
     */
    @NonNull
    public final StickerLayout mainImageLayout;
    @NonNull
    public final PaintCanvasView paintCanvasView;
    @NonNull
    public final RelativeLayout rlMainImageContainer;
    @NonNull
    public final RelativeLayout rlWorkSpace;
    @NonNull
    public final RotateImageView rotatePanel;
    @NonNull
    public final TextView saveBtn;
    @NonNull
    public final TransparentBackgroundView tbvView;
    /**
     * tv1024Size, tv1280Size, tv320Size and tv960Size share the TextView type. Only their position
     * in the constructor call keeps them apart, so a swapped argument would compile and still bind
     * the wrong label.
     */
    @NonNull
    public final TextView tv1024Size;
    @NonNull
    public final TextView tv1280Size;
    @NonNull
    public final TextView tv320Size;
    @NonNull
    public final TextView tv960Size;
    @NonNull
    public final TextView tvLayer;
    @NonNull
    public final TextView tvSelectedSize;
    @NonNull
    public final TextView tvSizeHint;
    @NonNull
    public final TextView tvTitle;

    /**
     * Stores its arguments without any null checks; bind is the path that guarantees none is null.
     * Parameters are positional and many share a type: nine are TextViews, five are LinearLayouts,
     * and two each are ImageViews, RelativeLayouts and plain Views. Swapping two of the same type
     * still compiles but wires a field to the wrong widget, so keep this order in step with the
     * call at the end of bind.
     */
    public ActivityEditImageBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView backBtn,
            @NonNull LinearLayout banner,
            @NonNull FrameLayout bannerContainer,
            @NonNull ViewFlipper bannerFlipper,
            @NonNull NonSwipeViewPager bottomGallery,
            @NonNull CropImageView cropPanel,
            @NonNull DeformOverlayView deformOverlay,
            @NonNull View dismissMask,
            @NonNull EraserCanvasView eraserCanvasView,
            @NonNull View imageBottomLine,
            @NonNull LinearLayout imageEffectProcessingOverlay,
            @NonNull ImageView ivSelectedState,
            @NonNull LinearLayout llImageSize,
            @NonNull LinearLayout llLayerList,
            @NonNull LinearLayout llSelectedSize,
            @NonNull StickerLayout mainImageLayout,
            @NonNull PaintCanvasView paintCanvasView,
            @NonNull RelativeLayout rlMainImageContainer,
            @NonNull RelativeLayout rlWorkSpace,
            @NonNull RotateImageView rotatePanel,
            @NonNull TextView saveBtn,
            @NonNull TransparentBackgroundView tbvView,
            @NonNull TextView tv1024Size,
            @NonNull TextView tv1280Size,
            @NonNull TextView tv320Size,
            @NonNull TextView tv960Size,
            @NonNull TextView tvLayer,
            @NonNull TextView tvSelectedSize,
            @NonNull TextView tvSizeHint,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.backBtn = backBtn;
        this.banner = banner;
        this.bannerContainer = bannerContainer;
        this.bannerFlipper = bannerFlipper;
        this.bottomGallery = bottomGallery;
        this.cropPanel = cropPanel;
        this.deformOverlay = deformOverlay;
        this.dismissMask = dismissMask;
        this.eraserCanvasView = eraserCanvasView;
        this.imageBottomLine = imageBottomLine;
        this.imageEffectProcessingOverlay = imageEffectProcessingOverlay;
        this.ivSelectedState = ivSelectedState;
        this.llImageSize = llImageSize;
        this.llLayerList = llLayerList;
        this.llSelectedSize = llSelectedSize;
        this.mainImageLayout = mainImageLayout;
        this.paintCanvasView = paintCanvasView;
        this.rlMainImageContainer = rlMainImageContainer;
        this.rlWorkSpace = rlWorkSpace;
        this.rotatePanel = rotatePanel;
        this.saveBtn = saveBtn;
        this.tbvView = tbvView;
        this.tv1024Size = tv1024Size;
        this.tv1280Size = tv1280Size;
        this.tv320Size = tv320Size;
        this.tv960Size = tv960Size;
        this.tvLayer = tvLayer;
        this.tvSelectedSize = tvSelectedSize;
        this.tvSizeHint = tvSizeHint;
        this.tvTitle = tvTitle;
    }

    /**
     * Implements ViewBinding but narrows the return type to ConstraintLayout, so callers can use
     * ConstraintLayout methods on the root without a cast.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Resolves each ID with ViewBindings.findChildViewById, which searches the children of
     * rootView and their descendants but not rootView itself. When an ID occurs more than once,
     * the match under the earliest child wins. Lookups run in field order and end at the first
     * failure, so a layout missing several views reports only the earliest one. Each result lands
     * in a typed local, so a view found with an unexpected class fails with ClassCastException
     * rather than the NullPointerException below.
     */
    @NonNull
    public static ActivityEditImageBinding bind(@NonNull View rootView) {
        // id is reassigned before every lookup so the error message always names the ID whose
        // lookup just failed.
        int id;
        id = AppResourceIds.id.back_btn;
        ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
        // Example: if the layout has no back_btn, the message is the fixed prefix followed by the
        // getResourceName result, which has the form package:id/back_btn. No later view is then
        // looked up.
        if (backBtn == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = AppResourceIds.id.banner;
        LinearLayout banner = ViewBindings.findChildViewById(rootView, id);
        if (banner == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = AppResourceIds.id.banner_container;
        FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
        if (bannerContainer == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = AppResourceIds.id.banner_flipper;
        ViewFlipper bannerFlipper = ViewBindings.findChildViewById(rootView, id);
        if (bannerFlipper == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = AppResourceIds.id.bottom_gallery;
        NonSwipeViewPager bottomGallery = ViewBindings.findChildViewById(rootView, id);
        if (bottomGallery == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = AppResourceIds.id.crop_panel;
        CropImageView cropPanel = ViewBindings.findChildViewById(rootView, id);
        if (cropPanel == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = AppResourceIds.id.deform_overlay;
        DeformOverlayView deformOverlay = ViewBindings.findChildViewById(rootView, id);
        if (deformOverlay == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = AppResourceIds.id.dismissMask;
        View dismissMask = ViewBindings.findChildViewById(rootView, id);
        if (dismissMask == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = AppResourceIds.id.eraser_canvas_view;
        EraserCanvasView eraserCanvasView = ViewBindings.findChildViewById(rootView, id);
        if (eraserCanvasView == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = AppResourceIds.id.imageBottomLine;
        View imageBottomLine = ViewBindings.findChildViewById(rootView, id);
        if (imageBottomLine == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = AppResourceIds.id.imageEffectProcessingOverlay;
        LinearLayout imageEffectProcessingOverlay = ViewBindings.findChildViewById(rootView, id);
        if (imageEffectProcessingOverlay == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = AppResourceIds.id.ivSelectedState;
        ImageView ivSelectedState = ViewBindings.findChildViewById(rootView, id);
        if (ivSelectedState == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = AppResourceIds.id.llImageSize;
        LinearLayout llImageSize = ViewBindings.findChildViewById(rootView, id);
        if (llImageSize == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = AppResourceIds.id.llLayerList;
        LinearLayout llLayerList = ViewBindings.findChildViewById(rootView, id);
        if (llLayerList == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = AppResourceIds.id.llSelectedSize;
        LinearLayout llSelectedSize = ViewBindings.findChildViewById(rootView, id);
        if (llSelectedSize == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = AppResourceIds.id.main_image_layout;
        StickerLayout mainImageLayout = ViewBindings.findChildViewById(rootView, id);
        if (mainImageLayout == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = AppResourceIds.id.paint_canvas_view;
        PaintCanvasView paintCanvasView = ViewBindings.findChildViewById(rootView, id);
        if (paintCanvasView == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = AppResourceIds.id.rlMainImageContainer;
        RelativeLayout rlMainImageContainer = ViewBindings.findChildViewById(rootView, id);
        if (rlMainImageContainer == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = AppResourceIds.id.rl_work_space;
        RelativeLayout rlWorkSpace = ViewBindings.findChildViewById(rootView, id);
        if (rlWorkSpace == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = AppResourceIds.id.rotate_panel;
        RotateImageView rotatePanel = ViewBindings.findChildViewById(rootView, id);
        if (rotatePanel == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = AppResourceIds.id.save_btn;
        TextView saveBtn = ViewBindings.findChildViewById(rootView, id);
        if (saveBtn == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = AppResourceIds.id.tbvView;
        TransparentBackgroundView tbvView = ViewBindings.findChildViewById(rootView, id);
        if (tbvView == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = AppResourceIds.id.tv1024Size;
        TextView tv1024Size = ViewBindings.findChildViewById(rootView, id);
        if (tv1024Size == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = AppResourceIds.id.tv1280Size;
        TextView tv1280Size = ViewBindings.findChildViewById(rootView, id);
        if (tv1280Size == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = AppResourceIds.id.tv320Size;
        TextView tv320Size = ViewBindings.findChildViewById(rootView, id);
        if (tv320Size == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = AppResourceIds.id.tv960Size;
        TextView tv960Size = ViewBindings.findChildViewById(rootView, id);
        if (tv960Size == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = AppResourceIds.id.tvLayer;
        TextView tvLayer = ViewBindings.findChildViewById(rootView, id);
        if (tvLayer == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = AppResourceIds.id.tvSelectedSize;
        TextView tvSelectedSize = ViewBindings.findChildViewById(rootView, id);
        if (tvSelectedSize == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = AppResourceIds.id.tvSizeHint;
        TextView tvSizeHint = ViewBindings.findChildViewById(rootView, id);
        if (tvSizeHint == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = AppResourceIds.id.tvTitle;
        TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvTitle == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        // Reached only after every lookup has passed. A root that is not a ConstraintLayout
        // therefore fails here with ClassCastException even when all children exist. The argument
        // order must match the constructor's parameter list exactly.
        return new ActivityEditImageBinding((ConstraintLayout) rootView, backBtn, banner, bannerContainer, bannerFlipper, bottomGallery, cropPanel, deformOverlay, dismissMask, eraserCanvasView, imageBottomLine, imageEffectProcessingOverlay, ivSelectedState, llImageSize, llLayerList, llSelectedSize, mainImageLayout, paintCanvasView, rlMainImageContainer, rlWorkSpace, rotatePanel, saveBtn, tbvView, tv1024Size, tv1280Size, tv320Size, tv960Size, tvLayer, tvSelectedSize, tvSizeHint, tvTitle);
    }

    /**
     * Inflates with no parent, so the layout_ attributes on the root element are not turned into
     * layout parameters until the caller places the tree somewhere.
     */
    @NonNull
    public static ActivityEditImageBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Gives parent to the inflater only so it can build layout parameters for the root. Attaching
     * is done afterwards by hand, as the lines below show.
     */
    @NonNull
    public static ActivityEditImageBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here so the inflater returns the inflated root itself; with
        // true it would return parent, and bind would then search the wrong tree. The layout ID
        // here and every lookup ID in bind come from AppResourceIds, so they must all belong to
        // the same resource set or each lookup misses.
        View root = layoutInflater.inflate(AppResourceIds.layout.activity_edit_image, parent, false);
        // Attaching is a separate addView call, so when attachToParent is true, parent must be
        // non-null or this line throws NullPointerException.
        if (attachToParent) parent.addView(root);
        // Binding runs on the inflated root whether or not it was attached, so the same children
        // are found either way.
        return bind(root);
    }
}
