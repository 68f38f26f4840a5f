package cn.com.garrivia.stickerview.filter;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import cn.com.garrivia.stickerview.fliter.PhotoProcessing;

/**
 * 图像滤镜处理工具类，用于统一对Bitmap应用滤镜和美白效果
 *
 */
public final class ImageEffectProcessor {

    /**
     * 对Bitmap应用滤镜效果
     *
     * @param bitmap     原始Bitmap
     * @param filterType 滤镜类型常量
     * @return 处理后的Bitmap，如果输入无效将直接返回原Bitmap
     */
    @Nullable
    public static Bitmap applyFilter(@Nullable Bitmap bitmap, int filterType) {
        // A null or recycled bitmap is returned unchanged rather than handed to the native filter.
        if (bitmap == null || bitmap.isRecycled()) {
            return bitmap;
        }
        // 直接调用底层滤镜实现
        return PhotoProcessing.filterPhoto(bitmap, filterType);
    }

    /**
     * 对Bitmap应用美白效果（原地修改）。
     *
     * @param bitmap     目标Bitmap，为空或已回收时不做处理
     * @param brightness 亮度强度
     * @param contrast   对比度
     */
    public static void applyBeauty(@Nullable Bitmap bitmap, int brightness, int contrast) {
        // Skipped for null or recycled input because the beauty effect modifies the bitmap's
        // pixels in place.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // 直接调用底层美白实现
        PhotoProcessing.applyBeauty(bitmap, brightness, contrast);
    }
}
