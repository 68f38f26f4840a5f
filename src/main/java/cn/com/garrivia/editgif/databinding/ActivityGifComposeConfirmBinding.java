/*
 * Wraps the view tree of the activity_gif_compose_confirm layout in an object that keeps one
 * final, typed reference per required view, so callers read fields instead of searching by id each
 * time. Both inflate overloads build the tree with a LayoutInflater and pass its root to bind.
 * bind searches that tree for every id in a fixed order, casts each match to its widget type and
 * throws on the first id it cannot find. Only after every lookup succeeds does bind call the
 * constructor, so an instance made by bind holds no null view. The object keeps no other state,
 * and each inflate or bind call makes a new instance over its own views.
 */
package cn.com.garrivia.editgif.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.editgif.AppResourceIds;

import com.google.android.material.button.MaterialButton;

/**
 * Implementing ViewBinding lets code that only knows the interface reach the tree through getRoot
 * without knowing this layout's fields.
 */
public final class ActivityGifComposeConfirmBinding implements ViewBinding {

    public final ConstraintLayout rootLayout;

    @NonNull
    public final MaterialButton btnCancel;
    @NonNull
    public final MaterialButton btnConfirm;
    @NonNull
    public final ConstraintLayout clTopBar;
    @NonNull
    public final FrameLayout flGifPreviewContainer;
    @NonNull
    public final FrameLayout flLoadingOverlay;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivGifPreview;
    @NonNull
    public final ImageView ivPlay;
    @NonNull
    public final LinearLayout llBottomActions;
    @NonNull
    public final LinearLayout llLoopSegment;
    @NonNull
    public final NestedScrollView nsvContent;
    @NonNull
    public final SeekBar sbSizeAdjust;
    @NonNull
    public final TextView tvFileSize;
    @NonNull
    public final TextView tvLoading;
    @NonNull
    public final TextView tvLoop1;
    @NonNull
    public final TextView tvLoop2;
    @NonNull
    public final TextView tvLoop3;
    @NonNull
    public final TextView tvLoopInfinite;
    @NonNull
    public final TextView tvLoopTitle;
    @NonNull
    public final TextView tvSizeAdjustLabel;
    @NonNull
    public final TextView tvSizePercent;
    /**
     * The tick labels are declared, taken by the constructor and looked up in bind in the string
     * order of their names, so tvTick100 sits between tvTick10 and tvTick20. Keep all three places
     * in step when adding or removing a tick.
     */
    @NonNull
    public final TextView tvTick10;
    @NonNull
    public final TextView tvTick100;
    @NonNull
    public final TextView tvTick20;
    @NonNull
    public final TextView tvTick30;
    @NonNull
    public final TextView tvTick40;
    @NonNull
    public final TextView tvTick50;
    @NonNull
    public final TextView tvTick60;
    @NonNull
    public final TextView tvTick70;
    @NonNull
    public final TextView tvTick80;
    @NonNull
    public final TextView tvTick90;
    @NonNull
    public final TextView tvTitle;

