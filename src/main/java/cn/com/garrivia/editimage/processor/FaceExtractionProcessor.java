/*
 * Detects faces with ML Kit and uses the results to cut faces or facial features out of a cartoon
 * bitmap, or to re-render small faces and blend them back in. Two detectors are held in static
 * fields shared by every instance: one with all contours and landmarks, one that finds bounding
 * boxes only. initialize builds them under initLock and copies them into the volatile per-instance
 * fields; initializeAsync only starts a background thread. The detection methods read those
 * instance fields and hand asynchronous results to listener objects. Small faces are either
 * rendered and blended in one call (enhanceCartoonFaces), or rendered first with
 * prepareCartoonFaces and blended later with blendPreparedCartoonFaces, which passes bitmap
 * ownership between the two calls.
 */
package cn.com.garrivia.editimage.processor;

import EventStoreHelpers.WarmUpCompleteListener;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import androidx.fragment.app.MiscHelpers;

import cn.com.garrivia.editgif.MultiTaskCallback;
import cn.com.garrivia.editimage.AppResourceIds;
import cn.com.garrivia.editimage.host.EditImageModule;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceContour;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.google.mlkit.vision.face.FaceLandmark;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import extraction.ExtractFaceSuccessListener;
import listeners.ResultForwardListener;

/**
 * Face detection and cartoon face processing built on ML Kit.
 * <p>
 * Instances share static ML Kit detectors.
 */
public class FaceExtractionProcessor {

    /**
     * Turns a cropped face into its cartoon version. It may throw OrtException from ONNX Runtime;
     * both callers catch it and skip only that face. enhanceCartoonFaces needs the result to be
     * exactly the crop's size, or the blend rejects it.
     */
    public interface CartoonFaceRenderer {
        android.graphics.Bitmap render(android.graphics.Bitmap faceBitmap) throws ai.onnxruntime.OrtException;
    }

    public static final class DetectedFaceContour {
        public final Rect bounds;
        public final List<PointF> points;

        /**
         * The list is wrapped, not copied, so later changes to the ArrayList passed in still show
         * through points.
         */
        public DetectedFaceContour(Rect bounds, ArrayList<PointF> points) {
            this.bounds = bounds;
            this.points = Collections.unmodifiableList(points);
        }
    }

    /**
     * Written only inside initLock by initialize. A failed initialize sets it back to null so that
     * the next call builds it again.
     */
    public static FaceDetector primaryDetector;
    public static FaceDetector secondaryDetector;
    /**
     * Guards both static detectors. initialize holds it for the whole build, and initializeAsync
     * holds it only to read them.
     */
    public static final Object initLock = new Object();

    /**
     * Flipped from false to true by compareAndSet. Only the caller that wins the flip starts the
     * initializer thread, and every later caller returns at once.
     */
    public static final AtomicBoolean initStarted = new AtomicBoolean(false);

    /**
     * Set by initialize and cleared by close. Each method copies it into a local first, so a close
     * on another thread cannot null it in the middle of a call.
     */
    public volatile com.google.mlkit.vision.face.FaceDetector contourDetector;
    public volatile com.google.mlkit.vision.face.FaceDetector regionDetector;

