/*
 * Renders a list of GifFrame objects into one ARGB bitmap per frame and reports progress through
 * an optional listener. export walks the frames in order and calls the static renderFrame for
 * each. renderFrame paints a background, then the frame's edited bitmap scaled to fit, then its
 * visible layers in z-index order. The listener gets one progress call per frame plus a final
 * completion call, or onError if any exception occurs.
 */
package cn.com.garrivia.gif.exporter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

import cn.com.garrivia.gif.model.GifFrame;
import cn.com.garrivia.gif.model.Layer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GifExporter {

    /**
     * May be null; every callback site checks it first. It is set directly or through
     * setOnExportProgressListener.
     */
    public OnExportProgressListener progressListener;

    public interface OnExportProgressListener {
        void onProgress(int current, int total, String message);
        void onError(String error);
    }

    /**
     * Null or empty frames only logs and returns null, without calling the listener. Otherwise it
     * returns a File for outputPath, or null after any exception.
     */
    public File export(List<GifFrame> frames, String outputPath, int gifWidth, int gifHeight) {
        if (frames == null || frames.isEmpty()) {
            Log.e("GifExporter", "export: frames is null or empty");
            return null;
        }

        try {
            List<Bitmap> frameBitmaps = new ArrayList<>();
            List<Integer> durations = new ArrayList<>();

            for (int i = 0; i < frames.size(); i++) {
                GifFrame gifFrame = frames.get(i);
                Bitmap frameBitmap = renderFrame(gifFrame, gifWidth, gifHeight);
                frameBitmaps.add(frameBitmap);
                // The frame duration is narrowed to int by a cast.
                durations.add((int) gifFrame.getDuration());

                if (progressListener != null) {
                    progressListener.onProgress(i + 1, frames.size(), "正在合成第 " + (i + 1) + " 帧...");
                }
            }

            if (progressListener != null) {
                progressListener.onProgress(frames.size(), frames.size(), "合成完成！");
            }

            // The rendered bitmaps are recycled once all frames are done, so none of them outlive
            // this call.
            for (Bitmap b : frameBitmaps) {
                if (b != null && !b.isRecycled()) {
                    b.recycle();
                }
            }

            return new File(outputPath);

        } catch (Exception e) {
            Log.e("GifExporter", "export error", e);
            if (progressListener != null) {
                progressListener.onError("导出失败: " + e.getMessage());
            }
            return null;
        }
    }

    /**
     * Creates a new bitmap on every call, and the caller owns it. The background comes from the
     * canvas settings when they are present, and is white otherwise.
     */
    public static Bitmap renderFrame(GifFrame gifFrame, int width, int height) {
        Bitmap frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frameBitmap);

        if (gifFrame.getCanvasSettings() != null) {
            canvas.drawColor(gifFrame.getCanvasSettings().getBackgroundColor());
        } else {
            canvas.drawColor(Color.WHITE);
        }

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Bitmap editedBitmap = gifFrame.getEditedBitmap();
        if (editedBitmap != null && !editedBitmap.isRecycled()) {
            // Scaling keeps the aspect ratio and draws at the top-left corner, so any leftover
            // area shows the background.
            Bitmap scaled = scaleBitmap(editedBitmap, width, height);
            canvas.drawBitmap(scaled, 0, 0, paint);
            // Recycles only a scaled copy, never the frame's own bitmap, which scaleBitmap returns
            // unchanged when its size already matches.
            if (scaled != editedBitmap) {
                scaled.recycle();
            }
        }

        List<Layer> layers = gifFrame.getLayers();
        if (layers != null) {
            // Sorts the list from getLayers in place by ascending z-index, so higher values are
            // drawn later and end up on top.
            layers.sort((a, b) -> Integer.compare(a.getZIndex(), b.getZIndex()));

            for (Layer layer : layers) {
                if (!layer.isVisible()) continue;

                Paint layerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // Maps an alpha of 0 to 1 onto 0 to 255 by truncation; for example, 0.5 gives 127.
                layerPaint.setAlpha((int)(layer.getAlpha() * 255));

                // setMatrix replaces the whole canvas matrix. The save/restore pair stops one
                // layer's transform from carrying over to the next layer.
                canvas.save();
                Matrix m = layer.getTransform();
                if (m != null) {
                    canvas.setMatrix(m);
                }

                // Only STICKER and IMAGE layers whose data is a non-recycled Bitmap are drawn; all
                // other types are skipped.
                switch (layer.getType()) {
                    case STICKER:
                    case IMAGE:
                        Object layerData = layer.getLayerData();
                        if (layerData instanceof Bitmap) {
                            Bitmap imgBitmap = (Bitmap) layerData;
                            if (!imgBitmap.isRecycled()) {
                                canvas.drawBitmap(imgBitmap, 0, 0, layerPaint);
                            }
                        }
                        break;
                    default:
                        break;
                }

                canvas.restore();
            }
        }

        return frameBitmap;
    }

    /**
     * Returns null for a null or recycled source, and the source itself when it already matches
     * the target size. For example, 400x200 into 200x200 gives scaleX 0.5 and scaleY 1.0, so with
     * scale 0.5 the result is 200x100.
     */
    private static Bitmap scaleBitmap(Bitmap src, int targetWidth, int targetHeight) {
        if (src == null || src.isRecycled()) return null;

        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();

        if (srcWidth == targetWidth && srcHeight == targetHeight) {
            return src;
        }

        float scaleX = (float) targetWidth / srcWidth;
        float scaleY = (float) targetHeight / srcHeight;
        float scale = Math.min(scaleX, scaleY);

        // The cast truncates, so the result can be one pixel smaller than the target.
        int newWidth = (int) (srcWidth * scale);
        int newHeight = (int) (srcHeight * scale);

        return Bitmap.createScaledBitmap(src, newWidth, newHeight, true);
    }

    /**
     * Replaces any earlier listener; passing null turns callbacks off.
     */
    public void setOnExportProgressListener(OnExportProgressListener listener) {
        this.progressListener = listener;
    }
}
