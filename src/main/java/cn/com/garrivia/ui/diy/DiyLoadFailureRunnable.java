/*
 * Turns a failed expression load into an IllegalStateException carrying the load-expression-failed
 * string and passes it to the error callback. DiyBitmapTarget posts it with code 0 for a null
 * bitmap copy and code 1 for a Glide load failure. Both codes produce the same exception.
 */
package cn.com.garrivia.ui.diy;

import cn.com.garrivia.AppResources;

/** Reports a failed expression load on the main thread. */
public final class DiyLoadFailureRunnable implements Runnable {
    /**
     * Either value leads to the same message; callers choose 0 or 1 by the kind of failure.
     */
    public final int code;
    public final DiyBitmapTarget target;
    public final LoadExpressionErrorHandler errorCallback;

    public DiyLoadFailureRunnable(DiyBitmapTarget target,
                                  LoadExpressionErrorHandler errorCallback,
                                  int code) {
        this.code = code;
        this.target = target;
        this.errorCallback = errorCallback;
    }

    @Override
    public final void run() {
        if (code == 0) {
            // The message is read from the repository's activity when the runnable runs, not when
            // it is created.
            IllegalStateException error = new IllegalStateException(
                    target.repository.activity.getString(
                            AppResources.string.load_expression_failed));
            errorCallback.accept(error);
        } else {
            IllegalStateException error = new IllegalStateException(
                    target.repository.activity.getString(
                            AppResources.string.load_expression_failed));
            errorCallback.accept(error);
        }
    }
}