    /**
     * Math.max is applied last, so min wins when min > max. For example, clampInt(5, 0, -10)
     * returns 0.
     */
    public static int clampInt(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Blends the cartoon into the destination inside the region with a radial feather:
     * the cartoon fully covers the centre and fades out towards the edge.
     */
    public static void applyCartoonFaceBlend(android.graphics.Bitmap destination,
                                             android.graphics.Bitmap cartoon,
                                             android.graphics.Rect region) {
        // The region must match the cartoon's size and lie inside the destination, because
        // getPixels and setPixels reject out-of-bounds areas.
        int width = region.width();
        int height = region.height();
        if (cartoon.getWidth() != width || cartoon.getHeight() != height) {
            throw new IllegalArgumentException("Cartoon face bitmap size mismatch");
        }
        int[] destinationPixels = new int[width * height];
        int[] cartoonPixels = new int[destinationPixels.length];
        destination.getPixels(destinationPixels, 0, width, region.left, region.top, width, height);
        cartoon.getPixels(cartoonPixels, 0, width, 0, 0, width, height);

        // Coordinates are normalised to the region's half-size. A distance of 1 is reached at the
        // middle of each edge, and about 1.41 at the corners, which keep only the original.
        float centerX = width * 0.5f;
        float centerY = height * 0.5f;
        for (int y = 0; y < height; y++) {
            float normalizedY = (y + 0.5f - centerY) / centerY;
            int row = y * width;
            for (int x = 0; x < width; x++) {
                float normalizedX = (x + 0.5f - centerX) / centerX;
                float distance = (float) Math.sqrt(normalizedX * normalizedX + normalizedY * normalizedY);
                float cartoonWeight;
                // The weight is 1 up to 0.62 and 0 from 0.98, with a smoothstep between. At
                // distance 0.8, fade = 0.18 / 0.36 = 0.5, so the weight is 0.25 × (3 − 1) = 0.5.
                if (distance <= 0.62f) {
                    cartoonWeight = 1f;
                } else if (distance >= 0.98f) {
                    cartoonWeight = 0f;
                } else {
                    float fade = (0.98f - distance) / 0.36f;
                    cartoonWeight = fade * fade * (3f - 2f * fade);
                }
                int index = row + x;
                int original = destinationPixels[index];
                int cartoonColor = cartoonPixels[index];
                // The pure cases copy pixels untouched, keeping the cartoon's own alpha. Mixed
                // pixels blend RGB only and are forced to opaque alpha.
                if (cartoonWeight <= 0f) {
                    destinationPixels[index] = original;
                } else if (cartoonWeight >= 1f) {
                    destinationPixels[index] = cartoonColor;
                } else {
                    float originalWeight = 1f - cartoonWeight;
                    int red = Math.round(((original >> 16) & 0xFF) * originalWeight
                            + ((cartoonColor >> 16) & 0xFF) * cartoonWeight);
                    int green = Math.round(((original >> 8) & 0xFF) * originalWeight
                            + ((cartoonColor >> 8) & 0xFF) * cartoonWeight);
                    int blue = Math.round((original & 0xFF) * originalWeight
                            + (cartoonColor & 0xFF) * cartoonWeight);
                    destinationPixels[index] = 0xFF000000 | (red << 16) | (green << 8) | blue;
                }
            }
        }
        // Writes the blended rectangle back in place; the destination must be mutable.
        destination.setPixels(destinationPixels, 0, width, region.left, region.top, width, height);
    }

    public static android.graphics.Rect squareFaceCrop(android.graphics.Rect face, int imageWidth, int imageHeight) {
        // The side comes from MiscHelpers.h with the face's longer side and 2.4f, capped at the
        // image's shorter dimension. That cap keeps imageWidth − side and imageHeight − side
        // non-negative for the clamps below.
        int side = Math.min(MiscHelpers.h(1, Math.max(face.width(), face.height()), 2.4f), Math.min(imageWidth, imageHeight));
        float cx = face.exactCenterX();
        // The centre is raised by 8% of the face height, so more of the forehead than the chin
        // falls into the square.
        float cy = face.exactCenterY() - face.height() * 0.08f;
        // Clamping moves the square back inside the image without shrinking it. With a side of 200
        // and cx = 50, round(−50) is clamped to left 0.
        int left = clampInt(Math.round(cx - side * 0.5f), 0, imageWidth - side);
        int top = clampInt(Math.round(cy - side * 0.5f), 0, imageHeight - side);
        return new android.graphics.Rect(left, top, left + side, top + side);
    }

    public static android.graphics.Bitmap cropFaceRegion(android.graphics.Bitmap source, android.graphics.Rect region) {
        int maxInputSide = Math.max(region.width(), region.height());
        // A region whose longer side is at most 768 is returned as a plain sub-bitmap, which may
        // be the source object itself when the region covers the whole source. Callers therefore
        // check crop != originalBitmap before recycling.
        if (maxInputSide <= 768) {
            return android.graphics.Bitmap.createBitmap(source, region.left, region.top,
                    region.width(), region.height());
        }
        // Larger regions are drawn, filtered, into a new ARGB_8888 bitmap. For a 1536×1024 region
        // the scale is 0.5; the pixel sizes come from MiscHelpers.h.
        float scale = 768f / maxInputSide;
        int scaledWidth = MiscHelpers.h(1, region.width(), scale);
        int scaledHeight = MiscHelpers.h(1, region.height(), scale);
        android.graphics.Bitmap bounded = android.graphics.Bitmap.createBitmap(
                scaledWidth, scaledHeight, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bounded);
        android.graphics.Paint paint = new android.graphics.Paint(
                android.graphics.Paint.ANTI_ALIAS_FLAG
                        | android.graphics.Paint.FILTER_BITMAP_FLAG
                        | android.graphics.Paint.DITHER_FLAG);
        canvas.drawBitmap(source, region, new android.graphics.Rect(0, 0, scaledWidth, scaledHeight), paint);
        return bounded;
    }

    /**
     * Build a feathered face mask from actual face detection data and cut the cartoon with it.
     * When featureMode is true, only the eyes, brows, nose and mouth are kept and turned
     * into black ink on a transparent background.
     */
    public static android.graphics.Bitmap buildFaceMask(android.graphics.Bitmap original,
                                                        android.graphics.Bitmap cartoon,
                                                        List<Face> faces,
                                                        boolean featureMode) {
        // With no faces, the result is a fresh 200×200 bitmap with nothing drawn on it, not a
        // cutout.
        if (faces.isEmpty()) {
            return android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888);
        }
        // The mask matches the cartoon's size. Detections are in the original's pixels, so scaleX
        // and scaleY map them across: an original 2000 wide with a cartoon 1000 wide gives 0.5,
        // and a box left of 400 becomes 200.
        int w = cartoon.getWidth();
        int h = cartoon.getHeight();
        android.graphics.Bitmap mask = android.graphics.Bitmap.createBitmap(
                w, h, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas maskCanvas = new android.graphics.Canvas(mask);
        maskCanvas.drawColor(android.graphics.Color.TRANSPARENT);
        // Feature-only mask: feature shapes only, no face ellipse background
        android.graphics.Bitmap featureMask = featureMode
                ? android.graphics.Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_8888) : null;
        // In face mode this stays null. drawFeatureOval and drawLandmarkOval return early on a
        // null canvas, so the calls below that pass it do nothing.
        android.graphics.Canvas featureCanvas = featureMask != null
                ? new android.graphics.Canvas(featureMask) : null;
        android.graphics.Paint paint = new android.graphics.Paint();
        // Only the mask's alpha matters, because it is applied later with DST_IN.
        paint.setColor(android.graphics.Color.WHITE);
        paint.setAntiAlias(true);

        float scaleX = (float) w / original.getWidth();
        float scaleY = (float) h / original.getHeight();

        // These bounds collect the extent of every face shape, for the fallback crop at the end.
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE;
        float maxX = Float.MIN_VALUE, maxY = Float.MIN_VALUE;

        for (Face face : faces) {
            Rect bounds = face.getBoundingBox();
            float origLeft = bounds.left * scaleX;
            float origTop = bounds.top * scaleY;
            float origRight = bounds.right * scaleX;
            float origBottom = bounds.bottom * scaleY;

            float centerX = (origLeft + origRight) / 2f;
            float centerY = (origTop + origBottom) / 2f;
            // The ellipse half-width is 45% of the box width in feature mode and 46% otherwise;
            // the half-height is always half the box height.
            float halfW = (origRight - origLeft) * (featureMode ? 0.45f : 0.46f);
            float halfH = (origBottom - origTop) * 0.5f;

            Path path = null;
            Matrix scaleMatrix = null;
            // A contour path is built only in face mode, and only when the FACE contour has at
            // least 3 points to enclose an area. Otherwise path stays null and the ellipse
            // fallback is used.
            if (!featureMode) {
                FaceContour faceOval = face.getContour(FaceContour.FACE);
                if (faceOval != null && faceOval.getPoints() != null
                        && faceOval.getPoints().size() >= 3) {
                    path = new Path();
                    List<PointF> pts = faceOval.getPoints();
                    PointF first = pts.get(0);
                    path.moveTo(first.x * scaleX, first.y * scaleY);
                    for (int i = 1; i < pts.size(); i++) {
                        PointF point = pts.get(i);
                        path.lineTo(point.x * scaleX, point.y * scaleY);
                    }
                    path.close();
                }
            }

            if (featureMode) {
                // Skip face ellipse background. Compute feature regions first:
                RectF leftEye = unionContourBounds(face, scaleX, scaleY,
                        FaceContour.LEFT_EYE, FaceContour.LEFT_EYEBROW_TOP,
                        FaceContour.LEFT_EYEBROW_BOTTOM);
                RectF rightEye = unionContourBounds(face, scaleX, scaleY,
                        FaceContour.RIGHT_EYE, FaceContour.RIGHT_EYEBROW_TOP,
                        FaceContour.RIGHT_EYEBROW_BOTTOM);
                RectF nose = unionContourBounds(face, scaleX, scaleY,
                        FaceContour.NOSE_BRIDGE, FaceContour.NOSE_BOTTOM);
                RectF mouth = unionContourBounds(face, scaleX, scaleY,
                        FaceContour.UPPER_LIP_TOP, FaceContour.UPPER_LIP_BOTTOM,
                        FaceContour.LOWER_LIP_TOP, FaceContour.LOWER_LIP_BOTTOM);

                // Padding scales with the face box, so features grow a margin in proportion to the
                // face size.
                float eyePadX = (origRight - origLeft) * 0.075f;
                float eyePadY = (origBottom - origTop) * 0.055f;
                drawFeatureOval(maskCanvas, paint, leftEye, eyePadX, eyePadY);
                drawFeatureOval(maskCanvas, paint, rightEye, eyePadX, eyePadY);

                float nosePadX = (origRight - origLeft) * 0.08f;
                float nosePadY = (origBottom - origTop) * 0.05f;
                drawFeatureOval(maskCanvas, paint, nose, nosePadX, nosePadY);
                float mouthPadX = (origRight - origLeft) * 0.09f;
                float mouthPadY = (origBottom - origTop) * 0.075f;
                drawFeatureOval(maskCanvas, paint, mouth, mouthPadX, mouthPadY);
                drawFeatureOval(featureCanvas, paint, nose, nosePadX, nosePadY);
                drawFeatureOval(featureCanvas, paint, mouth, mouthPadX, mouthPadY);

                // When a contour group is missing, unionContourBounds returns null and a
                // fixed-size ellipse is drawn around the matching landmark instead. If the
                // landmark is missing as well, nothing is drawn.
                if (leftEye == null) {
                    drawLandmarkOval(maskCanvas, paint, face.getLandmark(FaceLandmark.LEFT_EYE),
                            scaleX, scaleY, (origRight - origLeft) * 0.13f,
                            (origBottom - origTop) * 0.10f);
                }
                if (rightEye == null) {
                    drawLandmarkOval(maskCanvas, paint, face.getLandmark(FaceLandmark.RIGHT_EYE),
                            scaleX, scaleY, (origRight - origLeft) * 0.13f,
                            (origBottom - origTop) * 0.10f);
                }
                if (nose == null) {
                    drawLandmarkOval(maskCanvas, paint, face.getLandmark(FaceLandmark.NOSE_BASE),
                            scaleX, scaleY, (origRight - origLeft) * 0.11f,
                            (origBottom - origTop) * 0.14f);
                    drawLandmarkOval(featureCanvas, paint, face.getLandmark(FaceLandmark.NOSE_BASE),
                            scaleX, scaleY, (origRight - origLeft) * 0.11f,
                            (origBottom - origTop) * 0.14f);
                }
                if (mouth == null) {
                    drawLandmarkOval(maskCanvas, paint, face.getLandmark(FaceLandmark.MOUTH_BOTTOM),
                            scaleX, scaleY, (origRight - origLeft) * 0.20f,
                            (origBottom - origTop) * 0.12f);
                    drawLandmarkOval(featureCanvas, paint, face.getLandmark(FaceLandmark.MOUTH_BOTTOM),
                            scaleX, scaleY, (origRight - origLeft) * 0.20f,
                            (origBottom - origTop) * 0.12f);
                }
                // A flat nose contour is widened into an oval around the face centre.
                if (nose != null && nose.height() < (origBottom - origTop) * 0.12f) {
                    // The oval spans 16% of the face height above the box centre and 10% below it,
                    // so it reaches up toward the nose bridge.
                    android.graphics.RectF noseBox = new android.graphics.RectF(
                            centerX - (origRight - origLeft) * 0.075f,
                            centerY - (origBottom - origTop) * 0.16f,
                            centerX + (origRight - origLeft) * 0.075f,
                            centerY + (origBottom - origTop) * 0.10f);
                    maskCanvas.drawOval(noseBox, paint);
                    if (featureCanvas != null) featureCanvas.drawOval(noseBox, paint);
                }
            } else if (path != null) {
                // The paint is shared across faces, so its alpha is saved here and restored after
                // the layers.
                final int originAlpha = paint.getAlpha();
                scaleMatrix = new Matrix();
                // Eighteen copies of the contour, each shrunk about the box centre from scale 1.0
                // down to 0.84, are drawn with rising alpha: fill = 237·p² + 18, from 18 at the
                // rim to 255 at the core. At step 9, p ≈ 0.529, so the scale is ≈ 0.915 and the
                // fill is 84. The overlapping layers build up alpha toward the middle, which
                // feathers the edge.
                int steps = 18;
                for (int step = 0; step < steps; step++) {
                    float edgeProgress = step / (float) (steps - 1);
                    float scale = 1f - edgeProgress * 0.16f;
                    scaleMatrix.reset();
                    scaleMatrix.setScale(scale, scale, centerX, centerY);
                    Path layer = new Path(path);
                    layer.transform(scaleMatrix);
                    int fill = (int) (237f * edgeProgress * edgeProgress + 18f);
                    paint.setAlpha(fill);
                    maskCanvas.drawPath(layer, paint);
                }
                scaleMatrix.reset();
                // This is the last layer's scale, 1 − 0.16, filled fully opaque so that the core
                // stays solid.
                scaleMatrix.setScale(0.84000003f, 0.84000003f, centerX, centerY);
                Path solid = new Path(path);
                solid.transform(scaleMatrix);
                paint.setAlpha(255);
                maskCanvas.drawPath(solid, paint);
                paint.setAlpha(originAlpha);
            } else {
                // The fallback ellipse sits 5% of the face height above the box centre. Layers
                // shrink inward by up to solidRadius, which is at least 10 and otherwise 24% of
                // the smaller half-axis, with fill rising from 24 to 255. For halfW 46 and halfH
                // 60, solidRadius is 11.04 and the solid core is 34.96 × 48.96.
                float faceCenterY = centerY - (origBottom - origTop) * 0.05f;
                int originAlpha = paint.getAlpha();
                // Fallback: layered ellipses give the face oval a feathered edge.
                float solidRadius = Math.max(10f, Math.min(halfW, halfH) * 0.24f);
                float solidHalfW = Math.max(1f, halfW - solidRadius);
                float solidHalfH = Math.max(1f, halfH - solidRadius);
                int steps = 18;
                for (int step = 0; step < steps; step++) {
                    float edgeProgress = step / (float) (steps - 1);
                    float inset = solidRadius * edgeProgress;
                    float currentHalfW = halfW - inset;
                    float currentHalfH = halfH - inset;
                    int fill = (int) (231f * edgeProgress * edgeProgress + 24f);
                    paint.setAlpha(fill);
                    android.graphics.Path layer = new android.graphics.Path();
                    layer.addOval(
                            centerX - currentHalfW, faceCenterY - currentHalfH,
                            centerX + currentHalfW, faceCenterY + currentHalfH,
                            android.graphics.Path.Direction.CW);
                    maskCanvas.drawPath(layer, paint);
                }
                paint.setAlpha(255);
                android.graphics.Path solid = new android.graphics.Path();
                solid.addOval(
                        centerX - solidHalfW, faceCenterY - solidHalfH,
                        centerX + solidHalfW, faceCenterY + solidHalfH,
                        android.graphics.Path.Direction.CW);
                maskCanvas.drawPath(solid, paint);
                paint.setAlpha(originAlpha);
            }

            // The crop bounds use the contour's exact bounds when there is a contour; otherwise
            // they use the unshifted box ellipse around centerY.
            if (path != null) {
                RectF faceBounds = new RectF();
                path.computeBounds(faceBounds, true);
                minX = Math.min(minX, faceBounds.left);
                maxX = Math.max(maxX, faceBounds.right);
                minY = Math.min(minY, faceBounds.top);
                maxY = Math.max(maxY, faceBounds.bottom);
            } else {
                minX = Math.min(minX, centerX - halfW);
                maxX = Math.max(maxX, centerX + halfW);
                minY = Math.min(minY, centerY - halfH);
                maxY = Math.max(maxY, centerY + halfH);
            }
        }

        android.graphics.Bitmap cutout = android.graphics.Bitmap.createBitmap(
                w, h, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas previewCanvas = new android.graphics.Canvas(cutout);
        // DST_IN keeps the cartoon's pixels only where the mask has alpha, multiplied by it, so
        // the feathered mask becomes a feathered cutout.
        previewCanvas.drawColor(android.graphics.Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        android.graphics.Paint maskPaint = new android.graphics.Paint();
        maskPaint.setXfermode(new android.graphics.PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        previewCanvas.drawBitmap(cartoon, 0, 0, null);
        previewCanvas.drawBitmap(mask, 0, 0, maskPaint);

        // In feature mode, turn the cutout into black ink whose opacity follows its darkness.
        if (featureMode && cutout != null) {
            int cw = cutout.getWidth();
            int ch = cutout.getHeight();
            android.graphics.Bitmap binary = android.graphics.Bitmap.createBitmap(
                    cw, ch, android.graphics.Bitmap.Config.ARGB_8888);
            int[] allPixels = new int[cw * ch];
            int[] featurePixels = new int[allPixels.length];
            cutout.getPixels(allPixels, 0, cw, 0, 0, cw, ch);
            if (featureMask != null) {
                featureMask.getPixels(featurePixels, 0, cw, 0, 0, cw, ch);
            }
            for (int i = 0; i < allPixels.length; i++) {
                int p = allPixels[i];
                int a = android.graphics.Color.alpha(p);
                if (a == 0) {
                    allPixels[i] = android.graphics.Color.TRANSPARENT;
                } else {
                    int r = android.graphics.Color.red(p);
                    int g = android.graphics.Color.green(p);
                    int b = android.graphics.Color.blue(p);
                    // The luminance uses the integer weights 299/587/114.
                    int lum = (r * 299 + g * 587 + b * 114) / 1000;
                    float featureStrength = android.graphics.Color.alpha(featurePixels[i]) / 255f;
                    // Contrast stretch around light grey; feature areas are darkened a little more.
                    int targetLum = Math.max(0, Math.min(255,
                            Math.round((lum - 205) * 1.35f + 205f)));
                    if (featureStrength > 0f && lum < 225) {
                        targetLum = Math.max(0, targetLum - Math.round(featureStrength * 24f));
                    }
                    // White → transparent, darkness → alpha ramps to opaque
                    int fa;
                    // The alpha mapping: a targetLum of 232 or more becomes transparent; from 172
                    // to 232 the alpha falls linearly from 220 to 0, with anything under 30
                    // dropped, so the cutoff is at 223; from 92 to 172 it runs from 220 to 255; at
                    // 92 or less it is opaque. For 107, (65 × 35) / 80 + 220 = 248, and then +45
                    // is capped at 255.
                    if (targetLum >= 232) {
                        fa = 0;
                    } else if (targetLum <= 92) {
                        fa = 255;
                    } else if (targetLum <= 172) {
                        fa = (172 - targetLum) * 35 / 80 + 220;
                    } else {
                        fa = (232 - targetLum) * 220 / 60;
                        if (fa < 30) fa = 0;
                    }
                    // Feature areas get extra opacity.
                    if (fa > 0) fa = Math.min(255, fa + Math.round(featureStrength * 45f));
                    if (fa == 0) {
                        allPixels[i] = android.graphics.Color.TRANSPARENT;
                    } else {
                        // The ink is pure black, with alpha capped by the masked alpha a, so the
                        // feathered mask edge still fades the ink.
                        allPixels[i] = android.graphics.Color.argb(Math.min(a, fa), 0, 0, 0);
                    }
                }
            }
            binary.setPixels(allPixels, 0, cw, 0, 0, cw, ch);
            cutout = binary;
        } else if (!featureMode && cutout != null) {
            // Face mode: strip near-white pixels → transparent.
            int cw = cutout.getWidth();
            int ch = cutout.getHeight();
            android.graphics.Bitmap clean = android.graphics.Bitmap.createBitmap(
                    cw, ch, android.graphics.Bitmap.Config.ARGB_8888);
            int[] p = new int[cw * ch];
            cutout.getPixels(p, 0, cw, 0, 0, cw, ch);
            for (int i = 0; i < p.length; i++) {
                int c = p[i];
                int alpha = android.graphics.Color.alpha(c);
                int r = android.graphics.Color.red(c);
                int g = android.graphics.Color.green(c);
                int b = android.graphics.Color.blue(c);
                if (alpha == 0) {
                    p[i] = android.graphics.Color.TRANSPARENT;
                } else if (r >= 240 && g >= 240 && b >= 240) {
                    p[i] = android.graphics.Color.TRANSPARENT;
                } else {
                    p[i] = c;
                }
            }
            clean.setPixels(p, 0, cw, 0, 0, cw, ch);
            cutout = clean;
        }

        // A crop is made only when at least one face widened the bounds.
        if (minX < maxX && minY < maxY) {
            android.graphics.Rect crop = null;
            if (featureMode) {
                int cw = cutout.getWidth();
                int ch = cutout.getHeight();
                int[] alphaPixels = new int[cw * ch];
                cutout.getPixels(alphaPixels, 0, cw, 0, 0, cw, ch);
                int minInkX = cw, minInkY = ch, maxInkX = -1, maxInkY = -1;
                // Pixels count as ink only above alpha 12, so faint remains of the feather do not
                // stretch the crop.
                final int inkAlphaThreshold = 12;
                for (int y = 0; y < ch; y++) {
                    int row = y * cw;
                    for (int x = 0; x < cw; x++) {
                        if (android.graphics.Color.alpha(alphaPixels[row + x]) > inkAlphaThreshold) {
                            minInkX = Math.min(minInkX, x);
                            minInkY = Math.min(minInkY, y);
                            maxInkX = Math.max(maxInkX, x);
                            maxInkY = Math.max(maxInkY, y);
                        }
                    }
                }
                // Crop to the visible ink plus padding when any ink survived.
                if (maxInkX >= minInkX && maxInkY >= minInkY) {
                    // The ink box grows by 24 px on each side and is clamped to the bitmap. The +1
                    // is there because Rect's right and bottom are exclusive.
                    final int dynamicPadding = 24;
                    crop = new android.graphics.Rect(
                            Math.max(0, minInkX - dynamicPadding),
                            Math.max(0, minInkY - dynamicPadding),
                            Math.min(cw, maxInkX + dynamicPadding + 1),
                            Math.min(ch, maxInkY + dynamicPadding + 1));
                }
            }
            if (crop == null) {
                // The fallback crop is the face bounds plus a 30 px margin, truncated to int and
                // clamped to the bitmap. It is used in face mode, or in feature mode when no ink
                // survived.
                crop = new android.graphics.Rect(
                        Math.max(0, (int) (minX - 30)),
                        Math.max(0, (int) (minY - 30)),
                        Math.min(w, (int) (maxX + 30)),
                        Math.min(h, (int) (maxY + 30)));
            }
            int cropW = crop.width();
            int cropH = crop.height();
            // A crop that is empty after clamping returns the whole uncropped cutout.
            if (cropW > 0 && cropH > 0) {
                return android.graphics.Bitmap.createBitmap(cutout, crop.left, crop.top, cropW, cropH);
            }
        }
        return cutout;
    }

    public static void drawFeatureOval(android.graphics.Canvas canvas,
                                       android.graphics.Paint paint,
                                       android.graphics.RectF bounds,
                                       float padX,
                                       float padY) {
        if (canvas == null || bounds == null) return;
        // The bounds are copied so that the caller's RectF stays unpadded for its second use on
        // featureCanvas. A negative inset grows the oval by the padding on each side.
        android.graphics.RectF oval = new android.graphics.RectF(bounds);
        oval.inset(-padX, -padY);
        canvas.drawOval(oval, paint);
    }

    public static void drawLandmarkOval(android.graphics.Canvas canvas,
                                        android.graphics.Paint paint,
                                        FaceLandmark landmark,
                                        float scaleX,
                                        float scaleY,
                                        float radiusX,
                                        float radiusY) {
        if (canvas == null || landmark == null) return;
        android.graphics.PointF position = landmark.getPosition();
        // The landmark is in the original's pixels and is mapped to the cartoon with the same
        // scale as the contours.
        float centerX = position.x * scaleX;
        float centerY = position.y * scaleY;
        android.graphics.RectF oval = new android.graphics.RectF(
                centerX - radiusX, centerY - radiusY, centerX + radiusX, centerY + radiusY);
        canvas.drawOval(oval, paint);
    }

    /**
     * Returns the box around all points of the given contour types that have any points, mapped to
     * cartoon pixels. It returns null when none of them has points, which is the signal the
     * callers use to switch to a landmark fallback.
     */
    public static RectF unionContourBounds(Face face, float scaleX, float scaleY, int... types) {
        RectF bounds = null;
        for (int type : types) {
            FaceContour contour = face.getContour(type);
            if (contour == null || contour.getPoints() == null || contour.getPoints().isEmpty()) {
                continue;
            }
            for (PointF point : contour.getPoints()) {
                float x = point.x * scaleX;
                float y = point.y * scaleY;
                if (bounds == null) {
                    bounds = new RectF(x, y, x, y);
                } else {
                    bounds.left = Math.min(bounds.left, x);
                    bounds.top = Math.min(bounds.top, y);
                    bounds.right = Math.max(bounds.right, x);
                    bounds.bottom = Math.max(bounds.bottom, y);
                }
            }
        }
        return bounds;
    }

    /**
     * Start shared ML Kit detector creation on a background thread, unless the detectors
     * already exist or creation has already been started.
     */
    public static void initializeAsync(android.content.Context context) {
        // The lock covers only the read of both fields. If either field is still null, the method
        // goes on to try starting the thread.
        synchronized (initLock) {
            if (primaryDetector != null && secondaryDetector != null) {
                return;
            }
        }
        if (!initStarted.compareAndSet(false, true)) {
            return;
        }
        // The thread is started at most once per process through this method, whatever the outcome
        // of the work it runs.
        new Thread(new app.editimage.task.MaintenanceTask(1),
                "FaceDetector-Initializer").start();
    }

    /** Synchronously initialize shared detectors. Returns {@code true} on success. */
    public boolean initialize() {
        synchronized (initLock) {
            FaceDetector primary = null;
            FaceDetector secondary = null;
            try {
                // Both clients are built only when either one is missing. Otherwise the existing
                // pair is just copied into this instance, and the method returns true.
                if (primaryDetector == null || secondaryDetector == null) {
                    // The contour client uses accurate mode with all contours and landmarks and a
                    // minimum face size of 0.03. The region client has neither and accepts faces
                    // down to 0.01, so it finds smaller faces but gives no shape data.
                    primary = FaceDetection.getClient(
                            new FaceDetectorOptions.Builder()
                                    .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
                                    .setContourMode(FaceDetectorOptions.CONTOUR_MODE_ALL)
                                    .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
                                    .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_NONE)
                                    .setMinFaceSize(0.03f)
                                    .build()
                    );
                    secondary = FaceDetection.getClient(
                            new FaceDetectorOptions.Builder()
                                    .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
                                    .setContourMode(FaceDetectorOptions.CONTOUR_MODE_NONE)
                                    .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_NONE)
                                    .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_NONE)
                                    .setMinFaceSize(0.01f)
                                    .build()
                    );
                    primaryDetector = primary;
                    secondaryDetector = secondary;
                }
                contourDetector = primaryDetector;
                regionDetector = secondaryDetector;
                return true;
            } catch (Exception e) {
                // Clients built before the failure are closed, and both statics are reset so that
                // the next call starts clean. The instance fields are left as they were.
                if (primary != null) {
                    primary.close();
                }
                if (secondary != null) {
                    secondary.close();
                }
                primaryDetector = null;
                secondaryDetector = null;
                Log.e("EditImage_Tag", "Error during FaceExtractionProcessor model initialization", e);
                return false;
            }
        }
    }

