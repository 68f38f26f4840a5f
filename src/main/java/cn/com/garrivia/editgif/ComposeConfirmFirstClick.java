/*
 * Click listener that hands its stored GifComposeConfirmActivity to that activity's static
 * triggerCancelAndFinish method each time the view is clicked.
 */
package cn.com.garrivia.editgif;

import android.view.View;

public final class ComposeConfirmFirstClick implements View.OnClickListener {
    public final GifComposeConfirmActivity activity;

    public ComposeConfirmFirstClick(GifComposeConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GifComposeConfirmActivity.triggerCancelAndFinish(activity);
    }
}
