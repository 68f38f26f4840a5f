/*
 * Success callback of a face detection task. FaceExtractionProcessor.buildFaceMask turns the faces
 * into a cut-out bitmap from the original and cartoon bitmaps. Every outcome goes to exactly one
 * of the two consumers.
 */
package extraction;

import android.graphics.Bitmap;

import cn.com.garrivia.editimage.AppResourceIds;
import cn.com.garrivia.editimage.host.EditImageModule;
import cn.com.garrivia.editimage.processor.FaceExtractionProcessor;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.face.Face;

import java.util.List;
import java.util.function.Consumer;

/**
 * Faces found for a face extraction: the faces are cut out of the (cartoon or sketch) bitmap
 * with their mask; no face is reported as an error.
 */
public final class ExtractFaceSuccessListener implements OnSuccessListener<List<Face>> {
    public final FaceExtractionProcessor processor;
    public final Bitmap originalBitmap;
    public final Bitmap cartoonBitmap;
    public final boolean featureMode;
    public final Consumer<Bitmap> resultConsumer;
    public final Consumer<String> errorConsumer;

    public ExtractFaceSuccessListener(FaceExtractionProcessor processor, Bitmap originalBitmap, Bitmap cartoonBitmap,
                                      boolean featureMode, Consumer<Bitmap> resultConsumer, Consumer<String> errorConsumer) {
        this.processor = processor;
        this.originalBitmap = originalBitmap;
        this.cartoonBitmap = cartoonBitmap;
        this.featureMode = featureMode;
        this.resultConsumer = resultConsumer;
        this.errorConsumer = errorConsumer;
    }

    @Override
    public void onSuccess(List<Face> faces) {
        // Null and empty lists are treated alike and reported with the no-face message.
        if (faces == null || faces.isEmpty()) {
            errorConsumer.accept(EditImageModule.requireContext().getString(AppResourceIds.string.shape_cutout_no_face));
            return;
        }
        // The try also covers resultConsumer, so a RuntimeException it throws is reported as a
        // failed extraction. Running out of memory while the mask is built gives the same message.
        try {
            resultConsumer.accept(FaceExtractionProcessor.buildFaceMask(originalBitmap, cartoonBitmap, faces, featureMode));
        } catch (RuntimeException | OutOfMemoryError e) {
            errorConsumer.accept(EditImageModule.requireContext().getString(AppResourceIds.string.face_extraction_failed));
        }
    }
}
