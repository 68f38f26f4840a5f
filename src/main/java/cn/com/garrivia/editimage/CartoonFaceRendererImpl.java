/*
 * Adapts AnimeGanProcessor to the face extractor's renderer interface, choosing between an
 * activity helper and a direct whole-image inference call by an index fixed at construction.
 */
package cn.com.garrivia.editimage;

import ai.onnxruntime.OrtException;

import android.graphics.Bitmap;
import android.graphics.RectF;

import cn.com.garrivia.editimage.processor.AnimeGanProcessor;
import cn.com.garrivia.editimage.processor.FaceExtractionProcessor;

/**
 * 卡通人脸渲染：index 为 0 时交给 EditImageActivity 处理，否则直接对整图推理
 */
public final class CartoonFaceRendererImpl implements FaceExtractionProcessor.CartoonFaceRenderer {
    public final int index;
    public final AnimeGanProcessor processor;

    public CartoonFaceRendererImpl(AnimeGanProcessor processor, int index) {
        this.index = index;
        this.processor = processor;
    }

    @Override
    public Bitmap render(Bitmap bitmap) throws OrtException {
        AnimeGanProcessor animeGanProcessor = processor;
        // Any OrtException from either path propagates to the caller of render.
        switch (index) {
            case 0:
                return EditImageActivity.forwardCreateAnimeBitmap(animeGanProcessor, bitmap);
            default:
                Object lock = AnimeGanProcessor.lock;
                // Any non-zero index comes here, and the empty RectF array passes no regions to
                // runInference.
                return animeGanProcessor.runInference(bitmap, new RectF[0], true);
        }
    }
}
