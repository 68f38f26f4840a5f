/*
 * Cancellable handle for one HTTP download. cancel sets a volatile flag and disconnects whatever
 * connection is currently stored, while the download side polls throwIfCancelled and clears its
 * connection with releaseConnection.
 */
package cn.com.garrivia.editimage.processor;

import androidx.annotation.NonNull;

import models.DownloadCancelledException;

import java.net.HttpURLConnection;

public final class HttpDownloadHandle implements AiModelManager.DownloadHandle {
    public volatile boolean releaseRequested;
    public volatile HttpURLConnection connection;

    /**
     * Clears the field only when it still holds this exact connection, so a newer connection is
     * not dropped.
     */
    public void releaseConnection(@NonNull HttpURLConnection value) {
        if (connection == value) {
            connection = null;
        }
    }

    public void throwIfCancelled() throws DownloadCancelledException {
        if (releaseRequested) {
            throw new DownloadCancelledException();
        }
    }

    @Override
    public void cancel() {
        releaseRequested = true;
        HttpURLConnection current = connection;
        if (current != null) {
            current.disconnect();
        }
    }

    @Override
    public boolean isCancelled() {
        return releaseRequested;
    }
}
