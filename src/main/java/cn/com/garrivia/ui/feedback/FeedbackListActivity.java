/*
 * Pages through the user's feedback and shows it with pull-to-refresh and a trailing load-more
 * footer. loadList fetches the page held by pagination. It replaces the list for the first page,
 * appends for later ones, and advances the page only on success, so a retry asks for the same
 * page. loadGeneration tags each request so only the newest updates the screen. requestCall and
 * refreshing together keep the footer from starting a load while another runs.
 */
package cn.com.garrivia.ui.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.task.MultiListenerCallback;
import app.tasks.ResultDispatcher;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.bean.CommonResult;
import cn.com.garrivia.bean.FeedbackMessageBean;
import cn.com.garrivia.bean.FeedbackSummaryBean;
import cn.com.garrivia.bean.PageResult;
import cn.com.garrivia.databinding.ActivityFeedbackListBinding;
import cn.com.garrivia.databinding.ItemFeedbackListBinding;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.network.ApiEndpoints;
import cn.com.garrivia.ui.BaseActivity;
import cn.com.garrivia.ui.login.LoginActivity;
import cn.com.garrivia.utils.AppUtils;
import cn.com.garrivia.utils.DateUtil;
import cn.com.garrivia.utils.PaginationState;
import cn.com.garrivia.utils.UserProfileUtil;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.QuickAdapterHelper;
import com.chad.library.adapter4.loadState.LoadState;
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter;
import com.pinefield.modulenetlib.OkHttpUtils;
import com.pinefield.modulenetlib.callback.GenericsBeanCallback;
import com.pinefield.modulenetlib.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The user's feedback history (content/feedback/page), newest first, with pull-to-refresh and
 * paging; an entry opens its reply thread.
 */
