/*
 * Shows one expression's detail screen: its image, a favorite toggle, share and download buttons,
 * and a paged grid of related expressions mixed with native ads. Once the detail arrives, the
 * related list is fetched page by page using the expression's keyword, and each page's outcome is
 * reported through the adapter helper's trailing load state. Every network callback captures the
 * generation counter and does nothing unless isActiveGeneration still holds. Each request field is
 * set back to null when its callback runs, so a non-null field means a call is still in flight.
 */
package cn.com.garrivia.ui.expression;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import exporter.AnimatedStickerExporter;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.advertising.ylh.YLHFeedList;
import cn.com.garrivia.advertising.ylh.YLHFullScreenAd;
import cn.com.garrivia.bean.CommonResult;
import cn.com.garrivia.bean.ExpressionBean;
import cn.com.garrivia.bean.PageResult;
import cn.com.garrivia.bean.adComponent.ExpressionListItem;
import cn.com.garrivia.databinding.ActivityExpressionDetailBinding;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.network.ApiEndpoints;
import cn.com.garrivia.ui.BaseActivity;
import cn.com.garrivia.utils.AppUtils;
import cn.com.garrivia.utils.PaginationState;
import cn.com.garrivia.utils.SpHelper;
import cn.com.garrivia.utils.UserProfileUtil;

import com.chad.library.adapter4.QuickAdapterHelper;
import com.chad.library.adapter4.layoutmanager.QuickGridLayoutManager;
import com.chad.library.adapter4.loadState.LoadState;
import com.pinefield.modulenetlib.OkHttpUtils;
import com.pinefield.modulenetlib.callback.GenericsBeanCallback;
import com.pinefield.modulenetlib.request.RequestCall;
import com.qq.e.ads.nativ.NativeExpressADView;

import tasks.PostedTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import okhttp3.Call;

public final class ExpressionDetailActivity extends BaseActivity {
    /**
     * Default for a missing expression id extra, and also the start index when the whole list is
     * removed.
     */
    public static final int INITIAL_VALUE = 0;

    /** Opens one expression's detail. */
    public static void start(Context context, int id, String name) {
        // These two extra keys must match the ones read in onCreate and the ones set by
        // ExpressionItemClickListener.
        context.startActivity(new Intent(context, ExpressionDetailActivity.class)
                .putExtra("BUNDLE_KEY_EXPRESSION_ID", id).putExtra("BUNDLE_KEY_EXPRESSION_NAME", name));
    }
    /**
     * Page counter for the related list. It advances only after a page is added, and its
     * first-page state decides whether a response replaces the list or appends to it.
     */
    public final PaginationState pagination = new PaginationState();
    public ActivityResultLauncher resultLauncher;
    public ActivityExpressionDetailBinding binding;

