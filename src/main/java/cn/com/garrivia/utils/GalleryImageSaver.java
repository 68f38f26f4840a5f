/*
 * Copies a local file into the shared Pictures collection in the background and reports the result
 * on the main thread. save and saveCopy wrap the request in a MultiTaskRunnable on one shared
 * single-thread executor, so saves run one at a time in submission order. On Android 10 and later
 * the runnable writes through MediaStore; otherwise it copies into the public Pictures directory
 * and asks the media scanner to index it. Both paths copy with copyStream, which stops with an
 * IOException when the worker thread is interrupted, for example by cancelling the returned Future
 * with interruption.
 */
package cn.com.garrivia.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class GalleryImageSaver {

    public interface Callback {
        void onSuccess();

        void onFailure(@NonNull Exception exception);
    }

    public static final ExecutorService SAVE_EXECUTOR =
            Executors.newSingleThreadExecutor(runnable -> new Thread(runnable));

    /**
     * Callbacks are posted here so onSuccess and onFailure run on the main thread.
     */
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    @NonNull
    public static Future<?> save(
            @NonNull Context context,
            @NonNull File sourceFile,
            @NonNull Callback callback
    ) {
        // Only the application context is handed to the worker, so a queued save does not hold on
        // to an Activity.
        final Context appContext = context.getApplicationContext();
        return SAVE_EXECUTOR.submit(
                new MultiTaskRunnable(
                        sourceFile,
                        null,
                        appContext,
                        true,
                        callback)

        );
    }

    /**
     * Unlike save, a non-empty fileName replaces the source file's name.
     */
    @NonNull
    public static Future<?> saveCopy(
            @NonNull Context context,
            @NonNull File sourceFile,
            @Nullable String fileName,
            @NonNull Callback callback) {
        final Context appContext = context.getApplicationContext();
        return SAVE_EXECUTOR.submit(
                new MultiTaskRunnable(
                        sourceFile,
                        fileName,
                        appContext,
                        false,
                        callback)

        );
    }

    public static void saveToPictures(Context context, File source, String fileName)
            throws IOException {
        //noinspection deprecation
        File pictureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        // mkdirs can fail because another caller created the directory first, so isDirectory is
        // checked again before giving up.
        if (!pictureDir.isDirectory() && !pictureDir.mkdirs() && !pictureDir.isDirectory()) {
            throw new IOException("Unable to create the Pictures directory.");
        }

        // A millisecond timestamp prefix keeps a new copy from overwriting an earlier picture with
        // the same name.
        File target = new File(pictureDir, System.currentTimeMillis() + "_" + fileName);
        try (
                FileInputStream input = new FileInputStream(source);
                OutputStream output = new FileOutputStream(target);
        ) {
            copyStream(input, output);
        }

        // Scanning indexes the new file so media queries can list it.
        MediaScannerConnection.scanFile(
                context,
                new String[]{target.getAbsolutePath()},
                new String[]{MediaFileTypeResolver.resolveMimeType(source)},
                null
        );
    }

    public static void saveToMediaStore(
            Context context,
            File source,
            String fileName) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        String mimeType = MediaFileTypeResolver.resolveMimeType(source);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        // IS_PENDING = 1 hides the row from other apps while its bytes are written; it is cleared
        // only after the copy succeeds.
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);

        Uri target = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (target == null) {
            throw new IOException("Unable to create a gallery item.");
        }

        try {
            try (
                    FileInputStream input = new FileInputStream(source);
                    OutputStream output = resolver.openOutputStream(target);
            ) {
                if (output == null) {
                    throw new IOException("Unable to open the gallery output stream.");
                }
                copyStream(input, output);
            }

            ContentValues publishedValues = new ContentValues();
            publishedValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
            resolver.update(target, publishedValues, null, null);
        } catch (Exception exception) {
            // Deleting the row on any failure leaves no empty or partial gallery entry; non-IO
            // exceptions are wrapped so callers only see IOException.
            resolver.delete(target, null, null);
            if (exception instanceof IOException) {
                throw (IOException) exception;
            }
            throw new IOException("Unable to write the gallery item.", exception);
        }
    }

    public static void copyStream(FileInputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[16 * 1024];
        int read;
        while ((read = input.read(buffer)) != -1) {
            // Interruption is checked once per 16 KiB chunk, so cancelling stops the copy at the
            // next chunk; on the MediaStore path the catch then deletes the pending row.
            if (Thread.currentThread().isInterrupted()) {
                throw new IOException("Gallery save was cancelled.");
            }
            output.write(buffer, 0, read);
        }
        output.flush();
    }

    /**
     * Carries one save request; isSource true means the file keeps its own name and fileName is
     * ignored.
     */
    private static class MultiTaskRunnable implements Runnable {

        private final File sourceFile;
        private final String fileName;
        private final Context appContext;
        private final boolean isSource;
        private final Callback callback;

        public MultiTaskRunnable(File sourceFile, String fileName, Context appContext, boolean isSource, Callback callback) {
            this.sourceFile = sourceFile;
            this.fileName = fileName;
            this.appContext = appContext;
            this.isSource = isSource;
            this.callback = callback;
        }

        @Override
        public void run() {
            String saveFileName;
            if (isSource) {
                saveFileName = sourceFile.getName();
            } else {
                if (TextUtils.isEmpty(fileName)) {
                    saveFileName = sourceFile.getName();
                } else {
                    saveFileName = fileName;
                }
            }
            // A blank resolved name is reported through onFailure instead of throwing on the
            // worker thread.
            if (TextUtils.isEmpty(saveFileName)) {
                postFailure(callback, new IOException("Missing gallery file name."));
                return;
            }

            try {
                // RELATIVE_PATH and IS_PENDING need API 29, so older devices fall back to writing
                // the file directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    saveToMediaStore(appContext, sourceFile, saveFileName);
                } else {
                    saveToPictures(appContext, sourceFile, saveFileName);
                }
                // Success is posted only after the save returns normally; any Exception from
                // either path goes to onFailure.
                postSuccess(callback);
            } catch (Exception exception) {
                postFailure(callback, exception);
            }
        }
    }

    private static void postSuccess(@NonNull Callback callback) {
        MAIN_HANDLER.post(callback::onSuccess);
    }

    private static void postFailure(
            @NonNull Callback callback,
            @NonNull Exception exception) {
        MAIN_HANDLER.post(() -> callback.onFailure(exception));
    }
}