    /**
     * Re-renders up to four small faces from the original and blends them into a copy of the
     * cartoon bitmap. Returns the input cartoon bitmap when nothing was applied.
     */
    public android.graphics.Bitmap enhanceCartoonFaces(android.graphics.Bitmap originalBitmap,
                                                       android.graphics.Bitmap cartoonBitmap,
                                                       java.util.List<android.graphics.Rect> faceRects,
                                                       int modelSize,
                                                       CartoonFaceRenderer renderer) {
        if (originalBitmap == null || originalBitmap.isRecycled() ||
                cartoonBitmap == null || cartoonBitmap.isRecycled() ||
                faceRects == null || faceRects.isEmpty() || renderer == null) {
            return cartoonBitmap;
        }

        // baseScale is modelSize over the original's longer side, capped at 1 for the size test. A
        // face is small when its shorter side would show under 180 px at that scale. For a 4000 px
        // original and a modelSize of 1024, a face 600 px wide gives 153.6, so it is refined.
        java.util.List<android.graphics.Rect> small = new java.util.ArrayList<>();
        float baseScale = (float) modelSize
                / Math.max(originalBitmap.getWidth(), originalBitmap.getHeight());
        for (android.graphics.Rect face : faceRects) {
            float displayedFaceSize = Math.min(face.width(), face.height())
                    * Math.min(1f, baseScale);
            if (displayedFaceSize < 180f) {
                small.add(new android.graphics.Rect(face));
            }
        }
        // The widest small faces are handled first, so the four-face limit drops the smallest
        // ones.
        small.sort(java.util.Comparator.comparingInt(android.graphics.Rect::width)
                .reversed());
        if (small.isEmpty()) {
            return cartoonBitmap;
        }

        android.graphics.Bitmap output;
        try {
            // Faces are blended into a mutable copy so that the input is left intact until at
            // least one face succeeds.
            output = cartoonBitmap.copy(
                    android.graphics.Bitmap.Config.ARGB_8888, true);
        } catch (RuntimeException | OutOfMemoryError error) {
            android.util.Log.w("EditImage_Tag",
                    "Insufficient memory for cartoon face refinement", error);
            return cartoonBitmap;
        }
        if (output == null) return cartoonBitmap;

        int applied = 0;
        int maxFaces = 4;
        for (android.graphics.Rect face : small) {
            if (applied >= maxFaces) break;
            // The square is in the original's pixels and is blended at the same place in the copy.
            // Because the crop is not size-bounded here, the renderer must return a bitmap of
            // exactly square's size, or the blend throws and the face is skipped.
            android.graphics.Rect square = squareFaceCrop(face,
                    originalBitmap.getWidth(), originalBitmap.getHeight());
            android.graphics.Bitmap crop = null;
            android.graphics.Bitmap cartoonFace = null;
            try {
                crop = android.graphics.Bitmap.createBitmap(originalBitmap,
                        square.left, square.top, square.width(), square.height());
                cartoonFace = renderer.render(crop);
                if (cartoonFace != null && !cartoonFace.isRecycled()) {
                    applyCartoonFaceBlend(output, cartoonFace, square);
                    applied++;
                }
            } catch (Exception | LinkageError error) {
                android.util.Log.w("EditImage_Tag",
                        "Cartoon small-face refinement skipped", error);
            } catch (OutOfMemoryError error) {
                android.util.Log.w("EditImage_Tag",
                        "Cartoon small-face refinement ran out of memory", error);
            } finally {
                // Renderer output and temporary crops are recycled in every case. The identity
                // checks keep this from recycling the result or the caller's original.
                if (cartoonFace != null && cartoonFace != output
                        && !cartoonFace.isRecycled()) {
                    cartoonFace.recycle();
                }
                if (crop != null && crop != originalBitmap && !crop.isRecycled()) {
                    crop.recycle();
                }
            }
        }
        // On failure the copy is recycled and the input is returned unchanged. On success the
        // input is recycled and the caller now owns only the returned copy.
        if (applied == 0) {
            output.recycle();
            return cartoonBitmap;
        }
        cartoonBitmap.recycle();
        return output;
    }

