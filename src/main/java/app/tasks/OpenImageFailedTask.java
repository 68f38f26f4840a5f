/*
 * Shows the open-image-failed tip through the application context; the gallery launcher runs it as
 * its failure callback.
 */
package app.tasks;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.utils.AppUtils;

/**
 * 相册打开失败任务。
 * <p>系统图库无法打开时统一提示用户。</p>
 */
public final class OpenImageFailedTask implements Runnable {

    @Override
    public void run() {
        TipsUtil.show(AppUtils.getApp(), AppResources.string.open_image_failed);
    }
}
