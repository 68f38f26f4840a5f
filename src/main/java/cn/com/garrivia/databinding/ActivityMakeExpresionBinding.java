/*
 * Holds direct references to the views of the activity_make_expresion layout, so callers can reach
 * them without repeated lookups. Both inflate overloads build the view tree from that layout and
 * pass its root to bind. bind can also be called on a tree inflated elsewhere. bind looks up
 * twenty-four descendant views by id in a fixed order and stops with an exception at the first one
 * that is absent. Otherwise it hands them all, with the root, to the constructor. Every field is
 * final, so a binding keeps pointing at the same views for its whole life.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

import cn.com.garrivia.R;
import cn.com.garrivia.stickerview.StickerLayout;
import cn.com.garrivia.editimage.view.TabPagerIndicator;

/**
 * Implementing ViewBinding lets generic code get the root through getRoot without knowing which
 * layout this class covers.
 */
public final class ActivityMakeExpresionBinding implements ViewBinding {
    /**
     * The layout's top-level view, which must be a ConstraintLayout because bind casts the passed
     * root to that type before constructing.
     */
    @NonNull public final ConstraintLayout rootView;

    /**
     * bind finds each of these before calling the constructor, so none of them is null in an
     * instance that bind returns.
     */
    @NonNull public final FrameLayout bannerContainer;
    @NonNull public final CardView cdComposite;
    @NonNull public final CardView cdFaceFetcherOrigin;
    @NonNull public final CardView cdFaceFetcherSketch;
    @NonNull public final ConstraintLayout clTextTools;
    @NonNull public final ConstraintLayout clTools;
    @NonNull public final CardView cvRandomExpression;
    @NonNull public final FrameLayout flTextAll;
    @NonNull public final ImageView ivBack;
    @NonNull public final ImageView ivCancleText;
    @NonNull public final ImageView ivCompleteText;
    @NonNull public final ImageView ivExpression;
    @NonNull public final ConstraintLayout llFaceFetcher;
    @NonNull public final ConstraintLayout llPageHeader;
    /**
     * StickerLayout is an app type. If the layout declares a different class under this id, bind's
     * assignment of the lookup result to a StickerLayout variable fails with ClassCastException
     * rather than returning null.
     */
    @NonNull public final StickerLayout mainImageLayout;
    @NonNull public final ProgressBar pbLoading;
    @NonNull public final RelativeLayout rlExpression;
    @NonNull public final TextView tvCategaryName;
    @NonNull public final TextView tvComposite;
    @NonNull public final TextView tvFaceFetcher;
    @NonNull public final TextView tvFaceFetcherGray;
    @NonNull public final TextView tvTitle;
    @NonNull public final TabPagerIndicator vpIndicator;
    @NonNull public final ViewPager vpViewpager;

