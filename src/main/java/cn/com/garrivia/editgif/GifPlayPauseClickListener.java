package cn.com.garrivia.editgif;

import cn.com.garrivia.editgif.controller.GifPlaybackController;

/**
 * Toggles playback and the button icon between play and pause.
 */
public final class GifPlayPauseClickListener implements android.view.View.OnClickListener {

    public final GifEditActivity activity;

    public GifPlayPauseClickListener(GifEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        if (activity.getPlaybackController() == null) {
            return;
        }
        if (activity.getPlaybackController().isPlaying()) {
            activity.getPlaybackController().pause();
            activity.getBtnPlayPause().setImageResource(android.R.drawable.ic_media_play);
            return;
        }
        // The frame range is fixed for the current direction before the window is read from the
        // export bounds.
        activity.ensureOverlayFrameRange(activity.isReverseMode());
        // Playback loops over the export range, whose end frame is exclusive.
        activity.getPlaybackController().setSelectedWindow(activity.getExportStartFrame(), activity.getExportEndFrameExclusive());
        activity.getPlaybackController().setPlayMode(GifPlaybackController.PlayMode.LOOP);
        if (activity.isReverseMode()) {
            activity.getPlaybackController().playReverse();
        } else {
            activity.getPlaybackController().play();
        }
        activity.getBtnPlayPause().setImageResource(android.R.drawable.ic_media_pause);
    }
}
