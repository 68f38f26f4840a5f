/*
 * Toggles GIF playback from the play/pause button. If playback is running, it pauses and shows the
 * play icon. Otherwise it adjusts the current frame for the direction flag and limits playback to
 * the export start and end frames. It then sets looping, plays forward or in reverse according to
 * reverse mode, and shows the pause icon.
 */
package cn.com.garrivia.editgif;

import cn.com.garrivia.editgif.controller.GifPlaybackController;

public final class GifPlayPauseClickListener implements android.view.View.OnClickListener {

    public final GifEditActivity activity;

    public GifPlayPauseClickListener(GifEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        // Without a controller there is nothing to toggle, and the icon is left as it is.
        if (GifEditActivity.getPlaybackController(activity) == null) {
            return;
        }
        if (GifEditActivity.getPlaybackController(activity).isPlaying()) {
            GifEditActivity.getPlaybackController(activity).pause();
            GifEditActivity.getBtnPlayPause(activity).setImageResource(android.R.drawable.ic_media_play);
            return;
        }
        // This runs before the window and play calls, so the frame is adjusted before playback
        // starts.
        GifEditActivity.callEnsureCurrentFrameInOverlayRange(activity, GifEditActivity.isReverseMode(activity));
        GifEditActivity.getPlaybackController(activity).setSelectedWindow(GifEditActivity.getExportStartFrame(activity), GifEditActivity.getExportEndFrameExclusive(activity));
        GifEditActivity.getPlaybackController(activity).setPlayMode(GifPlaybackController.PlayMode.LOOP);
        if (GifEditActivity.isReverseMode(activity)) {
            GifEditActivity.getPlaybackController(activity).playReverse();
        } else {
            GifEditActivity.getPlaybackController(activity).play();
        }
        GifEditActivity.getBtnPlayPause(activity).setImageResource(android.R.drawable.ic_media_pause);
    }
}
