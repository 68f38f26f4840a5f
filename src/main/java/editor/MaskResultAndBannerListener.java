/*
 * One class serves two uses, told apart by kind: a plain result holder, or a banner listener that
 * forwards each event to a callback.
 */
package editor;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.comm.util.AdError;

import cn.com.garrivia.advertising.ylh.YLHAdCallback;

/**
 * Shared holder and listener; kind selects the use. Kind 23 holds what CutoutMasks.segmentObjects
 * found: the object masks (masks) and the person mask (bitmap, may be null). Kind 15 forwards the
 * YLH banner events of a YLHBannerAd to its YLHAdCallback, which may be null.
 */
public final class MaskResultAndBannerListener implements UnifiedBannerADListener {
    public final int kind;
    public final Object masks;
    public final Object bitmap;
    public final YLHAdCallback callback;

    /**
     * Result form: the callback stays null, so banner events reaching this object do nothing.
     */
    public MaskResultAndBannerListener(int kind, Object masks, Object bitmap, boolean unused) {
        this.kind = kind;
        this.masks = masks;
        this.bitmap = bitmap;
        this.callback = null;
    }

    /**
     * Listener form: masks and bitmap stay null and only the callback is kept.
     */
    public MaskResultAndBannerListener(int kind, Object ad, YLHAdCallback callback) {
        this.kind = kind;
        this.masks = null;
        this.bitmap = null;
        this.callback = callback;
    }

    @Override
    public void onADReceive() {
        // Each event maps to one callback call: received to onLoaded, no ad to onError with its
        // error, exposure to onShow, closed to onClose, clicked to onClick. Each one skips a null
        // callback.
        if (callback != null) callback.onLoaded();
    }

    @Override
    public void onNoAD(AdError error) {
        if (callback != null) callback.onError(error);
    }

    @Override
    public void onADExposure() {
        if (callback != null) callback.onShow();
    }

    @Override
    public void onADClosed() {
        if (callback != null) callback.onClose();
    }

    @Override
    public void onADClicked() {
        if (callback != null) callback.onClick();
    }
}
