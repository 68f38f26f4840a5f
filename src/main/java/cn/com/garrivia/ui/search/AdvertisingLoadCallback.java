package cn.com.garrivia.ui.search;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.OverScroller;

import androidx.core.view.ViewCompat;

import cn.com.garrivia.editgif.controller.GifPlaybackController;

import com.bumptech.glide.RequestManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.zaaw;
import com.google.android.gms.common.api.internal.zabq;
import com.google.android.gms.common.api.internal.zact;
import com.google.android.material.textfield.TextInputLayout;
import com.google.common.util.concurrent.AbstractExecutionThreadService;
import com.google.common.util.concurrent.AbstractScheduledService;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.Uninterruptibles;
import com.luck.picture.lib.adapter.holder.PreviewAudioHolder;
import com.luck.picture.lib.utils.DateUtils;
import com.luck.picture.lib.widget.SlideSelectTouchListener;
import com.tencent.bugly.crashreport.crash.CrashDetailBean;
import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;
import com.tencent.bugly.proguard.ag;
import com.tencent.bugly.proguard.al;
import com.tencent.bugly.proguard.ap;
import com.tencent.bugly.proguard.au;
import com.tencent.bugly.proguard.be;
import com.tencent.connect.common.AssistActivity;
import com.tencent.open.TDialog;
import com.tencent.open.log.SLog;
import com.tencent.open.utils.p_2;

import io.reactivex.rxjava3.internal.operators.flowable.K2_2;
import io.reactivex.rxjava3.internal.operators.flowable.X2_2;
import io.reactivex.rxjava3.internal.operators.observable.I1_2;
import io.reactivex.rxjava3.internal.operators.observable.U1_2;

import java.io.File;
import java.util.List;
import java.util.concurrent.Delayed;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import s2.P0_2;
import s2.Q0_2;
import s2.m0_2;
import s2.u_2;
import s2.x0_2;

/**
 * 按 kind 执行对应任务的 Runnable
 */
public final class AdvertisingLoadCallback implements Runnable {
    /**
     * Selects the branch run() takes. Each kind expects its own target type, and a target of
     * another type fails with ClassCastException.
     */
    public final int kind;

    /** 任务目标对象，类型随 kind 而定 */
    public Object target;

    /**
     * Defaults to kind 26. The target stays null until assigned, and until then run() does
     * nothing.
     */
    public AdvertisingLoadCallback() {
        this.kind = 26;
    }

