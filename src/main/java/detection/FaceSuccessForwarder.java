/*
 * Bridges an ML Kit face detection task to the processor's own listeners. On success it calls
 * FaceFetcherProcessor.buildFaceMaskBitmap with the source and target bitmaps, the faces found and
 * the crop flag. It then passes the resulting bitmap to onSuccess.
 */
package detection;

import android.graphics.Bitmap;

import cn.com.garrivia.processor.FaceFetcherProcessor;

import cn.com.garrivia.processor.OnFailureListener;
import cn.com.garrivia.processor.OnSuccessListener;

import com.google.mlkit.vision.face.Face;

import java.util.List;

/**
 * Faces found by FaceFetcherProcessor: builds the masked face bitmap and hands it to onSuccess;
 * a failure while building goes to onFailure.
 */
public final class FaceSuccessForwarder implements com.google.android.gms.tasks.OnSuccessListener<List<Face>> {
    public final FaceFetcherProcessor processor;
    public final Bitmap sourceBitmap;
    public final Bitmap targetBitmap;
    public final boolean croppedToFaceBounds;
    public final OnSuccessListener<Bitmap> onSuccess;
    public final OnFailureListener onFailure;

    public FaceSuccessForwarder(FaceFetcherProcessor processor, Bitmap sourceBitmap, Bitmap targetBitmap,
                                boolean croppedToFaceBounds, OnSuccessListener<Bitmap> onSuccess, OnFailureListener onFailure) {
        this.processor = processor;
        this.sourceBitmap = sourceBitmap;
        this.targetBitmap = targetBitmap;
        this.croppedToFaceBounds = croppedToFaceBounds;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public void onSuccess(List<Face> faces) {
        try {
            // The face list is passed on as received, even when it is empty; because onSuccess is
            // called inside the try, a RuntimeException thrown by it also goes to onFailure.
            onSuccess.onSuccess(FaceFetcherProcessor.buildFaceMaskBitmap(sourceBitmap, targetBitmap, faces, croppedToFaceBounds));
        } catch (RuntimeException e) {
            // Only the exception's message is forwarded, and that message may be null.
            onFailure.onFailure(e.getMessage());
        }
    }
}
