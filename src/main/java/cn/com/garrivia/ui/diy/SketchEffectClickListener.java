/*
 * On click, starts a login check through UserProfileUtil.isLogin with a DiyEditorResultConsumer
 * that carries the import controller and the sketch effect's id. Rapid repeat clicks are ignored.
 */
package cn.com.garrivia.ui.diy;

import android.view.View;

import cn.com.garrivia.editimage.enums.ImageEffectType;
import cn.com.garrivia.editimage.utils.ClickUtil;
import cn.com.garrivia.utils.UserProfileUtil;

public final class SketchEffectClickListener implements View.OnClickListener {
    public final DiyEditorActivity activity;

    public SketchEffectClickListener(DiyEditorActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        int id = ImageEffectType.SKETCH.getId();
        DiyEditorController c = activity.importController;
        if (!ClickUtil.isFastClick()) {
            UserProfileUtil.isLogin(new DiyEditorResultConsumer(c, id, 0));
        }
    }
}
