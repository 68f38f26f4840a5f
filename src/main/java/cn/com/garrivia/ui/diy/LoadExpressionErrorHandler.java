/*
 * Failure callback for expression loading that shows a load-failed tip through the application
 * context, but only while the exporter's loader is still available.
 */
package cn.com.garrivia.ui.diy;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.utils.AppUtils;

import java.util.function.Consumer;

import exporter.AnimatedStickerExporter;

/**
 * 表情加载失败处理器，在加载失败时提示用户。
 *
 */
public final class LoadExpressionErrorHandler implements Consumer<Throwable> {
    public final AnimatedStickerExporter holder;

    public LoadExpressionErrorHandler(AnimatedStickerExporter holder) {
        this.holder = holder;
    }

    @Override
    public void accept(Throwable throwable) {
        // The exporter's loader is cast to DiyStickerLoader, so any other owner type throws here.
        if (!((DiyStickerLoader) holder.loader).isAvailable()) {
            // Once the loader is unavailable nothing is shown; the throwable itself is never
            // inspected.
            return;
        }
        TipsUtil.show(AppUtils.getApp(), AppResources.string.load_expression_failed);
    }
}
