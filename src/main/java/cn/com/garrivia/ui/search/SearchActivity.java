/*
 * Runs keyword search. onCreate wires the keyword panels, the result grid and its load-more
 * footer, and searches at once when the intent carries keywords. startSearch records the keyword,
 * advances the generation, cancels the running request and resets paging. requestSearchPage then
 * loads one page at a time, guarded by searchCall being null. Each answer is checked against the
 * generation it started with, so results of a replaced search or a closed screen are ignored.
 * Recent keywords are kept as a JSON list in SpHelper, and hot keywords are fetched once and stay
 * hidden if that fails.
 */
package cn.com.garrivia.ui.search;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.advertising.ylh.YLHFeedList;
import cn.com.garrivia.advertising.ylh.YLHFullScreenAd;
import cn.com.garrivia.bean.CommonResult;
import cn.com.garrivia.bean.ExpressionBean;
import cn.com.garrivia.bean.PageResult;
import cn.com.garrivia.bean.adComponent.ExpressionListItem;
import cn.com.garrivia.bean.enums.SearchSourceEnum;
import cn.com.garrivia.cache.ExpressionImageCache;
import cn.com.garrivia.constant.Const;
import cn.com.garrivia.constant.Constant;
import cn.com.garrivia.databinding.ActivitySearchBinding;
import cn.com.garrivia.databinding.SearchRvItemBinding;
import cn.com.garrivia.editimage.utils.DisplayUtil;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.network.ApiEndpoints;
import cn.com.garrivia.ui.BaseActivity;
import cn.com.garrivia.ui.view.FlowLayoutAVariety;
import cn.com.garrivia.utils.PaginationState;
import cn.com.garrivia.utils.SpHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter4.BaseMultiItemAdapter;
import com.chad.library.adapter4.QuickAdapterHelper;
import com.chad.library.adapter4.layoutmanager.QuickGridLayoutManager;
import com.chad.library.adapter4.loadState.LoadState;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pinefield.modulenetlib.OkHttpUtils;
import com.pinefield.modulenetlib.callback.GenericsBeanCallback;
import com.pinefield.modulenetlib.request.RequestCall;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Search by keyword: recent keywords (kept, newest first) and hot words to pick from, then a paged
 * grid of results with feed ads. Every new search or refresh moves the generation on, so answers
 * to older requests are dropped.
 */
public final class SearchActivity extends BaseActivity {
    /**
     * Cap on stored recent keywords; the oldest are dropped from the end.
     */
    public static final int MAX_RECENT_KEYWORDS = 10;

    public ActivitySearchBinding binding;
    /**
     * Page to request next: reset by a new search and advanced only after a successful page.
     */
    public final PaginationState pagination = new PaginationState();
    /**
     * Backing list of the adapter. Items are changed here, and the adapter is told through range
     * notifications.
     */
    public final ArrayList<ExpressionListItem> expressionItems = new ArrayList<>();
    public final BaseMultiItemAdapter<ExpressionListItem> adapter = new BaseMultiItemAdapter<ExpressionListItem>(expressionItems) {
    };
    public QuickAdapterHelper adapterHelper;
    /**
     * Non-null exactly while a page request is pending, so it also keeps requestSearchPage to one
     * request at a time.
     */
    public RequestCall searchCall;
    /**
     * Advanced by startSearch and onDestroy; every page request captures it.
     */
    public int generation;
    public String keyword = "";
    /** Where the current search came from (a {@link SearchSourceEnum} id). */
    public int source = SearchSourceEnum.SEARCH.getId();
    /** The search interstitial is shown before the first search only. */
    public boolean adLoaded;
    /** Page size; feed ads' layout may widen it. */
    public int adBatchSpan = Const.EXPRESSION_LIST_PAGE_SIZE;
    public final YLHFullScreenAd fullScreenAd = new YLHFullScreenAd();
    public final YLHFeedList feedList = new YLHFeedList();
    public final Gson gson = new Gson();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySearchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The default keyword only becomes the hint and is not searched.
        String hint = getIntent().getStringExtra(Constant.BUNDLE_KEY_DEFAULT_KEYWORDS);
        if (!TextUtils.isEmpty(hint)) {
            binding.etSearch.setHint(hint);
        }
        binding.ivBack.setOnClickListener(new BackClickListener(this));
        binding.tvSearch.setOnClickListener(new SearchClickListener(this));
        binding.ivDelRecentKeywords.setOnClickListener(new ClearRecentClickListener(this));
        binding.refreshLayout.setOnRefreshListener(new RefreshListener(this));

