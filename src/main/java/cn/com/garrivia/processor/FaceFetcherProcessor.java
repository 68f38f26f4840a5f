/*
 * Detects faces in a source bitmap with ML Kit and cuts the matching face regions out of a target
 * bitmap, leaving the rest transparent. initialize builds the detector stored in the detector
 * field and must run before performFaceDetectionAndProcessing. That method submits the source
 * asynchronously and passes the processor, both bitmaps, the crop flag and the listeners to
 * FaceSuccessForwarder, with failures routed through FailureForwarder. The static
 * buildFaceMaskBitmap does the drawing: it paints a soft white mask per face, keeps the target
 * only under that mask, filters the pixels and crops around the faces.
 */
package cn.com.garrivia.processor;

import callbacks.FailureForwarder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceContour;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.google.mlkit.vision.face.FaceLandmark;

import java.util.List;

import detection.FaceSuccessForwarder;

public class FaceFetcherProcessor {

    /**
     * Set by initialize and null until then, so detection must not be requested before initialize
     * has returned true.
     */
    public FaceDetector detector;

    /**
     * Builds an accurate-mode detector with all contours and landmarks, which provide the face
     * outline and the eye, nose and mouth points that buildFaceMaskBitmap reads; classification is
     * off. Returns false, with the error logged, if building the client throws.
     */
    public boolean initialize() {
        try {
            FaceDetectorOptions faceDetectorOptions = new FaceDetectorOptions.Builder()
                .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
                .setContourMode(FaceDetectorOptions.CONTOUR_MODE_ALL)
                .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
                .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_NONE)
                .build();

            detector = FaceDetection.getClient(faceDetectorOptions);
            return true;
        } catch (Exception e) {
            Log.e("Sticker_Tag", "Error during FaceFetcherProcessor model initialization", e);
            return false;
        }
    }

    /**
     * Skips the close when initialize never ran or failed, since detector is then still null.
     */
    public void onDestroy() {
        if (detector != null) {
            detector.close();
        }
    }

    /**
     * Overload for the contour-based mask: croppedToFaceBounds is passed as false.
     */
    public void performFaceDetectionAndProcessing(
        @NonNull Bitmap sourceBitmap,
        @NonNull Bitmap targetBitmap,
        @NonNull OnSuccessListener<Bitmap> onSuccess,
        @NonNull OnFailureListener onFailure
    ) {
        performFaceDetectionAndProcessing(sourceBitmap, targetBitmap, false, onSuccess, onFailure);
    }

    public void performFaceDetectionAndProcessing(
        @NonNull Bitmap sourceBitmap,
        @NonNull Bitmap targetBitmap,
        boolean croppedToFaceBounds,
        @NonNull OnSuccessListener<Bitmap> onSuccess,
        @NonNull OnFailureListener onFailure
    ) {
        // Rotation 0 treats the bitmap as upright, so face coordinates come back in sourceBitmap
        // pixels; buildFaceMaskBitmap divides by the source size to map them onto the target.
        InputImage image = InputImage.fromBitmap(sourceBitmap, 0);

        // The Task completes asynchronously, so this method returns before either listener is
        // reached through the forwarders.
        detector.process(image).addOnSuccessListener(
            new FaceSuccessForwarder(this, sourceBitmap, targetBitmap, croppedToFaceBounds, onSuccess, onFailure)
        ).addOnFailureListener(new FailureForwarder(onFailure, 17));
    }

    /**
     * Draws a mask sized to targetBitmap from faces found in sourceBitmap, applies it to the
     * target and returns the cut-out. With croppedToFaceBounds, each face is an oval plus patches
     * at the eyes, nose and mouth, and the result becomes a black shade map. Otherwise the FACE
     * contour, or an oval when the contour is missing, is drawn as soft nested rings, and
     * near-white pixels are dropped. Both modes then crop around the faces.
     */
    @NonNull
    public static Bitmap buildFaceMaskBitmap(@NonNull Bitmap sourceBitmap, @NonNull Bitmap targetBitmap, @NonNull List<Face> faces, boolean croppedToFaceBounds) {
        // With no faces the result is a new, fully transparent 200x200 bitmap, not one sized to
        // the target.
        if (faces.isEmpty()) {
            return Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        }

        int w = targetBitmap.getWidth();
        int h = targetBitmap.getHeight();

        // 创建人脸掩膜 Bitmap, 白色为人脸区域, 透明为非人脸区域
        Bitmap faceMaskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas faceMaskCanvas = new Canvas(faceMaskBitmap);
        // Leaves the mask fully transparent, so only painted face areas gain alpha.
        faceMaskCanvas.drawColor(0);


        // One paint is shared by every face; its alpha is changed per ring and restored
        // afterwards, so the next face and the feature patches start from the same alpha.
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);

        // Detection coordinates are in source pixels, and these ratios map them onto the target.
        // For example, a 1000-px-wide source and a 500-px-wide target give widthRatio 0.5, so a
        // box edge at x=400 lands at 200.
        float widthRatio = (float) w / sourceBitmap.getWidth();
        float heightRatio = (float) h / sourceBitmap.getHeight();

        // 记录全图最小包围矩形
        float l = Float.MAX_VALUE;
        float t = Float.MAX_VALUE;
        float r = Float.MIN_VALUE;
        float b = Float.MIN_VALUE;

        // All faces draw onto the same mask, so overlapping faces merge, and each face widens l,
        // t, r and b.
        for (Face face : faces) {
            Rect rect = face.getBoundingBox();
            float faceLeft = rect.left * widthRatio;
            float faceTop = rect.top * heightRatio;
            float faceRight = rect.right * widthRatio;
            float faceBottom = rect.bottom * heightRatio;
            float faceCenterX = (faceLeft + faceRight) / 2f;
            float faceCenterY = (faceTop + faceBottom) / 2f;
            // The oval keeps the full box height but narrows the width to 45% of the box width per
            // side when cropping and 46% otherwise. A 200x250 box gives half sizes 90x125 or
            // 92x125.
            float faceHalfHeight = (faceBottom - faceTop) * 0.5f;
            float faceHalfWidth;

            if (croppedToFaceBounds) {
                faceHalfWidth = (faceRight - faceLeft) * 0.45f;
            } else {
                faceHalfWidth = (faceRight - faceLeft) * 0.46f;
            }

            // Stays null in cropped mode and whenever the contour has fewer than three points;
            // null selects the oval fallback below and the box-based bounds later.
            Path faceMaskPath = null;
            if (!croppedToFaceBounds) {
                FaceContour faceContour = face.getContour(FaceContour.FACE);
                // Three points is the least that encloses an area; each point is scaled into
                // target coordinates as the path is built.
                if (faceContour != null && faceContour.getPoints() != null && faceContour.getPoints().size() >= 3) {
                    faceMaskPath = new Path();
                    List<PointF> faceContourPoints = faceContour.getPoints();
                    PointF startPoint = faceContourPoints.get(0);
                    faceMaskPath.moveTo(startPoint.x * widthRatio, startPoint.y * heightRatio);

                    for (int i = 1; i < faceContourPoints.size(); i++) {
                        PointF pt = faceContourPoints.get(i);
                        faceMaskPath.lineTo(pt.x * widthRatio, pt.y * heightRatio);
                    }

                    faceMaskPath.close();
                }
            }


            if (croppedToFaceBounds) {
                // 裁剪模式下用椭圆作为脸部主体.
                RectF ovalRect = new RectF(
                    faceCenterX - faceHalfWidth,
                    faceCenterY - faceHalfHeight,
                    faceCenterX + faceHalfWidth,
                    faceCenterY + faceHalfHeight
                );

                Path facePath = new Path();
                facePath.addOval(ovalRect, Path.Direction.CW);
                faceMaskCanvas.drawPath(facePath, paint);
            } else if (faceMaskPath != null) {
                // 用轮廓内缩式渐变圈填实脸部.
                int baseAlpha = paint.getAlpha();
                Matrix scaleMatrix = new Matrix();
                // Eighteen copies of the outline are drawn, each scaled toward the box center,
                // from a faint outer copy to an opaque inner one. Layer 0 has scale 1.0 and alpha
                // 18, layer 8 about 0.925 and 70, and layer 17 0.84 and 255. The stacked
                // translucent layers give a soft edge around an opaque middle.
                int layerCount = 18;
                for (int layer = 0; layer < layerCount; layer++) {
                    // 归一化索引：0.0 为边缘，1.0 为中心
                    float normalizedIndex = (float) layer / (float) (layerCount - 1);
                    // 根据索引计算内缩比例：最大内缩 16%
                    float insetRatio = 1f - normalizedIndex * 0.16f;
                    scaleMatrix.reset();
                    // The scale pivots on the bounding-box center, not on the contour's own
                    // centroid.
                    scaleMatrix.setScale(insetRatio, insetRatio, faceCenterX, faceCenterY);

                    // The outline is copied so the original stays unscaled for the next layer and
                    // for the bounds taken later.
                    Path scaledPath = new Path(faceMaskPath);
                    scaledPath.transform(scaleMatrix);
                    // alpha 随索引增加而增加，且呈平方增长
                    // 基础值 (18) + 动态增量 (255 - 18)
                    int gradientAlpha = (int) (18 + (255 - 18) * normalizedIndex * normalizedIndex);
                    paint.setAlpha(gradientAlpha);
                    faceMaskCanvas.drawPath(scaledPath, paint);
                }

                // Redraws the innermost 0.84 outline at full alpha, the same shape as the last
                // layer.
                scaleMatrix.reset();
                scaleMatrix.setScale(0.84f, 0.84f, faceCenterX, faceCenterY);
                Path corePath = new Path(faceMaskPath);
                corePath.transform(scaleMatrix);
                paint.setAlpha(255);
                faceMaskCanvas.drawPath(corePath, paint);
                paint.setAlpha(baseAlpha);
            } else {
                // 轮廓缺失时使用椭圆兜底, 上移中心点并多层填充.
                float adjustedCenterY = faceCenterY - (faceBottom - faceTop) * 0.05f;
                int baseAlpha = paint.getAlpha();
                // The ring depth is 24% of the smaller half size, and at least 10 px. Half sizes
                // 92x125 give an inset of 22.08, so the rings shrink from 92x125 to about
                // 69.9x102.9; the inner sizes never drop below 1.
                float inset = Math.max(10f, Math.min(faceHalfWidth, faceHalfHeight) * 0.24f);
                float innerHalfWidth = Math.max(1f, faceHalfWidth - inset);
                float innerHalfHeight = Math.max(1f, faceHalfHeight - inset);

                int steps = 18;
                // Uses the same quadratic alpha ramp as the contour branch, rising from 24 to 255.
                // Both axes lose the same number of pixels per ring rather than the same fraction.
                for (int i = 0; i < steps; i++) {
                    float ratio = (float) i / (float) (steps - 1);
                    float factor = inset * ratio;
                    float rx = faceHalfWidth - factor;
                    float ry = faceHalfHeight - factor;
                    int alpha = (int) (24 + 231 * ratio * ratio);
                    paint.setAlpha(alpha);
                    Path currentOval = new Path();
                    currentOval.addOval(
                        faceCenterX - rx,
                        adjustedCenterY - ry,
                        faceCenterX + rx,
                        adjustedCenterY + ry,
                        Path.Direction.CW
                    );
                    faceMaskCanvas.drawPath(currentOval, paint);
                }

                // The final opaque oval equals the last ring unless the 1-px floor applied.
                paint.setAlpha(255);
                Path coreOval = new Path();
                coreOval.addOval(
                    faceCenterX - innerHalfWidth,
                    adjustedCenterY - innerHalfHeight,
                    faceCenterX + innerHalfWidth,
                    adjustedCenterY + innerHalfHeight,
                    Path.Direction.CW
                );
                faceMaskCanvas.drawPath(coreOval, paint);
                paint.setAlpha(baseAlpha);
            }

            // The union bounds use the contour's extent when there is one, otherwise the box-based
            // oval; the fallback oval's upward shift is not counted.
            if (faceMaskPath != null) {
                RectF faceMaskPathBounds = new RectF();
                faceMaskPath.computeBounds(faceMaskPathBounds, true);
                l = Math.min(l, faceMaskPathBounds.left);
                r = Math.max(r, faceMaskPathBounds.right);
                t = Math.min(t, faceMaskPathBounds.top);
                b = Math.max(b, faceMaskPathBounds.bottom);
            } else {
                l = Math.min(l, faceCenterX - faceHalfWidth);
                r = Math.max(r, faceCenterX + faceHalfWidth);
                t = Math.min(t, faceCenterY - faceHalfHeight);
                b = Math.max(b, faceCenterY + faceHalfHeight);
            }

            // Landmark positions are in source pixels and are scaled like the box. The patch radii
            // of 30 (eyes) and 25 (nose) are source pixels scaled by the smaller ratio, so the
            // patches stay round.
            if (croppedToFaceBounds) {
                FaceLandmark leftEye = face.getLandmark(FaceLandmark.LEFT_EYE);
                FaceLandmark rightEye = face.getLandmark(FaceLandmark.RIGHT_EYE);
                FaceLandmark noseBase = face.getLandmark(FaceLandmark.NOSE_BASE);
                FaceLandmark mouthBottom = face.getLandmark(FaceLandmark.MOUTH_BOTTOM);
                FaceLandmark leftMouth = face.getLandmark(FaceLandmark.MOUTH_LEFT);
                FaceLandmark rightMouth = face.getLandmark(FaceLandmark.MOUTH_RIGHT);

                // 局部小块补上五官区域.
                if (leftEye != null) {
                    PointF point = leftEye.getPosition();
                    faceMaskCanvas.drawCircle(point.x * widthRatio, point.y * heightRatio, Math.min(widthRatio, heightRatio) * 30f, paint);
                }
                if (rightEye != null) {
                    PointF point = rightEye.getPosition();
                    faceMaskCanvas.drawCircle(point.x * widthRatio, point.y * heightRatio, Math.min(widthRatio, heightRatio) * 30f, paint);
                }
                if (noseBase != null) {
                    PointF point = noseBase.getPosition();
                    faceMaskCanvas.drawCircle(point.x * widthRatio, point.y * heightRatio, Math.min(widthRatio, heightRatio) * 25f, paint);
                }
                // The mouth patch needs all three points. Its width comes from the two corners
                // plus 10 target px per side, its center y is the lower lip and its height is 20
                // source px scaled. Corners at x=100 and 160 with ratio 0.5 give center x 65 and
                // half width 25.
                if (mouthBottom != null && leftMouth != null && rightMouth != null) {
                    PointF mouthBottomPoint = mouthBottom.getPosition();
                    PointF leftMouthPoint = leftMouth.getPosition();
                    PointF rightMouthPoint = rightMouth.getPosition();
                    float mouthCenterX = (leftMouthPoint.x + rightMouthPoint.x) / 2f * widthRatio;
                    float mouthCenterY = mouthBottomPoint.y * heightRatio;
                    float mouthHalfWidth = Math.abs(rightMouthPoint.x - leftMouthPoint.x) / 2f * widthRatio + 10f;
                    float mouthHalfHeight = Math.min(widthRatio, heightRatio) * 20f;
                    RectF mouthRect = new RectF(
                        mouthCenterX - mouthHalfWidth,
                        mouthCenterY - mouthHalfHeight,
                        mouthCenterX + mouthHalfWidth,
                        mouthCenterY + mouthHalfHeight
                    );
                    Path mouthPath = new Path();
                    mouthPath.addOval(mouthRect, Path.Direction.CW);
                    faceMaskCanvas.drawPath(mouthPath, paint);
                }
            }
        }

        // The target is drawn plainly, then the mask with DST_IN. Each target pixel keeps its
        // color while its alpha is multiplied by the mask alpha, so areas outside every face
        // become transparent and the rings fade the edges.
        Bitmap compositedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas compositedCanvas = new Canvas(compositedBitmap);
        compositedCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        Paint bitmapPaint = new Paint();
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        compositedCanvas.drawBitmap(targetBitmap, 0f, 0f, null);
        compositedCanvas.drawBitmap(faceMaskBitmap, 0f, 0f, bitmapPaint);

        // The second pass writes a new bitmap from the composited pixels, with a filter chosen by
        // croppedToFaceBounds.
        Bitmap compositedBitmap2;
        if (croppedToFaceBounds) {
            // 局部脸块按亮度转为黑色遮罩: 越暗越不透明, 高亮部分变透明.
            if (compositedBitmap == null) {
                compositedBitmap2 = null;
            } else {
                int cw = compositedBitmap.getWidth();
                int ch = compositedBitmap.getHeight();
                compositedBitmap2 = Bitmap.createBitmap(cw, ch, Bitmap.Config.ARGB_8888);
                int pixelCount = cw * ch;
                int[] pixels = new int[pixelCount];
                compositedBitmap.getPixels(pixels, 0, cw, 0, 0, cw, ch);
                for (int i = 0; i < pixelCount; i++) {
                    int pixel = pixels[i];
                    int alpha = Color.alpha(pixel);
                    if (alpha == 0) {
                        pixels[i] = 0;
                    } else {
                        // Integer luma with 0.299, 0.587 and 0.114 weights; a pure gray of 100
                        // gives 100.
                        int luma = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                        int maskAlpha;
                        // Luma maps to alpha in pieces. Up to 72 gives 255, and 73 to 150 falls
                        // linearly from 254 to 210 (luma 100 gives 238). 151 to 219 gives three
                        // times (220 - luma), from 207 down, with results under 36 cut to 0 from
                        // luma 209 on. 220 and above is transparent.
                        if (luma < 220) {
                            if (luma <= 72) {
                                maskAlpha = 255;
                            } else if (luma <= 150) {
                                maskAlpha = (150 - luma) * 45 / 78 + 210;
                            } else {
                                maskAlpha = (220 - luma) * 210 / 70;
                                if (maskAlpha < 36) {
                                    maskAlpha = 0;
                                }
                            }
                        } else {
                            maskAlpha = 0;
                        }
                        if (maskAlpha == 0) {
                            pixels[i] = 0;
                        } else {
                            // The color is dropped: the output is black with the smaller of the
                            // pixel's alpha and the luma alpha, so faded ring edges stay faded.
                            pixels[i] = Color.argb(Math.min(alpha, maskAlpha), 0, 0, 0);
                        }
                    }
                }
                compositedBitmap2.setPixels(pixels, 0, cw, 0, 0, cw, ch);
            }
        } else {
            // 大图脸块去掉接近白色的像素, 其余保持原样.
            if (compositedBitmap == null) {
                compositedBitmap2 = null;
            } else {
                int cw = compositedBitmap.getWidth();
                int ch = compositedBitmap.getHeight();
                compositedBitmap2 = Bitmap.createBitmap(cw, ch, Bitmap.Config.ARGB_8888);
                int pixelCount = cw * ch;
                int[] pixels = new int[pixelCount];
                compositedBitmap.getPixels(pixels, 0, cw, 0, 0, cw, ch);
                for (int i = 0; i < pixelCount; i++) {
                    int pixel = pixels[i];
                    int alpha = Color.alpha(pixel);
                    int red = Color.red(pixel);
                    int green = Color.green(pixel);
                    int blue = Color.blue(pixel);
                    if (alpha == 0) {
                        pixels[i] = 0;
                    } else if (red >= 240 && green >= 240 && blue >= 240) {
                        pixels[i] = 0;
                    } else {
                        pixels[i] = pixel;
                    }
                }
                compositedBitmap2.setPixels(pixels, 0, cw, 0, 0, cw, ch);
            }
        }
        // When the face union has no extent, the filtered bitmap is returned at full target size.
        if (l >= r || t >= b) {
            return compositedBitmap2;
        }

        Rect cropRect = null;
        // In cropped mode the crop follows what is actually visible: the tightest box around
        // pixels with alpha above 12, which ignores nearly invisible shading.
        if (croppedToFaceBounds) {
            int cw = compositedBitmap2.getWidth();
            int ch = compositedBitmap2.getHeight();
            int[] pixels = new int[cw * ch];
            compositedBitmap2.getPixels(pixels, 0, cw, 0, 0, cw, ch);
            int left = cw;
            int top = ch;
            int right = -1;
            int bottom = -1;
            for (int y = 0; y < ch; y++) {
                int rowOffset = y * cw;
                for (int x = 0; x < cw; x++) {
                    if (Color.alpha(pixels[rowOffset + x]) > 12) {
                        left = Math.min(left, x);
                        top = Math.min(top, y);
                        right = Math.max(right, x);
                        bottom = Math.max(bottom, y);
                    }
                }
            }
            // right and bottom are inclusive indices while Rect treats them as exclusive, so
            // padding 24 before and 25 after leaves a 24-px margin on every side. Visible x from
            // 100 to 299 becomes left 76 and right 324, clamped to the bitmap.
            if (right >= left && bottom >= top) {
                // 四周留边: 左上 24, 右下 25.
                int paddingLeading = 24;
                int paddingTrailing = 25;
                int safeTop = Math.max(0, top - paddingLeading);
                int safeLeft = Math.max(0, left - paddingLeading);
                left = safeLeft;
                top = safeTop;
                right = Math.min(cw, right + paddingTrailing);
                bottom = Math.min(ch, bottom + paddingTrailing);
                cropRect = new Rect(left, top, right, bottom);
            }
        }
        // Used in contour mode and when the cropped scan finds nothing. The face union is widened
        // by 30 px and clamped to the target, so l=50 gives left 20 and l=10 gives 0.
        if (cropRect == null) {
            float padding = 30f;
            cropRect = new Rect(
                Math.max(0, (int) (l - padding)),
                Math.max(0, (int) (t - padding)),
                Math.min(w, (int) (r + padding)),
                Math.min(h, (int) (b + padding))
            );
        }
        int cropW = cropRect.width();
        int cropH = cropRect.height();

        // A non-empty rect yields a bitmap of just that region; an empty rect returns the whole
        // filtered bitmap.
        if (cropW > 0 && cropH > 0) {
            // 裁剪输出背景为透明的 Bitmap.
            return Bitmap.createBitmap(compositedBitmap2, cropRect.left, cropRect.top, cropW, cropH);
        } else {
            return compositedBitmap2;
        }
    }

}
