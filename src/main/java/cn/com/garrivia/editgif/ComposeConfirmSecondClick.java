/*
 * Click listener bound to one GifComposeConfirmActivity. Each click passes that activity to its
 * static triggerConfirmComposition method, so one instance serves only that activity.
 */
package cn.com.garrivia.editgif;

import android.view.View;

public final class ComposeConfirmSecondClick implements View.OnClickListener {
    public final GifComposeConfirmActivity activity;

    public ComposeConfirmSecondClick(GifComposeConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GifComposeConfirmActivity.triggerConfirmComposition(activity);
    }
}
