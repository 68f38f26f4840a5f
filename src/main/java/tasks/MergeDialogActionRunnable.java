/*
 * Runs one of the merge dialog's three actions, picked by kind. The target is the click listener
 * that scheduled it, and each branch reaches the MergeImageDialog through that listener's dialog
 * field. Saving goes through the dialog's download controller, sharing opens a chooser, and
 * uploading first checks login asynchronously.
 */
package tasks;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import cn.com.garrivia.R;
import cn.com.garrivia.editimage.AbstractMergeActivity;
import cn.com.garrivia.ui.login.LoginActivity;
import cn.com.garrivia.ui.merge.DownloadClickListener;
import cn.com.garrivia.ui.merge.MergeImageDialog;
import cn.com.garrivia.ui.merge.ShareClickListener;
import cn.com.garrivia.ui.merge.UploadClickListener;
import cn.com.garrivia.utils.MediaFileTypeResolver;
import cn.com.garrivia.utils.UserProfileUtil;

/**
 * The merge dialog's actions, run after their ad: 27 saves to the gallery, 28 shares the file,
 * 29 uploads (logging in first when there is no token).
 */
public final class MergeDialogActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public MergeDialogActionRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 27: {
                // Kind 27 requires a DownloadClickListener as target.
                MergeImageDialog dialog = ((DownloadClickListener) target).dialog;
                dialog.downloadController.saveImage(dialog.mergedFile, dialog.expressionName);
                return;
            }
            case 28: {
                MergeImageDialog dialog = ((ShareClickListener) target).dialog;
                AbstractMergeActivity activity = dialog.activity;
                File file = dialog.mergedFile;
                // The authority is the package name plus ".fileprovider", so it must match the
                // provider the app declares. The merged file must lie in a path that provider
                // shares, or getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                Intent send = new Intent(Intent.ACTION_SEND)
                        .setType(MediaFileTypeResolver.resolveMimeType(file))
                        .putExtra(Intent.EXTRA_STREAM, uri)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // createChooser shows the app list every time, under the localized title.
                activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share_to_more_apps)));
                return;
            }
            // Every kind other than 27 and 28 takes the upload path.
            default: {
                MergeImageDialog dialog = ((UploadClickListener) target).dialog;
                // Without a token the login page opens; AbstractMergeActivity resumes the upload
                // after it returns.
                UserProfileUtil.isLogin(loggedIn -> {
                    // The login check answers later, so the dialog's activity may be gone by then;
                    // in that case the answer is dropped.
                    if (!dialog.isActivityAlive()) {
                        return;
                    }
                    // Boolean.TRUE.equals treats a null answer as not logged in.
                    if (Boolean.TRUE.equals(loggedIn)) {
                        dialog.uploadResult();
                    } else {
                        dialog.activity.getLoginLauncher().launch(new Intent(dialog.activity, LoginActivity.class));
                    }
                });
            }
        }
    }
}
