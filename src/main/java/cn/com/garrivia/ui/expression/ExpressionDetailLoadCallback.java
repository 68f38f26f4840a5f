/*
 * Handles the expression detail response for ExpressionDetailActivity. On success it stores the
 * expression, loads its image, sets the favorite state from the server, and then starts the first
 * page of related expressions. Every outcome first clears the activity's detailCall, then drops
 * the result if its generation is no longer active.
 */
package cn.com.garrivia.ui.expression;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.bean.CommonResult;
import cn.com.garrivia.bean.ExpressionBean;
import cn.com.garrivia.cache.ExpressionImageCache;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.utils.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pinefield.modulenetlib.callback.GenericsBeanCallback;

import okhttp3.Call;

class ExpressionDetailLoadCallback extends GenericsBeanCallback<CommonResult<ExpressionBean>> {
    private final ExpressionDetailActivity activity;
    private final int generation;

    public ExpressionDetailLoadCallback(final ExpressionDetailActivity activity, final int generation) {
        this.activity = activity;
        this.generation = generation;
    }

    @Override
    public void onError(@Nullable final Call call, @Nullable final Exception e, final int i) {
        // Cleared before the generation check, so even a stale result marks the request as
        // finished.
        this.activity.detailCall = null;
        if (!this.activity.isActiveGeneration(this.generation)) {
            return;
        }
        TipsUtil.show(AppUtils.getApp(), ExpressionDetailActivity.getErrorMessage(this.activity, e));
    }

    @Override
    public void onResponse(@NonNull final CommonResult<ExpressionBean> result, final int i) {
        this.activity.detailCall = null;
        if (!this.activity.isActiveGeneration(this.generation)) {
            return;
        }

        final ExpressionBean resultData = result.getData();
        // Code 0 with no data shows the parsing-failed text. Any other failing code shows the
        // server's message, or the unknown-error text when that message is empty.
        if (result.getCode() != 0 || resultData == null) {
            final String message = result.getMsg();
            TipsUtil.show(
                    AppUtils.getApp(),
                    result.getCode() == 0
                            ? this.activity.getString(AppResources.string.data_parsing_failed)
                            : TextUtils.isEmpty(message)
                                    ? this.activity.getString(AppResources.string.unknown_error)
                                    : message
            );
            return;
        }

        // Stored before loadExpressionPage runs, because that method returns at once while the
        // expression is null.
        this.activity.expression = resultData;
        Glide.with(this.activity)
                .load(ExpressionImageCache.model(this.activity, resultData.getFullUrl()))
                .placeholder(AppResources.drawable.ps_image_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(this.activity.binding.ivExpression);
        // Any non-zero favorite value counts as favorited.
        this.activity.updateFavoriteState(resultData.getFavorite() != 0);
        ExpressionDetailActivity.loadExpressionPage(this.activity);
    }
}
