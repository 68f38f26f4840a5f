/*
 * Carries out a detail-screen action once its ad step allows it, based on a kind chosen by the
 * click listener. Kinds 0 and 1 hand off to the activity's downloadAndShare with a different flag.
 * Any other kind goes through the storage-permission check and then downloadToGallery. The
 * download writes the file into the cache directory and then passes it to GalleryImageSaver. Both
 * steps are tied to the activity's generation, so a result that arrives after the activity has
 * moved on is not applied to the screen.
 */
package cn.com.garrivia.ui.expression;

import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.bean.ExpressionBean;
import cn.com.garrivia.utils.GalleryImageSaver;

import com.pinefield.modulenetlib.OkHttpUtils;
import com.pinefield.modulenetlib.callback.Callback;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Detail-screen actions run after their ad: kind 0 shares to QQ, 1 to WeChat, 2 downloads the
 * expression to the gallery (below Android Q after the storage permission).
 */
public final class ExpressionActionRunnable implements Runnable {
    public final ExpressionDetailActivity activity;
    public final int kind;

    public ExpressionActionRunnable(ExpressionDetailActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0 -> ExpressionDetailActivity.downloadAndShare(activity, false);
            case 1 -> ExpressionDetailActivity.downloadAndShare(activity, true);
            default -> {
                // From Android Q on, the storage permission is never requested, and the download
                // starts at once. Below Q, it starts at once only if the permission was already
                // granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        || AndPermission.hasPermissions(activity, Permission.WRITE_EXTERNAL_STORAGE)) {
                    downloadToGallery(activity);
                    return;
                }
                // Asks for the permission at runtime. The download runs only from onGranted, so a
                // denial never starts it.
                AndPermission.with(activity)
                        .runtime()
                        .permission(Permission.WRITE_EXTERNAL_STORAGE)
                        .onGranted(permissions -> downloadToGallery(activity))
                        // Denied: offer the app's permission settings.
                        .onDenied(permissions -> new AlertDialog.Builder(activity)
                                .setMessage(AppResources.string.storage_permission_missing)
                                .setPositiveButton(AppResources.string.go_to_settings, new ActionDialogListener(0, activity))
                                .setNegativeButton(AppResources.string.cancel, null)
                                .show())
                        .start();
            }
        }
    }

    /** Downloads the full image into the cache, then copies it into the gallery. */
    public static void downloadToGallery(ExpressionDetailActivity activity) {
        ExpressionBean expression = activity.expression;
        // Allows only one download or gallery save per activity. It returns silently when there is
        // no expression, or when an earlier call or a save task is still held.
        if (expression == null || activity.extraCall != null || activity.backgroundTask != null) {
            return;
        }
        // The generation is captured now so that both callbacks can tell whether the activity has
        // moved on while the request was running.
        int generation = activity.generation;
        // A null isGif counts as not a GIF. For example, id 12 with isGif true gives cache file
        // expression_12.gif, and anything else gives expression_12.png.
        String extension = Boolean.TRUE.equals(expression.isGif()) ? ".gif" : ".png";
        File target = new File(activity.getCacheDir(), "expression_" + expression.getId() + extension);
        activity.binding.icDownloading.setVisibility(View.VISIBLE);
        // Kept on the activity so that the guard above refuses a second download until a callback
        // clears it.
        activity.extraCall = OkHttpUtils.get().url(expression.getFullUrl()).build();
        activity.extraCall.execute(new Callback<File>() {
            @Override
            public File parseNetworkResponse(Response response, int id) throws Exception {
                return ShareFileCallback.saveBody(response, target);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Cleared before the generation check, so even a stale failure lets later
                // downloads start.
                activity.extraCall = null;
                if (activity.isActiveGeneration(generation)) {
                    activity.binding.icDownloading.setVisibility(View.GONE);
                    new GalleryDownloadCallback(activity, generation).onFailure(e);
                }
            }

            @Override
            public void onResponse(File file, int id) {
                // Cleared before the generation check, like onError. The save task stored next
                // takes over as the guard against another download.
                activity.extraCall = null;
                if (activity.isActiveGeneration(generation)) {
                    activity.binding.icDownloading.setVisibility(View.GONE);
                    activity.backgroundTask = GalleryImageSaver.save(activity, file, new GalleryDownloadCallback(activity, generation));
                }
            }
        });
    }
}
