/*
 * Streams the response body in 8 KB chunks into tempFileDir/tempFileName, overwriting any earlier
 * file of that name, and turns the bytes read into a whole percentage. Progress goes through
 * publishProgress, which stores it on the download manager and passes it to the manager's
 * listeners. A failed request goes to the manager's failure handler with this task and serial. A
 * finished file is handed, with the same task, serial and apk name, to the manager's executor.
 */
package cn.com.garrivia.ui.update;

import android.content.Context;

import cn.com.garrivia.ui.diy.DiyBackgroundTask;

import com.pinefield.modulenetlib.callback.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Writes the update package of one download task to its temporary file, reporting progress; the
 * finished file is validated and moved into place off the UI thread by DiyBackgroundTask.
 */
public final class AppUpdateFileCallback extends Callback<File> {
    public final AppUpdateDownloadManager downloadManager;
    public final String tempFileDir;
    public final String tempFileName;
    public final PendingUpdate task;
    public final int serial;
    public final Context appContext;
    public final String apkFileName;

    public AppUpdateFileCallback(AppUpdateDownloadManager downloadManager, String tempFileDir, String tempFileName,
                                 PendingUpdate task, int serial, Context appContext, String apkFileName) {
        this.downloadManager = downloadManager;
        this.tempFileDir = tempFileDir;
        this.tempFileName = tempFileName;
        this.task = task;
        this.serial = serial;
        this.appContext = appContext;
        this.apkFileName = apkFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, int id) throws IOException {
        File dir = new File(tempFileDir);
        // mkdirs is tried only when the directory is missing; failing to create it aborts with
        // IOException.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Unable to create " + dir.getPath());
        }
        File file = new File(dir, tempFileName);
        ResponseBody body = response.body();
        // A missing body is an error, not an empty file.
        if (body == null) {
            throw new IOException("Empty update download.");
        }
        // contentLength is -1 when the server sends no length, and progress then stays at 0.
        long total = body.contentLength();
        long done = 0L;
        int lastProgress = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                // For example, 1,500,000 of 3,000,000 bytes gives 50; progress is published only
                // when the whole percent changes, so at most about 101 updates go out.
                int progress = total > 0 ? (int) (done * 100 / total) : 0;
                if (progress != lastProgress) {
                    lastProgress = progress;
                    publishProgress(progress);
                }
            }
        }
        return file;
    }

    private void publishProgress(int progress) {
        synchronized (downloadManager.lock) {
            // A task or serial that is no longer current drops the update, so an old download
            // can't overwrite a newer one's progress.
            if (!downloadManager.isCurrentTask(task, serial)) {
                return;
            }
            downloadManager.downloadProgress = progress;
        }
        // The state is written under the lock, but listeners are called later on the main thread,
        // outside it.
        downloadManager.mainHandler.post(() -> {
            for (AppUpdateDownloadManager.DownloadListener listener : downloadManager.downloadListeners) {
                listener.onDownloadProgress(task.downloadUrl, progress);
            }
        });
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        downloadManager.handleDownloadFailure(appContext, task, serial, e);
    }

    @Override
    public void onResponse(File file, int id) {
        downloadManager.executor.execute(new DiyBackgroundTask(this, appContext, task, serial, apkFileName, file));
    }
}
