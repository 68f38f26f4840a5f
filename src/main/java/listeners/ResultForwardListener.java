/*
 * Adapts two callback styles into one Consumer: the app's API cache callbacks and Google Play
 * services task listeners. API data or an API error becomes an ad config that is never null. A
 * face detection success becomes a list of contours with bounding boxes, and a failure becomes a
 * localized message string.
 */
package listeners;

import android.graphics.Rect;

import cn.com.garrivia.R;
import cn.com.garrivia.bean.AdvertisingBean;
import cn.com.garrivia.bean.CommonResult;
import cn.com.garrivia.cache.ApiCacheManager;
import cn.com.garrivia.editimage.host.EditImageModule;
import cn.com.garrivia.editimage.processor.FaceExtractionProcessor;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceContour;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Hands a result on to a consumer. Kind 0 and 1 carry the ad placement config (a failed or empty
 * reply is handed on as a config with no ad, so the guarded action goes on); kind 2 turns detected
 * faces into contours; kinds 3, 4 and 5 hand on a face detection failure as a message.
 */
public final class ResultForwardListener implements ApiCacheManager.DataCallback, ApiCacheManager.ErrorCallback,
        OnSuccessListener, OnFailureListener {
    public final int kind;
    public final Consumer consumer;

    public ResultForwardListener(int kind, Consumer consumer) {
        this.kind = kind;
        this.consumer = consumer;
    }

    @Override
    public void onData(Object data, boolean fromCache) {
        CommonResult result = (CommonResult) data;
        // Only a reply with code 0 counts. A null result, another code or null data all fall back
        // to an empty AdvertisingBean on the next line.
        Object config = result != null && result.getCode() == 0 ? result.getData() : null;
        consumer.accept(config != null ? config : new AdvertisingBean());
    }

    @Override
    public void onError(Exception e) {
        consumer.accept(new AdvertisingBean());
    }

    @Override
    public void onSuccess(Object faces) {
        List<FaceExtractionProcessor.DetectedFaceContour> contours = new ArrayList<>();
        // The success value is cast to a list of ML Kit faces; an empty list hands on an empty
        // contour list.
        for (Face face : (List<Face>) faces) {
            FaceContour oval = face.getContour(FaceContour.FACE);
            // A face without a face-oval contour still gets an entry, with its bounding box and an
            // empty point list. The contour list therefore has one entry per detected face, in the
            // same order.
            ArrayList points = oval == null || oval.getPoints() == null ? new ArrayList<>() : new ArrayList<>(oval.getPoints());
            // The bounding box is copied into a new Rect, so the contour does not share the Face's
            // Rect object.
            contours.add(new FaceExtractionProcessor.DetectedFaceContour(new Rect(face.getBoundingBox()), points));
        }
        consumer.accept(contours);
    }

    @Override
    public void onFailure(Exception e) {
        // String.valueOf turns a null exception message into the text "null" before it is put into
        // the formatted string.
        consumer.accept(EditImageModule.requireContext()
                .getString(R.string.face_detection_failed_with_reason, String.valueOf(e.getMessage())));
    }
}
