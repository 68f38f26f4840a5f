package cn.com.garrivia.editimage;

import android.content.Context;
import android.util.Log;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.bean.TemplateElementBean;
import cn.com.garrivia.editimage.utils.TipsUtil;

import java.util.List;

/**
 * Template restore steps on the main thread: 17 loads the template's other elements (all but the
 * main image) once the main image is shown, in layer order; 18 reports an element that failed to
 * load, 19 a background removal that failed.
 */
public final class ElementRestoreRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public ElementRestoreRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        switch (kind) {
            case 17: {
                EditImageTemplateActivity activity = (EditImageTemplateActivity) target;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                @SuppressWarnings("unchecked")
                List<TemplateElementBean> elements = (List<TemplateElementBean>) argument;
                elements.sort((a, b) -> Integer.compare(a.getZindex(), b.getZindex()));
                for (TemplateElementBean element : elements) {
                    if (element.getType() != 0) {
                        activity.singleExecutor.execute(new TemplateElementRunnable(activity, activity, element));
                    }
                }
                return;
            }
            case 18:
                Log.e("Sticker_Tag", "Template element restore failed", (Throwable) target);
                TipsUtil.show((Context) argument, AppResources.string.get_image_failed);
                return;
            default:
                TipsUtil.show((Context) argument, AppResources.string.background_removal_failed);
        }
    }
}
