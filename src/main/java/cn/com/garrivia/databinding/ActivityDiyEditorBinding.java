/*
 * Holds typed references to the views of the activity_diy_editor layout so callers avoid repeated
 * id lookups. Either inflate overload inflates the layout and hands the root to bind. bind looks
 * up twenty-seven child views by resource id in a fixed order, then passes them, with the root
 * cast to ConstraintLayout, to the constructor. All fields are final and set once, so a binding
 * reflects one inflated view tree, and a new inflation needs a new binding. If any id is absent,
 * bind throws rather than returning a partly filled object.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.editimage.view.TabPagerIndicator;
import cn.com.garrivia.stickerview.StickerLayout;
import cn.com.garrivia.ui.diy.DiyDraggableToolsLayout;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot without knowing this
 * layout's fields.
 */
public final class ActivityDiyEditorBinding implements ViewBinding {
    /**
     * The view that bind received, cast to ConstraintLayout; getRoot returns this same object, and
     * every other field is found beneath it.
     */
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout bannerContainer;

    @NonNull
    public final CardView cdComposite;

    @NonNull
    public final CardView cdFaceExtractionSketch;

    @NonNull
    public final CardView cdShapeCutout;

    @NonNull
    public final ConstraintLayout clTextTools;

    /**
     * Typed as the app's own DiyDraggableToolsLayout, so the view with id cl_tools must be that
     * class or a subclass, or the assignment in bind fails with ClassCastException.
     */
    @NonNull
    public final DiyDraggableToolsLayout clTools;

    @NonNull
    public final CardView cvRandomExpression;

    @NonNull
    public final FrameLayout flTextAll;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivCancelText;

    @NonNull
    public final ImageView ivCompleteText;

    @NonNull
    public final ImageButton ivGifPlayback;

    @NonNull
    public final ImageView ivPreviewBg;

    /**
     * Declared as ConstraintLayout despite the ll prefix; the field type, not the name, must match
     * the layout's view class.
     */
    @NonNull
    public final ConstraintLayout llFaceExtraction;

    @NonNull
    public final LinearLayout llImportProcessing;

    @NonNull
    public final ConstraintLayout llPageHeader;

    /**
     * A StickerLayout instance; like clTools, its type comes from the app's own view classes and
     * must match the layout.
     */
    @NonNull
    public final StickerLayout mainImageLayout;

    @NonNull
    public final ProgressBar pbLoading;

    @NonNull
    public final RelativeLayout rlPreview;

    @NonNull
    public final FrameLayout templateTextRowsContainer;

    /**
     * Typed only as View, so any view class in the layout satisfies it, and the field offers no
     * widget-specific methods.
     */
    @NonNull
    public final View toolsDragHandle;

    @NonNull
    public final TextView tvCategoryName;

    @NonNull
    public final TextView tvComposite;

    @NonNull
    public final TextView tvFaceExtraction;

    @NonNull
    public final TextView tvTitle;

    /**
     * The TabPagerIndicator and the ViewPager below are only held side by side here; this class
     * does not connect them to each other.
     */
    @NonNull
    public final TabPagerIndicator vpIndicator;

    @NonNull
    public final ViewPager vpViewpager;

