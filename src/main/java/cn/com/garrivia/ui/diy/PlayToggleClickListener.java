/*
 * Switches the GIF controller between playing and paused on each click, reading its playing flag
 * to choose between pausePlayback and startPlayback.
 */
package cn.com.garrivia.ui.diy;

import android.view.View;

/**
 * Toggles playback between paused and playing.
 */
public final class PlayToggleClickListener implements View.OnClickListener {
    public final DiyGifEditorController CONTROLLER;

    public PlayToggleClickListener(DiyGifEditorController controller) {
        this.CONTROLLER = controller;
    }

    @Override
    public void onClick(View view) {
        DiyGifEditorController controller = CONTROLLER;
        if (controller.playing) {
            controller.pausePlayback();
        } else {
            controller.startPlayback();
        }
    }
}
