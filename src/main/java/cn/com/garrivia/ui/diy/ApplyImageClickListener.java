/*
 * Click handler that passes every click on its view to the editor activity's applyImage method.
 */
package cn.com.garrivia.ui.diy;

import android.view.View;

public final class ApplyImageClickListener implements View.OnClickListener {
    public final DiyEditorActivity activity;

    public ApplyImageClickListener(DiyEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.applyImage();
    }
}
