/*
 * Finishes the editor activity whenever the attached view is clicked, closing the screen without
 * any further check.
 */
package cn.com.garrivia.ui.diy;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final DiyEditorActivity activity;

    public CloseClickListener(DiyEditorActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