    /**
     * Renders up to four small face candidates ahead of time so they can be blended later.
     * Stops early and returns what is ready when memory runs out.
     */
    public java.util.List<PreparedCartoonFace> prepareCartoonFaces(
            android.graphics.Bitmap originalBitmap,
            java.util.List<android.graphics.Rect> faceRects,
            int modelSize,
            CartoonFaceRenderer renderer) {
        if (originalBitmap == null || originalBitmap.isRecycled()
                || faceRects == null || faceRects.isEmpty() || renderer == null) {
            return java.util.Collections.emptyList();
        }

        java.util.List<android.graphics.Rect> small = new java.util.ArrayList<>();
        // The scale is capped at 1 before multiplying, which gives the same small-face test as
        // enhanceCartoonFaces.
        float baseScale = Math.min(1f,
                (float) modelSize / Math.max(originalBitmap.getWidth(),
                        originalBitmap.getHeight()));
        for (android.graphics.Rect face : faceRects) {
            float displayedFaceSize = Math.min(face.width(), face.height()) * baseScale;
            if (displayedFaceSize < 180f) small.add(new android.graphics.Rect(face));
        }
        // Unlike enhanceCartoonFaces, this sorts by ascending width, so the four-face limit keeps
        // the smallest faces.
        small.sort(java.util.Comparator.comparingInt(android.graphics.Rect::width));

        java.util.List<PreparedCartoonFace> prepared = new java.util.ArrayList<>();
        int maxFaces = 4;
        for (android.graphics.Rect face : small) {
            if (prepared.size() >= maxFaces) break;
            android.graphics.Rect square = squareFaceCrop(face,
                    originalBitmap.getWidth(), originalBitmap.getHeight());
            android.graphics.Bitmap crop = null;
            android.graphics.Bitmap cartoonFace = null;
            boolean retained = false;
            try {
                // cropFaceRegion bounds the crop to 768 px, so the rendered face may be smaller
                // than square. The region is stored in the original's pixels, and
                // blendPreparedCartoonFaces rescales it.
                crop = cropFaceRegion(originalBitmap, square);
                cartoonFace = renderer.render(crop);
                if (cartoonFace != null && !cartoonFace.isRecycled()) {
                    prepared.add(new PreparedCartoonFace(cartoonFace, square));
                    // retained marks a bitmap whose ownership has passed to the list, so the
                    // finally block must not recycle it.
                    retained = true;
                }
            } catch (Exception | LinkageError error) {
                android.util.Log.w("EditImage_Tag",
                        "Preparing high-resolution cartoon face skipped", error);
            } catch (OutOfMemoryError error) {
                android.util.Log.w("EditImage_Tag",
                        "Preparing high-resolution cartoon face ran out of memory", error);
                // Running out of memory ends preparation and returns the faces already rendered. A
                // face that throws any other error is only skipped.
                return prepared;
            } finally {
                if (!retained && cartoonFace != null && !cartoonFace.isRecycled()) {
                    cartoonFace.recycle();
                }
                if (crop != null && crop != originalBitmap && !crop.isRecycled()) {
                    crop.recycle();
                }
            }
        }
        // The caller owns these bitmaps and must hand the list to blendPreparedCartoonFaces or
        // recyclePreparedCartoonFaces.
        return prepared;
    }