        // Type 10 rows show an expression image and open its detail on click; a row without an
        // expression is left unbound.
        adapter.addItemType(10, new BaseMultiItemAdapter.OnMultiItemAdapterListener<ExpressionListItem, QuickViewHolder>() {
            @NonNull
            @Override
            public QuickViewHolder onCreate(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
                return new QuickViewHolder(SearchRvItemBinding.inflate(LayoutInflater.from(context), parent, false).getRoot());
            }

            @Override
            public void onBind(@NonNull QuickViewHolder holder, int position, @Nullable ExpressionListItem item) {
                ExpressionBean expression = item == null ? null : item.getExpressionItem();
                if (expression == null) {
                    return;
                }
                Context context = holder.itemView.getContext();
                SearchRvItemBinding itemBinding = SearchRvItemBinding.bind(holder.itemView);
                Glide.with(context).load(ExpressionImageCache.model(context, expression.getFullUrl()))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(AppResources.drawable.ps_image_placeholder)
                        .into(itemBinding.ivSearchExpression);
                // A listener is set on every bind because holders are reused for different
                // expressions.
                holder.itemView.setOnClickListener(new ExpressionDetailClickListener(context, expression));
            }
        }).addItemType(11, new AdvertisingItemBinder()).onItemViewType(new ExpressionItemTypeProvider());
        // The trailing load-state adapter adds the load-more footer, and
        // SearchTrailingLoadListener reacts to it.
        adapterHelper = new QuickAdapterHelper.Builder(adapter)
                .setTrailingLoadStateAdapter(new SearchTrailingLoadListener(this))
                .build();
        // Three columns per row.
        binding.rvList.setLayoutManager(new QuickGridLayoutManager(this, 3));
        binding.rvList.setAdapter(adapterHelper.getAdapter());

        // Starts with the keyword panels shown and the results hidden.
        showResults(false);
        showRecentKeywords();
        loadHotKeywords();