    /**
     * Stores the given views without checking them; bind is the path that guarantees every
     * argument was actually found, so direct callers must supply non-null views themselves.
     */
    public ActivityDiyEditorBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout bannerContainer,
            @NonNull CardView cdComposite, @NonNull CardView cdFaceExtractionSketch,
            @NonNull CardView cdShapeCutout, @NonNull ConstraintLayout clTextTools,
            @NonNull DiyDraggableToolsLayout clTools, @NonNull CardView cvRandomExpression,
            @NonNull FrameLayout flTextAll, @NonNull ImageView ivBack, @NonNull ImageView ivCancelText,
            @NonNull ImageView ivCompleteText, @NonNull ImageButton ivGifPlayback,
            @NonNull ImageView ivPreviewBg, @NonNull ConstraintLayout llFaceExtraction,
            @NonNull LinearLayout llImportProcessing, @NonNull ConstraintLayout llPageHeader,
            @NonNull StickerLayout mainImageLayout, @NonNull ProgressBar pbLoading,
            @NonNull RelativeLayout rlPreview, @NonNull FrameLayout templateTextRowsContainer,
            @NonNull View toolsDragHandle, @NonNull TextView tvCategoryName,
            @NonNull TextView tvComposite, @NonNull TextView tvFaceExtraction,
            @NonNull TextView tvTitle, @NonNull TabPagerIndicator vpIndicator,
            @NonNull ViewPager vpViewpager) {
        this.rootView = rootView;
        this.bannerContainer = bannerContainer;
        this.cdComposite = cdComposite;
        this.cdFaceExtractionSketch = cdFaceExtractionSketch;
        this.cdShapeCutout = cdShapeCutout;
        this.clTextTools = clTextTools;
        this.clTools = clTools;
        this.cvRandomExpression = cvRandomExpression;
        this.flTextAll = flTextAll;
        this.ivBack = ivBack;
        this.ivCancelText = ivCancelText;
        this.ivCompleteText = ivCompleteText;
        this.ivGifPlayback = ivGifPlayback;
        this.ivPreviewBg = ivPreviewBg;
        this.llFaceExtraction = llFaceExtraction;
        this.llImportProcessing = llImportProcessing;
        this.llPageHeader = llPageHeader;
        this.mainImageLayout = mainImageLayout;
        this.pbLoading = pbLoading;
        this.rlPreview = rlPreview;
        this.templateTextRowsContainer = templateTextRowsContainer;
        this.toolsDragHandle = toolsDragHandle;
        this.tvCategoryName = tvCategoryName;
        this.tvComposite = tvComposite;
        this.tvFaceExtraction = tvFaceExtraction;
        this.tvTitle = tvTitle;
        this.vpIndicator = vpIndicator;
        this.vpViewpager = vpViewpager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same instance on every call; no lookup happens here.
        return rootView;
    }

    /**
     * Shortcut for inflating without a parent, so the root gets no parent LayoutParams and stays
     * detached.
     */
    @NonNull
    public static ActivityDiyEditorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: when attachToParent is true, parent must be non-null, because it is
     * dereferenced to add the root.
     */
    @NonNull
    public static ActivityDiyEditorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build LayoutParams from parent
        // while still returning the layout's own root rather than the parent, which bind needs to
        // be the ConstraintLayout.
        View root = inflater.inflate(AppResources.layout.activity_diy_editor, parent, false);
        // Attaching by hand after inflation gives the same tree as letting the inflater attach,
        // but keeps root pointing at the inflated view.
        if (attachToParent) {
            parent.addView(root);
        }
        // Any missing view makes bind throw, and by then the root may already sit in parent.
        return bind(root);
    }

    /**
     * Also works on a tree inflated elsewhere, as long as it contains every required id; lookups
     * go through ViewBindings.findChildViewById, which searches below rootView.
     */
    @NonNull
    public static ActivityDiyEditorBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it names the first view that
        // was not found.
        int id;
        // The block either returns a complete binding or is left by break; there is no other exit,
        // so the code after it runs only when a view is missing.
        missingId: {
            // Lookups run in this fixed order, so if several ids are absent the error reports the
            // earliest one; for example, with both banner_container and tv_title missing, it
            // reports banner_container.
            id = AppResources.id.banner_container;
            FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
            if (bannerContainer == null) {
                break missingId;
            }

            id = AppResources.id.cd_composite;
            CardView cdComposite = ViewBindings.findChildViewById(rootView, id);
            if (cdComposite == null) {
                break missingId;
            }

            id = AppResources.id.cd_face_extraction_sketch;
            CardView cdFaceExtractionSketch = ViewBindings.findChildViewById(rootView, id);
            if (cdFaceExtractionSketch == null) {
                break missingId;
            }

            id = AppResources.id.cd_shape_cutout;
            CardView cdShapeCutout = ViewBindings.findChildViewById(rootView, id);
            if (cdShapeCutout == null) {
                break missingId;
            }

            id = AppResources.id.cl_text_tools;
            ConstraintLayout clTextTools = ViewBindings.findChildViewById(rootView, id);
            if (clTextTools == null) {
                break missingId;
            }

            id = AppResources.id.cl_tools;
            // findChildViewById is generic, so the declared local type drives an unchecked cast; a
            // view of another class under this id throws ClassCastException here instead of taking
            // the null break.
            DiyDraggableToolsLayout clTools = ViewBindings.findChildViewById(rootView, id);
            if (clTools == null) {
                break missingId;
            }

            id = AppResources.id.cv_random_expression;
            CardView cvRandomExpression = ViewBindings.findChildViewById(rootView, id);
            if (cvRandomExpression == null) {
                break missingId;
            }

            id = AppResources.id.fl_text_all;
            FrameLayout flTextAll = ViewBindings.findChildViewById(rootView, id);
            if (flTextAll == null) {
                break missingId;
            }

            id = AppResources.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = AppResources.id.iv_cancel_text;
            ImageView ivCancelText = ViewBindings.findChildViewById(rootView, id);
            if (ivCancelText == null) {
                break missingId;
            }

            id = AppResources.id.iv_complete_text;
            ImageView ivCompleteText = ViewBindings.findChildViewById(rootView, id);
            if (ivCompleteText == null) {
                break missingId;
            }

            id = AppResources.id.iv_gif_playback;
            ImageButton ivGifPlayback = ViewBindings.findChildViewById(rootView, id);
            if (ivGifPlayback == null) {
                break missingId;
            }

            id = AppResources.id.iv_preview_bg;
            ImageView ivPreviewBg = ViewBindings.findChildViewById(rootView, id);
            if (ivPreviewBg == null) {
                break missingId;
            }

            id = AppResources.id.ll_face_extraction;
            ConstraintLayout llFaceExtraction = ViewBindings.findChildViewById(rootView, id);
            if (llFaceExtraction == null) {
                break missingId;
            }

            id = AppResources.id.ll_import_processing;
            LinearLayout llImportProcessing = ViewBindings.findChildViewById(rootView, id);
            if (llImportProcessing == null) {
                break missingId;
            }

            id = AppResources.id.ll_page_header;
            ConstraintLayout llPageHeader = ViewBindings.findChildViewById(rootView, id);
            if (llPageHeader == null) {
                break missingId;
            }

            id = AppResources.id.main_image_layout;
            StickerLayout mainImageLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainImageLayout == null) {
                break missingId;
            }

            id = AppResources.id.pb_loading;
            ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
            if (pbLoading == null) {
                break missingId;
            }

            id = AppResources.id.rl_preview;
            RelativeLayout rlPreview = ViewBindings.findChildViewById(rootView, id);
            if (rlPreview == null) {
                break missingId;
            }

            id = AppResources.id.template_text_rows_container;
            FrameLayout templateTextRowsContainer = ViewBindings.findChildViewById(rootView, id);
            if (templateTextRowsContainer == null) {
                break missingId;
            }

            id = AppResources.id.tools_drag_handle;
            View toolsDragHandle = ViewBindings.findChildViewById(rootView, id);
            if (toolsDragHandle == null) {
                break missingId;
            }

            id = AppResources.id.tv_category_name;
            TextView tvCategoryName = ViewBindings.findChildViewById(rootView, id);
            if (tvCategoryName == null) {
                break missingId;
            }

            id = AppResources.id.tv_composite;
            TextView tvComposite = ViewBindings.findChildViewById(rootView, id);
            if (tvComposite == null) {
                break missingId;
            }

            id = AppResources.id.tv_face_extraction;
            TextView tvFaceExtraction = ViewBindings.findChildViewById(rootView, id);
            if (tvFaceExtraction == null) {
                break missingId;
            }

            id = AppResources.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = AppResources.id.vp_indicator;
            TabPagerIndicator vpIndicator = ViewBindings.findChildViewById(rootView, id);
            if (vpIndicator == null) {
                break missingId;
            }

            // Last required view; reaching the return below means all twenty-seven lookups
            // succeeded.
            id = AppResources.id.vp_viewpager;
            ViewPager vpViewpager = ViewBindings.findChildViewById(rootView, id);
            if (vpViewpager == null) {
                break missingId;
            }

            // The cast assumes the layout's top element is a ConstraintLayout; any other root view
            // throws ClassCastException even if all children were found.
            return new ActivityDiyEditorBinding((ConstraintLayout) rootView, bannerContainer,
                    cdComposite, cdFaceExtractionSketch, cdShapeCutout, clTextTools, clTools,
                    cvRandomExpression, flTextAll, ivBack, ivCancelText, ivCompleteText,
                    ivGifPlayback, ivPreviewBg, llFaceExtraction, llImportProcessing,
                    llPageHeader, mainImageLayout, pbLoading, rlPreview, templateTextRowsContainer,
                    toolsDragHandle, tvCategoryName, tvComposite, tvFaceExtraction, tvTitle,
                    vpIndicator, vpViewpager);
        }
        // Converts the numeric id into its package:type/name form so the message identifies the
        // missing view by name.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException carrying the missing id's name; for example, a missing
        // vp_viewpager yields a message ending in id/vp_viewpager.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
