/*
 * Adapts a Play services task failure to the app's own listener, which takes only a message
 * string, so the exception object and its type are not passed on.
 */
package callbacks;

import androidx.annotation.NonNull;

import cn.com.garrivia.processor.OnFailureListener;

/**
 * Hands a detection failure on to the caller's listener (kind 17: FaceFetcherProcessor).
 */
public final class FailureForwarder implements com.google.android.gms.tasks.OnFailureListener {
    public final OnFailureListener target;
    public final int kind;

    public FailureForwarder(OnFailureListener target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        target.onFailure(e.getMessage());
    }
}
