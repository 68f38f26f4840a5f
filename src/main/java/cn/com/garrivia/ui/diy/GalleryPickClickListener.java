/*
 * When the view is clicked, opens the image gallery picker from the import controller's activity,
 * unless the click comes too soon after the last one. The picked result goes to a
 * DiyResultConsumer, and a failure runs ShowOpenImageFailedRunnable.
 */
package cn.com.garrivia.ui.diy;

import android.view.View;

import cn.com.garrivia.editimage.utils.ClickUtil;
import cn.com.garrivia.selector.ImagePickerLauncher;

public final class GalleryPickClickListener implements View.OnClickListener {
    public final DiyEditorActivity activity;

    public GalleryPickClickListener(DiyEditorActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        DiyEditorController c = activity.importController;
        if (ClickUtil.isFastClick()) return;
        DiyResultConsumer rc = new DiyResultConsumer(c, 5);
        ShowOpenImageFailedRunnable fail = new ShowOpenImageFailedRunnable(c, 0);
        ImagePickerLauncher.openGallery(c.activity, true, false, rc, fail);
    }
}
