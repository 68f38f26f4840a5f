/*
 * Shows one feedback thread and lets the user answer it. onCreate reads the id and wires the
 * message list, the editable image grid, the text box with its live counter and the submit button,
 * then calls loadDetail with the spinner on. loadDetail fills MessageAdapter. sendReply hands the
 * text and picked images to FeedbackSubmissionService and reloads the thread on success.
 * requestCall marks the one detail request whose answer is still wanted, loading blocks a second
 * submission, and onDestroy nulls binding so late detail callbacks drop out.
 */
package cn.com.garrivia.ui.feedback;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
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
import cn.com.garrivia.bean.FeedbackDetailBean;
import cn.com.garrivia.bean.FeedbackMessageBean;
import cn.com.garrivia.databinding.ActivityFeedbackDetailBinding;
import cn.com.garrivia.databinding.ItemFeedbackMessageBinding;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.network.ApiEndpoints;
import cn.com.garrivia.selector.ImagePickerLauncher;
import cn.com.garrivia.ui.BaseActivity;
import cn.com.garrivia.utils.AppUtils;
import cn.com.garrivia.utils.DateUtil;
import cn.com.garrivia.utils.UserProfileUtil;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.pinefield.modulenetlib.OkHttpUtils;
import com.pinefield.modulenetlib.callback.GenericsBeanCallback;
import com.pinefield.modulenetlib.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The reply thread of one feedback (content/feedback/get, id in BUNDLE_KEY_FEEDBACK_ID) and the
 * form to answer it with text and images (content/feedback/reply).
 */
public class FeedbackDetailActivity extends BaseActivity {
    /**
     * Fallback id used when the intent carries no BUNDLE_KEY_FEEDBACK_ID extra.
     */
    public static final int DEFAULT_VALUE = 0;
    /** senderType of the app's staff; the user's own messages have 1. */
    public static final int SENDER_ADMIN = 2;

    public ActivityFeedbackDetailBinding binding;
    public long feedbackId;
    /**
     * The detail request whose answer is awaited; a callback whose own call no longer matches this
     * field is ignored.
     */
    public RequestCall requestCall;
    public FeedbackImageAdapter imageAdapter;
    public MessageAdapter messageAdapter;
    public boolean loading;
    public final FeedbackSubmissionService submissionService = new FeedbackSubmissionService();

