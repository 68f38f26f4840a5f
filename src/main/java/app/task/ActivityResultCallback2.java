package app.task;

import android.animation.AnimatorSet;
import android.content.ClipData;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.constraintlayout.core.motion.utils.Easing;
import androidx.constraintlayout.core.state.Interpolator;
import androidx.core.app.SharedElementCallback;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityManagerCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.databinding.ActivityFeedbackDetailBinding;
import cn.com.garrivia.editgif.GifComposeConfirmActivity;
import cn.com.garrivia.editgif.converter.GifComposeProcessor;
import cn.com.garrivia.editimage.AbstractMergeActivity;
import cn.com.garrivia.editimage.cutout.ShapeCutoutContract;
import cn.com.garrivia.editimage.dialog.ModelDownloadDialog;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.ui.category.CategoryFragment;
import cn.com.garrivia.ui.diy.DiyActionRunnable;
import cn.com.garrivia.ui.diy.DiyEditorController;
import cn.com.garrivia.ui.feedback.FeedbackDetailActivity;
import cn.com.garrivia.ui.feedback.FeedbackListActivity;
import cn.com.garrivia.ui.navigation.CutoutRouteActivity;
import helpers.FileCacheUtils;
import persistence.EventMetadataEntry;
import persistence.SdkCallback;
import editimage.sticker.ui.StickerTask;
import transport.BackendConfig;
import transport.BackendResponse;
import transport.UploadRequest;

import com.chad.library.adapter4.QuickAdapterHelper;
import com.chad.library.adapter4.loadState.LoadState;
import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.cct.internal.LogResponse;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.logging.Logging;
import com.google.android.datatransport.runtime.retries.Function;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.material.animation.AnimatableView;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.canvas.CanvasCompat;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.search.SearchBar;
import com.google.firebase.encoders.EncodingException;
import com.pinefield.modulenetlib.request.RequestCall;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * One object serves many listener interfaces. For interfaces with several behaviours, tag picks
 * the branch, and target is cast to the type that branch expects. A tag paired with the wrong
 * target type fails with ClassCastException only when the callback fires.
 */
public final class ActivityResultCallback2 implements InputConnectionCompat.OnCommitContentListener, AccessibilityViewCommand, CanvasCompat.CanvasOperation, Interpolator, SharedElementCallback.OnSharedElementsReadyListener, GifComposeProcessor.ProgressCallback, ActivityResultCallback, SwipeRefreshLayout.OnRefreshListener, ModelDownloadDialog.Listener, AccessibilityManagerCompat.TouchExplorationStateChangeListener, AnimatableView.Listener, Function, SynchronizationGuard.CriticalSection, SdkCallback, EventListener.Factory {
    // Selects which callback behaviour this instance provides.
    public final int tag;
    public final Object target;

    public ActivityResultCallback2(int i, Object obj) {
        this.tag = i;
        this.target = obj;
    }

