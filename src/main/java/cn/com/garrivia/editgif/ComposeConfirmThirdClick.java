/*
 * Click listener holding one GifComposeConfirmActivity. Every click forwards that activity to the
 * activity's static triggerReplayPreview method.
 */
package cn.com.garrivia.editgif;

import android.view.View;

public final class ComposeConfirmThirdClick implements View.OnClickListener {
    public final GifComposeConfirmActivity activity;

    public ComposeConfirmThirdClick(GifComposeConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GifComposeConfirmActivity.triggerReplayPreview(activity);
    }
}