    /**
     * Turns a message's picture URLs into display-only image items. A null message or a null URL
     * list gives an empty list, never null, so callers can pass the result straight to addImages.
     */
    public static List<FeedbackImageItem> imagesOf(@Nullable FeedbackMessageBean message) {
        List<FeedbackImageItem> items = new ArrayList<>();
        if (message != null && message.getPicFullUrls() != null) {
            for (String url : message.getPicFullUrls()) {
                items.add(FeedbackImageItem.fromUrl(url));
            }
        }
        return items;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFeedbackDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        feedbackId = getIntent().getLongExtra("BUNDLE_KEY_FEEDBACK_ID", DEFAULT_VALUE);
        binding.ivBack.setOnClickListener(v -> finish());
        messageAdapter = new MessageAdapter();
        binding.rvMessages.setLayoutManager(new LinearLayoutManager(this));
        binding.rvMessages.setAdapter(messageAdapter);
        // The lambda reads the imageAdapter field when the tile is tapped, after this assignment
        // has finished. It passes the picker the free slots left at that moment: with a limit of 3
        // and 2 images picked, it passes 1.
        imageAdapter = new FeedbackImageAdapter(FeedbackSubmitActivity.MAX_IMAGES, () ->
                ImagePickerLauncher.openGalleryMultiple(this, imageAdapter.remaining(),
                        new ResultDispatcher(2, this), () -> { }));
        // The grid has one column per allowed image. Items never exceed the limit because the add
        // tile appears only below it, so a full selection fits on one row.
        binding.rvSelectedImages.setLayoutManager(new GridLayoutManager(this, FeedbackSubmitActivity.MAX_IMAGES));
        binding.rvSelectedImages.setAdapter(imageAdapter);
        // The length filter keeps the text within MAX_LENGTH, so the counter never shows more than
        // the limit.
        binding.etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(FeedbackSubmitActivity.MAX_LENGTH)});
        binding.tvCount.setText(getString(AppResources.string.character_count_format, 0, FeedbackSubmitActivity.MAX_LENGTH));
        binding.etContent.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                binding.tvCount.setText(getString(AppResources.string.character_count_format,
                        s == null ? 0 : s.length(), FeedbackSubmitActivity.MAX_LENGTH));
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
            }
        });
        binding.tvSubmit.setOnClickListener(v -> sendReply());
        binding.refreshLayout.setOnRefreshListener(new MultiListenerCallback(10, this));
        binding.tvEmpty.setVisibility(View.GONE);
        // Clears loading so the submit button starts enabled and the progress bar starts hidden.
        setLoading(false);
        binding.refreshLayout.setRefreshing(true);
        loadDetail();
    }

    /**
     * Requests the thread for feedbackId and stores the call in requestCall before executing it,
     * so the callbacks can compare against it. An earlier call is not cancelled; its answer is
     * dropped once a newer call has replaced requestCall.
     */
    public void loadDetail() {
        RequestCall call = OkHttpUtils.get()
                .url(ApiEndpoints.FEEDBACK_DETAIL_URL + "?id=" + feedbackId)
                .addHeader("tenant-id", "1")
                .addHeader("Authorization", UserProfileUtil.getAccessToken())
                .build();
        requestCall = call;
        call.execute(new GenericsBeanCallback<CommonResult<FeedbackDetailBean>>() {
            @Override
            public void onError(Call c, Exception e, int id) {
                // Drops answers that arrive after onDestroy or that belong to a superseded call.
                if (binding == null || requestCall != call) {
                    return;
                }
                requestCall = null;
                binding.refreshLayout.setRefreshing(false);
                TipsUtil.show(AppUtils.getApp(), AppResources.string.get_feedback_details_failed_with_reason,
                        e == null ? "" : e.getMessage());
            }

            @Override
            public void onResponse(CommonResult<FeedbackDetailBean> response, int id) {
                if (binding == null || requestCall != call) {
                    return;
                }
                requestCall = null;
                binding.refreshLayout.setRefreshing(false);
                // A null response, a non-zero code and missing data all show the generic failure
                // tip and leave the list as it was.
                FeedbackDetailBean detail = response == null ? null : response.getData();
                if (response == null || response.getCode() != 0 || detail == null) {
                    TipsUtil.show(AppUtils.getApp(), AppResources.string.get_feedback_details_failed);
                    return;
                }
                // A null message list is treated as empty, which shows the empty label.
                List<FeedbackMessageBean> messages = detail.getMessages() == null ? new ArrayList<>() : detail.getMessages();
                messageAdapter.submitList(messages);
                binding.tvEmpty.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
                if (!messages.isEmpty()) {
                    binding.rvMessages.scrollToPosition(messages.size() - 1);
                }
            }
        });
    }

    /**
     * Validates and submits a reply. Blank or whitespace-only text stops with a tip before
     * anything is sent. Otherwise loading is set and the service gets a copy of the picked images,
     * so later changes to the grid do not change the upload. Success clears the form and reloads
     * the thread; failure re-enables the form and shows the server's message.
     */
    public void sendReply() {
        if (loading || binding == null) {
            return;
        }
        String content = binding.etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            TipsUtil.show(AppUtils.getApp(), AppResources.string.please_enter_feedback);
            return;
        }
        setLoading(true);
        // newRequest must run before requestId is read as the last argument, so the submission
        // carries the new id.
        submissionService.newRequest();
        submissionService.startSubmission(this, feedbackId, content, new ArrayList<>(imageAdapter.getImages()), 0,
                new ArrayList<>(), new FeedbackSubmissionService.Callback() {
                    @Override
                    public void onSuccess(long id) {
                        setLoading(false);
                        binding.etContent.setText("");
                        imageAdapter.clear();
                        loadDetail();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        setLoading(false);
                        TipsUtil.show(AppUtils.getApp(), AppResources.string.submit_failed_with_reason,
                                message == null ? "" : message);
                    }
                }, submissionService.requestId);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        if (binding != null) {
            binding.pbLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
            binding.tvSubmit.setEnabled(!loading);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending detail request. Nulling the field also makes any callback that still
        // arrives fail the requestCall check.
        if (requestCall != null) {
            requestCall.cancel();
            requestCall = null;
        }
        // The service is moved to a new request id before its executor is shut down.
        submissionService.newRequest();
        submissionService.executor.shutdown();
        // Nulled last so that detail callbacks running after this see binding == null and return.
        binding = null;
        super.onDestroy();
    }

    /** One message of the thread: who sent it and when, its text and its images. */
    public static final class MessageAdapter extends BaseQuickAdapter<FeedbackMessageBean, MessageAdapter.ItemVH> {

        @Override
        protected void onBindViewHolder(@NonNull ItemVH holder, int position, @Nullable FeedbackMessageBean item) {
            if (item == null) {
                return;
            }
            ItemFeedbackMessageBinding b = holder.binding;
            Context context = b.getRoot().getContext();
            // A null senderType counts as the user's own message; only SENDER_ADMIN is shown as
            // the administrator.
            boolean admin = item.getSenderType() != null && item.getSenderType() == SENDER_ADMIN;
            b.tvSender.setText(context.getString(AppResources.string.feedback_sender_format,
                    context.getString(admin ? AppResources.string.administrator : AppResources.string.me),
                    DateUtil.formatTime(item.getCreateTime())));
            b.tvContent.setText(item.getContent());
            // A fresh read-only adapter (limit 0, no add callback) is made on every bind, so a
            // recycled row never keeps another message's images.
            FeedbackImageAdapter images = new FeedbackImageAdapter(0, null);
            images.addImages(imagesOf(item));
            b.rvImages.setLayoutManager(new GridLayoutManager(context, FeedbackSubmitActivity.MAX_IMAGES));
            b.rvImages.setAdapter(images);
        }

        @NonNull
        @Override
        protected ItemVH onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
            return new ItemVH(ItemFeedbackMessageBinding.inflate(LayoutInflater.from(context), parent, false));
        }

        public static final class ItemVH extends RecyclerView.ViewHolder {
            public final ItemFeedbackMessageBinding binding;

            public ItemVH(ItemFeedbackMessageBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
