/*
 * Runs one cutout job on a bitmap and reports the outcome through the CutoutController, which
 * posts it to the success or error callback. The constructor used sets state, and run switches on
 * it. State 0 builds a mask from the segmentation models held by the controller's model manager,
 * falling back step by step. State 1 passes the bitmap to face detection. The model branch reports
 * through deliverResult or deliverError. The face branch instead hands both callbacks to the
 * detection consumers.
 */
package app.cutout;

import android.graphics.Bitmap;
import android.util.Log;

import cn.com.garrivia.editimage.AppResourceIds;
import cn.com.garrivia.editimage.cutout.AutoCutoutType;
import cn.com.garrivia.stickerview.utils.BitmapReaper;
import cn.com.garrivia.ui.diy.StickerAndFaceResultConsumer;

import app.task.TaskResultConsumer;
import editor.MaskResultAndBannerListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/** 自动抠图任务（按类型调度模型） */
public final class AutoCutoutTask implements Runnable {
	public final Bitmap bitmap;
	public final ShapeCutoutCallback errorCallback, successCallback;
	public final CutoutController controller;
	public final AutoCutoutType cutoutType;
	/**
	 * 0 from the first constructor and 1 from the second; run switches on it.
	 */
	public final int state;

	/**
	 * Selects the model-based cutout (state 0). The second constructor takes the same types in
	 * another order and selects face detection, so argument order decides the branch.
	 */
	public AutoCutoutTask(
			CutoutController controller,
			AutoCutoutType cutoutType,
			Bitmap bitmap,
			ShapeCutoutCallback successCallback,
			ShapeCutoutCallback errorCallback
	) {
		this.state = 0;
		this.controller = controller;
		this.cutoutType = cutoutType;
		this.bitmap = bitmap;
		this.successCallback = successCallback;
		this.errorCallback = errorCallback;
	}