    /**
     * The constructor stores each argument as given, without checks. Most parameters share a
     * handful of types, so swapping two TextView arguments still compiles and silently binds the
     * wrong labels. bind passes them in declaration order.
     */
    public ActivityGifComposeConfirmBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull MaterialButton btnCancel,
            @NonNull MaterialButton btnConfirm,
            @NonNull ConstraintLayout clTopBar,
            @NonNull FrameLayout flGifPreviewContainer,
            @NonNull FrameLayout flLoadingOverlay,
            @NonNull ImageView ivBack,
            @NonNull ImageView ivGifPreview,
            @NonNull ImageView ivPlay,
            @NonNull LinearLayout llBottomActions,
            @NonNull LinearLayout llLoopSegment,
            @NonNull NestedScrollView nsvContent,
            @NonNull SeekBar sbSizeAdjust,
            @NonNull TextView tvFileSize,
            @NonNull TextView tvLoading,
            @NonNull TextView tvLoop1,
            @NonNull TextView tvLoop2,
            @NonNull TextView tvLoop3,
            @NonNull TextView tvLoopInfinite,
            @NonNull TextView tvLoopTitle,
            @NonNull TextView tvSizeAdjustLabel,
            @NonNull TextView tvSizePercent,
            @NonNull TextView tvTick10,
            @NonNull TextView tvTick100,
            @NonNull TextView tvTick20,
            @NonNull TextView tvTick30,
            @NonNull TextView tvTick40,
            @NonNull TextView tvTick50,
            @NonNull TextView tvTick60,
            @NonNull TextView tvTick70,
            @NonNull TextView tvTick80,
            @NonNull TextView tvTick90,
            @NonNull TextView tvTitle) {
        this.rootLayout = rootLayout;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.clTopBar = clTopBar;
        this.flGifPreviewContainer = flGifPreviewContainer;
        this.flLoadingOverlay = flLoadingOverlay;
        this.ivBack = ivBack;
        this.ivGifPreview = ivGifPreview;
        this.ivPlay = ivPlay;
        this.llBottomActions = llBottomActions;
        this.llLoopSegment = llLoopSegment;
        this.nsvContent = nsvContent;
        this.sbSizeAdjust = sbSizeAdjust;
        this.tvFileSize = tvFileSize;
        this.tvLoading = tvLoading;
        this.tvLoop1 = tvLoop1;
        this.tvLoop2 = tvLoop2;
        this.tvLoop3 = tvLoop3;
        this.tvLoopInfinite = tvLoopInfinite;
        this.tvLoopTitle = tvLoopTitle;
        this.tvSizeAdjustLabel = tvSizeAdjustLabel;
        this.tvSizePercent = tvSizePercent;
        this.tvTick10 = tvTick10;
        this.tvTick100 = tvTick100;
        this.tvTick20 = tvTick20;
        this.tvTick30 = tvTick30;
        this.tvTick40 = tvTick40;
        this.tvTick50 = tvTick50;
        this.tvTick60 = tvTick60;
        this.tvTick70 = tvTick70;
        this.tvTick80 = tvTick80;
        this.tvTick90 = tvTick90;
        this.tvTitle = tvTitle;
    }

    /**
     * The covariant return type gives callers the ConstraintLayout methods without a cast, while
     * still meeting ViewBinding's View return.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * This overload delegates with no parent and attachToParent false. LayoutInflater then has no
     * parent to build LayoutParams from, so the root's own layout_ size attributes are dropped,
     * and the caller must place getRoot() in a container itself.
     */
    @NonNull
    public static ActivityGifComposeConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false. The attach branch calls parent.addView
     * directly, so a null parent with attachToParent true throws NullPointerException there, after
     * inflation has already run.
     */
    @NonNull
    public static ActivityGifComposeConfirmBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent while keeping attach false lets LayoutInflater make LayoutParams for the
        // root from the parent's type without adding it yet. The view is then added at most once,
        // by the branch below.
        View root = inflater.inflate(AppResourceIds.layout.activity_gif_compose_confirm, parent, false);
        // Attaching happens before bind, so if bind later throws, the inflated view stays added to
        // parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind does the id lookups, so a layout missing any required view fails here, whichever
        // inflate overload was used.
        return bind(root);
    }

    /**
     * bind accepts any view whose descendants carry every required id, not only one made by
     * inflate. Lookups run in the order below, so when several ids are absent the exception names
     * the first. A view found under the right id but of another class fails its cast with
     * ClassCastException instead.
     */
    @NonNull
    public static ActivityGifComposeConfirmBinding bind(@NonNull View rootView) {
        // id is reused by every lookup and always holds the id being searched, so the shared
        // failure path can name exactly the view that was missing.
        int id;
        id = AppResourceIds.id.btnCancel;
        // ViewBindings.findChildViewById searches the children of rootView and their descendants,
        // not rootView itself. It returns null when no descendant has the id, and also when
        // rootView is not a ViewGroup.
        MaterialButton btnCancel = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        // missingId only builds the exception and this line throws it. The branch therefore
        // visibly ends here, and nothing below runs with a null btnCancel.
        if (btnCancel == null) {
            throw missingId(rootView, id);
        }

        id = AppResourceIds.id.btnConfirm;
        MaterialButton btnConfirm = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (btnConfirm == null) {
            throw missingId(rootView, id);
        }

        id = AppResourceIds.id.clTopBar;
        ConstraintLayout clTopBar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (clTopBar == null) {
            throw missingId(rootView, id);
        }

        id = AppResourceIds.id.flGifPreviewContainer;
        FrameLayout flGifPreviewContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (flGifPreviewContainer == null) {
            throw missingId(rootView, id);
        }

        id = AppResourceIds.id.flLoadingOverlay;
        FrameLayout flLoadingOverlay = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (flLoadingOverlay == null) {
            throw missingId(rootView, id);
        }

        id = AppResourceIds.id.ivBack;
        ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivBack == null) {
            throw missingId(rootView, id);
        }

        id = AppResourceIds.id.ivGifPreview;
        ImageView ivGifPreview = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivGifPreview == null) {
            throw missingId(rootView, id);
        }

        id = AppResourceIds.id.ivPlay;
        ImageView ivPlay = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivPlay == null) {
            throw missingId(rootView, id);
        }

        id = AppResourceIds.id.llBottomActions;
        LinearLayout llBottomActions = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (llBottomActions == null) {
            throw missingId(rootView, id);
        }

        id = AppResourceIds.id.llLoopSegment;
        LinearLayout llLoopSegment = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (llLoopSegment == null) {
            throw missingId(rootView, id);
        }

        id = AppResourceIds.id.nsvContent;
        NestedScrollView nsvContent = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
        if (nsvContent == null) {
            throw missingId(rootView, id);
        }

        id = AppResourceIds.id.sbSizeAdjust;
        SeekBar sbSizeAdjust = (SeekBar) ViewBindings.findChildViewById(rootView, id);
        if (sbSizeAdjust == null) {
            throw missingId(rootView, id);
        }

        id = AppResourceIds.id.tvFileSize;
        TextView tvFileSize = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvFileSize == null) {
            throw missingId(rootView, id);
        }

        id = AppResourceIds.id.tvLoading;
        TextView tvLoading = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvLoading == null) {
            throw missingId(rootView, id);
        }

        id = AppResourceIds.id.tvLoop1;
        TextView tvLoop1 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvLoop1 == null) {
            throw missingId(rootView, id);
        }

        id = AppResourceIds.id.tvLoop2;
        TextView tvLoop2 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvLoop2 == null) {
            throw missingId(rootView, id);
        }

        id = AppResourceIds.id.tvLoop3;
        TextView tvLoop3 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvLoop3 == null) {
            throw missingId(rootView, id);
        }

        id = AppResourceIds.id.tvLoopInfinite;
        TextView tvLoopInfinite = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvLoopInfinite == null) {
            throw missingId(rootView, id);
        }

        id = AppResourceIds.id.tvLoopTitle;
        TextView tvLoopTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvLoopTitle == null) {
            throw missingId(rootView, id);
        }

        id = AppResourceIds.id.tvSizeAdjustLabel;
        TextView tvSizeAdjustLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvSizeAdjustLabel == null) {
            throw missingId(rootView, id);
        }

        id = AppResourceIds.id.tvSizePercent;
        TextView tvSizePercent = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvSizePercent == null) {
            throw missingId(rootView, id);
        }

        id = AppResourceIds.id.tvTick10;
        TextView tvTick10 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvTick10 == null) {
            throw missingId(rootView, id);
        }

        id = AppResourceIds.id.tvTick100;
        TextView tvTick100 = (TextView) ViewBindings.findChildViewById(rootView, id);
        // tvTick100 is checked right after tvTick10, matching the name order used for the fields.
        if (tvTick100 == null) {
            throw missingId(rootView, id);
        }

        id = AppResourceIds.id.tvTick20;
        TextView tvTick20 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvTick20 == null) {
            throw missingId(rootView, id);
        }

        id = AppResourceIds.id.tvTick30;
        TextView tvTick30 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvTick30 == null) {
            throw missingId(rootView, id);
        }

        id = AppResourceIds.id.tvTick40;
        TextView tvTick40 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvTick40 == null) {
            throw missingId(rootView, id);
        }

        id = AppResourceIds.id.tvTick50;
        TextView tvTick50 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvTick50 == null) {
            throw missingId(rootView, id);
        }

        id = AppResourceIds.id.tvTick60;
        TextView tvTick60 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvTick60 == null) {
            throw missingId(rootView, id);
        }

        id = AppResourceIds.id.tvTick70;
        TextView tvTick70 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvTick70 == null) {
            throw missingId(rootView, id);
        }

        id = AppResourceIds.id.tvTick80;
        TextView tvTick80 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvTick80 == null) {
            throw missingId(rootView, id);
        }

        id = AppResourceIds.id.tvTick90;
        TextView tvTick90 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvTick90 == null) {
            throw missingId(rootView, id);
        }

        id = AppResourceIds.id.tvTitle;
        TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvTitle == null) {
            throw missingId(rootView, id);
        }

        // If rootView is not a ViewGroup, the first lookup above already fails with the missing-id
        // exception. Otherwise a root of another type fails this ConstraintLayout cast with
        // ClassCastException, only after every child id was found.
        return new ActivityGifComposeConfirmBinding(
                (ConstraintLayout) rootView,
                btnCancel,
                btnConfirm,
                clTopBar,
                flGifPreviewContainer,
                flLoadingOverlay,
                ivBack,
                ivGifPreview,
                ivPlay,
                llBottomActions,
                llLoopSegment,
                nsvContent,
                sbSizeAdjust,
                tvFileSize,
                tvLoading,
                tvLoop1,
                tvLoop2,
                tvLoop3,
                tvLoopInfinite,
                tvLoopTitle,
                tvSizeAdjustLabel,
                tvSizePercent,
                tvTick10,
                tvTick100,
                tvTick20,
                tvTick30,
                tvTick40,
                tvTick50,
                tvTick60,
                tvTick70,
                tvTick80,
                tvTick90,
                tvTitle);
    }

    /**
     * The message joins a fixed prefix with the id's full resource name in package:type/entry
     * form. That name is read from rootView's Resources, so the report names the view rather than
     * a bare number.
     */
    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int id) {
        // getResourceName throws Resources.NotFoundException when those Resources do not know the
        // id, and that exception would then replace the NullPointerException.
        return new NullPointerException("Missing required view with ID: "
                + rootView.getResources().getResourceName(id));
    }
}
