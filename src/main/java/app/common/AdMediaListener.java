/*
 * Only onVideoError is overridden here, and target is held but never read.
 */
package app.common;

import android.util.Log;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;

/**
 * Video listener of a feed ad view (kind 27 single feed ad, 28 feed list); video errors are
 * logged, other events need no handling.
 */
public final class AdMediaListener implements NativeExpressMediaListener {
    public final int kind;
    public final Object target;

    public AdMediaListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onVideoError(NativeExpressADView view, AdError error) {
        // A null error is logged as null instead of throwing, and the kind in the message tells
        // the single-ad and list listeners apart.
        Log.d("Sticker_Tag", "feed ad video error, kind " + kind + ": " + (error == null ? "null" : error.getErrorMsg()));
    }
}
