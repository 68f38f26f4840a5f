/*
 * Gives typed access to the seventeen child views of the activity_expression_detail layout plus
 * its ConstraintLayout root. inflate inflates the layout, optionally adds it to a parent, then
 * calls bind. bind resolves each id with ViewBindings.findChildViewById and stops at the first one
 * that is absent. Only when every lookup succeeds does bind call the constructor, so a binding it
 * returns never holds a null field; otherwise it throws with the missing id's name.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.AppResources;

/**
 * Implements ViewBinding, and getRoot here returns the ConstraintLayout root rather than a plain
 * View.
 */
public final class ActivityExpressionDetailBinding implements ViewBinding {
    /**
     * The root passed to bind, after its cast to ConstraintLayout; all other fields are found
     * beneath it.
     */
    public final ConstraintLayout rootView;

    /**
     * Typed as ProgressBar despite the ic prefix; the layout must put a ProgressBar or a subclass
     * under this id.
     */
    @NonNull
    public final ProgressBar icDownloading;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivCollect;

    @NonNull
    public final ImageView ivDownload;

    @NonNull
    public final ImageView ivExpression;

    @NonNull
    public final ImageView ivSendQq;

    @NonNull
    public final ImageView ivSendWechat;

    /**
     * These rows are AppCompat's LinearLayoutCompat, not the platform LinearLayout; the layout's
     * elements must use that class for the typed lookup in bind to succeed.
     */
    @NonNull
    public final LinearLayoutCompat llCollect;

    @NonNull
    public final LinearLayoutCompat llDownloadExpression;

    @NonNull
    public final LinearLayoutCompat llExDetailRecommend;

    /**
     * Declared ConstraintLayout though prefixed ll; the editor binding also resolves the id
     * ll_page_header to a ConstraintLayout field of the same name.
     */
    @NonNull
    public final ConstraintLayout llPageHeader;

    @NonNull
    public final LinearLayoutCompat llSendQq;

    @NonNull
    public final LinearLayoutCompat llSendWechat;

    /**
     * A RecyclerView with no adapter or layout manager set here; the binding only locates it.
     */
    @NonNull
    public final RecyclerView rvList;

    @NonNull
    public final TextView tvCollect;

    @NonNull
    public final TextView tvExpressionName;

    @NonNull
    public final TextView tvRecommend;

    /**
     * Assigns each argument without validation; creating a binding directly bypasses the null
     * checks that bind performs.
     */
    public ActivityExpressionDetailBinding(@NonNull ConstraintLayout rootView,
            @NonNull ProgressBar icDownloading, @NonNull ImageView ivBack,
            @NonNull ImageView ivCollect, @NonNull ImageView ivDownload,
            @NonNull ImageView ivExpression, @NonNull ImageView ivSendQq,
            @NonNull ImageView ivSendWechat, @NonNull LinearLayoutCompat llCollect,
            @NonNull LinearLayoutCompat llDownloadExpression,
            @NonNull LinearLayoutCompat llExDetailRecommend,
            @NonNull ConstraintLayout llPageHeader, @NonNull LinearLayoutCompat llSendQq,
            @NonNull LinearLayoutCompat llSendWechat, @NonNull RecyclerView rvList,
            @NonNull TextView tvCollect, @NonNull TextView tvExpressionName,
            @NonNull TextView tvRecommend) {
        this.rootView = rootView;
        this.icDownloading = icDownloading;
        this.ivBack = ivBack;
        this.ivCollect = ivCollect;
        this.ivDownload = ivDownload;
        this.ivExpression = ivExpression;
        this.ivSendQq = ivSendQq;
        this.ivSendWechat = ivSendWechat;
        this.llCollect = llCollect;
        this.llDownloadExpression = llDownloadExpression;
        this.llExDetailRecommend = llExDetailRecommend;
        this.llPageHeader = llPageHeader;
        this.llSendQq = llSendQq;
        this.llSendWechat = llSendWechat;
        this.rvList = rvList;
        this.tvCollect = tvCollect;
        this.tvExpressionName = tvExpressionName;
        this.tvRecommend = tvRecommend;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the stored root with no further lookup.
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so layout parameters declared on the root in
     * XML are not applied until it is added somewhere.
     */
    @NonNull
    public static ActivityExpressionDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityExpressionDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the inflater returns the layout root itself; bind
        // relies on that root being the ConstraintLayout.
        View root = inflater.inflate(AppResources.layout.activity_expression_detail, parent, false);
        // With attachToParent true, a null parent makes this call throw, so the two arguments must
        // agree.
        if (attachToParent) {
            parent.addView(root);
        }
        // If bind throws, a root already added to parent remains attached.
        return bind(root);
    }

