/*
 * Delivers the results of background bitmap work to the crop, rotate and paint fragments. Crop
 * (mode 0) and rotate (mode 2) results are checked against the fragment's current version and
 * lifecycle: stale results are handed to BitmapReaper, and current ones replace the main bitmap
 * and then run a follow-up task. Mode 3 trims a painted bitmap on the calling thread and posts the
 * trimmed result to the fragment's main handler as mode 1. Mode 1 then adds it as a sticker at its
 * trimmed offset.
 */
package cn.com.garrivia.editimage.fragment;

import android.graphics.Bitmap;
import android.util.Log;

import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.stickerview.StickerProperties;
import cn.com.garrivia.stickerview.utils.BitmapReaper;
import imaging.CroppedBitmap;

public final class FragmentResultTask implements Runnable {

    /**
     * 0 = CROPPED: new cropped bitmap from {@link BitmapCropTask}.
     * 1 = PAINT_CROPPED: trimmed paint layer produced by mode 3.
     * 2 = ROTATED: new rotated bitmap.
     * 3 = PAINT_SAVED: trims the painted bitmap and posts the result as mode 1.
     */
    public final int mode;

    public final BaseEditFragment fragment;

    /**
     * Compared with the fragment's version counter so that results from superseded requests are
     * dropped.
     */
    public final int requestId;

    /**
     * Its type depends on mode: a Bitmap for modes 0, 2 and 3, and a CroppedBitmap, possibly null,
     * for mode 1.
     */
    public final Object result;

    /**
     * Constructs a {@code FragmentResultTask} with the given mode.
     *  @param mode        the outcome mode (0 to 3)
     * @param fragment    the fragment that produced the result payload
     * @param requestId   id of the request that generated this task
     * @param resultPayload the new main bitmap (CROPPED / ROTATED), the trimmed
     *                    paint result (PAINT_CROPPED) or the painted bitmap (PAINT_SAVED)
     */
    public FragmentResultTask(BaseEditFragment fragment, int requestId, Object resultPayload, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.requestId = requestId;
        this.result = resultPayload;
    }

