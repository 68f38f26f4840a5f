/*
 * One object implements three callback interfaces, and the types of target and value depend on the
 * use. Only onAction reads kind. onModelReady and onSuccess cast without checking it, so the
 * constructor arguments must match the interface the object is registered as.
 */
package cn.com.garrivia.editgif;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;

import cn.com.garrivia.editimage.cutout.AutoCutoutType;
import cn.com.garrivia.editimage.cutout.ShapeCutoutActivity;
import cn.com.garrivia.editimage.dialog.ModelDownloadDialog;
import cn.com.garrivia.editimage.processor.FaceExtractionProcessor;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.face.Face;
import com.yanzhenjie.permission.Action;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

// Callback shared by several call sites; kind selects the behaviour where one method serves more than one use.
public final class MultiTaskCallback implements Action, ModelDownloadDialog.Listener, OnSuccessListener {
    /**
     * In onAction, kind 0 expects value to be a Uri, and any other kind expects a String array.
     */
    public final int kind;
    public final Object target;
    public final Object value;

    public MultiTaskCallback(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void onAction(Object data) {
        switch (kind) {
            case 0: {
                List<String> permissions = (List<String>) data;
                GifEditActivity.runCheckStoragePermissionLoadVideo((GifEditActivity) target, (Uri) value, permissions);
                return;
            }
            default: {
                // Any kind other than 0 treats value as a String array and passes it on together
                // with the data list.
                String[] permsArray = (String[]) value;
                List<String> permissions = (List<String>) data;
                GifEditActivity.callCheckStoragePermissionAndLoadVideoLambda((GifEditActivity) target, permsArray, permissions);
                return;
            }
        }
    }

    // Restarts the cutout only if the type it was requested for is still the selected one.
    @Override
    public final void onModelReady() {
        ShapeCutoutActivity activity = (ShapeCutoutActivity) target;
        // The dialog reference is cleared before the check, so it is dropped even when no cutout
        // restarts.
        activity.downloadDialog = null;
        AutoCutoutType selected = activity.autoType;
        AutoCutoutType cutoutType = (AutoCutoutType) value;
        // The restart is skipped while the processing overlay is shown, so a new cutout does not
        // begin over one in progress.
        if (cutoutType == selected && !activity.binding.processingOverlay.isShown()) {
            activity.runAutoCutout(cutoutType);
        }
    }

    // Keeps the face boxes that lie inside the bitmap and are at least 18 px wide and high.
    @Override
    public final void onSuccess(Object faces) {
        List result = (List) faces;
        Object lock = FaceExtractionProcessor.initLock;
        ArrayList faceBoundaries = new ArrayList(result.size());
        for (Face face : (List<Face>) result) {
            // Copying into a new Rect keeps the face's own box untouched when intersect clips it.
            Rect rect = new Rect(face.getBoundingBox());
            // Here intersect clips rect to the bitmap in place and returns false when they do not
            // overlap, and size is checked after clipping. A 40 by 40 box starting at x -20 keeps
            // 20 by 40 and passes; one clipped to 10 wide is dropped.
            if (rect.intersect(0, 0, ((Bitmap) this.target).getWidth(), ((Bitmap) this.target).getHeight()) && rect.width() >= 18 && rect.height() >= 18) {
                faceBoundaries.add(rect);
            }
        }
        // The consumer receives a read-only view, so it cannot add or remove boxes; an empty list
        // is passed when no face qualifies.
        List<Rect> immutableFaceBoundaries = Collections.unmodifiableList(faceBoundaries);
        ((Consumer) this.value).accept(immutableFaceBoundaries);
    }
}