    @NonNull
    public static ActivityExpressionDetailBinding bind(@NonNull View rootView) {
        // Tracks the id being resolved; after a break it is the first one not found and feeds the
        // error message.
        int id;
        // Every break exits straight to the error code below and skips the constructor; the only
        // other exit is the return at the end.
        missingId: {
            // Ids are checked in this order, so with ic_downloading and rv_list both absent the
            // exception names ic_downloading.
            id = AppResources.id.ic_downloading;
            ProgressBar icDownloading = ViewBindings.findChildViewById(rootView, id);
            if (icDownloading == null) {
                break missingId;
            }

            id = AppResources.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = AppResources.id.iv_collect;
            ImageView ivCollect = ViewBindings.findChildViewById(rootView, id);
            if (ivCollect == null) {
                break missingId;
            }

            id = AppResources.id.iv_download;
            ImageView ivDownload = ViewBindings.findChildViewById(rootView, id);
            if (ivDownload == null) {
                break missingId;
            }

            id = AppResources.id.iv_expression;
            ImageView ivExpression = ViewBindings.findChildViewById(rootView, id);
            if (ivExpression == null) {
                break missingId;
            }

            id = AppResources.id.iv_send_qq;
            ImageView ivSendQq = ViewBindings.findChildViewById(rootView, id);
            if (ivSendQq == null) {
                break missingId;
            }

            id = AppResources.id.iv_send_wechat;
            ImageView ivSendWechat = ViewBindings.findChildViewById(rootView, id);
            if (ivSendWechat == null) {
                break missingId;
            }

            id = AppResources.id.ll_collect;
            // The generic lookup casts to the declared LinearLayoutCompat; a view of an unrelated
            // class under ll_collect throws ClassCastException rather than taking the null break.
            LinearLayoutCompat llCollect = ViewBindings.findChildViewById(rootView, id);
            if (llCollect == null) {
                break missingId;
            }

            id = AppResources.id.ll_download_expression;
            LinearLayoutCompat llDownloadExpression = ViewBindings.findChildViewById(rootView, id);
            if (llDownloadExpression == null) {
                break missingId;
            }

            id = AppResources.id.ll_ex_detail_recommend;
            LinearLayoutCompat llExDetailRecommend = ViewBindings.findChildViewById(rootView, id);
            if (llExDetailRecommend == null) {
                break missingId;
            }

            id = AppResources.id.ll_page_header;
            ConstraintLayout llPageHeader = ViewBindings.findChildViewById(rootView, id);
            if (llPageHeader == null) {
                break missingId;
            }

            id = AppResources.id.ll_send_qq;
            LinearLayoutCompat llSendQq = ViewBindings.findChildViewById(rootView, id);
            if (llSendQq == null) {
                break missingId;
            }

            id = AppResources.id.ll_send_wechat;
            LinearLayoutCompat llSendWechat = ViewBindings.findChildViewById(rootView, id);
            if (llSendWechat == null) {
                break missingId;
            }

            id = AppResources.id.rv_list;
            RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
            if (rvList == null) {
                break missingId;
            }

            id = AppResources.id.tv_collect;
            TextView tvCollect = ViewBindings.findChildViewById(rootView, id);
            if (tvCollect == null) {
                break missingId;
            }

            id = AppResources.id.tv_expression_name;
            TextView tvExpressionName = ViewBindings.findChildViewById(rootView, id);
            if (tvExpressionName == null) {
                break missingId;
            }

            id = AppResources.id.tv_recommend;
            TextView tvRecommend = ViewBindings.findChildViewById(rootView, id);
            if (tvRecommend == null) {
                break missingId;
            }

            // Casting rootView fails with ClassCastException if the bound tree's root is not a
            // ConstraintLayout, even after all seventeen lookups pass.
            return new ActivityExpressionDetailBinding((ConstraintLayout) rootView, icDownloading,
                    ivBack, ivCollect, ivDownload, ivExpression, ivSendQq, ivSendWechat, llCollect,
                    llDownloadExpression, llExDetailRecommend, llPageHeader, llSendQq, llSendWechat,
                    rvList, tvCollect, tvExpressionName, tvRecommend);
        }
        // getResourceName gives the full package:type/name string, so the message shows a readable
        // name instead of a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing tv_recommend, for example, produces a NullPointerException whose message ends
        // with id/tv_recommend.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
