/*
 * Builds a two-type grid adapter over one shared item list: category cells fill one column and ad
 * cells span the whole row. The trailing load-more footer drives requestPage, and the requestCall
 * field lets only one request run at a time. Each reply appends categories, asks the feed list for
 * ads for the new rows and advances the page. Ads arrive later through adCallback and are inserted
 * by position. onDestroyView cancels the request, destroys every ad view and clears the binding,
 * so late callbacks do nothing.
 */
package cn.com.garrivia.ui.category;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.task.MultiListenerCallback;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.advertising.FeedAdListLoader;
import cn.com.garrivia.advertising.ylh.YLHFeedList;
import cn.com.garrivia.bean.CommonResult;
import cn.com.garrivia.bean.ExpressionCategoryBean;
import cn.com.garrivia.bean.PageResult;
import cn.com.garrivia.bean.adComponent.CategoryListItem;
import cn.com.garrivia.cache.ApiImageCache;
import cn.com.garrivia.constant.Const;
import cn.com.garrivia.databinding.AdvertisingItemBinding;
import cn.com.garrivia.databinding.CategoryRvItemBinding;
import cn.com.garrivia.databinding.FragmentCategoryBinding;
import cn.com.garrivia.editimage.utils.DisplayUtil;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.network.ApiEndpoints;
import cn.com.garrivia.ui.expression.ExpressionListActivity;
import cn.com.garrivia.utils.AppUtils;
import cn.com.garrivia.utils.PaginationState;

import com.bumptech.glide.Glide;
import com.chad.library.adapter4.BaseMultiItemAdapter;
import com.chad.library.adapter4.QuickAdapterHelper;
import com.chad.library.adapter4.layoutmanager.QuickGridLayoutManager;
import com.chad.library.adapter4.loadState.LoadState;
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter;
import com.pinefield.modulenetlib.OkHttpUtils;
import com.pinefield.modulenetlib.callback.GenericsBeanCallback;
import com.pinefield.modulenetlib.request.RequestCall;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Second page of the home tab: a paged grid of expression categories with feed ads; a category
 * opens its expression list.
 */
public final class CategoryFragment extends Fragment {
    /**
     * The two ids must differ; onItemViewType returns AD_TYPE for advertising items and
     * CATEGORY_TYPE for the rest.
     */
    public static final int CATEGORY_TYPE = 10;
    public static final int AD_TYPE = 11;

    public FragmentCategoryBinding binding;
    public final PaginationState pagination = new PaginationState();
    /**
     * The adapter works on this same list, so every change to it needs the matching notify call or
     * the grid falls out of step.
     */
    public final ArrayList<CategoryListItem> items = new ArrayList<>();
    public final BaseMultiItemAdapter<CategoryListItem> adapter = new BaseMultiItemAdapter<CategoryListItem>(items) {
    };
    public QuickAdapterHelper adapterHelper;
    /**
     * Non-null while a page request is pending; it is the busy flag for requestPage and
     * isAllowLoading and the identity check in the callbacks.
     */
    public RequestCall requestCall;
    /**
     * Also the end test: a page shorter than this marks the list fully loaded.
     */
    public int pageSize = Const.CATEGORY_LIST_PAGE_SIZE;
    public final YLHFeedList feedList = new YLHFeedList();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentCategoryBinding.inflate(inflater, container, false);
        adapter.addItemType(CATEGORY_TYPE, new BaseMultiItemAdapter.OnMultiItemAdapterListener<CategoryListItem, CategoryHolder>() {
            @NonNull
            @Override
            public CategoryHolder onCreate(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
                return new CategoryHolder(CategoryRvItemBinding.inflate(LayoutInflater.from(context), parent, false));
            }

            @Override
            public void onBind(@NonNull CategoryHolder holder, int position, @Nullable CategoryListItem item) {
                // A null item, or one without category data, leaves the cell as it was last bound.
                ExpressionCategoryBean category = item == null ? null : item.getCategoryItem();
                if (category == null) {
                    return;
                }
                Context context = holder.itemView.getContext();
                holder.binding.tvExpressionName.setText(category.getName());
                Glide.with(context).load(ApiImageCache.model(context, category.getFullUrl()))
                        .placeholder(AppResources.drawable.ps_image_placeholder)
                        .into(holder.binding.ivExpression);
                // The click target is reset on every bind, so a recycled cell opens the category
                // it now shows.
                holder.itemView.setOnClickListener(
                        v -> ExpressionListActivity.startCategory(context, category.getId(), category.getName()));
            }
        }).addItemType(AD_TYPE, new BaseMultiItemAdapter.OnMultiItemAdapterListener<CategoryListItem, AdHolder>() {
            @NonNull
            @Override
            public AdHolder onCreate(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
                return new AdHolder(AdvertisingItemBinding.inflate(LayoutInflater.from(context), parent, false));
            }

            @Override
            public void onBind(@NonNull AdHolder holder, int position, @Nullable CategoryListItem item) {
                NativeExpressADView adView = item == null ? null : item.getAdvertisingItem();
                // Clearing first stops a recycled cell from still showing the ad of its previous
                // position.
                holder.binding.flContent.removeAllViews();
                if (adView != null) {
                    // A view can have only one parent, so the ad is detached from any cell it was
                    // in before being added here.
                    DisplayUtil.removeFromParent(adView);
                    holder.binding.flContent.addView(adView);
                }
            }

            @Override
            public boolean isFullSpanItem(int itemType) {
                // Ads take the full row of the grid whatever the type argument.
                return true;
            }
        }).onItemViewType((position, list) -> list.get(position).isAdvertising() ? AD_TYPE : CATEGORY_TYPE);

