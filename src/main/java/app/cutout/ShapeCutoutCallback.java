/*
 * Each callback captures the token that was current when its request started and compares it with
 * activity.requestToken only at delivery. Stale bitmaps still reach their release path, a single
 * mask through BitmapReaper and a candidate list through recycleAll, while a stale error message
 * is simply ignored.
 */
package app.cutout;

import android.graphics.Bitmap;

import cn.com.garrivia.editimage.cutout.ShapeCutoutActivity;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.stickerview.utils.BitmapReaper;

import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * Receives an automatic cutout's outcome on the main thread for ShapeCutoutActivity. Code 0: the
 * mask; 1 and 3: an error message; 2: the UNIVERSAL candidate masks. A result whose token is no
 * longer the activity's requestToken is released and dropped.
 */
public final class ShapeCutoutCallback implements Consumer {
    public final ShapeCutoutActivity activity;
    public final int token;
    public final int code;

    public ShapeCutoutCallback(ShapeCutoutActivity activity, int token, int code) {
        this.activity = activity;
        this.token = token;
        this.code = code;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void accept(Object result) {
        // Example: a request started with token 4 that finishes after requestToken has changed to
        // 5 returns here without touching the processing state.
        if (token != activity.requestToken) {
            if (code == 0) BitmapReaper.enqueue((Bitmap) result);
            if (code == 2) CutoutController.recycleAll((ArrayList<Bitmap>) result);
            return;
        }
        // Processing ends for every current result, errors included, before the code is handled.
        activity.setProcessing(false);
        switch (code) {
            case 0:
                activity.binding.cutoutEditor.setAutoSelection((Bitmap) result);
                return;
            case 2:
                ArrayList<Bitmap> masks = (ArrayList<Bitmap>) result;
                // The activity owns the candidates from here; the editor only borrows the shown one.
                activity.borrowedBitmaps.addAll(masks);
                // The selector is told only the count; the bitmaps stay in borrowedBitmaps, and
                // the first candidate is shown.
                activity.binding.universalSelector.setCandidates(masks.size());
                activity.showBorrowedCandidate(0);
                return;
            // Covers codes 1 and 3 and any other code, reading the result as the message String.
            default:
                TipsUtil.show(activity, (String) result);
        }
    }
}