    /**
     * Tag 16 uploads a request, tag 20 resets dropped-event data, and any other tag groups
     * metadata rows from a cursor. Every Throwable leaves through rethrow unchanged, checked ones
     * included.
     */
    @Override // com.google.android.datatransport.runtime.retries.Function
    public final Object apply(Object obj) {
        try {
            BackendResponse backendResponse;
            int i = this.tag;
            Object obj2 = this.target;
            switch (i) {
                case 16:
                    UploadRequest uploadRequest = (UploadRequest) obj;
                    BackendConfig backendConfig = (BackendConfig) obj2;
                    Logging.d("CctTransportBackend", "Making request to: %s", uploadRequest.url);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) uploadRequest.url.openConnection();
                    // The connect timeout is fixed at 30000 ms (30 s). The read timeout comes from
                    // the config.
                    httpURLConnection.setConnectTimeout(30000);
                    httpURLConnection.setReadTimeout(backendConfig.readTimeout);
                    httpURLConnection.setDoOutput(true);
                    // Redirects are not followed here. A 301, 302 or 307 is returned with its
                    // Location so the caller decides where to resend.
                    httpURLConnection.setInstanceFollowRedirects(false);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.0"));
                    httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
                    httpURLConnection.setRequestProperty("Content-Type", "application/json");
                    httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
                    String str = uploadRequest.apiKey;
                    // The API key header is sent only when a key is present.
                    if (str != null) {
                        httpURLConnection.setRequestProperty("X-Goog-Api-Key", str);
                    }
                    // Closing the gzip stream at the end of this block completes the compressed
                    // body before getResponseCode is called.
                    try (OutputStream outputStream = httpURLConnection.getOutputStream();
                         GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream)) {
                        backendConfig.encoder.encode(uploadRequest.payload, new BufferedWriter(new OutputStreamWriter(gZIPOutputStream)));
                    } catch (ConnectException | UnknownHostException e2) {
                        Logging.e("CctTransportBackend", "Couldn't open connection, returning with 500", e2);
                        return new BackendResponse(500, null, 0L);
                    } catch (EncodingException | IOException e) {
                        Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", e);
                        return new BackendResponse(400, null, 0L);
                    }
                    int responseCode = httpURLConnection.getResponseCode();
                    Logging.i("CctTransportBackend", "Status Code: " + responseCode);
                    Logging.i("CctTransportBackend", "Content-Type: " + httpURLConnection.getHeaderField("Content-Type"));
                    Logging.i("CctTransportBackend", "Content-Encoding: " + httpURLConnection.getHeaderField("Content-Encoding"));
                    // Redirect codes are checked before the 200 test.
                    if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
                        if (responseCode != 200) {
                            // Any other non-200 code returns with no wait hint (0).
                            return new BackendResponse(responseCode, null, 0L);
                        }
                        InputStream inputStream = httpURLConnection.getInputStream();
                        try {
                            // The body is decompressed only when the server declares gzip.
                            // Otherwise it is read as sent.
                            InputStream gZIPInputStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream;
                            try {
                                // The JSON body's next-request wait is passed back in the
                                // response.
                                long nextRequestWaitMillis = LogResponse.fromJson(new BufferedReader(new InputStreamReader(gZIPInputStream))).getNextRequestWaitMillis();
                                if (gZIPInputStream != null) {
                                    gZIPInputStream.close();
                                }
                                backendResponse = new BackendResponse(responseCode, null, nextRequestWaitMillis);
                                if (inputStream != null) {
                                    inputStream.close();
                                }
                                return backendResponse;
                            } catch (Throwable th8) {
                                // A close failure is attached as suppressed, so the original parse
                                // error is the one that propagates.
                                if (gZIPInputStream != null) {
                                    try {
                                        gZIPInputStream.close();
                                    } catch (Throwable th9) {
                                        th8.addSuppressed(th9);
                                    }
                                }
                                throw th8;
                            }
                        } catch (Throwable th10) {
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (Throwable th11) {
                                    th10.addSuppressed(th11);
                                }
                            }
                            throw th10;
                        }
                    }
                    String headerField = httpURLConnection.getHeaderField("Location");
                    // The Location header is used as the redirect target as received.
                    backendResponse = new BackendResponse(responseCode, new URL(headerField), 0L);
                    return backendResponse;
                case 20:
                    SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) obj;
                    final SQLiteEventStore sQLiteEventStore = (SQLiteEventStore) obj2;
                    Encoding encoding = SQLiteEventStore.f;
                    // Empties log_event_dropped and stores the time read from the store as
                    // last_metrics_upload_ms. The time is a long appended directly into the SQL
                    // text.
                    sQLiteDatabase.compileStatement("DELETE FROM log_event_dropped").execute();
                    StringBuilder sb = new StringBuilder();
                    sb.append("UPDATE global_log_event_state SET last_metrics_upload_ms=");
                    sb.append(sQLiteEventStore.b.getTime());
                    sQLiteDatabase.compileStatement(sb.toString()).execute();
                    return null;
                default:
                    Cursor cursor = (Cursor) obj;
                    HashMap map = (HashMap) obj2;
                    Encoding encoding2 = SQLiteEventStore.f;
                    // The map is filled in place. A set is created the first time an id from
                    // column 0 appears, and later rows with that id add to it. Columns 1 and 2
                    // form each entry.
                    while (cursor.moveToNext()) {
                        long j = cursor.getLong(0);
                        Set set = (Set) map.get(Long.valueOf(j));
                        if (set == null) {
                            set = new HashSet();
                            map.put(Long.valueOf(j), set);
                        }
                        set.add(new EventMetadataEntry(cursor.getString(1), cursor.getString(2)));
                    }
                    return null;
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override // okhttp3.EventListener.Factory
    public final EventListener create(Call call) {
        EventListener eventListener = (EventListener) this.target;
        return EventListener.a(eventListener, call);
    }

    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public final Object execute() {
        int ordinal = this.tag;
        Object obj = this.target;
        switch (ordinal) {
            case 17:
                // Tag 17 cleans up the event store, tag 18 loads client metrics, and any other tag
                // reschedules.
                return ((EventStore) obj).cleanUp();
            case 18:
                return ((ClientHealthMetricsStore) obj).loadClientMetrics();
            default:
                WorkInitializer workInitializer = (WorkInitializer) obj;
                // Every context from loadActiveContexts is scheduled with the same argument, 1.
                Iterator it = workInitializer.b.loadActiveContexts().iterator();
                while (it.hasNext()) {
                    workInitializer.c.schedule((TransportContext) it.next(), 1);
                }
                return null;
        }
    }

    @Override // androidx.constraintlayout.core.state.Interpolator
    public final float getInterpolation(float f) {
        // The easing is looked up from the target string on every call. Nothing is cached between
        // frames.
        return (float) Easing.getInterpolator((String) this.target).get(f);
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        int resultCode;
        int i = this.tag;
        Object obj2 = this.target;
        switch (i) {
            case 7:
                AbstractMergeActivity.handleActivityResult((AbstractMergeActivity) obj2, (ActivityResult) obj);
                return;
            default:
                ActivityResult activityResult = (ActivityResult) obj;
                int i2 = CutoutRouteActivity.DEFAULT_VALUE;
                CutoutRouteActivity cutoutRouteActivity = (CutoutRouteActivity) obj2;
                resultCode = activityResult.getResultCode();
                // -1 is RESULT_OK. Any other code, cancel included, closes the activity without a
                // message.
                if (resultCode != -1) {
                    cutoutRouteActivity.finish();
                    return;
                }
                File outputFile = ShapeCutoutContract.getOutputFile(activityResult.getData());
                // With no output file, the user sees the cutout-failed tip and the activity
                // closes.
                if (outputFile == null) {
                    TipsUtil.show(cutoutRouteActivity, AppResources.string.shape_cutout_failed);
                    cutoutRouteActivity.finish();
                    return;
                } else {
                    // Work on the produced file is handed to the activity's executor.
                    cutoutRouteActivity.executor.execute(new StickerTask(6, cutoutRouteActivity, outputFile));
                    return;
                }
        }
    }

    @Override // com.google.android.material.animation.AnimatableView.Listener
    public final void onAnimationEnd() {
        ((AnimatorSet) this.target).start();
    }

    @Override // androidx.core.view.inputmethod.InputConnectionCompat.OnCommitContentListener
    public final boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int i, Bundle bundle) {
        // Bit 1 is the grant-read-URI flag, honoured only from API 25. If the permission request
        // fails, the content is rejected with false.
        if (Build.VERSION.SDK_INT >= 25 && (i & 1) != 0) {
            try {
                inputContentInfoCompat.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Object unwrap = inputContentInfoCompat.unwrap();
            // The caller's extras are copied rather than changed, and null extras become an empty
            // Bundle.
            Bundle bundle2 = bundle == null ? new Bundle() : new Bundle(bundle);
            bundle2.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", (Parcelable) unwrap);
            bundle = bundle2;
        }
        // Source 2 marks the content as coming from the input method.
        ContentInfoCompat build = new ContentInfoCompat.Builder(new ClipData(inputContentInfoCompat.getDescription(), new ClipData.Item(inputContentInfoCompat.getContentUri())), 2).setLinkUri(inputContentInfoCompat.getLinkUri()).setExtras(bundle).build();
        View view = (View) this.target;
        // performReceiveContent returns whatever was not consumed. Null means everything was
        // accepted.
        return ViewCompat.performReceiveContent(view, build) == null;
    }

    @Override // cn.com.garrivia.editimage.dialog.ModelDownloadDialog.Listener
    public final void onModelReady() {
        DiyEditorController diyEditorController = (DiyEditorController) this.target;
        // The dialog reference and the pending task are cleared before running, so a task runs at
        // most once. It is dropped if the page is no longer alive.
        diyEditorController.modelDownloadDialog = null;
        DiyActionRunnable diyActionRunnable = diyEditorController.pendingTask;
        diyEditorController.pendingTask = null;
        if (diyActionRunnable == null || !diyEditorController.activityHolder.activity.isPageAlive()) {
            return;
        }
        diyActionRunnable.run();
    }

    @Override // cn.com.garrivia.editgif.converter.GifComposeProcessor.ProgressCallback
    public final void onProgress(int i) {
        GifComposeConfirmActivity.triggerUpdateLoadingProgress((GifComposeConfirmActivity) this.target, i);
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        int i = this.tag;
        Object obj = this.target;
        switch (i) {
            case 8:
                CategoryFragment categoryFragment = (CategoryFragment) obj;
                // The first page reloads from a reset paging state. Any in-flight request is
                // cancelled so only the new one is outstanding.
                categoryFragment.pagination.reset();
                QuickAdapterHelper quickAdapterHelper = categoryFragment.adapterHelper;
                if (quickAdapterHelper != null) {
                    quickAdapterHelper.setTrailingLoadState(LoadState.None.INSTANCE);
                }
                RequestCall requestCall = categoryFragment.requestCall;
                if (requestCall != null) {
                    requestCall.cancel();
                    categoryFragment.requestCall = null;
                }
                categoryFragment.requestPage();
                return;
            case 10:
                int i2 = FeedbackDetailActivity.DEFAULT_VALUE;
                FeedbackDetailActivity feedbackDetailActivity = (FeedbackDetailActivity) obj;
                // With an id of zero or less there is nothing to load, so only the spinner is
                // stopped.
                if (feedbackDetailActivity.feedbackId <= 0) {
                    ActivityFeedbackDetailBinding activityFeedbackDetailBinding = feedbackDetailActivity.binding;
                    if (activityFeedbackDetailBinding != null) {
                        activityFeedbackDetailBinding.refreshLayout.setRefreshing(false);
                        return;
                    }
                    return;
                }
                RequestCall requestCall2 = feedbackDetailActivity.requestCall;
                if (requestCall2 != null) {
                    requestCall2.cancel();
                    feedbackDetailActivity.requestCall = null;
                }
                feedbackDetailActivity.loadDetail();
                return;
            default:
                int i3 = FeedbackListActivity.DEFAULT_VALUE;
                FeedbackListActivity feedbackListActivity = (FeedbackListActivity) obj;
                feedbackListActivity.pagination.reset();
                // The refreshing flag is set before loadList starts the reload from the first
                // page.
                feedbackListActivity.refreshing = true;
                feedbackListActivity.loadList();
                return;
        }
    }

    @Override // androidx.core.app.SharedElementCallback.OnSharedElementsReadyListener
    public final void onSharedElementsReady() {
        androidx.core.app.c_2.a((android.app.SharedElementCallback.OnSharedElementsReadyListener) this.target);
    }

    @Override // androidx.core.view.accessibility.AccessibilityManagerCompat.TouchExplorationStateChangeListener
    public final void onTouchExplorationStateChanged(boolean z) {
        int i = this.tag;
        Object obj = this.target;
        switch (i) {
            case 13:
                int i2 = SearchBar.r0;
                ((SearchBar) obj).setFocusableInTouchMode(z);
                return;
            default:
                com.google.android.material.textfield.i_2 delegate = (com.google.android.material.textfield.i_2) obj;
                AutoCompleteTextView autoCompleteTextView = delegate.h;
                // Only a non-editable text field changes importance: 2 (no) while exploration is
                // on, 1 (yes) when off.
                if (autoCompleteTextView == null || FileCacheUtils.isEditable(autoCompleteTextView)) {
                    return;
                }
                ViewCompat.setImportantForAccessibility(delegate.d, z ? 2 : 1);
                return;
        }
    }

    @Override // androidx.core.view.accessibility.AccessibilityViewCommand
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments commandArguments) {
        BottomSheetDragHandleView bottomSheetDragHandleView = (BottomSheetDragHandleView) this.target;
        int i = BottomSheetDragHandleView.j;
        // Whatever the handle returns is reported as whether the command was handled.
        return bottomSheetDragHandleView.a();
    }

    @Override // com.google.android.material.canvas.CanvasCompat.CanvasOperation
    public final void run(Canvas canvas) {
        int i = this.tag;
        Object obj = this.target;
        switch (i) {
            // Tag 3 draws for the masked layout. Any other tag draws for the navigation view.
            case 3:
                MaskableFrameLayout.a((MaskableFrameLayout) obj, canvas);
                return;
            default:
                NavigationView.a((NavigationView) obj, canvas);
                return;
        }
    }

    // Rethrows checked exceptions from apply, which cannot declare them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