	public AutoCutoutTask(
			CutoutController controller,
			ShapeCutoutCallback errorCallback,
			Bitmap bitmap,
			AutoCutoutType cutoutType,
			ShapeCutoutCallback successCallback
	) {
		this.state = 1;
		this.controller = controller;
		this.errorCallback = errorCallback;
		this.bitmap = bitmap;
		this.cutoutType = cutoutType;
		this.successCallback = successCallback;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void run() {
		switch (state) {
			case 0: {
				Bitmap source = this.bitmap;
				// SMART uses its own model first, then an object-plus-interactive fallback, then
				// background removal through softenAlpha.
				if (cutoutType == AutoCutoutType.SMART) {
					File smartModel = controller.modelManager.getSmartModel();
					// Without the smart model no fallback is tried; the missing-model message is
					// sent instead.
					if (smartModel == null) {
						controller.deliverError(
								controller.context.getString(AppResourceIds.string.shape_cutout_model_required),
								errorCallback
						);
						return;
					}
					Bitmap smartResult = null;
					// A failure of the smart model is logged and leaves smartResult null, so the
					// fallbacks run.
					try {
						smartResult = controller.contourProcessor.segment(smartModel, ModelParams.SMART, source);
					} catch (IOException | RuntimeException e) {
						Log.w("EditImage_Tag", "智能抠图模型失败，使用现有模型降级", e);
					}
					Bitmap result = smartResult;
					if (result == null) {
						File objectModel = controller.modelManager.getObjectModel();
						File interactiveModel = controller.modelManager.getInteractiveModel();
						// This fallback is skipped when either model is missing, which leaves
						// result null.
						if (objectModel != null && interactiveModel != null) {
							ArrayList<Bitmap> objects = new ArrayList<>();
							try {
								// Only the masks of the segmentObjects result are used on this
								// path; false is passed for its last argument.
								objects = (ArrayList<Bitmap>) controller.maskProcessor
										.segmentObjects(objectModel, source, false).masks;
								// The object masks are released in finally whether cropBest
								// succeeds or throws.
								result = controller.segmenter.cropBest(interactiveModel, source, objects);
							} catch (IOException | RuntimeException e) {
								Log.w("EditImage_Tag", "智能抠图降级模型失败", e);
							} finally {
								CutoutController.recycleAll(objects);
							}
						}
					}
					// softenAlpha is the last resort. If it also returns null, deliverResult turns
					// that into the auto-failed error.
					controller.deliverResult(
							result != null ? result : controller.softenAlpha(source),
							successCallback,
							errorCallback
					);
					return;
				}
				// Every non-SMART type takes the animal route and needs all three models. Any
				// missing model ends the job with the missing-model message.
				File objectModel = controller.modelManager.getObjectModel();
				File interactiveModel = controller.modelManager.getInteractiveModel();
				File animalModel = controller.modelManager.getAnimalModel();
				if (objectModel == null || interactiveModel == null || animalModel == null) {
					controller.deliverError(
							controller.context.getString(AppResourceIds.string.shape_cutout_model_required),
							errorCallback
					);
					return;
				}
				ArrayList<Bitmap> objects = new ArrayList<>();
				Bitmap values = null;
				try {
					// With true, the segmentObjects result also carries a bitmap (values), which
					// is later cut out of the final mask.
					MaskResultAndBannerListener helper = controller.maskProcessor.segmentObjects(objectModel, source, true);
					objects = (ArrayList<Bitmap>) helper.masks;
					values = (Bitmap) helper.bitmap;
					// No object masks means nothing to merge. Returning here still runs the
					// finally block, which releases the masks and values.
					if (objects.isEmpty()) {
						controller.deliverError(
								controller.context.getString(AppResourceIds.string.shape_cutout_no_animal),
								errorCallback
						);
						return;
					}
					// Merges the object masks matched by the interactive model into one mask,
					// which may be null.
					Bitmap mask = controller.segmenter.mergeMatchingSegments(interactiveModel, source, objects);
					Bitmap animalMask = null;
					// The animal model only narrows the merged mask. intersectAlpha keeps the
					// merged mask when the intersection would drop too much, and any failure here,
					// including out-of-memory, leaves it unchanged.
					try {
						animalMask = controller.contourProcessor.segment(animalModel, ModelParams.DEFAULT, source);
						mask = CutoutController.intersectAlpha(mask, animalMask);
					} catch (IOException | RuntimeException | OutOfMemoryError e) {
						Log.w("EditImage_Tag", "动物精细模型失败，使用交互分割结果", e);
					} finally {
						// The animal mask is released whether or not the intersection ran; a
						// successful intersectAlpha has already written its result into a new
						// bitmap.
						BitmapReaper.enqueue(animalMask);
					}
					// Erases the opaque areas of the values bitmap from the mask, in place.
					if (mask != null && values != null) {
						CutoutController.subtractMask(mask, values);
					}
					// When merging produced no mask, CutoutMasks.autoCutout with the object and
					// human-parts models is tried as a last source.
					if (mask == null) {
						mask = CutoutMasks.autoCutout(objectModel, controller.modelManager.getHumanPartsModel(), source, cutoutType);
					}
					if (mask == null) {
						controller.deliverError(
								controller.context.getString(AppResourceIds.string.shape_cutout_no_animal),
								errorCallback
						);
					} else {
						controller.deliverResult(mask, successCallback, errorCallback);
					}
				} catch (IOException | RuntimeException | OutOfMemoryError e) {
					// Any IO, runtime or out-of-memory failure in this branch becomes the generic
					// auto-failed error.
					Log.e("EditImage_Tag", "动物抠图失败", e);
					controller.deliverError(
							controller.context.getString(AppResourceIds.string.shape_cutout_auto_failed),
							errorCallback
					);
				} finally {
					// Runs on every exit from the try, including the early return for no objects.
					CutoutController.recycleAll(objects);
					BitmapReaper.enqueue(values);
				}
				return;
			}
			case 1:
				// Face detection needs the controller not to be cancelled and the extractor to
				// initialize; otherwise the not-initialized message is sent. The bitmap and both
				// callbacks go to StickerAndFaceResultConsumer, and errorCallback also goes to
				// TaskResultConsumer.
				if (!controller.cancelled && controller.faceExtractor.initialize()) {
					controller.faceExtractor.detectFacesWithContours(
							bitmap,
							new StickerAndFaceResultConsumer(
									controller,
									cutoutType,
									bitmap,
									errorCallback,
									successCallback
							),
							new TaskResultConsumer(
									4,
									controller,
									errorCallback
							)
					);
				} else {
					controller.deliverError(
							controller.context.getString(AppResourceIds.string.model_not_initialized),
							errorCallback
					);
				}
				return;
		}
	}
}
