/*
 * Resizes the preview container clAddPic so it keeps the picked image's aspect ratio inside the
 * space it currently has, then redraws the watermark. It is posted to clAddPic after an image is
 * chosen, so it runs once the container has a size.
 */
package app.tasks;

import android.view.ViewGroup;

import cn.com.garrivia.ui.watermark.WatermarkActivity;

/**
 * 根据原图尺寸按比例调整预览区域，使其与图片宽高比一致。
 */
public final class FitImageTask implements Runnable {

    public final WatermarkActivity activity;
    public final int imageWidth;
    public final int imageHeight;

    public FitImageTask(WatermarkActivity activity, int imageWidth, int imageHeight) {
        this.activity = activity;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    @Override
    public void run() {
        // Skips the work while the container is unmeasured, since a zero width or height would
        // give a zero scale.
        if (activity.binding == null
                || activity.binding.clAddPic.getWidth() <= 0
                || activity.binding.clAddPic.getHeight() <= 0) {
            return;
        }
        // The smaller ratio makes the whole image fit: a 1000x500 container and a 2000x2000 image
        // give min(0.5, 0.25) = 0.25, so the container becomes 500x500.
        double scale = Math.min(
                activity.binding.clAddPic.getWidth() / (double) imageWidth,
                activity.binding.clAddPic.getHeight() / (double) imageHeight
        );
        ViewGroup.LayoutParams layoutParams = activity.binding.clAddPic.getLayoutParams();
        // Clamped to at least 1 pixel so a tiny scale never collapses the view to zero.
        layoutParams.width = Math.max(1, (int) (imageWidth * scale));
        layoutParams.height = Math.max(1, (int) (imageHeight * scale));
        activity.binding.clAddPic.setLayoutParams(layoutParams);
        activity.refreshWatermarkView();
    }
}