public class FeedbackListActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;

    public ActivityFeedbackListBinding binding;
    public final PaginationState pagination = new PaginationState();
    /**
     * A page shorter than this ends paging.
     */
    public final int pageSize = 10;
    /**
     * Set for the first load in onCreate and cleared by finishLoading; while it is true,
     * isAllowLoading refuses footer loads.
     */
    public boolean refreshing;
    public RequestCall requestCall;
    /**
     * Incremented for every request; a callback whose captured value differs from it belongs to an
     * older request and is ignored.
     */
    public int loadGeneration;
    public FeedbackListAdapter adapter;
    public QuickAdapterHelper adapterHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFeedbackListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.ivBack.setOnClickListener(v -> finish());
        adapter = new FeedbackListAdapter();
        // A tap hands the tapped FeedbackSummaryBean to a ResultDispatcher.
        adapter.setOnItemClickListener((a, view, position) ->
                new ResultDispatcher(3, this).accept(a.getItem(position)));
        adapterHelper = new QuickAdapterHelper.Builder(adapter)
                .setTrailingLoadStateAdapter(new TrailingLoadStateAdapter.OnTrailingListener() {
                    @Override
                    public void onLoad() {
                        loadList();
                    }

                    @Override
                    public void onFailRetry() {
                        // A retry repeats the same page, since pagination advances only after a
                        // successful page.
                        loadList();
                    }

                    @Override
                    public boolean isAllowLoading() {
                        // Loading is allowed only when no request is in flight and no refresh is
                        // running.
                        return requestCall == null && !refreshing;
                    }
                })
                .build();
        binding.rvList.setLayoutManager(new LinearLayoutManager(this));
        binding.rvList.setAdapter(adapterHelper.getAdapter());
        binding.refreshLayout.setOnRefreshListener(new MultiListenerCallback(11, this));
        binding.tvEmpty.setVisibility(View.GONE);
        binding.pbLoading.setVisibility(View.VISIBLE);
        // Set before loadList so the footer cannot start its own load while the first page is on
        // its way.
        refreshing = true;
        loadList();
    }

    /**
     * Requests the current page. A running request is cancelled first, and the generation is
     * incremented so its late callbacks return early: with request 4 in flight, a new call makes
     * loadGeneration 5, and a late answer tagged 4 is dropped.
     */
    public void loadList() {
        if (requestCall != null) {
            requestCall.cancel();
        }
        // The page number is read now; nextPage runs only in onResponse, after the list has been
        // updated.
        int page = pagination.getPage();
        int generation = ++loadGeneration;
        requestCall = OkHttpUtils.get()
                .url(ApiEndpoints.FEEDBACK_PAGE_URL + "?pageNo=" + page + "&pageSize=" + pageSize)
                .addHeader("tenant-id", "1")
                .addHeader("Authorization", UserProfileUtil.getAccessToken())
                .build();
        requestCall.execute(new GenericsBeanCallback<CommonResult<PageResult<FeedbackSummaryBean>>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Ignores callbacks that arrive after onDestroy or come from a superseded request.
                if (binding == null || generation != loadGeneration) {
                    return;
                }
                finishLoading();
                TipsUtil.show(AppUtils.getApp(), AppResources.string.get_feedback_failed_with_reason,
                        e == null ? "" : e.getMessage());
                // The error footer lets the user retry the same page; a null exception is replaced
                // so LoadState.Error always gets one.
                adapterHelper.setTrailingLoadState(new LoadState.Error(e == null ? new Exception() : e));
            }

            @Override
            public void onResponse(CommonResult<PageResult<FeedbackSummaryBean>> response, int id) {
                if (binding == null || generation != loadGeneration) {
                    return;
                }
                finishLoading();
                // Checked before the code 0 test so that an expired session goes to the login
                // screen instead of showing the generic failure tip.
                if (response != null && response.getCode() == 401) {
                    startActivity(new Intent(FeedbackListActivity.this, LoginActivity.class));
                    finish();
                    return;
                }
                PageResult<FeedbackSummaryBean> result = response == null ? null : response.getData();
                if (response == null || response.getCode() != 0 || result == null) {
                    TipsUtil.show(AppUtils.getApp(), AppResources.string.get_feedback_failed);
                    adapterHelper.setTrailingLoadState(new LoadState.Error(new Exception()));
                    return;
                }
                List<FeedbackSummaryBean> list = result.getList() == null ? new ArrayList<>() : result.getList();
                // The first page replaces whatever was shown; later pages are appended.
                if (pagination.isFirstPage()) {
                    adapter.submitList(list);
                } else {
                    adapter.addAll(list);
                }
                // The empty label depends on the whole list, so an empty later page keeps the
                // earlier items and the label stays hidden.
                binding.tvEmpty.setVisibility(adapter.getItems().isEmpty() ? View.VISIBLE : View.GONE);
                // Fewer items than pageSize marks the end: a page of 7 out of 10 stops further
                // footer loads, while a full page of 10 keeps them going.
                adapterHelper.setTrailingLoadState(new LoadState.NotLoading(list.size() < pageSize));
                pagination.nextPage();
            }
        });
    }

    /**
     * Clears requestCall and refreshing, which lets isAllowLoading pass again, and hides both
     * progress indicators.
     */
    private void finishLoading() {
        requestCall = null;
        refreshing = false;
        binding.pbLoading.setVisibility(View.GONE);
        binding.refreshLayout.setRefreshing(false);
    }

    @Override
    protected void onDestroy() {
        if (requestCall != null) {
            requestCall.cancel();
        }
        // Nulled after cancelling so that any callback still arriving returns early.
        binding = null;
        super.onDestroy();
    }

    /** One feedback: its first message, its images, the latest reply and whether it was answered. */
    public static final class FeedbackListAdapter extends BaseQuickAdapter<FeedbackSummaryBean, FeedbackListAdapter.ItemVH> {

        @Override
        protected void onBindViewHolder(@NonNull ItemVH holder, int position, @Nullable FeedbackSummaryBean item) {
            if (item == null) {
                return;
            }
            ItemFeedbackListBinding b = holder.binding;
            Context context = b.getRoot().getContext();
            FeedbackMessageBean first = item.getFirstMessage();
            FeedbackMessageBean latest = item.getLatestReply();
            b.tvContent.setText(first == null ? "" : first.getContent());
            // Shows updateTime, or createTime when updateTime is null.
            b.tvTime.setText(DateUtil.formatTime(item.getUpdateTime() != null ? item.getUpdateTime() : item.getCreateTime()));
            // Counts as replied only when the last sender is SENDER_ADMIN; a null type counts as
            // not replied.
            boolean replied = item.getLastSenderType() != null && item.getLastSenderType() == FeedbackDetailActivity.SENDER_ADMIN;
            b.tvStatus.setVisibility(replied ? View.VISIBLE : View.GONE);
            b.tvStatus.setText(AppResources.string.replied);
            // The reply line needs both a replied state and a latest reply to quote.
            b.tvReply.setVisibility(replied && latest != null ? View.VISIBLE : View.GONE);
            if (replied && latest != null) {
                b.tvReply.setText(context.getString(AppResources.string.admin_reply_format, latest.getContent()));
            }
            // A fresh read-only image adapter is made on every bind and shows only the first
            // message's images.
            FeedbackImageAdapter images = new FeedbackImageAdapter(0, null);
            images.addImages(FeedbackDetailActivity.imagesOf(first));
            b.rvImages.setLayoutManager(new GridLayoutManager(context, FeedbackSubmitActivity.MAX_IMAGES));
            b.rvImages.setAdapter(images);
        }

        @NonNull
        @Override
        protected ItemVH onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
            return new ItemVH(ItemFeedbackListBinding.inflate(LayoutInflater.from(context), parent, false));
        }

        public static final class ItemVH extends RecyclerView.ViewHolder {
            public final ItemFeedbackListBinding binding;

            public ItemVH(ItemFeedbackListBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
