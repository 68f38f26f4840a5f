/*
 * When kind is 0, casts payload to GifTemplateUploadService.UploadCallback and passes id to its
 * onSuccess; for any other kind, run returns without doing anything.
 */
package cn.com.garrivia.editgif;

/**
 * Runnable that reports an upload success (kind 0).
 */
public final class CallbackRunnable implements Runnable {
    /**
     * 0 means an upload callback.
     */
    public final int kind;
    public final Object payload;
    public final long id;

    public CallbackRunnable(int kind, long id, Object payload) {
        this.kind = kind;
        this.id = id;
        this.payload = payload;
    }

    @Override
    public void run() {
        final long localId = id;
        final Object localPayload = payload;
        // With kind 0, a payload that is not an UploadCallback throws ClassCastException and a
        // null payload throws NullPointerException.
        switch (kind) {
            // Upload success callback
            case 0: {
                ((GifTemplateUploadService.UploadCallback) localPayload).onSuccess(localId);
                return;
            }
        }
    }
}
