/*
 * Clears the whole container when the user dislikes a banner, whatever option was selected; the
 * position, value and enforce arguments are ignored.
 */
package cn.com.garrivia.advertis;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;

/**
 * Removes the banner from its container when the user dislikes it.
 */
public final class DislikeCallback implements TTAdDislike.DislikeInteractionCallback {
    public final ViewGroup container;

    public DislikeCallback(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        // The container may be null, and then a dislike does nothing.
        if (container != null) {
            container.removeAllViews();
        }
    }
}
