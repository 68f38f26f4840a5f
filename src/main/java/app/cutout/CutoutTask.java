/*
 * Runs one shape-cutout job and reports through CutoutController.deliverResult or deliverError.
 * The first constructor (state 0) only removes the background through softenAlpha. The second
 * (state 1) tries the portrait segmentation model first and falls back to softenAlpha if that
 * model throws or returns null.
 */
package app.cutout;

import android.graphics.Bitmap;
import android.util.Log;

import cn.com.garrivia.editimage.AppResourceIds;

import java.io.File;
import java.io.IOException;

/** 形状抠图任务 */
public final class CutoutTask implements Runnable {
	public final Bitmap bitmap;
	public final ShapeCutoutCallback errorCallback, successCallback;
	public final CutoutController controller;
	public final int state;

	public CutoutTask(
			CutoutController controller,
			Bitmap bitmap,
			ShapeCutoutCallback successCallback,
			ShapeCutoutCallback errorCallback
	) {
		this.state = 0;
		this.controller = controller;
		this.bitmap = bitmap;
		this.successCallback = successCallback;
		this.errorCallback = errorCallback;
	}

	public CutoutTask(
			CutoutController controller,
			ShapeCutoutCallback errorCallback,
			Bitmap bitmap,
			ShapeCutoutCallback successCallback
	) {
		this.state = 1;
		this.controller = controller;
		this.errorCallback = errorCallback;
		this.bitmap = bitmap;
		this.successCallback = successCallback;
	}

	@Override
	public final void run() {
		switch (state) {
			// deliverResult turns a null from softenAlpha into the auto-failed error.
			case 0:
				controller.deliverResult(
						controller.softenAlpha(bitmap),
						successCallback,
						errorCallback
				);
				return;
			case 1: {
				// Without a portrait model there is no fallback; the missing-model message is
				// sent.
				File model = controller.modelManager.getPortraitModel();
				if (model == null) {
					controller.deliverError(
							controller.context.getString(AppResourceIds.string.shape_cutout_model_required),
							errorCallback
					);
					return;
				}
				Bitmap mask = null;
				// Only IO and runtime failures fall back. An Error such as out-of-memory
				// propagates out of run.
				try {
					mask = controller.contourProcessor.segment(model, ModelParams.DEFAULT, bitmap);
				} catch (IOException | RuntimeException e) {
					Log.w("EditImage_Tag", "人体分割模型失败，使用 MODNet 降级", e);
				}
				controller.deliverResult(
						mask != null ? mask : controller.softenAlpha(bitmap),
						successCallback,
						errorCallback
				);
			}
		}
	}
}
