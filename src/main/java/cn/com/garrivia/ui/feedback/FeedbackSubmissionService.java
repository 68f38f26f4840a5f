/*
 * Turns a feedback form into server calls. startSubmission walks the image list by index; an image
 * without a server uri is first written to a file on the worker thread, then posted back to the
 * main thread and uploaded, and the walk resumes at the same index. Once every image has a uri,
 * send posts the text and the comma-joined uris. Each step and each network answer compares its
 * captured request id with the field, so a caller must call newRequest() and pass the new
 * requestId; a stale chain stops without calling the callback.
 */
package cn.com.garrivia.ui.feedback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.com.garrivia.bean.CommonResult;
import cn.com.garrivia.bean.FeedbackUploadBean;
import cn.com.garrivia.network.ApiEndpoints;
import cn.com.garrivia.utils.FileUtil;
import cn.com.garrivia.utils.UserProfileUtil;

import com.pinefield.modulenetlib.OkHttpUtils;
import com.pinefield.modulenetlib.callback.GenericsBeanCallback;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;

/**
 * Sends a feedback message: uploads its images one at a time (infra/file/uploadFeedBack), then
 * creates the feedback (id 0, content/feedback/create) or replies to it (content/feedback/reply).
 * Only the latest request reports; newRequest() makes earlier ones stale.
 */
public final class FeedbackSubmissionService {

    /**
     * Each path calls at most one of these methods and then returns; a chain made stale by
     * newRequest() gets no call at all.
     */
    public interface Callback {
        void onSuccess(long feedbackId);

        /** code is the server's code, or -1 for a failed request. */
        void onFailure(int code, String message);
    }

    /**
     * One worker thread runs the FileUtil.writeFile copies off the main thread;
     * FeedbackSubmitActivity shuts it down in onDestroy.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Brings each written file back to the main thread, so upload, its id check and the callback
     * run there.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Current generation; any chain whose captured id differs stops at its next check.
     */
    public int requestId;

    public void newRequest() {
        requestId++;
    }

    /**
     * Recursive walk: index is the next image to handle and uploaded collects server uris in image
     * order. Example with items [A with uri u1, B local only]: index 0 adds u1; index 1 writes B
     * to a file and uploads it; the answer re-enters at index 1, where B now has a uri and is
     * added; index 2 then sends.
     */
    public void startSubmission(Context context, long feedbackId, String content, List<FeedbackImageItem> items,
                                int index, List<String> uploaded, Callback callback, int requestId) {
        if (requestId != this.requestId) {
            return;
        }
        // Past the last image, or an empty list at index 0, so the text goes out with whatever
        // uris were gathered.
        if (index >= items.size()) {
            send(feedbackId, content, uploaded, callback, requestId);
            return;
        }
        FeedbackImageItem item = items.get(index);
        // An item keeps the uri its upload set, so a later pass or a retry over the same list
        // reuses it without another upload.
        if (item.uri != null) {
            uploaded.add(item.uri);
            startSubmission(context, feedbackId, content, items, index + 1, uploaded, callback, requestId);
            return;
        }
        // The application context is captured so the worker task holds no reference to the calling
        // screen.
        Context appContext = context.getApplicationContext();
        executor.execute(() -> {
            File file = FileUtil.writeFile(appContext, item.localUri);
            // A null or unusable file is not handled here but in upload, on the main thread.
            mainHandler.post(() -> upload(appContext, file, feedbackId, content, items, index, uploaded, callback, requestId));
        });
    }

    private void upload(Context context, File file, long feedbackId, String content, List<FeedbackImageItem> items,
                        int index, List<String> uploaded, Callback callback, int requestId) {
        if (requestId != this.requestId) {
            return;
        }
        // The write gave no usable file, reported as a failed request with no message.
        if (file == null || !file.isFile()) {
            callback.onFailure(-1, null);
            return;
        }
        OkHttpUtils.post()
                .url(ApiEndpoints.FEEDBACK_UPLOAD_FILE_URL)
                .addHeader("tenant-id", "1")
                .addHeader("Authorization", UserProfileUtil.getAccessToken())
                .addFile("file", file.getName(), file)
                .build()
                .execute(new GenericsBeanCallback<CommonResult<FeedbackUploadBean>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failures of a stale chain are dropped.
                        if (requestId == FeedbackSubmissionService.this.requestId) {
                            callback.onFailure(-1, e == null ? null : e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(CommonResult<FeedbackUploadBean> response, int id) {
                        if (requestId != FeedbackSubmissionService.this.requestId) {
                            return;
                        }
                        FeedbackUploadBean bean = response == null ? null : response.getData();
                        // Success needs code 0 and a uri. A missing response reports -1; a server
                        // error reports its own code and message.
                        if (response == null || response.getCode() != 0 || bean == null || bean.getUri() == null) {
                            callback.onFailure(response == null ? -1 : response.getCode(), response == null ? null : response.getMsg());
                            return;
                        }
                        FeedbackImageItem item = items.get(index);
                        item.uri = bean.getUri();
                        item.fullUrl = bean.getFullUrl();
                        // Same index, not index + 1: the item now has a uri, so startSubmission
                        // adds it and moves on.
                        startSubmission(context, feedbackId, content, items, index, uploaded, callback, requestId);
                    }
                });
    }

    private void send(long feedbackId, String content, List<String> uploaded, Callback callback, int requestId) {
        // A positive feedbackId replies to that feedback, otherwise a new one is created. Both
        // texts are URL-encoded as UTF-8 query values, the uris joined with commas first. Example:
        // id 7 with uris [a, b] gives the reply URL with ?feedbackId=7&content=...&picUrls=a%2Cb.
        String url = (feedbackId > 0 ? ApiEndpoints.FEEDBACK_REPLY_URL + "?feedbackId=" + feedbackId + "&"
                : ApiEndpoints.FEEDBACK_CREATE_URL + "?")
                + "content=" + URLEncoder.encode(content, StandardCharsets.UTF_8)
                + "&picUrls=" + URLEncoder.encode(String.join(",", uploaded), StandardCharsets.UTF_8);
        OkHttpUtils.post()
                .url(url)
                .addHeader("tenant-id", "1")
                .addHeader("Authorization", UserProfileUtil.getAccessToken())
                .build()
                .execute(new GenericsBeanCallback<CommonResult<Long>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (requestId == FeedbackSubmissionService.this.requestId) {
                            callback.onFailure(-1, e == null ? null : e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(CommonResult<Long> response, int id) {
                        if (requestId != FeedbackSubmissionService.this.requestId) {
                            return;
                        }
                        if (response == null || response.getCode() != 0) {
                            callback.onFailure(response == null ? -1 : response.getCode(), response == null ? null : response.getMsg());
                            return;
                        }
                        // A reply reports the id it was given; a create reports the server's new
                        // id, or 0 when the data is null.
                        callback.onSuccess(feedbackId > 0 ? feedbackId
                                : response.getData() == null ? 0L : response.getData());
                    }
                });
    }
}
