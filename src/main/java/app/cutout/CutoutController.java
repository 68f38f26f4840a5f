/*
 * Holds the processors and model manager that cutout tasks call on a worker thread, and moves
 * their results to the main thread. Tasks compute a bitmap or a list of bitmaps, then call
 * deliverResult, deliverMasks or deliverError. Each of these posts a CutoutResultRunnable to the
 * main-looper handler with code 11, 12 or 10. The volatile cancelled flag is shared state: once it
 * is set, deliveries are dropped and result bitmaps go to BitmapReaper instead. Static helpers
 * intersect or erase alpha masks.
 */
package app.cutout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Looper;

import cn.com.garrivia.editimage.AppResourceIds;
import cn.com.garrivia.editimage.cutout.ShapeCutoutActivity;
import cn.com.garrivia.editimage.processor.AiModelManager;
import cn.com.garrivia.editimage.processor.BackgroundRemovalProcessor;
import cn.com.garrivia.editimage.processor.FaceExtractionProcessor;
import cn.com.garrivia.stickerview.utils.BitmapReaper;

import app.task.CutoutResultRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public final class CutoutController {
	/**
	 * Single-threaded, so jobs submitted to it run one at a time in submission order.
	 */
	public final ExecutorService executor;

	public final BackgroundRemovalProcessor backgroundRemover;
	public final FaceExtractionProcessor faceExtractor;
	public final CutoutMasks maskProcessor;
	public final OnnxSegmenter contourProcessor;

	/**
	 * Bound to the main looper; every callback delivery goes through it.
	 */
	public final Handler mainHandler;
	/**
	 * Volatile so that a worker thread sees a change made on another thread.
	 */
	public volatile boolean cancelled;

	public final StickerMaskBuilder segmenter;
	public final Context context;
	public final AiModelManager modelManager;

	public CutoutController(ShapeCutoutActivity activity, AiModelManager modelManager) {
		mainHandler = new Handler(Looper.getMainLooper());
		executor = Executors.newSingleThreadExecutor();
		backgroundRemover = new BackgroundRemovalProcessor();
		faceExtractor = new FaceExtractionProcessor();
		maskProcessor = new CutoutMasks();
		contourProcessor = new OnnxSegmenter();
		Context context = activity.getApplicationContext();
		// Prefers the application context and falls back to the activity when that is null.
		this.context = context != null ? context : activity;
		this.modelManager = modelManager;
		segmenter = new StickerMaskBuilder(this.context);
	}

	public final Bitmap softenAlpha(final Bitmap source) {
		// Returns null when cancelled, when the background remover fails to initialize, or when it
		// yields no cutout.
		if (cancelled || !backgroundRemover.initialize(context)) {
			return null;
		}
		Bitmap cutout = backgroundRemover.removeBackground(source);
		if (cutout == null) {
			return null;
		}
		try {
			int width = cutout.getWidth();
			int height = cutout.getHeight();
			int[] pixels = new int[width * height];
			cutout.getPixels(pixels, 0, width, 0, 0, width, height);
			for (int i = 0; i < pixels.length; i++) {
				int a = Color.alpha(pixels[i]);
				// 边缘软化：低 alpha 直接清零，高 alpha 线性提升，半透明过渡
				int newA;
				if (a <= 32) {
					newA = 0;
				} else {
					// Maps alpha 33..255 onto 1..255; for example, 144 gives 112*255/223 = 128.
					// The colour is forced to white, so only alpha carries information.
					newA = (a - 32) * 255 / 223;
				}
				pixels[i] = Color.argb(newA, 255, 255, 255);
			}
			Bitmap softened = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			softened.setPixels(pixels, 0, width, 0, 0, width, height);
			return softened;
		} finally {
			// The intermediate cutout is released even if the pixel work throws; only the new
			// softened bitmap is returned.
			BitmapReaper.enqueue(cutout);
		}
	}

	public final void deliverResult(Bitmap cutout, Consumer successCallback, Consumer errorCallback) {
		// A cancelled job never reaches the callbacks, and its bitmap is handed to the reaper
		// instead.
		if (cancelled) {
			BitmapReaper.enqueue(cutout);
			return;
		}
		// A null result, such as a failed softenAlpha, becomes the auto-failed error on
		// errorCallback.
		if (cutout == null) {
			deliverError(context.getString(AppResourceIds.string.shape_cutout_auto_failed), errorCallback);
			return;
		}
		mainHandler.post(new CutoutResultRunnable(this, cutout, 11, successCallback));
	}

	public final void deliverError(final String message, final Consumer callback) {
		if (cancelled) {
			return;
		}
		mainHandler.post(new CutoutResultRunnable(this, callback, 10, message));
	}

	/**
	 * Enqueues every bitmap, then clears the list, so a second call on the same list does nothing.
	 */
	public static void recycleAll(List bitmaps) {
		for (Object bitmap : bitmaps) {
			BitmapReaper.enqueue((Bitmap) bitmap);
		}
		bitmaps.clear();
	}

	/**
	 * 求交：保留主体；动物结果只缩小过大范围，不清空主体。
	 */
	public static Bitmap intersectAlpha(
			Bitmap primary,
			Bitmap constrainingMask
	) {
		// Every bail-out path returns primary untouched, so callers can always replace their
		// reference with the return value.
		if (primary == null || constrainingMask == null
				|| primary.isRecycled() || constrainingMask.isRecycled()) {
			return primary;
		}
		int width = primary.getWidth();
		int height = primary.getHeight();
		if (constrainingMask.getWidth() != width || constrainingMask.getHeight() != height) {
			return primary;
		}
		int[] layerPixels = new int[width * height];
		int[] alphaPixels = new int[width * height];
		primary.getPixels(layerPixels, 0, width, 0, 0, width, height);
		constrainingMask.getPixels(
				alphaPixels,
				0,
				width,
				0,
				0,
				width,
				height
		);
		// The sums are long because a 4000x3000 mask at full alpha totals 3,060,000,000, which is
		// past the int maximum.
		long primaryAlpha = 0L;
		long intersectAlpha = 0L;
		for (int i = 0; i < layerPixels.length; i++) {
			int primaryA = Color.alpha(layerPixels[i]);
			// Takes the per-pixel minimum of the two alphas; the output pixel is white with that
			// alpha.
			int intersected = Math.min(primaryA, Color.alpha(alphaPixels[i]));
			primaryAlpha += primaryA;
			intersectAlpha += intersected;
			alphaPixels[i] = Color.argb(intersected, 255, 255, 255);
		}
		// Rejects the intersection if it keeps under 35% of the primary's total alpha. A primary
		// total of 1000 with an intersection of 300 gives 30000 < 35000, so primary is returned;
		// 400 gives 40000, so the new mask wins.
		if (primaryAlpha <= 0L || intersectAlpha * 100L < primaryAlpha * 35L) {
			return primary;
		}
		Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		out.setPixels(alphaPixels, 0, width, 0, 0, width, height);
		// Primary is released only when the new mask is returned, so the caller must use the
		// returned bitmap.
		BitmapReaper.enqueue(primary);
		return out;
	}

	public static void subtractMask(Bitmap base, Bitmap hole) {
		// Does nothing if either bitmap is recycled or the sizes differ.
		if (base.isRecycled() || hole.isRecycled()
				|| base.getWidth() != hole.getWidth() || base.getHeight() != hole.getHeight()) {
			return;
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		// DST_OUT scales the alpha of base by one minus the alpha of hole, so fully opaque hole
		// pixels become transparent in base. Base is changed in place and must be mutable for
		// Canvas.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		new Canvas(base).drawBitmap(hole, 0f, 0f, paint);
		paint.setXfermode(null);
	}

	public final void deliverMasks(
			ArrayList<Bitmap> bitmaps,
			Consumer successCallback,
			Consumer errorCallback
	) {
		// When cancelled, releases every mask and empties the list.
		if (cancelled) {
			recycleAll(bitmaps);
			return;
		}
		// An empty list is reported as an error, not as an empty success.
		if (bitmaps.isEmpty()) {
			deliverError(
					context.getString(AppResourceIds.string.shape_cutout_auto_failed),
					errorCallback
			);
		} else {
			mainHandler.post(new CutoutResultRunnable(this, bitmaps, 12, successCallback));
		}
	}
}
