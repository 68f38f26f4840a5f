/*
 * Runs one step of the avatar upload and profile flows of UserProfileActivity, chosen by kind, so
 * that each step can be posted as a single Runnable. target and payload are cast according to
 * kind, so a task whose pair does not match its kind fails with ClassCastException when it runs.
 * The avatar path runs in order: a default-kind task turns a picked Uri into a File and posts a
 * kind 0 task to the UI thread, and that task sends the file to the avatar endpoint with an
 * AvatarUploadCallback. Kinds 1 to 5 pass callback errors and results unchanged to static handlers
 * on the activity's nested callback types.
 */
package cn.com.garrivia.ui.mine;

import android.content.Context;
import android.net.Uri;

import cn.com.garrivia.bean.CommonResult;
import cn.com.garrivia.network.ApiEndpoints;
import cn.com.garrivia.utils.FileUtil;
import cn.com.garrivia.utils.UserProfileUtil;

import com.pinefield.modulenetlib.OkHttpUtils;

import java.io.File;

import okhttp3.MediaType;

public final class UserProfileTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public UserProfileTaskRunnable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    // kind 0 uploads the avatar file, 1-5 forward upload/profile callback results,
    // any other kind copies the picked image and then schedules the upload on the UI thread
    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                UserProfileActivity activity = (UserProfileActivity) target;
                MediaType mediaType = UserProfileActivity.JSON_MEDIA_TYPE;
                // When the activity's UI is no longer available, the file is deleted and the
                // upload is skipped, so setLoading is never called on an unavailable screen.
                if (!activity.isUiAvailable()) {
                    ((File) payload).delete();
                    return;
                }
                File file = (File) payload;
                // Loading is switched on before the request is built, and the callback receives
                // both the activity and the file so its result handlers can reach them.
                activity.setLoading(true);
                // Sends a multipart post with the file under the form field "file", the stored
                // access token as the Authorization header and a fixed tenant-id of 1.
                OkHttpUtils.post()
                        .url(ApiEndpoints.UPDATE_AVATAR_URL)
                        .addHeader("Authorization", UserProfileUtil.getAccessToken())
                        .addHeader("tenant-id", "1")
                        .addFile("file", file.getName(), file)
                        .build()
                        .execute(new UserProfileActivity.AvatarUploadCallback(activity, file));
                break;
            }
            case 1: {
                UserProfileActivity.AvatarUploadCallback.handleError((UserProfileActivity.AvatarUploadCallback) target, (Exception) payload);
                break;
            }
            case 2: {
                UserProfileActivity.AvatarUploadCallback.handleResult((UserProfileActivity.AvatarUploadCallback) target, (CommonResult) payload);
                break;
            }
            case 3: {
                UserProfileActivity.ProfileUpdateCallback.handleResult((UserProfileActivity.ProfileUpdateCallback) target, (CommonResult) payload);
                break;
            }
            case 4: {
                UserProfileActivity.ProfileUpdateCallback.handleError((UserProfileActivity.ProfileUpdateCallback) target, (Exception) payload);
                break;
            }
            case 5: {
                UserProfileActivity.ProfileLoadConsumer.handleResult((UserProfileActivity.ProfileLoadConsumer) target, (CommonResult) payload);
                break;
            }
            default: {
                ProfileResultConsumer consumer = (ProfileResultConsumer) target;
                MediaType mediaType = UserProfileActivity.JSON_MEDIA_TYPE;
                UserProfileActivity activity = (UserProfileActivity) consumer.owner;
                Context context = activity.getApplicationContext();
                // Resolves the picked Uri into a File through the application context rather than
                // through the activity itself.
                File file = FileUtil.writeFile(context, (Uri) payload);
                // A null result, a path that is not a regular file and a zero-length file all
                // count as failure; each is reported on the UI thread through
                // DeferredUserProfileTask kind 1, and nothing is uploaded.
                if (file == null || !file.isFile() || file.length() == 0L) {
                    activity.runOnUiThread(new DeferredUserProfileTask(1, activity));
                    return;
                }
                // On success, work re-enters this class as kind 0 on the UI thread, where the
                // upload branch above starts.
                activity.runOnUiThread(new UserProfileTaskRunnable(0, activity, file));
            }
        }
    }
}
