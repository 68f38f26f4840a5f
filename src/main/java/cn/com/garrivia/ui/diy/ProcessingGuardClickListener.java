/*
 * Guards the editor's processing action. While a template is still loading it only shows a
 * please-wait tip. Otherwise it pauses GIF playback and loads a full-screen ad, passing an
 * EditorPostRunnable to run next.
 */
package cn.com.garrivia.ui.diy;

import android.view.View;

import cn.com.garrivia.R;
import cn.com.garrivia.editimage.utils.ClickUtil;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.utils.AppUtils;

public final class ProcessingGuardClickListener implements View.OnClickListener {
    public final DiyEditorActivity activity;

    public ProcessingGuardClickListener(DiyEditorActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        DiyEditorActivity a = activity;
        // Checked before the fast-click filter, so the tip appears even on rapid taps.
        if (a.templateMode) {
            TipsUtil.show(AppUtils.getApp(), R.string.processing_please_wait);
            return;
        }
        if (ClickUtil.isFastClick()) return;

        DiyGifEditorController gifController = a.gifEditorController;
        // The GIF controller may be absent, in which case pausing is skipped.
        if (gifController != null) gifController.pausePlayback();

        EditorPostRunnable next = new EditorPostRunnable(a, 0);
        a.fullScreenAd.loadAdvertising(11, a, next);
    }
}