    public AdvertisingLoadCallback(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    /** 依次执行队列中的任务，直到队列为空 */
    public void drainQueue() {
        // The lock is held only while taking the next task, so tasks run unlocked and more can be
        // queued meanwhile. The c and d checks happen on the first pass only.
        boolean started = false;
        boolean interrupted = false;
        try {
            while (true) {
                Runnable task;
                synchronized (((x0_2) this.target).b) {
                    if (!started) {
                        x0_2 executor = (x0_2) this.target;
                        if (executor.c == 4) {
                            return;
                        }
                        executor.d += 1L;
                        executor.c = 4;
                        started = true;
                    }
                    // When the queue runs dry, c is set back to 1 inside the same lock before
                    // returning.
                    task = (Runnable) ((x0_2) this.target).b.poll();
                    if (task == null) {
                        ((x0_2) this.target).c = 1;
                        return;
                    }
                }
                // Clears the interrupt flag before each task so one task's interrupt does not
                // reach the next. The combined flag is restored in finally.
                interrupted |= Thread.interrupted();
                try {
                    task.run();
                } catch (RuntimeException e) {
                    // A RuntimeException is logged and the loop goes on. An Error escapes to case
                    // 25.
                    x0_2.f.log(Level.SEVERE, "Exception while executing runnable " + task, e);
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override // java.lang.Runnable
    public final void run() {

        switch (this.kind) {
            case 0:
                SearchActivity activity = (SearchActivity) this.target;
                activity.adLoaded = true;
                activity.requestSearchPage();
                return;
            case 1:
                RequestManager requestManager = (RequestManager) this.target;
                requestManager.a.addListener(requestManager);
                return;
            case 2:
                zaaw connection = (zaaw) this.target;
                connection.d.cancelAvailabilityErrorNotifications(connection.c);
                return;
            case 3:
                ((zabq) this.target).f();
                return;
            case 4:
                zact signInTask = (zact) this.target;
                signInTask.g.zae(new ConnectionResult(4));
                return;
            case 5:
                com.google.android.gms.common.api.internal.b apiClient = (com.google.android.gms.common.api.internal.b) this.target;
                // The lock is released in finally, whether the call returns or throws.
                apiClient.m.lock();
                try {
                    com.google.android.gms.common.api.internal.b.d(apiClient);
                    return;
                } finally {
                    apiClient.m.unlock();
                }
            case 6:
                View view = ((TextInputLayout) this.target).c.g;
                view.performClick();
                view.jumpDrawablesToCurrentState();
                return;
            case 7:
                PreviewAudioHolder audioHolder = (PreviewAudioHolder) this.target;
                long currentPosition = audioHolder.b.getCurrentPosition();
                String currentTime = DateUtils.formatDurationTime(currentPosition);
                if (!TextUtils.equals(currentTime, audioHolder.tvCurrentTime.getText())) {
                    audioHolder.tvCurrentTime.setText(currentTime);
                    // In the last second of playback the bar is set to the full duration, so it
                    // ends exactly at the end.
                    if (audioHolder.b.getDuration() - currentPosition > 1000L) {
                        audioHolder.seekBar.setProgress((int) currentPosition);
                    } else {
                        audioHolder.seekBar.setProgress(audioHolder.b.getDuration());
                    }
                }
                // 对齐到下一个整秒再刷新
                long nextDelay = 1000L - currentPosition % 1000L;
                // Example: at 2350 ms the delay is 1000 - 350 = 650 ms, landing on 3000 ms. It
                // reposts itself every time, so the loop runs until removed from that handler.
                audioHolder.a.postDelayed(this, nextDelay);
                return;
            case 8:
                SlideSelectTouchListener slideListener = (SlideSelectTouchListener) this.target;
                OverScroller scroller = slideListener.m;
                if (scroller != null && scroller.computeScrollOffset()) {
                    int velocity = slideListener.f;
                    // Clamps the step to the range [-s, s]. With s = 20, a velocity of 50 gives 20
                    // and -50 gives -20.
                    int scrollDelta = velocity > 0 ? Math.min(velocity, slideListener.s) : Math.max(velocity, -slideListener.s);
                    slideListener.l.scrollBy(0, scrollDelta);
                    float lastX = slideListener.g;
                    // Float.MIN_VALUE marks an unset coordinate. The selection update runs only
                    // when both are set.
                    if (lastX != Float.MIN_VALUE) {
                        float lastY = slideListener.h;
                        if (lastY != Float.MIN_VALUE) {
                            slideListener.a(slideListener.l, lastX, lastY);
                        }
                    }
                    // Posts the next step on the following animation frame while the scroller is
                    // still moving.
                    ViewCompat.postOnAnimation(slideListener.l, slideListener.n);
                }
                return;
            case 9:
                ag.c((List) this.target);
                return;
            case 10:
                au.a((au) this.target);
                return;
            case 11:
                AssistActivity assistActivity = (AssistActivity) this.target;
                SLog.i(assistActivity.c, "onActivityResult finish delay");
                assistActivity.finish();
                return;
            case 12:
                // The window, decor view and first child may each be missing. Padding is cleared
                // only when all three exist.
                Window dialogWindow = ((TDialog) this.target).getWindow();
                if (dialogWindow != null) {
                    View decorView = dialogWindow.getDecorView();
                    if (decorView != null) {
                        View childAt = ((ViewGroup) decorView).getChildAt(0);
                        if (childAt != null) {
                            childAt.setPadding(0, 0, 0, 0);
                        }
                    }
                }
                return;
            case 13:
                // Exceptions from dismiss are logged and swallowed.
                try {
                    ((Dialog) this.target).dismiss();
                    return;
                } catch (Exception e) {
                    SLog.e("openSDK_LOG.DialogUtils", "dismiss dialog exception", e);
                    return;
                }
            case 14:
                GifPlaybackController gifPlaybackController = (GifPlaybackController) this.target;
                // Advances and reschedules only while playing with at least one frame. Otherwise
                // the frame loop stops here.
                if (gifPlaybackController.playing && gifPlaybackController.frameManager.getFrameCount() != 0) {
                    gifPlaybackController.advanceFrame(gifPlaybackController.reverse);
                    gifPlaybackController.scheduleNextFrame();
                    return;
                }
                return;
            case 15:
                ((K2_2) this.target).c.cancel();
                return;
            case 16:
                ((X2_2) this.target).d();
                return;
            case 17:
                ((I1_2) this.target).c.dispose();
                return;
            case 18:
                ((U1_2) this.target).d();
                return;
            case 19:
                NativeCrashHandler nativeCrashHandler = (NativeCrashHandler) this.target;
                // The crash record is read only while holding the file lock. If locking fails,
                // nothing is processed.
                if (!ap.b(NativeCrashHandler.a(nativeCrashHandler), "native_record_lock")) {
                    al.a("[Native] Failed to lock file for handling native crash record.");
                    return;
                }
                if (!NativeCrashHandler.b()) {
                    NativeCrashHandler.a(nativeCrashHandler, "false");
                }
                CrashDetailBean crashDetail = be.a(NativeCrashHandler.a(nativeCrashHandler), NativeCrashHandler.c(), NativeCrashHandler.b(nativeCrashHandler));
                if (crashDetail != null) {
                    al.a("[Native] Get crash from native record.");
                    if (!NativeCrashHandler.c(nativeCrashHandler).a(crashDetail, true)) {
                        NativeCrashHandler.c(nativeCrashHandler).b(crashDetail, false);
                    }
                    be.a(false, NativeCrashHandler.c());
                }
                NativeCrashHandler.a();
                ap.c(NativeCrashHandler.a(nativeCrashHandler), "native_record_lock");
                return;
            case 20:
                com.tencent.connect.auth.a authDialog = (com.tencent.connect.auth.a) ((com.tencent.open.h_2) this.target).b_3;
                WebView webView = authDialog.j;
                if (webView != null) {
                    webView.loadUrl(authDialog.o);
                }
                return;
            case 21:
                s2.e_2 threadService = (s2.e_2) this.target;
                // Order is startUp, notifyStarted, run (only if still running), shutDown,
                // notifyStopped. A failure in startUp or the final shutDown reaches the outer
                // catch.
                try {
                    ((AbstractExecutionThreadService) threadService.q).startUp();
                    threadService.notifyStarted();
                    if (threadService.isRunning()) {
                        try {
                            ((AbstractExecutionThreadService) threadService.q).run();
                        } catch (Throwable th) {
                            // A shutDown exception here is only logged, so notifyFailed reports
                            // the original failure from run.
                            try {
                                ((AbstractExecutionThreadService) threadService.q).shutDown();
                            } catch (Exception e) {
                                AbstractExecutionThreadService.b.log(Level.WARNING, "Error while attempting to shut down the service after failure.", e);
                            }
                            threadService.notifyFailed(th);
                            return;
                        }
                    }
                    ((AbstractExecutionThreadService) threadService.q).shutDown();
                    threadService.notifyStopped();
                    return;
                } catch (Throwable th) {
                    threadService.notifyFailed(th);
                    return;
                }
            case 22:
                u_2 scheduledService = (u_2) this.target;
                // Each iteration runs under the lock. A cancelled future skips the iteration.
                scheduledService.r.lock();
                try {
                    if (scheduledService.p.isCancelled()) {
                        return;
                    }
                    scheduledService.t.runOneIteration();
                    return;
                } catch (Throwable th) {
                    try {
                        // On failure: shut down, report, then cancel without interrupting, so no
                        // further iterations run.
                        scheduledService.t.shutDown();
                    } catch (Exception e) {
                        AbstractScheduledService.b.log(Level.WARNING, "Error while attempting to shut down the service after failure.", e);
                    }
                    scheduledService.notifyFailed(th);
                    scheduledService.p.cancel(false);
                    return;
                } finally {
                    scheduledService.r.unlock();
                }
            case 23:
                ScheduledFuture scheduledFuture = (ScheduledFuture) this.target;
                // Passing false lets an already running task finish.
                scheduledFuture.cancel(false);
                return;
            case 24:
                m0_2 callbackTask = (m0_2) this.target;
                try {
                    // Waits for completion even if interrupted. The callback then runs whatever
                    // the outcome, blocking this thread until then.
                    Uninterruptibles.getUninterruptibly(callbackTask.d);
                } catch (Throwable ignored) {
                    // 只等待完成，结果和异常都不处理
                }
                callbackTask.b.execute();
                return;
            case 25:
                try {
                    // If an Error escapes, c is reset to 1 under the lock before rethrowing.
                    drainQueue();
                    return;
                } catch (Error e) {
                    synchronized (((x0_2) this.target).b) {
                        ((x0_2) this.target).c = 1;
                    }
                    throw e;
                }
            case 26:
                Q0_2 timeoutFuture = (Q0_2) this.target;
                if (timeoutFuture != null) {
                    ListenableFuture listenableFuture = timeoutFuture.h;
                    if (listenableFuture != null) {
                        // Clearing the target first makes any later run of this instance a no-op.
                        this.target = null;
                        // A finished inner future passes its own result or failure on.
                        if (listenableFuture.isDone()) {
                            timeoutFuture.setFuture(listenableFuture);
                        } else {
                            try {
                                Delayed timer = timeoutFuture.i;
                                String str = "Timed out";
                                if (timer != null) {
                                    // getDelay is negative once past due, so abs gives the
                                    // lateness. Example: -25 yields "timeout delayed by 25 ms". Up
                                    // to 10 ms is left out of the message.
                                    long abs = Math.abs(timer.getDelay(TimeUnit.MILLISECONDS));
                                    if (abs > 10) {
                                        str = "Timed out (timeout delayed by " + abs + " ms after scheduled time)";
                                    }
                                }
                                timeoutFuture.i = null;
                                String valueOf = String.valueOf(str);
                                String valueOf2 = String.valueOf(listenableFuture);
                                timeoutFuture.setException(new P0_2(valueOf + ": " + valueOf2));
                                listenableFuture.cancel(true);
                                return;
                            } catch (Throwable th) {
                                // Cancels the inner future even if building or setting the
                                // exception throws.
                                listenableFuture.cancel(true);
                                throw th;
                            }
                        }
                    }
                }
                return;
            default:
                SLog.v("AsynLoadImg", "saveFileRunnable:");
                com.tencent.open.utils.d_2 imageLoader = (com.tencent.open.utils.d_2) this.target;
                // The file name depends only on imageLoader.a, so a file saved before is reused.
                String fileName = "share_qq_" + p_2.g(imageLoader.a) + ".jpg";
                String filePath = com.tencent.open.utils.d_2.g + fileName;
                File file = new File(filePath);
                Message resultMessage = imageLoader.d.obtainMessage();
                // arg1 0 means success with the path in obj. arg1 1 means failure with no path.
                if (file.exists()) {
                    resultMessage.arg1 = 0;
                    resultMessage.obj = filePath;
                    SLog.v("AsynLoadImg", "file exists: time:" + (System.currentTimeMillis() - imageLoader.c));
                } else {
                    Bitmap bitmap = com.tencent.open.utils.d_2.a(imageLoader.a);
                    boolean saved;
                    if (bitmap != null) {
                        saved = imageLoader.a(bitmap, fileName);
                    } else {
                        SLog.v("AsynLoadImg", "saveFileRunnable:get bmp fail---");
                        saved = false;
                    }
                    if (saved) {
                        resultMessage.arg1 = 0;
                        resultMessage.obj = filePath;
                    } else {
                        resultMessage.arg1 = 1;
                    }
                    SLog.v("AsynLoadImg", "file not exists: download time:" + (System.currentTimeMillis() - imageLoader.c));
                }
                // A message is sent on every path, success or failure.
                imageLoader.d.sendMessage(resultMessage);
                return;
        }
    }
}
