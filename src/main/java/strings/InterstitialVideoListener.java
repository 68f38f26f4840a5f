/*
 * Holds a kind and a target given at construction and declares no video callbacks of its own.
 */
package strings;

import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;

/**
 * Video listener of an interstitial ad (kind 29); the ad's video events need no handling.
 */
public final class InterstitialVideoListener implements UnifiedInterstitialMediaListener {
    public final int kind;
    public final Object target;

    public InterstitialVideoListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