    // Incremented on destroy so that callbacks of older requests are ignored
    public int generation;
    public int expressionId;
    /**
     * Rows per request. A response with fewer records than this marks the list as fully loaded,
     * and 24 rows fill six rows of the four-column grid.
     */
    public int pageSize = 24;
    /**
     * Backing list shared with the adapter, so every change here is followed by a matching notify
     * call. Each entry may own a native ad view that must be destroyed when the entry is dropped.
     */
    public final ArrayList<ExpressionListItem> items = new ArrayList<>();
    /**
     * Null until the detail response succeeds. Paging, sharing, favoriting and the ad gate all
     * refuse to run while it is null.
     */
    public ExpressionBean expression;
    public ExpressionListAdapter adapter;
    public QuickAdapterHelper adapterHelper;
    public Future backgroundTask;
    public RequestCall detailCall;
    public RequestCall searchCall;
    public RequestCall favoriteCall;
    public RequestCall downloadCall;
    public RequestCall extraCall;
    /**
     * Set before the full-screen ad loads, so taps made during loading do not request a second ad.
     */
    public boolean adRequested;
    public final YLHFullScreenAd fullScreenAd = new YLHFullScreenAd();
    public final YLHFeedList feedList = new YLHFeedList();

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Result launchers must be registered before the activity reaches the started state, which
        // is why this is done first in onCreate.
        this.resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new AnimatedStickerExporter(7, this));
        this.binding = ActivityExpressionDetailBinding.inflate(getLayoutInflater());
        setContentView(this.binding.getRoot());
        applyDefaultSystemBarInsets(this.binding.getRoot());

        this.expressionId = getIntent().getIntExtra("BUNDLE_KEY_EXPRESSION_ID", INITIAL_VALUE);
        this.adapter = new ExpressionListAdapter(this.items, null, 4);

        this.binding.tvExpressionName.setText(getIntent().getStringExtra("BUNDLE_KEY_EXPRESSION_NAME"));
        // The heading depends on the stored recommendation setting, which counts as on when it was
        // never saved.
        this.binding.tvRecommend.setText(SpHelper.decodeBoolean("SP_KEY_ALLOW_RECOMMEND", true)
                ? AppResources.string.recommended_for_you : AppResources.string.more);

        this.binding.ivBack.setOnClickListener(new DetailFinishClickListener(this));
        this.binding.llCollect.setOnClickListener(new DetailLoginClickListener(this));
        this.binding.llSendQq.setOnClickListener(new DetailShareQqClickListener(this));
        this.binding.llSendWechat.setOnClickListener(new DetailShareWechatClickListener(this));
        this.binding.llDownloadExpression.setOnClickListener(new DetailDownloadClickListener(this));

        // The trailing footer's loading, error and end states are set by loadExpressionPage
        // through this helper.
        this.adapterHelper = new QuickAdapterHelper.Builder(this.adapter)
                .setTrailingLoadStateAdapter(new DetailTrailingLoadListener(this))
                .build();
        this.binding.rvList.setLayoutManager(new QuickGridLayoutManager(this, 4));
        this.binding.rvList.setAdapter(this.adapterHelper.getAdapter());

        // The generation is captured before the asynchronous login check, so the value handed on
        // is the one this screen instance started with.
        final int currentGeneration = this.generation;
        UserProfileUtil.isLogin(new LoginResultConsumer(this, currentGeneration, 0));
    }

    @Override
    public void onDestroy() {
        // Incremented first, so any callback that arrives after this point fails
        // isActiveGeneration even if cancelling its call does not stop it.
        this.generation++;
        ExpressionDetailActivity.cancelCall(this.detailCall);
        ExpressionDetailActivity.cancelCall(this.searchCall);
        ExpressionDetailActivity.cancelCall(this.favoriteCall);
        ExpressionDetailActivity.cancelCall(this.downloadCall);
        ExpressionDetailActivity.cancelCall(this.extraCall);
        if (this.backgroundTask != null) {
            this.backgroundTask.cancel(true);
            this.backgroundTask = null;
        }

        for (final ExpressionListItem item : this.items) {
            final NativeExpressADView adView = item.getAdvertisingItem();
            if (adView != null) {
                adView.destroy();
            }
        }

        this.fullScreenAd.onDestroy();
        this.feedList.onDestroy();
        super.onDestroy();
    }

    /**
     * True only for a callback started in the current generation, and only while the activity is
     * neither finishing nor destroyed. If any of these fails, the callback must not touch views.
     */
    public final boolean isActiveGeneration(final int generation) {
        return generation == this.generation && !this.isFinishing() && !this.isDestroyed();
    }

    /**
     * Runs an action that needs the loaded expression, putting a full-screen ad in front of the
     * first such action. The position is passed through to the ad loader. If the expression is
     * missing, the action is dropped rather than queued.
     */
    public final void runWithAdvertising(final int position, final Runnable action) {
        if (this.expression == null) {
            TipsUtil.show(AppUtils.getApp(), AppResources.string.expression_details_loading);
            return;
        }

        // The full screen ad is shown only once per screen
        if (this.adRequested) {
            action.run();
            return;
        }

        this.adRequested = true;
        // The action is wrapped in a PostedTask and handed to the ad loader instead of running
        // now.
        final PostedTask task = new PostedTask(16, this, action);
        this.fullScreenAd.loadAdvertising(position, this, task);
    }

    /**
     * The tag on tvCollect is where the favorite state is kept, and toggleFavorite reads it back
     * to choose its request. The icon, the text and the tag must therefore change together.
     */
    public final void updateFavoriteState(final boolean favorite) {
        this.binding.ivCollect.setImageResource(favorite ? AppResources.drawable.ic_collected : AppResources.drawable.ic_uncollect);
        this.binding.tvCollect.setText(favorite ? AppResources.string.remove_favorite : AppResources.string.favorite);
        this.binding.tvCollect.setTag(favorite);
    }

    /**
     * A null exception gives the network-retry text, and a null or empty message gives the
     * unknown-error text. Otherwise the exception's own message is returned.
     */
    public static String getErrorMessage(final ExpressionDetailActivity activity, final Exception e) {
        if (e == null) {
            return activity.getString(AppResources.string.network_error_retry);
        }
        final String message = e.getLocalizedMessage();
        return TextUtils.isEmpty(message) ? activity.getString(AppResources.string.unknown_error) : message;
    }

    /**
     * Fetches one page of expressions matching the loaded expression's keyword and adds them to
     * the grid. It returns at once if the expression is missing or a page request is still in
     * flight, so repeated footer triggers never overlap.
     */
    public static void loadExpressionPage(final ExpressionDetailActivity activity) {
        final ExpressionBean expression = activity.expression;
        if (expression == null || activity.searchCall != null) {
            return;
        }

        final int generation = activity.generation;
        // The keyword is percent-encoded so that spaces or symbols in it cannot break the query
        // string.
        final String url = ApiEndpoints.SEARCH_EXPRESSION_URL + "?keyword="
                + Uri.encode(expression.getKeyword())
                + "&pageNo=" + activity.pagination.getPage()
                + "&pageSize=" + activity.pageSize;
        activity.searchCall = OkHttpUtils.get()
                .url(url)
                .addHeader("tenant-id", "1")
                .addHeader("Authorization", UserProfileUtil.getAccessToken())
                .build();
        activity.searchCall.execute(new GenericsBeanCallback<CommonResult<PageResult<ExpressionBean>>>() {
            @Override
            public void onError(@Nullable final Call call, @Nullable final Exception e, final int i) {
                // Cleared before the generation check, so even a stale result unblocks the next
                // page request.
                activity.searchCall = null;
                if (!activity.isActiveGeneration(generation)) {
                    return;
                }

                // A null exception is replaced so that the footer's error state always carries
                // one.
                final Exception error = e == null
                        ? new IllegalStateException(activity.getString(AppResources.string.network_error_retry))
                        : e;
                TipsUtil.show(AppUtils.getApp(), getErrorMessage(activity, error));
                activity.adapterHelper.setTrailingLoadState(new LoadState.Error(error));
            }

            @Override
            public void onResponse(@NonNull final CommonResult<PageResult<ExpressionBean>> result, final int i) {
                activity.searchCall = null;
                if (!activity.isActiveGeneration(generation)) {
                    return;
                }

                final PageResult<ExpressionBean> resultData = result.getData();
                // Missing data shows an error footer without advancing the page, so a retry asks
                // for the same page again.
                if (resultData == null) {
                    activity.adapterHelper.setTrailingLoadState(new LoadState.Error(
                            new IllegalStateException(activity.getString(AppResources.string.data_parsing_failed))
                    ));
                    return;
                }

                final boolean refreshing = activity.pagination.isFirstPage();
                final List<ExpressionBean> records = resultData.getList();
                final int currentGeneration = generation;
                // On the first page the existing rows are replaced. Their ad views are destroyed
                // and the removal is reported before the new rows go in, which keeps adapter
                // positions consistent.
                if (refreshing && !activity.items.isEmpty()) {
                    for (final ExpressionListItem item : activity.items) {
                        final NativeExpressADView adView = item.getAdvertisingItem();
                        if (adView != null) {
                            adView.destroy();
                        }
                    }

                    final int itemCount = activity.items.size();
                    activity.items.clear();
                    activity.adapter.notifyItemRangeRemoved(INITIAL_VALUE, itemCount);
                }

                // Example: appending 24 records to 24 existing rows inserts positions 24 to 47.
                // After a refresh that removed 30 rows, insertStart is 0 and positions 0 to 23 are
                // inserted.
                final int insertStart = activity.items.size();
                for (final ExpressionBean expressionBean : records) {
                    activity.items.add(new ExpressionListItem(expressionBean));
                }
                if (!records.isEmpty()) {
                    activity.adapter.notifyItemRangeInserted(insertStart, records.size());
                }

                // Feed ads are requested only after the rows are in, with insertStart marking
                // where this page began.
                activity.feedList.loadFeedAd(27, activity, new ExpressionAdCallback(activity, currentGeneration), insertStart);
                // The end of the list is reached when a page comes back short. Ten records with a
                // pageSize of 24 give true, while a full 24 give false and leave the footer able
                // to load more.
                activity.adapterHelper.setTrailingLoadState(new LoadState.NotLoading(resultData.getList().size() < activity.pageSize));
                // Advanced last, so the first-page check above still saw the page that this
                // response answers.
                activity.pagination.nextPage();
            }
        });
    }

    public static void cancelCall(final RequestCall call) {
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Downloads the expression's file into a temporary share folder and hands it to
     * ShareFileCallback, with the wechat flag choosing the target. Any earlier download is
     * cancelled first, so only the latest tap produces a share.
     */
    public static void downloadAndShare(final ExpressionDetailActivity activity, final boolean wechat) {
        final ExpressionBean expression = activity.expression;
        if (expression == null) {
            return;
        }

        ExpressionDetailActivity.cancelCall(activity.downloadCall);
        // getExternalFilesDir returns null when shared storage is unavailable, so the app's cache
        // folder is used instead.
        File targetDir = activity.getExternalFilesDir("Images/tmp");
        if (targetDir == null) {
            targetDir = new File(activity.getCacheDir(), "Images/tmp");
        }
        // The second isDirectory check covers mkdirs failing because the folder appeared between
        // the two checks.
        if (!targetDir.isDirectory() && !targetDir.mkdirs() && !targetDir.isDirectory()) {
            TipsUtil.show(AppUtils.getApp(), AppResources.string.download_failed_with_reason,
                    activity.getString(AppResources.string.unknown_error));
            return;
        }

        // isGif may be null, and any value other than TRUE saves as .png. The timestamp makes the
        // file name unique per tap.
        final String extension = Boolean.TRUE.equals(expression.isGif()) ? ".gif" : ".png";
        final int generation = activity.generation;
        activity.downloadCall = OkHttpUtils.get()
                .url(expression.getFullUrl())
                .build();
        activity.downloadCall.execute(new ShareFileCallback(activity, targetDir.getAbsolutePath(),
                "share_" + System.currentTimeMillis() + extension, generation, wechat));
    }

    /**
     * Flips the favorite state on the server, removing a favorite with DELETE and adding one with
     * GET. Taps made while a favorite request is in flight are ignored silently; only a missing
     * expression shows a tip.
     */
    public static void toggleFavorite(final ExpressionDetailActivity activity) {
        final ExpressionBean expression = activity.expression;
        if (expression == null || activity.favoriteCall != null) {
            if (expression == null) {
                TipsUtil.show(AppUtils.getApp(), AppResources.string.expression_details_loading);
            }
            return;
        }

        // The current state comes from the tag set by updateFavoriteState, and a missing tag
        // counts as not favorite.
        final boolean currentlyFavorite = Boolean.TRUE.equals(activity.binding.tvCollect.getTag());
        final String url = (currentlyFavorite ? ApiEndpoints.UNCOLLECT_EXPRESSION_URL
                : ApiEndpoints.COLLECT_EXPRESSION_URL)
                + "?id=" + activity.expressionId;
        if (currentlyFavorite) {
            activity.favoriteCall = OkHttpUtils.delete()
                    .url(url)
                    .addHeader("tenant-id", "1")
                    .addHeader("Authorization", UserProfileUtil.getAccessToken())
                    .build();
        } else {
            activity.favoriteCall = OkHttpUtils.get()
                    .url(url)
                    .addHeader("tenant-id", "1")
                    .addHeader("Authorization", UserProfileUtil.getAccessToken())
                    .build();
        }

        final int generation = activity.generation;
        activity.favoriteCall.execute(new GenericsBeanCallback<CommonResult<Object>>() {
            @Override
            public void onError(@Nullable final Call call, @Nullable final Exception e, final int i) {
                activity.favoriteCall = null;
                if (!activity.isActiveGeneration(generation)) {
                    return;
                }
                TipsUtil.show(AppUtils.getApp(), currentlyFavorite
                        ? AppResources.string.remove_favorite_failed : AppResources.string.favorite_failed);
            }

            @Override
            public void onResponse(@NonNull final CommonResult<Object> result, final int i) {
                activity.favoriteCall = null;
                if (!activity.isActiveGeneration(generation)) {
                    return;
                }
                // Only code 0 counts as success. The new state is the opposite of the one read at
                // tap time, not a value taken from the response.
                if (result.getCode() == 0) {
                    activity.updateFavoriteState(!currentlyFavorite);
                    return;
                }
                TipsUtil.show(AppUtils.getApp(), currentlyFavorite
                        ? AppResources.string.remove_favorite_failed : AppResources.string.favorite_failed);
            }
        });
    }
}
