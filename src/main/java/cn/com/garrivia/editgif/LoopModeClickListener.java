/*
 * Click listener bound to one GifComposeProcessor.LoopMode. A click asks its
 * GifComposeConfirmActivity, through the activity's static helper, to select that mode and
 * refresh.
 */
package cn.com.garrivia.editgif;

import android.view.View;

import cn.com.garrivia.editgif.converter.GifComposeProcessor;

public final class LoopModeClickListener implements View.OnClickListener {
    public final GifComposeConfirmActivity activity;
    public final GifComposeProcessor.LoopMode loopMode;

    public LoopModeClickListener(GifComposeConfirmActivity activity, GifComposeProcessor.LoopMode loopMode) {
        this.activity = activity;
        this.loopMode = loopMode;
    }

    @Override
    public void onClick(View v) {
        GifComposeConfirmActivity.selectLoopModeAndRefresh(activity, loopMode);
    }
}