    /**
     * Blends prepared faces into a copy of the cartoon bitmap, mapping their regions from model
     * coordinates to the bitmap's size. Blending stops at the first failure, and the prepared
     * faces are always recycled.
     */
    public android.graphics.Bitmap blendPreparedCartoonFaces(
            android.graphics.Bitmap cartoonBitmap,
            java.util.List<PreparedCartoonFace> preparedFaces,
            int modelWidth,
            int modelHeight) {
        if (cartoonBitmap == null || cartoonBitmap.isRecycled()
                || preparedFaces == null || preparedFaces.isEmpty()
                || modelWidth <= 0 || modelHeight <= 0) {
            // Every exit recycles the prepared faces, so the caller never has to clean up after
            // this call.
            recyclePreparedCartoonFaces(preparedFaces);
            return cartoonBitmap;
        }

        android.graphics.Bitmap output;
        try {
            output = cartoonBitmap.copy(
                    android.graphics.Bitmap.Config.ARGB_8888, true);
        } catch (RuntimeException | OutOfMemoryError error) {
            android.util.Log.w("EditImage_Tag",
                    "Unable to allocate final cartoon face bitmap", error);
            recyclePreparedCartoonFaces(preparedFaces);
            return cartoonBitmap;
        }
        if (output == null) {
            recyclePreparedCartoonFaces(preparedFaces);
            return cartoonBitmap;
        }

        // Regions are scaled by the cartoon's size over the model size. For a 1024×768 cartoon and
        // a 2048×1536 model, the factor is 0.5, so (400,300,688,588) becomes (200,150,344,294).
        float cropScaleX = (float) cartoonBitmap.getWidth() / modelWidth;
        float cropScaleY = (float) cartoonBitmap.getHeight() / modelHeight;
        int applied = 0;
        try {
            for (PreparedCartoonFace prepared : preparedFaces) {
                android.graphics.Rect region = prepared.region;
                android.graphics.Bitmap faceBitmap = prepared.bitmap;
                // left and top are kept inside the bitmap, and right and bottom stay at least one
                // pixel beyond them. The scaled region is therefore never empty and never out of
                // bounds.
                int left = clampInt(Math.round(region.left * cropScaleX),
                        0, cartoonBitmap.getWidth() - 1);
                int top = clampInt(Math.round(region.top * cropScaleY),
                        0, cartoonBitmap.getHeight() - 1);
                int right = clampInt(Math.round(region.right * cropScaleX),
                        left + 1, cartoonBitmap.getWidth());
                int bottom = clampInt(Math.round(region.bottom * cropScaleY),
                        top + 1, cartoonBitmap.getHeight());
                android.graphics.Rect scaledRegion = new android.graphics.Rect(left, top, right, bottom);
                // createScaledBitmap returns the source itself when the size already matches,
                // which is why only a distinct resized copy is recycled below.
                android.graphics.Bitmap blendedFace = android.graphics.Bitmap.createScaledBitmap(faceBitmap,
                        scaledRegion.width(), scaledRegion.height(), true);
                try {
                    applyCartoonFaceBlend(output, blendedFace, scaledRegion);
                    applied++;
                } finally {
                    if (blendedFace != faceBitmap && !blendedFace.isRecycled()) {
                        blendedFace.recycle();
                    }
                }
            }
        } catch (RuntimeException | OutOfMemoryError error) {
            android.util.Log.w("EditImage_Tag",
                    "Blending high-resolution cartoon face skipped", error);
        } finally {
            recyclePreparedCartoonFaces(preparedFaces);
        }
        // As in enhanceCartoonFaces, the input cartoon is recycled only when the returned copy
        // holds at least one face.
        if (applied == 0) {
            output.recycle();
            return cartoonBitmap;
        }
        cartoonBitmap.recycle();
        return output;
    }

