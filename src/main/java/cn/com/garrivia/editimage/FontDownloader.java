/*
 * Keeps downloaded fonts in a fonts folder under the app's files directory. fontCacheFile maps a
 * URL to a stable file name, and downloadToFile fills that file from an OkHttp GET. The handler is
 * only stored here for callers to post results with.
 */
package cn.com.garrivia.editimage;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.pinefield.modulenetlib.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import okhttp3.Response;
import okhttp3.ResponseBody;

public final class FontDownloader {

  public final Handler handler;

  public FontDownloader(Handler handler) {
    this.handler = handler;
  }

  /** Cache file named by the URL hash, keeping a .ttf/.otf extension when the URL has one. */
  public static File fontCacheFile(Context context, String url) {
    // A null URL is treated as empty so parsing and hashing do not throw.
    String safeUrl = url == null ? "" : url;
    File fontDir = new File(context.getFilesDir(), "fonts");
    if (!fontDir.isDirectory() && !fontDir.mkdirs()) {
      throw new IllegalStateException("Unable to create font cache directory");
    }
    String extension = null;
    String lastSegment = Uri.parse(safeUrl).getLastPathSegment();
    if (lastSegment != null) {
      int index = lastSegment.lastIndexOf('.');
      // A dot at the very end yields no extension; a last segment of Foo.TTF gives the URL's hash
      // code plus .ttf, while Foo.woff falls back to .font.
      if (index >= 0 && index < lastSegment.length() - 1) {
        extension = lastSegment.substring(index + 1);
      }
    }
    if (!"ttf".equalsIgnoreCase(extension) && !"otf".equalsIgnoreCase(extension)) {
      extension = "font";
    } else {
      extension = extension.toLowerCase(Locale.ROOT);
    }
    return new File(fontDir, safeUrl.hashCode() + "." + extension);
  }

  public static void downloadToFile(Context context, File output, String url) throws IOException {
    try (Response response = OkHttpUtils.get().url(url).build().execute()) {
      ResponseBody body = response.body();
      // A non-2xx status or a missing body throws with the status code in the message, before the
      // output file is opened.
      if (!response.isSuccessful() || body == null) {
        throw new IllegalStateException(context.getString(
            cn.com.garrivia.R.string.download_font_failed_code,
            response.code()));
      }
      try (InputStream input = body.byteStream();
          FileOutputStream fos = new FileOutputStream(output)) {
        // Bytes are copied in 8 KB chunks until read returns -1; both streams and the response
        // close on exit, even on failure.
        byte[] buffer = new byte[8192];
        int length;
        while ((length = input.read(buffer)) != -1) {
          fos.write(buffer, 0, length);
        }
      }
    }
  }
}
