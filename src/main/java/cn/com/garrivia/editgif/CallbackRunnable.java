package cn.com.garrivia.editgif;

import com.google.android.material.datepicker.h_2;
import com.google.android.material.datepicker.j_2;

/**
 * Runnable that either reports an upload success or shows a date error, depending on kind.
 */
public final class CallbackRunnable implements Runnable {
    /**
     * 0 means an upload callback. Any other value means the date-error display.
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
        switch (kind) {
            // Upload success callback
            case 0: {
                ((GifTemplateUploadService.UploadCallback) localPayload).onSuccess(localId);
                return;
            }
            // Shows the formatted date as an error
            default: {
                h_2 view = (h_2) localPayload;
                // Spaces become no-break spaces so the formatted date does not wrap across lines
                // in the error text.
                Object[] args = {j_2.b(localId).replace(' ', '\u00a0')};
                String formatted = String.format(view.e, args);
                view.a.setError(formatted);
                view.a();
                return;
            }
        }
    }
}