    /**
     * Skips null entries and bitmaps that are already recycled, so calling it twice on the same
     * list does nothing extra. The list keeps its entries, which then point at recycled bitmaps.
     */
    public void recyclePreparedCartoonFaces(java.util.List<PreparedCartoonFace> preparedFaces) {
        if (preparedFaces == null) return;
        for (PreparedCartoonFace prepared : preparedFaces) {
            if (prepared == null || prepared.bitmap == null
                    || prepared.bitmap.isRecycled()) {
                continue;
            }
            prepared.bitmap.recycle();
        }
    }

    /**
     * Pairs a rendered face with its square in the original's pixels. The region is copied, while
     * the bitmap is kept as given and owned by whoever holds the list.
     */
    public static final class PreparedCartoonFace {
        public final android.graphics.Rect region;
        public final android.graphics.Bitmap bitmap;

        public PreparedCartoonFace(android.graphics.Bitmap bitmap, android.graphics.Rect region) {
            this.region = new android.graphics.Rect(region);
            this.bitmap = bitmap;
        }
    }

    /**
     * Warm up both detectors with a small black image; the image is recycled once both
     * warm-up runs are done.
     */
    public final void warmUpDetectors() {
        // Both detectors are copied into locals first, and warm-up happens only when this instance
        // is fully initialised.
        com.google.mlkit.vision.face.FaceDetector contour = contourDetector;
        com.google.mlkit.vision.face.FaceDetector region = regionDetector;
        if (contour == null || region == null) {
            return;
        }
        android.graphics.Bitmap warmupBitmap = android.graphics.Bitmap.createBitmap(
                64, 64, android.graphics.Bitmap.Config.ARGB_8888);
        warmupBitmap.eraseColor(android.graphics.Color.BLACK);
        com.google.mlkit.vision.common.InputImage image =
                com.google.mlkit.vision.common.InputImage.fromBitmap(warmupBitmap, 0);
        // This counter of pending runs is shared by both listeners, so the bitmap can be released
        // only after whichever run finishes last.
        java.util.concurrent.atomic.AtomicInteger remaining =
                new java.util.concurrent.atomic.AtomicInteger(2);
        warmUpDetector(contour, image, warmupBitmap, remaining);
        warmUpDetector(region, image, warmupBitmap, remaining);
    }

