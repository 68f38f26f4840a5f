/*
 * Bundles several unrelated platform and app callback interfaces into one class, so one instance
 * can be registered wherever any of them is expected. Each instance holds a tag and a target, and
 * every callback casts the target to the type it needs, so an instance only works for the
 * callbacks that match the object it was built with. Only the activity-result and swipe-refresh
 * callbacks branch on the tag to choose which screen they act on. Most handlers delegate to fields
 * and methods of the target screen, and the refresh paths cancel any request still in flight
 * before starting a new one.
 */
package app.task;

import android.animation.AnimatorSet;
import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.constraintlayout.core.motion.utils.Easing;
import androidx.constraintlayout.core.state.Interpolator;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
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
import editimage.sticker.ui.StickerTask;

import com.chad.library.adapter4.QuickAdapterHelper;
import com.chad.library.adapter4.loadState.LoadState;
import com.google.android.material.animation.AnimatableView;
import com.pinefield.modulenetlib.request.RequestCall;

import java.io.File;

public final class MultiListenerCallback implements InputConnectionCompat.OnCommitContentListener, Interpolator, GifComposeProcessor.ProgressCallback, ActivityResultCallback, SwipeRefreshLayout.OnRefreshListener, ModelDownloadDialog.Listener, AnimatableView.Listener {
    // Selects which callback behaviour this instance provides.
    public final int tag;
    /**
     * Receiver for every callback; its runtime type must match what the invoked callback casts it
     * to, otherwise a ClassCastException is thrown.
     */
    public final Object target;

    public MultiListenerCallback(int i, Object obj) {
        this.tag = i;
        this.target = obj;
    }

    /**
     * Treats the target as an easing description string and rebuilds the Easing interpolator on
     * each call, then maps f through that curve.
     */
    @Override // androidx.constraintlayout.core.state.Interpolator
    public final float getInterpolation(float f) {
        return (float) Easing.getInterpolator((String) this.target).get(f);
    }

    /**
     * Tag 7 hands the result to the merge activity's login handler; every other tag treats the
     * target as the cutout route screen.
     */
    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        int resultCode;
        int i = this.tag;
        Object obj2 = this.target;
        switch (i) {
            case 7:
                AbstractMergeActivity.onLoginResult((AbstractMergeActivity) obj2, (ActivityResult) obj);
                return;
            default:
                ActivityResult activityResult = (ActivityResult) obj;
                int i2 = CutoutRouteActivity.DEFAULT_VALUE;
                CutoutRouteActivity cutoutRouteActivity = (CutoutRouteActivity) obj2;
                resultCode = activityResult.getResultCode();
                // -1 is Activity.RESULT_OK; any other code, such as a cancel, closes the screen
                // without reading the data.
                if (resultCode != -1) {
                    cutoutRouteActivity.finish();
                    return;
                }
                // A successful result can still yield no output file, in which case a failure tip
                // is shown before the screen closes.
                File outputFile = ShapeCutoutContract.getOutputFile(activityResult.getData());
                if (outputFile == null) {
                    TipsUtil.show(cutoutRouteActivity, AppResources.string.shape_cutout_failed);
                    cutoutRouteActivity.finish();
                    return;
                } else {
                    // The file is passed to a sticker task on the screen's executor instead of
                    // being handled inline here.
                    cutoutRouteActivity.executor.execute(new StickerTask(6, cutoutRouteActivity, outputFile));
                    return;
                }
        }
    }

    /**
     * Starts the same AnimatorSet again each time the view reports that its animation ended, so
     * the animation keeps repeating.
     */
    @Override // com.google.android.material.animation.AnimatableView.Listener
    public final void onAnimationEnd() {
        ((AnimatorSet) this.target).start();
    }

    /**
     * Turns committed keyboard content into a ContentInfoCompat and offers it to the target view;
     * returns true only when the view consumed all of it, that is, when the remainder is null.
     */
    @Override // androidx.core.view.inputmethod.InputConnectionCompat.OnCommitContentListener
    public final boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int i, Bundle bundle) {
        // Flag bit 1 asks for read permission on the content URI; it is requested only on API 25
        // and up, and a failed request rejects the commit.
        if (Build.VERSION.SDK_INT >= 25 && (i & 1) != 0) {
            try {
                inputContentInfoCompat.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Object unwrap = inputContentInfoCompat.unwrap();
            // The caller's extras are copied rather than modified, then the unwrapped platform
            // content info is attached under the androidx key.
            Bundle bundle2 = bundle == null ? new Bundle() : new Bundle(bundle);
            bundle2.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", (Parcelable) unwrap);
            bundle = bundle2;
        }
        // Source 2 is ContentInfoCompat's input-method source; the link URI and the possibly
        // enriched extras travel with the clip.
        ContentInfoCompat build = new ContentInfoCompat.Builder(new ClipData(inputContentInfoCompat.getDescription(), new ClipData.Item(inputContentInfoCompat.getContentUri())), 2).setLinkUri(inputContentInfoCompat.getLinkUri()).setExtras(bundle).build();
        View view = (View) this.target;
        return ViewCompat.performReceiveContent(view, build) == null;
    }

    /**
     * Clears the dialog reference and takes the pending action before any check, so the action
     * runs at most once and is dropped if the page is no longer alive.
     */
    @Override // cn.com.garrivia.editimage.dialog.ModelDownloadDialog.Listener
    public final void onModelReady() {
        DiyEditorController diyEditorController = (DiyEditorController) this.target;
        diyEditorController.modelDownloadDialog = null;
        DiyActionRunnable diyActionRunnable = diyEditorController.pendingTask;
        diyEditorController.pendingTask = null;
        if (diyActionRunnable == null || !diyEditorController.activityHolder.activity.isPageAlive()) {
            return;
        }
        diyActionRunnable.run();
    }

    /**
     * Passes each progress value unchanged to the confirm screen's loading indicator.
     */
    @Override // cn.com.garrivia.editgif.converter.GifComposeProcessor.ProgressCallback
    public final void onProgress(int i) {
        GifComposeConfirmActivity.triggerUpdateLoadingProgress((GifComposeConfirmActivity) this.target, i);
    }

    /**
     * Tag 8 reloads the category list, tag 10 the feedback detail, and any other tag the feedback
     * list.
     */
    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        int i = this.tag;
        Object obj = this.target;
        switch (i) {
            case 8:
                CategoryFragment categoryFragment = (CategoryFragment) obj;
                // Pagination and the trailing load state are reset and the old request is
                // cancelled, so the reload starts from the first page and a stale response can't
                // land after it.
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
                // With no positive id there is nothing to load, so the spinner is stopped at once
                // instead of being left running.
                if (feedbackDetailActivity.feedbackId <= 0) {
                    ActivityFeedbackDetailBinding activityFeedbackDetailBinding = feedbackDetailActivity.binding;
                    if (activityFeedbackDetailBinding != null) {
                        activityFeedbackDetailBinding.refreshLayout.setRefreshing(false);
                        return;
                    }
                    return;
                }
                // Any detail request still in flight is cancelled and dropped before loading
                // again.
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
                // Pagination restarts and refreshing is set before loadList runs, so that call
                // sees both.
                feedbackListActivity.pagination.reset();
                feedbackListActivity.refreshing = true;
                feedbackListActivity.loadList();
                return;
        }
    }
}