    public ActivityMakeExpresionBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout bannerContainer, @NonNull CardView cdComposite,
            @NonNull CardView cdFaceFetcherOrigin, @NonNull CardView cdFaceFetcherSketch,
            @NonNull ConstraintLayout clTextTools, @NonNull ConstraintLayout clTools,
            @NonNull CardView cvRandomExpression, @NonNull FrameLayout flTextAll,
            @NonNull ImageView ivBack, @NonNull ImageView ivCancleText,
            @NonNull ImageView ivCompleteText, @NonNull ImageView ivExpression,
            @NonNull ConstraintLayout llFaceFetcher, @NonNull ConstraintLayout llPageHeader,
            @NonNull StickerLayout mainImageLayout, @NonNull ProgressBar pbLoading,
            @NonNull RelativeLayout rlExpression, @NonNull TextView tvCategaryName,
            @NonNull TextView tvComposite, @NonNull TextView tvFaceFetcher,
            @NonNull TextView tvFaceFetcherGray, @NonNull TextView tvTitle,
            @NonNull TabPagerIndicator vpIndicator, @NonNull ViewPager vpViewpager) {
        // Parameters are stored in the same order bind passes them, so reordering either side
        // silently swaps views of the same type.
        this.rootView = rootView;
        this.bannerContainer = bannerContainer;
        this.cdComposite = cdComposite;
        this.cdFaceFetcherOrigin = cdFaceFetcherOrigin;
        this.cdFaceFetcherSketch = cdFaceFetcherSketch;
        this.clTextTools = clTextTools;
        this.clTools = clTools;
        this.cvRandomExpression = cvRandomExpression;
        this.flTextAll = flTextAll;
        this.ivBack = ivBack;
        this.ivCancleText = ivCancleText;
        this.ivCompleteText = ivCompleteText;
        this.ivExpression = ivExpression;
        this.llFaceFetcher = llFaceFetcher;
        this.llPageHeader = llPageHeader;
        this.mainImageLayout = mainImageLayout;
        this.pbLoading = pbLoading;
        this.rlExpression = rlExpression;
        this.tvCategaryName = tvCategaryName;
        this.tvComposite = tvComposite;
        this.tvFaceFetcher = tvFaceFetcher;
        this.tvFaceFetcherGray = tvFaceFetcherGray;
        this.tvTitle = tvTitle;
        this.vpIndicator = vpIndicator;
        this.vpViewpager = vpViewpager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the stored ConstraintLayout itself, which is the same object that was passed to
        // bind.
        return rootView;
    }

    @NonNull
    public static ActivityMakeExpresionBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, LayoutInflater has no container to build layout params from, so the
        // root's layout_ attributes take effect only once some container adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMakeExpresionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the parent shape the root's layout params.
        // Attaching separately keeps the returned view as the layout root; with true,
        // LayoutInflater would return the parent instead and bind would search the wrong tree.
        View root = inflater.inflate(R.layout.activity_make_expresion, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // All lookups and failure reporting happen in bind, so inflated and pre-existing trees are
        // checked the same way.
        return bind(root);
    }

    @NonNull
    public static ActivityMakeExpresionBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // A break anywhere in this labeled block skips the return and lands on the throw below,
        // with id still set to the lookup that failed. Reaching the return means every lookup
        // succeeded.
        missingId: {
            // Lookups run in a fixed order, and only the first failure is reported. If both
            // iv_back and tv_title were absent, the message would name iv_back and say nothing of
            // tv_title.
            id = R.id.banner_container;
            FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
            if (bannerContainer == null) {
                break missingId;
            }

            id = R.id.cd_composite;
            CardView cdComposite = ViewBindings.findChildViewById(rootView, id);
            if (cdComposite == null) {
                break missingId;
            }

            id = R.id.cd_face_fetcher_origin;
            CardView cdFaceFetcherOrigin = ViewBindings.findChildViewById(rootView, id);
            if (cdFaceFetcherOrigin == null) {
                break missingId;
            }

            id = R.id.cd_face_fetcher_sketch;
            CardView cdFaceFetcherSketch = ViewBindings.findChildViewById(rootView, id);
            if (cdFaceFetcherSketch == null) {
                break missingId;
            }

            id = R.id.cl_text_tools;
            ConstraintLayout clTextTools = ViewBindings.findChildViewById(rootView, id);
            if (clTextTools == null) {
                break missingId;
            }

            id = R.id.cl_tools;
            ConstraintLayout clTools = ViewBindings.findChildViewById(rootView, id);
            if (clTools == null) {
                break missingId;
            }

            id = R.id.cv_random_expression;
            CardView cvRandomExpression = ViewBindings.findChildViewById(rootView, id);
            if (cvRandomExpression == null) {
                break missingId;
            }

            id = R.id.fl_text_all;
            FrameLayout flTextAll = ViewBindings.findChildViewById(rootView, id);
            if (flTextAll == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_cancle_text;
            ImageView ivCancleText = ViewBindings.findChildViewById(rootView, id);
            if (ivCancleText == null) {
                break missingId;
            }

            id = R.id.iv_complete_text;
            ImageView ivCompleteText = ViewBindings.findChildViewById(rootView, id);
            if (ivCompleteText == null) {
                break missingId;
            }

            id = R.id.iv_expression;
            ImageView ivExpression = ViewBindings.findChildViewById(rootView, id);
            if (ivExpression == null) {
                break missingId;
            }

            id = R.id.ll_face_fetcher;
            ConstraintLayout llFaceFetcher = ViewBindings.findChildViewById(rootView, id);
            if (llFaceFetcher == null) {
                break missingId;
            }

            id = R.id.ll_page_header;
            ConstraintLayout llPageHeader = ViewBindings.findChildViewById(rootView, id);
            if (llPageHeader == null) {
                break missingId;
            }

            id = R.id.mainImageLayout;
            StickerLayout mainImageLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainImageLayout == null) {
                break missingId;
            }

            id = R.id.pb_loading;
            ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
            if (pbLoading == null) {
                break missingId;
            }

            id = R.id.rl_expression;
            RelativeLayout rlExpression = ViewBindings.findChildViewById(rootView, id);
            if (rlExpression == null) {
                break missingId;
            }

            id = R.id.tv_categary_name;
            TextView tvCategaryName = ViewBindings.findChildViewById(rootView, id);
            if (tvCategaryName == null) {
                break missingId;
            }

            id = R.id.tv_composite;
            TextView tvComposite = ViewBindings.findChildViewById(rootView, id);
            if (tvComposite == null) {
                break missingId;
            }

            id = R.id.tv_face_fetcher;
            TextView tvFaceFetcher = ViewBindings.findChildViewById(rootView, id);
            if (tvFaceFetcher == null) {
                break missingId;
            }

            id = R.id.tv_face_fetcher_gray;
            TextView tvFaceFetcherGray = ViewBindings.findChildViewById(rootView, id);
            if (tvFaceFetcherGray == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.vp_indicator;
            TabPagerIndicator vpIndicator = ViewBindings.findChildViewById(rootView, id);
            if (vpIndicator == null) {
                break missingId;
            }

            id = R.id.vp_viewpager;
            ViewPager vpViewpager = ViewBindings.findChildViewById(rootView, id);
            if (vpViewpager == null) {
                break missingId;
            }

            // The cast assumes the root passed to bind is the layout's ConstraintLayout. A
            // different root type fails here with ClassCastException after all child lookups have
            // passed.
            return new ActivityMakeExpresionBinding((ConstraintLayout) rootView, bannerContainer,
                    cdComposite, cdFaceFetcherOrigin, cdFaceFetcherSketch, clTextTools, clTools,
                    cvRandomExpression, flTextAll, ivBack, ivCancleText, ivCompleteText,
                    ivExpression, llFaceFetcher, llPageHeader, mainImageLayout, pbLoading,
                    rlExpression, tvCategaryName, tvComposite, tvFaceFetcher, tvFaceFetcherGray,
                    tvTitle, vpIndicator, vpViewpager);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the message
        // ends with something like ":id/pb_loading" rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        // Failure is always an exception, never a partial binding or null, so callers can rely on
        // every field being set.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
