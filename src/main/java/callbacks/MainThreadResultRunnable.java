/*
 * One runnable type serves several main-thread results. The untyped target, arg and payload fields
 * are cast according to kind, so a caller must pass exactly the types each case expects.
 */
package callbacks;

import android.content.Context;
import android.widget.Toast;

import cn.com.garrivia.R;
import cn.com.garrivia.editgif.GifEditActivity;
import cn.com.garrivia.editgif.GifTemplateUploadService;
import cn.com.garrivia.editimage.callback.MergeImageCallback;
import cn.com.garrivia.editimage.processor.AiModelManager;
import cn.com.garrivia.ui.update.AppUpdateDownloadManager;
import cn.com.garrivia.ui.update.PendingUpdate;

import java.io.File;

/**
 * Result runnable posted to the main thread; kind selects the receiver: 3 hands a composed GIF to
 * the merge callback, 4 reports a failed GIF template upload, 9 a failed update download, 13 a
 * failed model download.
 */
public final class MainThreadResultRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg;
    public final Object payload;

    public MainThreadResultRunnable(Object target, Object arg, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
        this.payload = payload;
    }

    @Override
    public void run() {
        // Any kind other than 3, 4 and 13 takes the default branch, so it must carry the update
        // download manager, the pending update and a Context.
        switch (kind) {
            case 3:
                // For kind 3 the payload is the composed GIF file, which is handed to the activity
                // together with the merge callback.
                GifEditActivity.runMergeSucceeded((GifEditActivity) target, (MergeImageCallback) arg, (File) payload);
                return;
            case 4:
                ((GifTemplateUploadService.UploadCallback) target).onFailure((String) arg, (Throwable) payload);
                return;
            case 13:
                ((AiModelManager.DownloadListener) arg).onFailure((String) payload);
                return;
            default: {
                AppUpdateDownloadManager manager = (AppUpdateDownloadManager) target;
                PendingUpdate update = (PendingUpdate) arg;
                // Every registered listener is told the failed download url before the toast,
                // which uses payload as its Context.
                for (AppUpdateDownloadManager.DownloadListener listener : manager.downloadListeners) {
                    listener.onDownloadFailed(update.downloadUrl);
                }
                Toast.makeText((Context) payload, R.string.update_background_download_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
