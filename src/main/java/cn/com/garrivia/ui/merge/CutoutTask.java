/*
 * Builds a cutout mask for one source bitmap and hands it to the controller. Face mode paints the
 * detected face contours with soft edges. Other modes segment the image with the human-parts
 * model, then subtract an animal mask from the object model when both models exist. Each path
 * through run ends in exactly one deliverResult call, and null means no mask.
 */
package cn.com.garrivia.ui.merge;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.Log;

import cn.com.garrivia.editimage.cutout.AutoCutoutType;
import cn.com.garrivia.editimage.processor.FaceExtractionProcessor.DetectedFaceContour;
import cn.com.garrivia.stickerview.utils.BitmapReaper;
import app.cutout.CutoutController;
import app.cutout.CutoutMasks;
import app.cutout.ShapeCutoutCallback;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 抠图任务：生成自动抠图遮罩，并交给控制器回调结果。
 */
public final class CutoutTask implements Runnable {

    public final AutoCutoutType selectedType;
    public final Bitmap source;
    public final List<DetectedFaceContour> faces;
    public final ShapeCutoutCallback redirect;
    public final ShapeCutoutCallback deliver;
    public final CutoutController controller;

    public CutoutTask(CutoutController controller, AutoCutoutType selectedType, Bitmap source,
            List<DetectedFaceContour> faces, ShapeCutoutCallback redirect,
            ShapeCutoutCallback deliver) {
        this.controller = controller;
        this.selectedType = selectedType;
        this.source = source;
        this.faces = faces;
        this.redirect = redirect;
        this.deliver = deliver;
    }

    @Override
    public void run() {
        // Stays null when the human-parts model is missing, so that case delivers no mask.
        Bitmap mask = null;
        if (selectedType == AutoCutoutType.FACE) {
            // 人脸模式：按检测到的人脸轮廓绘制带模糊边缘的遮罩
            mask = renderBlurMask(source, faces);
        } else {
            // 其它模式：人体部位分割，再尽量排除动物区域
            File partsModel = controller.modelManager.getHumanPartsModel();
            if (partsModel != null) {
                try {
                    mask = CutoutMasks.segmentExcludingFaces(partsModel, source, faces);
                } catch (IOException | RuntimeException e) {
                    // Delivers null and returns, so the final delivery below does not run a second
                    // time.
                    controller.deliverResult(null, redirect, deliver);
                    return;
                }
                if (mask != null) {
                    File objModel = controller.modelManager.getObjectModel();
                    if (objModel != null) {
                        Bitmap objectMask = null;
                        try {
                            objectMask = CutoutMasks.autoCutout(objModel, null, source, AutoCutoutType.ANIMAL);
                            if (objectMask != null) {
                                // Nothing is reassigned here, so the delivered result is whatever
                                // subtractMask leaves in mask.
                                CutoutController.subtractMask(mask, objectMask);
                            }
                        } catch (IOException | RuntimeException e) {
                            // Only this optional step may fail quietly, and the segmentation mask
                            // is still delivered.
                            Log.w("EditImage_Tag", "头部抠图排除动物区域失败，保留人脸范围约束结果", e);
                        } finally {
                            BitmapReaper.enqueue(objectMask);
                        }
                    }
                }
            }
        }
        controller.deliverResult(mask, redirect, deliver);
    }

    private static Bitmap renderBlurMask(Bitmap source, List<DetectedFaceContour> faces) {
        // Matches the source size so the pixels line up, and transparent means excluded wherever
        // no face is drawn.
        Bitmap mask = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        mask.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(mask);
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setColor(Color.WHITE);
        fill.setStyle(Paint.Style.FILL);

        Paint blur = new Paint(fill);
        // The blur radius scales with the shorter side but never drops below 2. A 1000x800 source
        // gives 800*0.008 = 6.4, while 200x150 gives 1.2, which is raised to 2.
        blur.setMaskFilter(new BlurMaskFilter(
                Math.max(2f, Math.min(source.getWidth(), source.getHeight()) * 0.008f),
                BlurMaskFilter.Blur.NORMAL));

        int drawCount = 0;
        for (DetectedFaceContour face : faces) {
            Path path = buildFaceContourPath(face.points);
            if (path == null) {
                continue;
            }
            blur.setAlpha(150);
            // The blurred pass is drawn first and the solid fill on top, so the inside stays
            // opaque and only the halo outside the contour is soft.
            canvas.drawPath(path, blur);
            canvas.drawPath(path, fill);
            drawCount++;
        }
        // When no face had a usable contour, including an empty list, the blank bitmap is released
        // and null is returned instead of an empty mask.
        if (drawCount == 0) {
            BitmapReaper.enqueue(mask);
            return null;
        }
        return mask;
    }

    // 少于三个点无法构成封闭轮廓，返回 null
    private static Path buildFaceContourPath(List<PointF> points) {
        if (points.size() < 3) {
            return null;
        }
        Path path = new Path();
        PointF first = points.get(0);
        path.moveTo(first.x, first.y);
        for (int i = 1; i < points.size(); i++) {
            PointF point = points.get(i);
            path.lineTo(point.x, point.y);
        }
        // Closing joins the last point back to the first, so the fill covers the enclosed polygon.
        path.close();
        return path;
    }

}
