/*
 * Runs one app update download at a time for the whole process and turns its result into an
 * install prompt or an install. startDownload replaces any earlier task. taskSerial is raised on
 * every start and cancel, which lets isCurrentTask ignore results from a replaced task. Listeners
 * get progress, completion and failure for a URL. Once a download has stopped running,
 * showPendingInstallDialog opens an AppUpdateDialog on the main thread, unless a dialog has
 * already marked the prompt as shown. Installs that need the unknown-sources permission are parked
 * in pendingInstallPath and picked up again in onActivityResumed.
 */
package cn.com.garrivia.ui.update;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import callbacks.MainThreadResultRunnable;

import app.tasks.NamedThreadFactory;

import cn.com.garrivia.R;
import cn.com.garrivia.lifecycle.ActivityTracker;

import com.pinefield.modulenetlib.OkHttpUtils;
import com.pinefield.modulenetlib.request.RequestCall;

import java.io.File;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppUpdateDownloadManager {
    public static final AppUpdateDownloadManager INSTANCE = new AppUpdateDownloadManager();

    public interface DownloadListener {
        void onDownloadProgress(@NonNull String downloadUrl, int progress);

        void onDownloadCompleted(@NonNull String downloadUrl);

        void onDownloadFailed(@NonNull String downloadUrl);
    }

    /**
     * Guards the task fields from currentTask to taskSerial; every method shown reads and writes
     * them inside it.
     */
    public final Object lock = new Object();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final CopyOnWriteArraySet<DownloadListener> downloadListeners = new CopyOnWriteArraySet<>();
    public final ExecutorService executor = Executors.newSingleThreadExecutor(
        new NamedThreadFactory(12));
    /**
     * The latest started task. It is kept after it finishes or fails, until the next start or a
     * cancel, so the install prompt can still find it.
     */
    public PendingUpdate currentTask;
    public RequestCall activeCall;
    public File tempFile;
    public boolean downloadRunning;
    /**
     * True from a start until a dialog or showPendingInstallDialog claims the prompt, or until the
     * download fails or is cancelled.
     */
    public boolean installPromptPending;
    public int downloadProgress;
    public String pendingInstallPath;
    public boolean pendingForceUpdate;
    /**
     * Example: start (1), cancel (2), start again (3); a late result carrying 1 or 2 then fails
     * isCurrentTask.
     */
    public int taskSerial;

    @NonNull
    public static AppUpdateDownloadManager getInstance() {
        return INSTANCE;
    }

    public void addDownloadListener(@NonNull DownloadListener listener) {
        downloadListeners.add(listener);
    }

    public void removeDownloadListener(@NonNull DownloadListener listener) {
        downloadListeners.remove(listener);
    }

    public boolean startDownload(
        @NonNull Context context,
        @NonNull String downloadUrl,
        @NonNull String updateMessage,
        boolean forceUpdate) {
        if (!AppUpdateService.isSupportedDownloadUrl(downloadUrl)) {
            Toast.makeText(context, R.string.update_background_download_failed, Toast.LENGTH_SHORT).show();
            return false;
        }
        Context appContext = context.getApplicationContext();
        PendingUpdate task = new PendingUpdate(downloadUrl, updateMessage, forceUpdate);
        int serial;
        synchronized (lock) {
            // A running download of the same URL is reused. A forced request only upgrades it, and
            // the call returns true without sending a new request.
            if (downloadRunning
                && currentTask != null
                && currentTask.downloadUrl.equals(downloadUrl)) {
                if (forceUpdate) {
                    currentTask.forceUpdate = true;
                    currentTask.info = updateMessage;
                }
                return true;
            }
            // Whatever is left from an earlier task, running or finished, is cancelled and its
            // partial file deleted before the new task takes over.
            if (activeCall != null) {
                activeCall.cancel();
                activeCall = null;
            }
            if (tempFile != null) {
                deleteTempFile(tempFile);
                tempFile = null;
            }
            currentTask = task;
            downloadRunning = true;
            // The prompt flag starts true so the finished download can later raise an install
            // prompt.
            installPromptPending = true;
            downloadProgress = 0;
            serial = ++taskSerial;
        }

        String apkFileName = AppUpdateService.getFileNameFromUrl(downloadUrl);
        // The name is built as "<apk name>.<millis>.part", so each attempt gets its own temporary
        // file.
        String tempFileName = apkFileName + "." + System.currentTimeMillis() + ".part";
        String tempFileDir = AppUpdateService.getTempDir(appContext);
        synchronized (lock) {
            // The lock was released while the names were built, so the file is recorded only if no
            // other start or cancel replaced this task in the meantime.
            if (currentTask == task) {
                tempFile = new File(tempFileDir, tempFileName);
            }
        }

        RequestCall call;
        // If building the request or calling execute throws, the task ends through
        // handleDownloadFailure and the method returns false.
        try {
            call = OkHttpUtils.get()
                .url(downloadUrl)
                .addHeader("tenant-id", "1")
                .build();
        } catch (RuntimeException ex) {
            handleDownloadFailure(appContext, task, serial, ex);
            return false;
        }
        synchronized (lock) {
            activeCall = call;
        }
        try {
            call.execute(new AppUpdateFileCallback(
                this,
                tempFileDir,
                tempFileName,
                task,
                serial,
                appContext,
                apkFileName
            ));
        } catch (RuntimeException ex) {
            handleDownloadFailure(appContext, task, serial, ex);
            return false;
        }
        return true;
    }

    public boolean isDownloading() {
        synchronized (lock) {
            return downloadRunning;
        }
    }

    public boolean isDownloading(@Nullable String downloadUrl) {
        synchronized (lock) {
            // A null URL never matches, so the result is false.
            return downloadRunning
                && currentTask != null
                && currentTask.downloadUrl.equals(downloadUrl);
        }
    }

    public int getDownloadProgress(@NonNull String downloadUrl) {
        synchronized (lock) {
            // Progress belongs to one task: any other URL, or no task at all, reads as 0.
            if (currentTask == null || !currentTask.downloadUrl.equals(downloadUrl)) {
                return 0;
            }
            return downloadProgress;
        }
    }

    public void markInstallPromptShown(@NonNull String downloadUrl) {
        synchronized (lock) {
            // The flag is cleared only after the download for this URL has stopped running; during
            // a download the call does nothing.
            if (!downloadRunning
                && currentTask != null
                && currentTask.downloadUrl.equals(downloadUrl)) {
                installPromptPending = false;
            }
        }
    }

    public void promoteToForceUpdate(@NonNull String downloadUrl, @NonNull String updateMessage) {
        synchronized (lock) {
            // This applies whether the task is running or finished, so a later install prompt uses
            // the forced flag and the new message.
            if (currentTask != null && currentTask.downloadUrl.equals(downloadUrl)) {
                currentTask.forceUpdate = true;
                currentTask.info = updateMessage;
            }
        }
    }

    public void cancelDownload(@NonNull String downloadUrl) {
        synchronized (lock) {
            if (currentTask == null || !currentTask.downloadUrl.equals(downloadUrl)) {
                return;
            }
            if (activeCall != null) {
                activeCall.cancel();
                activeCall = null;
            }
            if (tempFile != null) {
                deleteTempFile(tempFile);
                tempFile = null;
            }
            downloadRunning = false;
            currentTask = null;
            installPromptPending = false;
            downloadProgress = 0;
            // Raising the serial makes any result still arriving for the cancelled task fail
            // isCurrentTask.
            ++taskSerial;
        }
    }

    public void onUpdateDialogStopped(@NonNull Activity activity) {
        mainHandler.post(new DownloadStartTask(this, activity, 0));
    }

    public void onActivityResumed(@NonNull Activity activity) {
        String pendingPath;
        boolean pendingForceUpdateSnapshot;
        synchronized (lock) {
            pendingPath = pendingInstallPath;
            pendingForceUpdateSnapshot = pendingForceUpdate;
        }
        // Only requestInstall parks a path, when the install permission was missing; coming back
        // from the settings page leads here.
        if (pendingPath != null) {
            boolean canInstallPackages = Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || activity.getPackageManager().canRequestPackageInstalls();
            if (canInstallPackages) {
                synchronized (lock) {
                    // The parked path is cleared in both branches, so each request gets a single
                    // install attempt after the permission page.
                    pendingInstallPath = null;
                }
                if (!AppUpdateService.installApkFromDist(activity, pendingPath)) {
                    Toast.makeText(activity, R.string.download_failed_invalid_apk, Toast.LENGTH_SHORT).show();
                }
            } else {
                synchronized (lock) {
                    pendingInstallPath = null;
                }
                Toast.makeText(
                    activity,
                    pendingForceUpdateSnapshot
                        ? R.string.force_update_required
                        : R.string.user_canceled_install,
                    Toast.LENGTH_SHORT).show();
            }
        }
        // This runs on every resume, so a finished download whose prompt is still unclaimed is
        // offered in whichever activity is now in front.
        showPendingInstallDialog(activity);
    }

    public void requestInstall(
        @NonNull Activity activity,
        @NonNull String apkPath,
        boolean forceUpdate) {
        if (!AppUpdateService.hasValidCachedUpdatePackage(activity, apkPath)) {
            Toast.makeText(activity, R.string.download_failed_invalid_apk, Toast.LENGTH_SHORT).show();
            return;
        }
        // Before Android 8.0 there is no per-app install permission, so the install starts
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            && !activity.getPackageManager().canRequestPackageInstalls()) {
            synchronized (lock) {
                // The path and force flag are parked for onActivityResumed before the settings
                // page opens.
                pendingInstallPath = apkPath;
                pendingForceUpdate = forceUpdate;
            }
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                // If no activity handles the settings intent, the parked path is dropped and the
                // user is told.
                synchronized (lock) {
                    pendingInstallPath = null;
                }
                Log.e("Sticker_Tag", "Install permission page is unavailable.", ex);
                Toast.makeText(activity, R.string.install_permission_page_unavailable, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (!AppUpdateService.installApkFromDist(activity, apkPath)) {
            Toast.makeText(activity, R.string.download_failed_invalid_apk, Toast.LENGTH_SHORT).show();
        }
    }

    public final void showPendingInstallDialog(@NonNull Activity activity) {
        // Off the main thread the work is handed to mainHandler and this call returns, so the
        // dialog is only created on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new DownloadStartTask(this, activity, 1));
            return;
        }
        boolean shouldShow;
        PendingUpdate task;
        synchronized (lock) {
            task = currentTask;
            // A prompt is due only for a task that has stopped running and whose prompt has not
            // yet been claimed.
            shouldShow = installPromptPending
                && !downloadRunning
                && task != null;
        }
        if (!shouldShow || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (ActivityTracker.getCurrentResumedActivity() != activity) {
            return;
        }
        if (AppUpdateDialog.isAnyShowing()) {
            return;
        }

        String fileName = AppUpdateService.getFileNameFromUrl(task.downloadUrl);
        // A missing or invalid package drops the prompt for good rather than trying again on the
        // next resume.
        if (!AppUpdateService.hasValidCachedUpdatePackage(activity, fileName)) {
            synchronized (lock) {
                installPromptPending = false;
            }
            return;
        }

        synchronized (lock) {
            // The flag is checked again under the lock and cleared in the same step, so when two
            // callers race, only one creates the dialog.
            if (!installPromptPending) {
                return;
            }
            installPromptPending = false;
        }
        new AppUpdateDialog(activity, task.forceUpdate, task.downloadUrl, task.info).show();
    }

    // A result only counts when it belongs to the task and serial that started it.
    public final boolean isCurrentTask(PendingUpdate task, int serial) {
        return serial == taskSerial && currentTask == task;
    }

    public final void handleDownloadFailure(
        Context appContext,
        PendingUpdate task,
        int serial,
        Exception ex) {
        File fileToDelete;
        synchronized (lock) {
            // handleDownloadFailure calls this while holding the lock; a failure from a replaced
            // or cancelled task changes nothing.
            if (!isCurrentTask(task, serial)) {
                return;
            }
            downloadRunning = false;
            installPromptPending = false;
            activeCall = null;
            // The file is taken out under the lock and deleted after it, which keeps disk work out
            // of the locked section.
            fileToDelete = tempFile;
            tempFile = null;
            downloadProgress = 0;
        }
        if (fileToDelete != null) {
            deleteTempFile(fileToDelete);
        }
        Log.e("Sticker_Tag", "App update download failed", ex);
        mainHandler.post(new MainThreadResultRunnable(this, task, 9, appContext));
    }

    public static void deleteTempFile(File file) {
        // A file that no longer exists is skipped; a failed delete is only logged.
        if (file.exists() && !file.delete()) {
            Log.w("Sticker_Tag", "Unable to delete temporary update file: " + file.getPath());
        }
    }
}
