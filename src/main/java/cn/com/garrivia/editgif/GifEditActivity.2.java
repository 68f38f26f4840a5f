package cn.com.garrivia.editgif;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Parcelable;
import android.util.Log;
import androidx.annotation.Nullable;

import cn.com.garrivia.editgif.bean.GifFrameBean;
import cn.com.garrivia.editgif.controller.GifPlaybackController;
import cn.com.garrivia.editgif.controller.GifPlaybackSpeed;
import cn.com.garrivia.editgif.converter.GifFfmpegPaletteEncoder;
import cn.com.garrivia.editgif.converter.GifFrameEffectRenderer;
import cn.com.garrivia.editgif.converter.GifFrameFileWriter;
import cn.com.garrivia.editgif.service.GifFrameManager;
import cn.com.garrivia.editgif.timeline.FrameTimelineEditorView;
import cn.com.garrivia.editgif.timeline.StickerTrack;
import cn.com.garrivia.editimage.EditImageActivity;
import cn.com.garrivia.editimage.host.FrameEditHost;
import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.stickerview.text.TextAnimationEvaluator;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class GifEditActivity extends EditImageActivity implements FrameEditHost,
    GifFrameManager.OnFrameChangedListener,
    GifPlaybackController.OnPlaybackStateChangedListener {

	private static GifFrameManager staticFrameManager;
	private static WeakReference<GifEditActivity> activePlainGifEditActivityRef = new WeakReference<>(
			null);

	private FrameTimelineEditorView frameTimelineView;
	private GifPlaybackController playbackController;
	private final Map<Sticker, StickerTrack> stickerToTrack = new IdentityHashMap<>();
	private boolean isSyncingSelection = false;


	/**
	 * Renders frames [start, end) plus stickers to numbered BMP files, writes an ffconcat list,
	 * then runs a two-pass palette encode into outFile. Progress runs 0-60 while frames are
	 * written, 60-80 while encoding, then up to 99 or 100. In compatibility mode the temp
	 * directory is kept and returned; otherwise it is deleted and null is returned.
	 */
	private File exportGifByFfmpeg(File outFile,
	                               List<GifFrameBean> frames,
	                               int startFrameIndexInclusive,
	                               int endFrameIndexExclusive,
	                               int outWidth,
	                               int outHeight,
	                               boolean compatibilityMode)
			throws IOException, InterruptedException {
		if (frames == null) {
			throw new IllegalArgumentException("displayFrames==null");
		}

		final int total = frames.size();
		// Both bounds are clamped to [0, total]. Reversed bounds are swapped, so start=5, end=2
		// exports frames 2..4.
		int start = Math.max(0, Math.min(startFrameIndexInclusive, total));
		int end = Math.max(0, Math.min(endFrameIndexExclusive, total));
		if (start >= end) {
			int tmp = start;
			start = end;
			end = tmp;
		}
		final int exportCount = end - start;
		// Equal bounds, or an empty list, leave nothing to export.
		if (exportCount <= 0) {
			throw new IllegalStateException(getString(R.string.no_frames_to_export));
		}

		final ExportSnapshot snapshot = captureExportSnapshotBlocking(total);
		// The snapshot size defines the authoring space. The requested output size is used only
		// when the snapshot has no size.
		final int baseWidth = snapshot.width > 0 ? snapshot.width : outWidth;
		final int baseHeight = snapshot.height > 0 ? snapshot.height : outHeight;
		final List<StickerSnapshot> stickers = snapshot.stickers;

		float speedFactor;
		try {
			GifPlaybackController c = playbackController;
			speedFactor = (c != null) ? c.getSpeedMultiplier() : 1.0f;
		} catch (Throwable ignored) {
			speedFactor = 1.0f;
		}
		// A zero or negative multiplier would break the duration scaling below, so it falls back
		// to normal speed.
		final float exportSpeedMultiplier = (speedFactor <= 0.0f) ? 1.0f : speedFactor;

		// - Scale the canvas (base export size -> requested output size)
		// - Apply GIF crop(src/dst) to each frame bitmap
		final float scaleX = (float) outWidth / (float) baseWidth;
		final float scaleY = (float) outHeight / (float) baseHeight;
		// Uniform fit with centering. For example, a 400x200 base into a 300x300 output gives
		// scale 0.75, translateX 0 and translateY (300-150)/2 = 75.
		final float scale = Math.min(scaleX, scaleY);
		final float translateX = (outWidth - (baseWidth * scale)) / 2f;
		final float translateY = (outHeight - (baseHeight * scale)) / 2f;
		final float fillSx = scale;
		final float fillSy = scale;
		final float fillTx = translateX;
		final float fillTy = translateY;

		// Main-sticker (background frame bitmap) placement map:
		// Export stream resolution is (outWidth, outHeight); we scale & center-fit the authoring space.
		final Matrix mainStickerFillMatrix = buildMainStickerFillMatrix(baseWidth, baseHeight, outWidth, outHeight);

		final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
		final Paint stickerPaint = new Paint(framePaint);

		final File tmpRoot = new File(getCacheDir(), "gif_export_tmp_" + System.currentTimeMillis());
		if (!tmpRoot.exists() && !tmpRoot.mkdirs()) {
			throw new IllegalStateException(getString(R.string.unable_to_create_export_temp_dir, tmpRoot.getAbsolutePath()));
		}

		final File concatFile = new File(tmpRoot, "input.ffconcat");
		final File paletteFile = new File(tmpRoot, "palette.png");

		final AtomicInteger exportProgressRef = new AtomicInteger(-1);
		final long exportStartUptimeMs = android.os.SystemClock.uptimeMillis();

		int validFrameCount = 0;
		// These buffers are allocated once and reused by the BMP writer for every sample. This
		// avoids a per-frame allocation.
		final int pixelCount = Math.max(1, outWidth * outHeight);
		final int[] pixels = new int[pixelCount];
		final byte[] bgraRow = new byte[Math.max(4, outWidth * 4)];
		final Bitmap canvasBitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
		canvasBitmap.setHasAlpha(true);
		final Canvas canvas = new Canvas(canvasBitmap);
		final Paint frame0FillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		frame0FillPaint.setStyle(Paint.Style.FILL);
		frame0FillPaint.setColor(Color.WHITE);
		final RectF drawRect = new RectF(0f, 0f, baseWidth, baseHeight);
		final RectF dstClip = new RectF();
		// Any failure while writing frames deletes the temp directory and rethrows. The canvas
		// bitmap is recycled on every path.
		try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(concatFile)))) {
			// The concat demuxer requires this header as the first line.
			writer.write("ffconcat version 1.0");
			writer.newLine();

			// Samples are built with sub-frame timing only when some sticker is animated.
			boolean hasAnimatedStickers = false;
			for (StickerSnapshot snap : stickers) {
				if (snap != null && snap.animationType != 0) {
					hasAnimatedStickers = true;
					break;
				}
			}

			// A frame can map to several samples. timeOffsetMs places each sample within its
			// frame, so sticker animations advance between source frames.
			final List<ExportRenderSample> samples = buildExportRenderSamples(frames, start, end, hasAnimatedStickers);
			// Kept at least 1 so the progress division never divides by zero.
			final int sampleCount = Math.max(1, samples.size());
			String lastFrameAbsPath = null;
			for (int sampleIndex = 0; sampleIndex < samples.size(); sampleIndex++) {
				final ExportRenderSample sample = samples.get(sampleIndex);
				final int index = sample.frameIndex;
				final GifFrameBean frame = frames.get(index);
				// Null or recycled frames are skipped without writing a file. validFrameCount then
				// numbers only the files actually written.
				if (frame == null) {
					continue;
				}

				final Bitmap bitmap = frame.getFrameBitmap();
				if (bitmap == null || bitmap.isRecycled()) {
					continue;
				}

				final long rasterStartMs = android.os.SystemClock.uptimeMillis();
				final int filterType = frame.getFilterType();
				final int blurRadius = frame.getBeautySmooth();
				final int beautySkinType = frame.getBeautyWhiteSkin();
				final float alphaRatio = frame.getAlphaRatio();
				final Rect srcRect = computeGifCropSrcRect(bitmap);
				final Bitmap rasterBitmap = GifFrameEffectRenderer.render(
						bitmap,
						outWidth,
						outHeight,
						filterType,
						blurRadius,
						beautySkinType,
						alphaRatio,
						srcRect
				);
				final long rasterDoneMs = android.os.SystemClock.uptimeMillis();
				if (rasterBitmap == null) {
					throw new IllegalStateException(getString(R.string.render_background_failed, index));
				}
				if (rasterBitmap.isRecycled()) {
					throw new IllegalStateException(getString(R.string.render_background_failed, index));
				}


				final long composeStartMs = android.os.SystemClock.uptimeMillis();
				// SRC mode replaces every pixel, clearing the previous sample even when the
				// background color is transparent.
				canvas.drawColor(snapshot.backgroundColor, PorterDuff.Mode.SRC);
				canvas.save();
				canvas.translate(fillTx, fillTy);
				canvas.scale(fillSx, fillSy);
				canvas.clipRect(0, 0, baseWidth, baseHeight);
				// On a transparent background, a semi-transparent frame gets a white fill under its visible area.
				if (Color.alpha(snapshot.backgroundColor) == 0 && frame.getAlphaRatio() < 0.999f) {
					try {
						final float bw = bitmap.getWidth();
						final float bh = bitmap.getHeight();
						if (bw > 0f && bh > 0f) {
							final float fit = Math.min((float) outWidth / bw, (float) outHeight / bh);
							final float drawW = bw * fit;
							final float drawH = bh * fit;
							final float left = (outWidth - drawW) / 2f;
							final float top = (outHeight - drawH) / 2f;
							dstClip.set(left, top, left + drawW, top + drawH);
							// The fitted frame rectangle is mapped into authoring space. It is
							// filled only where it overlaps the base canvas.
							mainStickerFillMatrix.mapRect(dstClip);
							if (dstClip.intersect(drawRect)) {
								canvas.drawRect(dstClip, frame0FillPaint);
							}
						}
					} catch (Throwable ignored) {
					}
				}
				canvas.drawBitmap(rasterBitmap, mainStickerFillMatrix, framePaint);
				// The rendered background is recycled right after drawing, so only the shared
				// canvas bitmap persists across samples.
				rasterBitmap.recycle();
				for (int si = 0; si < stickers.size(); si++) {
					final StickerSnapshot snap = stickers.get(si);
					if (snap == null) continue;
					// A sticker shows on frames in [startFrame, endFrame). The end frame is
					// exclusive.
					if (index < snap.startFrame || index >= snap.endFrame) {
						continue;
					}
					final Bitmap stickerBitmap = snap.bitmap;

					if (stickerBitmap.isRecycled()) continue;

					// Animation time counts from the sticker's first frame plus the sample's
					// offset within the current frame.
					final long elapsedMs = animationElapsedForFrame(frames, snap.startFrame, index) + sample.timeOffsetMs;

					final float progress = TextAnimationEvaluator.progressForElapsed(elapsedMs);

					// Sample transforms and draw with current canvas map (includes resolution scaling).
					final Matrix stickerM = TextAnimationEvaluator.evaluateMatrix(
							snap.baseMatrix, snap.animationType, progress, stickerBitmap.getWidth(), stickerBitmap.getHeight()
					);
					stickerPaint.setAlpha(Math.round(TextAnimationEvaluator.evaluateAlpha(snap.animationType, progress) * 255f));
					canvas.drawBitmap(stickerBitmap, stickerM, stickerPaint);
				}
				canvas.restore();
				final long frameRenderEndMs = android.os.SystemClock.uptimeMillis();

				// Pre-increment gives 1-based, zero-padded names, for example frame_000001.bmp.
				final File frameFile = new File(tmpRoot, String.format(Locale.US, "frame_%06d.bmp", ++validFrameCount));
				final long writeStartMs = android.os.SystemClock.uptimeMillis();
				GifFrameFileWriter.writeBgraBitmap(canvasBitmap, frameFile, pixels, bgraRow);
				final long writeEndMs = android.os.SystemClock.uptimeMillis();

				// Long arithmetic avoids overflow. For example, the 3rd of 10 samples gives
				// 3*60/10 = 18%.
				final int exportProgress = (int) (((sampleIndex + 1) * 60L) / sampleCount);
				final int safeProgress = Math.min(60, exportProgress);
				// Progress is only ever raised, never lowered.
				if (safeProgress > exportProgressRef.get()) {
					exportProgressRef.set(safeProgress);
					final int p = safeProgress;
					setLoadingProgressPercent(p);
				}

				// A missing or zero duration defaults to 100 ms. Durations are clamped to at least
				// 10 ms, written as seconds with a dot decimal.
				final long durationMs = sample.durationMs > 0 ? sample.durationMs : 100L;
				final long scaledDurationMs = GifPlaybackSpeed.scaleDurationMs(durationMs, exportSpeedMultiplier);
				final float durationSeconds = Math.max(0.01f, scaledDurationMs / 1000f);
				lastFrameAbsPath = frameFile.getAbsolutePath();
				writer.write("file '" + lastFrameAbsPath + "'");
				writer.newLine();
				writer.write(String.format(Locale.US, "duration %.3f", durationSeconds));
				writer.newLine();

			}

			// All samples were skipped, so ffmpeg would get an empty list.
			if (validFrameCount <= 0) {
				throw new IllegalStateException(getString(R.string.no_frames_written));
			}

			// Concat demuxer needs the last frame repeated without duration.
			if (lastFrameAbsPath != null) {
				writer.write("file '" + lastFrameAbsPath + "'");
				writer.newLine();
			}
			writer.flush();
		} catch (Throwable t) {
			try {
				deleteDirectory(tmpRoot);
			} catch (Throwable ignored) {
			}
			throw t;
		} finally {
			try {
				if (!canvasBitmap.isRecycled()) canvasBitmap.recycle();
			} catch (Throwable ignored) {
			}
		}

		// This total drives the ffmpeg progress callbacks. It mirrors the frame durations at the
		// export speed, with a 10 ms minimum per frame.
		long totalDurationMs = 0L;
		for (int i = start; i < end; i++) {
			final GifFrameBean frame = frames.get(i);
			if (frame != null) {
				long frameDurationMs = frame.getDuration();
				if (frameDurationMs <= 0L) {
					frameDurationMs = 100L;
				}
				totalDurationMs += Math.max(10L, Math.round((double) frameDurationMs / exportSpeedMultiplier));
			}
		}
		if (totalDurationMs <= 0L) {
			// Fallback when every frame in range was null, so the callbacks still have a positive
			// total.
			totalDurationMs = Math.max(1L, exportCount * 100L);
		}

		if (exportProgressRef.get() < 60) {
			exportProgressRef.set(60);
			final int p = 60;
			setLoadingProgressPercent(p);
		}

		// -safe 0 lets the concat list reference the absolute temp paths.
		final String inputPattern = "-f concat -safe 0 -i \"" + concatFile.getAbsolutePath() + "\"";
		// A transparent background reserves a palette slot for transparency. paletteuse then
		// treats alpha below 128 as transparent.
		final boolean reserveTransparentPalette = Color.alpha(snapshot.backgroundColor) == 0;

		final String paletteFilter = "palettegen=stats_mode=full" + (reserveTransparentPalette ? ":reserve_transparent=1" : "");

		final String paletteUseComplexFilter = "[0:v][1:v]paletteuse=dither=bayer:bayer_scale=5:alpha_threshold=128";

		final ExportProgressCallback paletteProgressCallback = new ExportProgressCallback(this, totalDurationMs, exportProgressRef, 0);
		final ExportProgressCallback gifProgressCallback = new ExportProgressCallback(this, totalDurationMs, exportProgressRef, 1);
		try {
			final long paletteMs = GifFfmpegPaletteEncoder.encodeTwoPassPalette(
					inputPattern,
					paletteFile,
					outFile,
					paletteFilter,
					paletteUseComplexFilter,
					0,
					paletteProgressCallback,
					gifProgressCallback
			).paletteMs;
		} catch (Throwable t) {
			try {
				deleteDirectory(tmpRoot);
			} catch (Throwable ignored) {
			}
			if (t instanceof RuntimeException) {
				throw (RuntimeException) t;
			}
			// Checked exceptions from the encoder are wrapped with a localized message. Runtime
			// exceptions pass through unchanged.
			throw new IllegalStateException(getString(R.string.ffmpeg_compose_gif_failed, t.getMessage()), t);
		}

		if (exportProgressRef.get() < 80) {
			exportProgressRef.set(80);
			final int p = 80;
			setLoadingProgressPercent(p);
		}

		// With a reserved transparent palette entry, frames restore to the transparent background.
		if (reserveTransparentPalette) {
			try {
				// Failure here is only logged. The GIF already exists and stays as encoded.
				GifFfmpegPaletteEncoder.patchDisposalRestoreToBackgroundWithTransparentBg(outFile);
			} catch (Throwable t) {
				Log.w("GifEditActivity", "patchGifDisposalRestoreToBackgroundWithTransparentBg failed", t);
			}
		}

		// Compatibility mode stops at 99 and leaves the remaining step to the caller, which
		// receives tmpRoot.
		if (exportProgressRef.get() < (compatibilityMode ? 99 : 100)) {
			final int donePercent = compatibilityMode ? 99 : 100;
			exportProgressRef.set(donePercent);
			final int p = donePercent;
			setLoadingProgressPercent(p);
		}

		if (!compatibilityMode) {
			try {
				deleteDirectory(tmpRoot);
			} catch (Throwable t) {
			}
		}

		// Checked after encoding, because the encoder can return without producing a usable file.
		if (!outFile.exists() || outFile.length() <= 0) {
			throw new IllegalStateException(getString(R.string.ffmpeg_output_file_invalid, outFile.getAbsolutePath()));
		}

		return compatibilityMode ? tmpRoot : null;
	}

    public static void setSyncingSelection(GifEditActivity activity, boolean syncing){ activity.isSyncingSelection = syncing; }

	/**
	 * Returns the sticker's position in the timeline's track list, or -1. On a map miss it
	 * resynchronises the tracks once and retries. Tracks are compared by identity, not equality.
	 */
	private int findTrackIndexForSticker(Sticker sticker) {
		if (sticker != null && frameTimelineView != null) {
			StickerTrack track = stickerToTrack.get(sticker);
			if (track == null) {
				syncTimelineTracksFromStickerManager();
				track = stickerToTrack.get(sticker);
			}
			if (track == null) {
				return -1;
			}
			final List<StickerTrack> tracks = frameTimelineView.getStickerTracks();
			for (int i = 0; i < tracks.size(); i++) {
				if (tracks.get(i) == track) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Closes the instance held by the weak reference, if it is still alive and not already
	 * finishing. Errors are ignored.
	 */
	public static void finishActivePlainGifEditActivity() {
		try {
			GifEditActivity activity = activePlainGifEditActivityRef.get();
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		} catch (Throwable ignored) {
		}
	}

	public static long frameToTrackTickMs(int frameIndex) {
		// The timeline uses 1000 ms per frame index. Negative indices map to 0.
		return Math.max(0, frameIndex) * 1000L;
	}

	public static void restoreStickerTrackRange(GifEditActivity activity, Sticker sticker, long startMs, long endMs) {
		activity.applyRestoredStickerTrackRange(sticker, startMs, endMs);
	}

	public static GifFrameManager getFrameManager() {
		return staticFrameManager;
	}

	@Nullable
	private static <T extends Parcelable> ArrayList<T> getParcelableArrayListExtra(Intent intent, String key, Class<T> clazz) {
		// API 33 added the class-typed overload. Older releases use the untyped call.
		if (Build.VERSION.SDK_INT >= 33) {
			return intent.getParcelableArrayListExtra(key, clazz);
		}
		return getParcelableArrayListExtraLegacy(intent, key);
	}

	@Nullable
	private static <T extends Parcelable> ArrayList<T> getParcelableArrayListExtraLegacy(Intent intent, String key) {
		return intent.getParcelableArrayListExtra(key);
	}

	@Nullable
	private static <T extends Parcelable> T getParcelableExtra(Intent intent, String key, Class<T> clazz) {
		if (Build.VERSION.SDK_INT >= 33) {
			return intent.getParcelableExtra(key, clazz);
		}
		return getParcelableExtraLegacy(intent, key);
	}
}