        adapterHelper = new QuickAdapterHelper.Builder(adapter)
                .setTrailingLoadStateAdapter(new TrailingLoadStateAdapter.OnTrailingListener() {
                    @Override
                    public void onLoad() {
                        requestPage();
                    }

                    @Override
                    public void onFailRetry() {
                        requestPage();
                    }

                    @Override
                    public boolean isAllowLoading() {
                        // Load-more is refused during a pull-to-refresh, after the view is gone
                        // and while a request is pending, so a page is never fetched twice at
                        // once.
                        return binding != null && !binding.refreshLayout.isRefreshing() && requestCall == null;
                    }
                }).build();
        binding.rvList.setLayoutManager(new QuickGridLayoutManager(requireActivity(), Const.CATEGORY_LIST_COUNT_PER_ROW));
        binding.rvList.setAdapter(adapterHelper.getAdapter());
        binding.refreshLayout.setOnRefreshListener(new MultiListenerCallback(8, this));

        pagination.reset();
        // The refresh spinner shows for the first load; either callback turns it off.
        binding.refreshLayout.setRefreshing(true);
        requestPage();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        if (requestCall != null) {
            requestCall.cancel();
            // Nulling the field lets a recreated view request again, and the cancelled call's
            // callbacks then fail the identity check and return.
            requestCall = null;
        }
        // The list is cleared below and its ad views are not reused, so each is destroyed here.
        for (CategoryListItem item : items) {
            if (item.getAdvertisingItem() != null) {
                item.getAdvertisingItem().destroy();
            }
        }
        items.clear();
        feedList.onDestroy();
        binding = null;
        super.onDestroyView();
    }

    /** Loads the current page; the first page replaces the grid. */
    public void requestPage() {
        // The call is dropped silently when the view is gone or a request is pending; the pending
        // reply then updates the footer.
        if (binding == null || requestCall != null) {
            return;
        }
        // The page number advances only after a successful reply, so a failed page is fetched
        // again on retry.
        String url = ApiEndpoints.CATEGORY_URL + "?pageNo=" + pagination.getPage() + "&pageSize=" + pageSize;
        RequestCall call = OkHttpUtils.get().url(url).addHeader("tenant-id", "1").build();
        // The local call is captured so each callback can tell whether it belongs to the request
        // still held in the field.
        requestCall = call;
        call.execute(new GenericsBeanCallback<CommonResult<PageResult<ExpressionCategoryBean>>>() {
            @Override
            public void onError(Call c, Exception e, int id) {
                // A call replaced by a refresh reports its cancel here; only the current one counts.
                if (requestCall != call || binding == null) {
                    return;
                }
                // Clearing the field first reopens requestPage and load-more.
                requestCall = null;
                binding.refreshLayout.setRefreshing(false);
                TipsUtil.show(AppUtils.getApp(), AppResources.string.network_error_refresh_retry);
                // The footer's error state offers retry, which calls requestPage for the same
                // page.
                adapterHelper.setTrailingLoadState(new LoadState.Error(e));
            }

            @Override
            public void onResponse(CommonResult<PageResult<ExpressionCategoryBean>> result, int id) {
                if (requestCall != call || binding == null) {
                    return;
                }
                requestCall = null;
                binding.refreshLayout.setRefreshing(false);
                // A reply without data puts a parse error on the footer and leaves the page number
                // where it was.
                if (result == null || result.getData() == null) {
                    adapterHelper.setTrailingLoadState(new LoadState.Error(
                            new IllegalStateException(getString(AppResources.string.data_parsing_failed))));
                    return;
                }
                List<ExpressionCategoryBean> list = result.getData().getList();
                // On the first page, old rows and their ad views are dropped before the new rows
                // go in, so a refresh replaces the grid rather than appending to it.
                if (pagination.isFirstPage() && !items.isEmpty()) {
                    int oldSize = items.size();
                    for (CategoryListItem item : items) {
                        if (item.getAdvertisingItem() != null) {
                            item.getAdvertisingItem().destroy();
                        }
                    }
                    items.clear();
                    // The removal is reported with the size taken before the clear.
                    adapter.notifyItemRangeRemoved(0, oldSize);
                }
                // start is the index of the first new row, and it is also passed to the ad loader
                // for this page.
                int start = items.size();
                for (ExpressionCategoryBean category : list) {
                    items.add(new CategoryListItem(category));
                }
                if (!list.isEmpty()) {
                    adapter.notifyItemRangeInserted(start, list.size());
                }
                // Ads are requested for every page, an empty one included.
                feedList.loadFeedAd(Const.AD_CODE_FEED_CATEGORY_LIST_BIG, requireActivity(), adCallback, start);
                // A short page ends the list: if pageSize were 20, a reply of 7 rows would set
                // end-of-list and the footer would stop asking for more.
                adapterHelper.setTrailingLoadState(new LoadState.NotLoading(list.size() < pageSize));
                // Advancing last means every earlier return leaves the same page to be requested
                // again.
                pagination.nextPage();
            }
        });
    }

    /** Places a rendered feed ad by its config's start and interval rows; one it can't place is destroyed. */
    public final FeedAdListLoader.FeedAdCallback adCallback = (adIndex, view, bean, adPosition) -> {
        // With an interval of 0, only an ad whose position argument is 0 is placed; any other is
        // destroyed.
        if (binding == null || (bean.getIntervalRow() == 0 && adPosition != 0)) {
            view.destroy();
            return;
        }
        int columns = Const.CATEGORY_LIST_COUNT_PER_ROW;
        // The position counts whole rows of cells plus one slot for each earlier index: with 3
        // columns, start row 2, interval 5, adIndex 1 and adPosition 0 it is 0 + (1 * 5 + 2) * 3 +
        // 1 = 22.
        int position = adPosition + (adIndex * bean.getIntervalRow() + bean.getStartRow()) * columns + adIndex;
        // A position equal to or past the list's end is refused, so an ad aimed at rows not yet
        // loaded is destroyed rather than kept.
        if (position < 0 || position >= items.size()) {
            view.destroy();
            return;
        }
        // Inserting shifts every later row down by one, and notifyItemInserted reports that single
        // insertion.
        items.add(position, new CategoryListItem(null, view, "AdType"));
        adapter.notifyItemInserted(position);
    };

    /**
     * Keeps the inflated binding so onBind reaches the cell's views directly.
     */
    public static final class CategoryHolder extends RecyclerView.ViewHolder {
        public final CategoryRvItemBinding binding;

        public CategoryHolder(CategoryRvItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Keeps the ad cell's binding so onBind can swap the ad view in its container.
     */
    public static final class AdHolder extends RecyclerView.ViewHolder {
        public final AdvertisingItemBinding binding;

        public AdHolder(AdvertisingItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