    /**
     * Task that trims a painted bitmap (mode 3).
     *
     * @param fragment    the paint fragment
     * @param bitmap      the painted bitmap
     * @param requestId   id of the request that generated this task
     */
    public FragmentResultTask(PaintFragment fragment, Bitmap bitmap, int requestId) {
        this.mode = 3;
        this.fragment = fragment;
        this.result = bitmap;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                CropFragment cropFragment = (CropFragment) fragment;
                // The loading dialog is dismissed before the staleness check, so it closes even
                // when the result is discarded.
                if (cropFragment.loadingDialog != null) {
                    if (cropFragment.loadingDialog.isShowing()) {
                        cropFragment.loadingDialog.dismiss();
                    }
                    cropFragment.loadingDialog = null;
                }
                Bitmap bitmap = (Bitmap) result;
                // A newer request bumps cropVersion, and any such mismatch or fragment or activity
                // teardown means this bitmap is not used.
                if (requestId != cropFragment.cropVersion
                        || !cropFragment.isAdded()
                        || cropFragment.binding == null
                        || cropFragment.activity == null
                        || cropFragment.activity.isFinishing()
                        || cropFragment.activity.isDestroyed()) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        BitmapReaper.enqueue(bitmap);
                    }
                    // The queued action is dropped together with the stale result.
                    cropFragment.pendingAction = null;
                    return;
                }
                cropFragment.pendingSave = null;
                // A null bitmap means the crop was skipped or failed, and cropping is finished
                // only if an action is waiting on it.
                if (bitmap == null) {
                    if (cropFragment.pendingAction != null) {
                        cropFragment.finishCropping();
                    }
                    return;
                }
                // The follow-up CropTask with action 1 calls finishCropping once the new main
                // bitmap is in place.
                cropFragment.activity.replaceMainBitmapAndThen(bitmap, new CropTask(cropFragment, 1));
                return;
            }
            case 2: {
                RotateFragment rotateFragment = (RotateFragment) fragment;
                Bitmap bitmap = (Bitmap) result;
                // Same staleness rule as the crop case, checked against the rotate fragment's
                // version.
                if (requestId != rotateFragment.version || !rotateFragment.isAdded()
                        || rotateFragment.binding == null
                        || rotateFragment.activity == null
                        || rotateFragment.activity.isFinishing()
                        || rotateFragment.activity.isDestroyed()) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        BitmapReaper.enqueue(bitmap);
                    }
                    rotateFragment.pendingAction = null;
                    return;
                }
                rotateFragment.applyFuture = null;
                if (bitmap == null) {
                    if (rotateFragment.pendingAction != null) {
                        rotateFragment.runPendingAction();
                    }
                    return;
                }
                // The follow-up runs the rotate fragment's pending action after the swap.
                rotateFragment.activity.replaceMainBitmapAndThen(bitmap, new FragmentRefreshTask(3, rotateFragment));
                return;
            }
            case 1: {
                CroppedBitmap croppedPayload = (CroppedBitmap) result;
                PaintFragment paintFragment = (PaintFragment) fragment;
                // Stale paint results are discarded against saveVersion in the same way as crop
                // and rotate results.
                if (requestId != paintFragment.saveVersion || !paintFragment.isAdded()
                        || paintFragment.binding == null
                        || paintFragment.activity == null
                        || paintFragment.activity.isFinishing()
                        || paintFragment.activity.isDestroyed()) {
                    if (croppedPayload != null) {
                        BitmapReaper.enqueue((Bitmap) croppedPayload.bitmap);
                    }
                    // Unlike crop and rotate, a stale paint result still runs the pending action,
                    // once, after clearing the field so it cannot run again.
                    Runnable pendingPaint = paintFragment.pendingAction;
                    paintFragment.pendingAction = null;
                    if (pendingPaint != null) {
                        pendingPaint.run();
                    }
                    return;
                }
                // The future and loading dialog are released before either branch below finishes
                // the paint tool.
                paintFragment.saveFuture = null;
                paintFragment.dismissLoadingDialog();
                // A null payload comes from a failed trim and closes the tool without adding a
                // sticker.
                if (croppedPayload == null) {
                    paintFragment.finishWithoutSaving();
                    return;
                }
                StickerProperties paintProps = new StickerProperties(1);
                // The origin is placed at the trimmed offset so the cropped layer stays where it
                // was painted.
                paintProps.setOrigin(croppedPayload.left, croppedPayload.top);
                // Beauty is turned off for paint stickers.
                paintProps.setBeautySupported(false);
                Sticker paintSticker = new Sticker(paintFragment.activity, (Bitmap) croppedPayload.bitmap, paintProps);
                paintFragment.activity.mainImageLayout.addSticker(paintSticker, false, 1.0f);
                paintFragment.finishWithoutSaving();
                return;
            }
            default: {
                // mode == 3
                Bitmap bitmap = (Bitmap) result;
                PaintFragment paintFragment = (PaintFragment) fragment;
                CroppedBitmap croppedPayload;
                try {
                    // On failure the untrimmed bitmap is handed to BitmapReaper and the result
                    // becomes null, which mode 1 treats as nothing to add.
                    croppedPayload = PaintFragment.cropToContent(bitmap);
                } catch (RuntimeException | OutOfMemoryError e) {
                    Log.e("EditImage_Tag", "Unable to create paint result", e);
                    BitmapReaper.enqueue(bitmap);
                    croppedPayload = null;
                }
                // An interrupt means the work was cancelled, so the trimmed bitmap is released and
                // nothing is posted.
                if (Thread.currentThread().isInterrupted()) {
                    if (croppedPayload != null) {
                        BitmapReaper.enqueue((Bitmap) croppedPayload.bitmap);
                    }
                    return;
                }
                // Reposting as mode 1 with the same requestId lets the main-thread step apply the
                // saveVersion check.
                paintFragment.mainHandler.post(new FragmentResultTask(paintFragment, requestId, croppedPayload, 1));
            }

        }
    }
}
