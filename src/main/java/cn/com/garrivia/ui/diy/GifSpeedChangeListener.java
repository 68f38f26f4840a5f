/*
 * Stores every speed the ruler reports after clamping it. It forwards the speed to the fragment's
 * listener only when the user moved the ruler, so speeds set from code are not echoed back.
 */
package cn.com.garrivia.ui.diy;

import cn.com.garrivia.editgif.controller.GifPlaybackSpeed;

public final class GifSpeedChangeListener implements GifSpeedRulerView.OnSpeedChangedListener {
    public final GifEditorFragment fragment;

    public GifSpeedChangeListener(GifEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSpeedChanged(float speed, boolean fromUser) {
        fragment.playbackSpeed = GifPlaybackSpeed.clamp(speed);
        if (fromUser && fragment.listener != null) {
            fragment.listener.onPlaybackSpeedChanged(fragment.playbackSpeed);
        }
    }
}
