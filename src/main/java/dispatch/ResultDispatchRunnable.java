/*
 * Delivers an upload failure: run passes the message and error given at construction to
 * callback.onFailure, on whichever thread runs it.
 */
package dispatch;

import cn.com.garrivia.ui.merge.ExpressionUploadCallback;

/**
 * Posts an upload result to the main thread; kind 8 reports a failure with its message.
 */
public final class ResultDispatchRunnable implements Runnable {
    public final ExpressionUploadCallback callback;
    public final String message;
    public final int kind;
    public final Throwable error;

    public ResultDispatchRunnable(ExpressionUploadCallback callback, String message, int kind, Throwable error) {
        this.callback = callback;
        this.message = message;
        this.kind = kind;
        this.error = error;
    }

    @Override
    public void run() {
        callback.onFailure(message, error);
    }
}
