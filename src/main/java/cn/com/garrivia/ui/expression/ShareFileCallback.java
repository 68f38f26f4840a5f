/*
 * Download callback that writes the body to dir/fileName in the parsing step, then offers the
 * saved file to one of two apps picked by the wechat flag. Both outcomes clear the activity's
 * downloadCall before checking the generation captured at construction. The file leaves the app as
 * a FileProvider content URI with read permission granted to the receiver.
 */
package cn.com.garrivia.ui.expression;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.R;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.utils.AppUtils;
import cn.com.garrivia.utils.MediaFileTypeResolver;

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
 * Downloads the expression into the given file, then hands it to QQ or WeChat through a send
 * intent; a missing app is reported. Answers for an older screen generation are dropped.
 */
public final class ShareFileCallback extends Callback<File> {
    /**
     * Package names that pin the send intent to a single app; when that app is absent the intent
     * resolves to nothing.
     */
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    public final ExpressionDetailActivity activity;
    public final String dir;
    public final String fileName;
    public final int generation;
    public final boolean wechat;

    public ShareFileCallback(ExpressionDetailActivity activity, String dir, String fileName, int generation, boolean wechat) {
        this.activity = activity;
        this.dir = dir;
        this.fileName = fileName;
        this.generation = generation;
        this.wechat = wechat;
    }

    @Override
    public File parseNetworkResponse(Response response, int id) throws IOException {
        // The file is written here, before onResponse runs, so onResponse receives a finished
        // file.
        return saveBody(response, new File(dir, fileName));
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        activity.downloadCall = null;
        if (activity.isActiveGeneration(generation)) {
            TipsUtil.show(AppUtils.getApp(), AppResources.string.download_failed_with_reason,
                    ExpressionDetailActivity.getErrorMessage(activity, e));
        }
    }

    @Override
    public void onResponse(File file, int id) {
        activity.downloadCall = null;
        if (!activity.isActiveGeneration(generation)) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND)
                .setPackage(wechat ? WECHAT_PACKAGE : QQ_PACKAGE)
                .setType(MediaFileTypeResolver.resolveMimeType(file));
        // Checked before building the URI so that a missing app ends with a tip instead of an
        // ActivityNotFoundException from startActivity.
        if (send.resolveActivity(activity.getPackageManager()) == null) {
            TipsUtil.show(AppUtils.getApp(), wechat ? AppResources.string.wechat_not_installed : R.string.qq_not_installed);
            return;
        }
        // The authority is the package name plus .fileprovider and must equal the authority
        // declared for the FileProvider, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        activity.startActivity(send.putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    /** Writes the response body to the target file. */
    public static File saveBody(Response response, File target) throws IOException {
        ResponseBody body = response.body();
        // A response without a body is thrown as an IOException instead of producing an empty
        // file.
        if (body == null) {
            throw new IOException("Empty download.");
        }
        // try-with-resources closes both streams even when a read or write throws;
        // FileOutputStream replaces any earlier content of the target.
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return target;
    }
}