    public final void warmUpDetector(com.google.mlkit.vision.face.FaceDetector detector,
                                     com.google.mlkit.vision.common.InputImage image,
                                     android.graphics.Bitmap warmupBitmap,
                                     java.util.concurrent.atomic.AtomicInteger remaining) {
        try {
            // process is asynchronous; only errors thrown while starting it reach the catch below.
            detector.process(image).addOnCompleteListener(
                    new WarmUpCompleteListener(this, warmupBitmap, 7, remaining));
        } catch (RuntimeException error) {
            android.util.Log.w("EditImage_Tag",
                    "Unable to start face detector warm-up", error);
            // A run that failed to start counts as finished, so if it was the last one pending,
            // the bitmap is recycled here.
            if (remaining.decrementAndGet() == 0 && !warmupBitmap.isRecycled()) {
                warmupBitmap.recycle();
            }
        }
    }

    /**
     * Only this instance's references are cleared. The shared static detectors stay open for other
     * instances and for a later initialize.
     */
    public void close() {
        contourDetector = null;
        regionDetector = null;
    }

    public void extractFace(Bitmap originalBitmap,
                            Bitmap cartoonBitmap,
                            Consumer<Bitmap> resultConsumer,
                            Consumer<String> errorConsumer) {
        // Defaults to face mode, producing the feathered face cutout.
        extractFace(originalBitmap, cartoonBitmap, false, resultConsumer, errorConsumer);
    }

