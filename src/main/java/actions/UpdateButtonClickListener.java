/*
 * The file name taken from the download URL keys both the check for an installable package and the
 * paths in tempDir and distDir. The download and file writes run on OkHttp's callback thread, and
 * only the install is posted back to the main handler, so onClick itself never blocks.
 */
package actions;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import cn.com.garrivia.ui.update.UpdateDialog;
import cn.com.garrivia.utils.UpdateAppUtil;

import com.pinefield.modulenetlib.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Kind 9: the "update" button of {@link UpdateDialog}. Installs the package already kept in the
 * dist folder; else downloads it into the temp folder, moves it to the dist folder and installs it.
 */
public final class UpdateButtonClickListener implements View.OnClickListener {
    private final int kind;
    private final UpdateDialog dialog;
    private final Context context;

    public UpdateButtonClickListener(int kind, UpdateDialog dialog, Context context) {
        this.kind = kind;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        final UpdateAppUtil util = UpdateAppUtil.INSTANCE;
        final String name = util.getFileNameFromUrl(dialog.downloadUrl);
        // When a newest package already exists, it is installed at once and no request is made.
        if (util.hasNewestInstalledPackage(context, name)) {
            dialog.installApk(context, name);
            return;
        }
        // enqueue returns immediately, and the response callbacks run later on OkHttp's dispatcher
        // threads.
        OkHttpUtils.getOkHttpClient().newCall(new Request.Builder().url(dialog.downloadUrl).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        // A non-2xx status closes the response unread, which releases its
                        // connection, and no file is written.
                        if (!response.isSuccessful()) {
                            response.close();
                            return;
                        }
                        File temp = new File(dialog.tempDir, name);
                        temp.getParentFile().mkdirs();
                        try (InputStream in = response.body().byteStream()) {
                            // REPLACE_EXISTING overwrites any file already at the temp path
                            // instead of failing with FileAlreadyExistsException.
                            Files.copy(in, temp.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        }
                        // The dist folder only receives a file after the whole download has
                        // reached the temp folder, and the install starts only if renameFile
                        // reports success.
                        if (util.renameFile(temp.getPath(), new File(dialog.distDir, name).getPath())) {
                            OkHttpUtils.getMainHandler().post(() -> dialog.installApk(context, name));
                        }
                    }
                });
    }
}
