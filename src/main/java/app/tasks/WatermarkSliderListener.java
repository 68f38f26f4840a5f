/*
 * Turns one integer slider value into a watermark preview setting chosen by type. Both spacing
 * branches derive their value from the stored watermarkTextSize, so a size change affects later
 * spacing updates but does not recompute spacing already applied.
 */
package app.tasks;

import cn.com.garrivia.ui.watermark.WatermarkActivity;

import java.util.function.IntConsumer;

/**
 * 水印参数滑块变化监听器。
 * <p>根据 type 区分字号、列间距、行间距、透明度几组处理。</p>
 */
public final class WatermarkSliderListener implements IntConsumer {

    public final int type;
    public final WatermarkActivity activity;

    /**
     * 创建指定业务类型的滑块监听器。
     *
     * @param activity 当前 Activity
     * @param type 业务类型标识
     */
    public WatermarkSliderListener(WatermarkActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void accept(int value) {
        switch (type) {
            case 0 -> {
                WatermarkActivity host = activity;
                // The size is stored on the activity even without a view, because both spacing
                // branches read it later.
                float f = value;
                host.watermarkTextSize = f;
                if (host.watermarkView != null) {
                    host.watermarkView.setWatermarkTextSize(f);
                }
            }
            case 1 -> {
                WatermarkActivity host = activity;
                if (host.watermarkView != null) {
                    // The base is the text length capped at 10 characters times the text size:
                    // text "abc" at size 20 gives 60, and slider value 5 gives 60 * 5 / 10 = 30.
                    float baseSize = Math.min(host.watermarkText.length(), 10) * host.watermarkTextSize;
                    host.watermarkView.setWatermarkColumnSpacing(
                            baseSize * value / 10f
                    );
                }
            }
            case 2 -> {
                WatermarkActivity host = activity;
                if (host.watermarkView != null) {
                    // Each slider step adds a tenth of the text size: size 20 and value 3 give 6.
                    host.watermarkView.setWatermarkLineSpacing(host.watermarkTextSize * value / 10f);
                }
            }
            default -> {
                WatermarkActivity host = activity;
                if (host.watermarkView != null) {
                    // Clamps the value to 0..100 and maps it onto 0..255 alpha; 50 gives 0.5 * 255
                    // = 127.5, truncated to 127.
                    host.watermarkView.setWatermarkAlpha((int) (Math.max(0, Math.min(100, value)) / 100f * 255));
                }
            }
        }
    }
}