    /**
     * Extract with optional feature mode.
     * featureMode=false: face cutout from the cartoon.
     * featureMode=true:  only eyes, brows, nose and mouth, as black ink on transparency.
     */
    public void extractFace(Bitmap originalBitmap,
                            Bitmap cartoonBitmap,
                            boolean featureMode,
                            Consumer<Bitmap> resultConsumer,
                            Consumer<String> errorConsumer) {
        com.google.mlkit.vision.face.FaceDetector detector = contourDetector;
        // A missing detector and an unusable bitmap report the same "not initialised" message.
        if (detector == null || originalBitmap == null || originalBitmap.isRecycled()
                || cartoonBitmap == null || cartoonBitmap.isRecycled()) {
            errorConsumer.accept(EditImageModule.requireContext()
                    .getString(AppResourceIds.string.model_not_initialized));
            return;
        }
        // A rotation of 0 keeps detection results in the bitmap's own pixel frame, which is the
        // frame buildFaceMask scales from.
        InputImage inputImage = InputImage.fromBitmap(originalBitmap, 0);

        detector.process(inputImage)
                .addOnSuccessListener(
                        new ExtractFaceSuccessListener(this, originalBitmap, cartoonBitmap, featureMode, resultConsumer, errorConsumer))
                .addOnFailureListener(new ResultForwardListener(5, errorConsumer));
    }

    /**
     * Detect face bounding boxes.
     * No contour/landmark mode — just face detection with accurate mode.
     */
    public void detectFaceRegions(Bitmap bitmap,
                                  Consumer<List<android.graphics.Rect>> resultConsumer,
                                  Consumer<String> errorConsumer) {
        // The boxes-only detector is used here; it also accepts smaller faces than the contour
        // detector.
        com.google.mlkit.vision.face.FaceDetector detector = regionDetector;
        if (detector == null || bitmap == null || bitmap.isRecycled()) {
            errorConsumer.accept(EditImageModule.requireContext()
                    .getString(AppResourceIds.string.model_not_initialized));
            return;
        }
        InputImage inputImage = InputImage.fromBitmap(bitmap, 0);
        detector.process(inputImage)
                .addOnSuccessListener(new MultiTaskCallback(6, bitmap, resultConsumer))
                .addOnFailureListener(new ResultForwardListener(4, errorConsumer));
    }

    /** Detect faces together with their contours. */
    public void detectFacesWithContours(Bitmap bitmap,
                                        Consumer<List<DetectedFaceContour>> resultConsumer,
                                        Consumer<String> errorConsumer) {
        // The contour detector is needed here, because the result carries contour points.
        com.google.mlkit.vision.face.FaceDetector detector = contourDetector;
        if (detector == null || bitmap == null || bitmap.isRecycled()) {
            errorConsumer.accept(EditImageModule.requireContext()
                    .getString(AppResourceIds.string.model_not_initialized));
            return;
        }
        InputImage inputImage = InputImage.fromBitmap(bitmap, 0);
        detector.process(inputImage)
                .addOnSuccessListener(new ResultForwardListener(2, resultConsumer))
                .addOnFailureListener(new ResultForwardListener(3, errorConsumer));
    }

}