        String keywords = getIntent().getStringExtra(Constant.BUNDLE_KEY_KEYWORDS);
        if (!TextUtils.isEmpty(keywords)) {
            // The source defaults to the plain search id when the intent gives none.
            startSearch(getIntent().getIntExtra(Constant.BUNDLE_KEY_KEYWORDS_SOURCE, SearchSourceEnum.SEARCH.getId()), keywords);
        }
    }

    @Override
    protected void onDestroy() {
        // Advanced first, so any answer still in flight fails isActiveGeneration.
        generation++;
        if (searchCall != null) {
            searchCall.cancel();
            searchCall = null;
        }
        destroyAdViews();
        fullScreenAd.onDestroy();
        feedList.onDestroy();
        super.onDestroy();
    }

    public boolean isActiveGeneration(int requestGeneration) {
        // Also rejects answers once the activity is finishing or destroyed, so late responses
        // never touch views.
        return requestGeneration == generation && !isFinishing() && !isDestroyed();
    }

    /** Starts a new search for the keyword, after the search interstitial the first time. */
    public void startSearch(int source, String keyword) {
        // An empty keyword only shows a tip; the previous keyword and results stay as they were.
        if (TextUtils.isEmpty(keyword)) {
            TipsUtil.show(this, AppResources.string.enter_search_keyword);
            return;
        }
        this.source = source;
        this.keyword = keyword;
        binding.etSearch.setText(keyword);
        binding.etSearch.setSelection(keyword.length());
        // Saved before the chips are redrawn, so the new keyword appears first.
        saveRecentKeyword(keyword);
        showRecentKeywords();
        showResults(true);

        // The generation moves before the cancel, so an error callback from the cancelled request
        // counts as stale instead of showing a failure tip.
        generation++;
        if (searchCall != null) {
            searchCall.cancel();
            searchCall = null;
        }
        // Back to the first page, so the next response replaces the old rows instead of appending.
        pagination.reset();
        adapterHelper.setTrailingLoadState(LoadState.None.INSTANCE);
        binding.refreshLayout.setRefreshing(true);
        // Before the first search, the interstitial is loaded and AdvertisingLoadCallback takes
        // over; later searches request the page at once.
        if (adLoaded) {
            requestSearchPage();
        } else {
            fullScreenAd.loadAdvertising(Const.AD_CODE_INTERSTITIAL_SEARCH, this, new AdvertisingLoadCallback(0, this));
        }
    }

    /** Loads the current page of the current keyword; the first page replaces the results. */
    public void requestSearchPage() {
        // Returns while a request is pending, so repeated load-more triggers cannot fetch the same
        // page twice; it also returns when no keyword is set.
        if (searchCall != null || TextUtils.isEmpty(keyword)) {
            return;
        }
        // Captured by the callback to tell its answers apart from those of newer searches.
        int requestGeneration = generation;
        // The keyword is URI-encoded, and the page size is adBatchSpan so the end-of-list test
        // below compares against the same number.
        String url = ApiEndpoints.SEARCH_EXPRESSION_URL + "?keyword=" + Uri.encode(keyword)
                + "&pageNo=" + pagination.getPage() + "&pageSize=" + adBatchSpan;
        searchCall = OkHttpUtils.get().url(url).addHeader("tenant-id", "1").build();
        searchCall.execute(new GenericsBeanCallback<CommonResult<PageResult<ExpressionBean>>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A stale answer returns before touching searchCall, which already belongs to the
                // newer search or was cleared.
                if (!isActiveGeneration(requestGeneration)) {
                    return;
                }
                searchCall = null;
                binding.refreshLayout.setRefreshing(false);
                TipsUtil.show(SearchActivity.this, AppResources.string.search_failed);
                // Pagination is not advanced, so retrying from the error footer asks for the same
                // page.
                adapterHelper.setTrailingLoadState(new LoadState.Error(e));
            }

            @Override
            public void onResponse(CommonResult<PageResult<ExpressionBean>> result, int id) {
                if (!isActiveGeneration(requestGeneration)) {
                    return;
                }
                searchCall = null;
                binding.refreshLayout.setRefreshing(false);
                // Missing data also leaves the page number unchanged, so a retry asks again.
                if (result == null || result.getData() == null) {
                    adapterHelper.setTrailingLoadState(new LoadState.Error(
                            new IllegalStateException(getString(AppResources.string.data_parsing_failed))));
                    return;
                }
                List<ExpressionBean> list = result.getData().getList();
                // The first page of a new search destroys the old ad views and removes all old
                // rows before adding new ones; nothing is removed when the list is already empty.
                if (pagination.isFirstPage() && !expressionItems.isEmpty()) {
                    destroyAdViews();
                    int oldSize = expressionItems.size();
                    expressionItems.clear();
                    adapter.notifyItemRangeRemoved(0, oldSize);
                }
                // Where this page's rows begin (30 after one page of 30); it is also passed to the
                // feed ad load.
                int start = expressionItems.size();
                for (ExpressionBean expression : list) {
                    expressionItems.add(new ExpressionListItem(expression));
                }
                // An empty page inserts nothing and sends no insert notification.
                if (!list.isEmpty()) {
                    adapter.notifyItemRangeInserted(start, list.size());
                }
                feedList.loadFeedAd(Const.AD_CODE_FEED_SEARCH_LIST_BIG, SearchActivity.this,
                        new FeedAdLoadCallback(SearchActivity.this, requestGeneration), start);
                // A short page ends paging. With adBatchSpan 30, a page of 12 marks the end, while
                // a full page of 30 leaves more to load.
                adapterHelper.setTrailingLoadState(new LoadState.NotLoading(list.size() < adBatchSpan));
                // Advanced only after a page was applied.
                pagination.nextPage();
            }
        });
    }

    /** Recent keywords, newest first. */
    public List<String> getRecentKeywords() {
        String json = SpHelper.decodeString(Constant.SP_KEY_RECENT_KEYWORDS);
        // A missing or empty preference yields a new empty list, so callers can always modify the
        // result.
        List<String> list = TextUtils.isEmpty(json) ? null
                : gson.fromJson(json, new TypeToken<List<String>>() {}.getType());
        return list == null ? new ArrayList<>() : list;
    }

    /** Moves the keyword to the front, keeping at most MAX_RECENT_KEYWORDS. */
    public void saveRecentKeyword(String keyword) {
        List<String> list = getRecentKeywords();
        // Removing first moves a repeated keyword to the front instead of duplicating it: with [b,
        // a], saving a gives [a, b].
        list.remove(keyword);
        list.add(0, keyword);
        // Trims from the end, so an 11th keyword drops the oldest entry.
        while (list.size() > MAX_RECENT_KEYWORDS) {
            list.remove(list.size() - 1);
        }
        SpHelper.encode(Constant.SP_KEY_RECENT_KEYWORDS, gson.toJson(list));
    }

    public void showRecentKeywords() {
        List<String> list = getRecentKeywords();
        // Rebuilt from storage on each call, so the chips always follow the saved order.
        binding.flaKeywordsGroup.removeAllViews();
        for (String recent : list) {
            addKeywordChip(binding.flaKeywordsGroup, recent);
        }
        binding.clRecentKeywords.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void loadHotKeywords() {
        // Hidden until the server sends a non-empty list; on error it stays hidden.
        binding.clHotKeywords.setVisibility(View.GONE);
        OkHttpUtils.get().url(ApiEndpoints.SEARCH_HOT_KEYWORDS_URL).addHeader("tenant-id", "1").build()
                .execute(new GenericsBeanCallback<CommonResult<List<String>>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Hot words are optional; the screen works without them.
                    }

                    @Override
                    public void onResponse(CommonResult<List<String>> result, int id) {
                        // Ignores the answer once the activity is closing, as well as a missing
                        // result or data.
                        if (isFinishing() || isDestroyed() || result == null || result.getData() == null) {
                            return;
                        }
                        binding.flaHotKeywordsGroup.removeAllViews();
                        for (String word : result.getData()) {
                            addKeywordChip(binding.flaHotKeywordsGroup, word);
                        }
                        binding.clHotKeywords.setVisibility(result.getData().isEmpty() ? View.GONE : View.VISIBLE);
                    }
                });
    }

    public void addKeywordChip(FlowLayoutAVariety group, String word) {
        TextView chip = new TextView(this);
        chip.setText(word);
        // 10dp padding left and right, 4dp top and bottom.
        chip.setPadding(DisplayUtil.dp2px(10), DisplayUtil.dp2px(4), DisplayUtil.dp2px(10), DisplayUtil.dp2px(4));
        chip.setBackgroundResource(AppResources.drawable.search_tag_background);
        // Each chip's listener holds its own word.
        chip.setOnClickListener(new KeywordTagClickListener(this, word));
        group.addView(chip);
    }

    /** Results replace the keyword panels once a search starts. */
    public void showResults(boolean results) {
        binding.clSearchKeywordsHint.setVisibility(results ? View.GONE : View.VISIBLE);
        binding.refreshLayout.setVisibility(results ? View.VISIBLE : View.GONE);
    }

    public void destroyAdViews() {
        // Only items that carry an ad view are destroyed; the list itself is left for the caller
        // to clear.
        for (ExpressionListItem item : expressionItems) {
            NativeExpressADView adView = item.getAdvertisingItem();
            if (adView != null) {
                adView.destroy();
            }
        }
    }
}
