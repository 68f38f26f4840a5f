/*
 * Turns a video into a sorted array of BMP frame files by running mobile-ffmpeg.
 * getReadableVideoPath yields a local path, copying content into the cache when needed;
 * computeAutoExtractParamsByMaxFrames derives a sampling rate from the duration;
 * extractVideoToBmpFiles takes that path and rate, plus an optional pixel cap, and writes frames
 * into a fresh timestamped session folder under the extracted-frames cache directory. A missing
 * path, a non-zero FFmpeg exit or an empty output folder is reported as an IllegalStateException
 * with a localized message.
 */
package cn.com.garrivia.editgif.video.toolbox;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import cn.com.garrivia.editgif.AppResourceIds;
import cn.com.garrivia.editgif.host.EditGifModule;
import cn.com.garrivia.editgif.video.GifVideoConstants;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.luck.picture.lib.utils.PictureFileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Comparator;
import java.util.Locale;

/**
 * 视频到BMP转化工具类
 */
public final class GifVideoFrameExtractor {
    /**
     * Defaults of 50 frames and 10 fps, also used as fallbacks when the caller's limits are not
     * positive.
     */
    public static final int DEFAULT_MAX_FRAMES = 50;
    public static final double DEFAULT_MAX_FPS = 10.0;

    /**
     * The chosen fps, the matching spacing between frames in milliseconds, and the limits that
     * produced them.
     */
    public static final class AutoExtractParams {
        public final double fps;
        public final long expectedIntervalMs;
        public final int maxFrames;
        public final double maxFps;

        public AutoExtractParams(double fps, long expectedIntervalMs, int maxFrames, double maxFps) {
            this.fps = fps;
            this.expectedIntervalMs = expectedIntervalMs;
            this.maxFrames = maxFrames;
            this.maxFps = maxFps;
        }
    }

    public static AutoExtractParams computeAutoExtractParamsByMaxFrames(int durationMs) {
        return computeAutoExtractParamsByMaxFrames(durationMs, DEFAULT_MAX_FRAMES, DEFAULT_MAX_FPS);
    }

    public static AutoExtractParams computeAutoExtractParamsByMaxFrames(int durationMs, int maxFrames, double maxFps) {
        // A zero or negative duration returns the caller's limits as given, with a fixed 100 ms
        // interval and without the fallbacks below.
        if (durationMs <= 0) {
            return new AutoExtractParams(maxFps, 100L, maxFrames, maxFps);
        }
        int safeMaxFrames = maxFrames > 0 ? maxFrames : DEFAULT_MAX_FRAMES;
        double safeMaxFps = maxFps > 0 ? maxFps : DEFAULT_MAX_FPS;

        double durationSec = durationMs / 1000.0;
        // Spreads maxFrames over the duration and caps the rate at maxFps: 50 frames over 20 s
        // gives 2.5 fps, while 50 frames over 2 s gives 25 fps, capped to 10.
        double targetFps = safeMaxFrames / durationSec;
        if (targetFps > safeMaxFps) {
            targetFps = safeMaxFps;
        }
        if (!(targetFps > 0)) {
            targetFps = safeMaxFps;
        }

        // Rounds the spacing to whole milliseconds, at least 1: 2.5 fps gives 400 ms, 10 fps gives
        // 100 ms.
        long expectedIntervalMs = Math.max(1L, Math.round(1000.0 / targetFps));
        return new AutoExtractParams(targetFps, expectedIntervalMs, safeMaxFrames, safeMaxFps);
    }

    /**
     * Prefers a readable filesystem path: file or scheme-less URIs use their own path, and content
     * URIs go through PictureFileUtils. If that path is missing or unreadable, the content is
     * copied into the input cache and the copy's path is returned; if the copy fails too, the
     * unreadable path, possibly null, is returned.
     */
    public static String getReadableVideoPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String path = null;
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            try {
                path = PictureFileUtils.getPath(context, uri);
            } catch (Throwable throwable) {
                Log.w("GifVideoFrameExtractor", "PictureFileUtils.getPath failed: " + uri, throwable);
            }
        }

        if (path != null && !path.isEmpty()) {
            File file = new File(path);
            if (file.exists() && file.canRead()) {
                return path;
            }
        }

        try {
            String copied = GifFileUtils.copyToInputDirectory(uri);
            if (copied != null && new File(copied).exists()) {
                return copied;
            }
        } catch (Throwable throwable) {
            Log.e("GifVideoFrameExtractor", "copyToInputFileDir failed: " + uri, throwable);
        }

        return path;
    }

    /**
     * The int-rate and shorter overloads all delegate to the four-argument version, where a limit
     * of 0 means no scaling.
     */
    public static ExtractResult extractVideoToBmpFiles(String videoPath, String commandPrefix, int videoFps) {
        return extractVideoToBmpFiles(videoPath, commandPrefix, (double) videoFps);
    }

    public static ExtractResult extractVideoToBmpFiles(String videoPath, String commandPrefix, int videoFps, int scaleLimitPx) {
        return extractVideoToBmpFiles(videoPath, commandPrefix, (double) videoFps, scaleLimitPx);
    }

    public static ExtractResult extractVideoToBmpFiles(String videoPath, String commandPrefix, double videoFps) {
        return extractVideoToBmpFiles(videoPath, commandPrefix, videoFps, 0);
    }

    public static ExtractResult extractVideoToBmpFiles(String videoPath, String commandPrefix, double videoFps, int scaleLimitPx) {
        if (videoPath == null || videoPath.isEmpty()) {
            throw new IllegalStateException(EditGifModule.requireContext().getString(AppResourceIds.string.unable_to_get_video_path));
        }
        // The negated comparison also rejects NaN, which a plain <= 0 test would let through.
        if (!(videoFps > 0)) {
            throw new IllegalArgumentException("fps must be > 0, got: " + videoFps);
        }

        File framesRootDir = GifVideoConstants.getExtractedFramesDirectory();
        // Each call gets its own timestamped folder, so frames from earlier sessions are left in
        // place.
        String sessionDirName = "session_" + System.currentTimeMillis();
        File outputDir = new File(framesRootDir, sessionDirName);
        try {
            GifFileUtils.resetDirectory(outputDir);
        } catch (IOException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }

        // The pattern gives names like 000001.bmp, numbered from 1; the fixed width makes the path
        // sort below follow frame order.
        String outputPattern = outputDir.getAbsolutePath() + "/%06d.bmp";
        String fpsArg;
        // Near-integer rates are written as integers, e.g. 10.0 becomes "10", and others with six
        // decimals, e.g. 2.5 becomes "2.500000"; Locale.US keeps a dot as the decimal mark.
        if (Math.abs(videoFps - Math.rint(videoFps)) < 1e-6) {
            int fps = (int) Math.rint(videoFps);
            fpsArg = String.valueOf(fps);
        } else {
            fpsArg = String.format(Locale.US, "%.6f", videoFps);
        }
        String vf = "fps=" + fpsArg;
        int maxDim = scaleLimitPx > 0 ? scaleLimitPx : 0;
        if (maxDim > 0) {
            // Caps each side at maxDim while keeping the aspect ratio, and min() stops smaller
            // videos from being upscaled: 1920x1080 with a limit of 480 becomes 480x270.
            vf += ",scale='min(" + maxDim + ",iw)':'min(" + maxDim + ",ih)':force_original_aspect_ratio=decrease";
        }

        List<String> args = new ArrayList<>();
        if (commandPrefix != null && !commandPrefix.trim().isEmpty()) {
            // The prefix is split into tokens and placed ahead of the input arguments.
            args.addAll(Arrays.asList(FFmpeg.parseArguments(commandPrefix)));
        }
        args.add("-i");
        args.add(videoPath);
        args.add("-vf");
        args.add(vf);
        args.add("-y");
        args.add(outputPattern);
        // Redirection lets getLastCommandOutput supply FFmpeg's log for the error message when the
        // return code is non-zero.
        Config.enableRedirection();
        int rc = FFmpeg.execute(args.toArray(new String[0]));
        if (rc != 0) {
            String ffmpegOutput = Config.getLastCommandOutput();
            throw new IllegalStateException(
                    EditGifModule.requireContext().getString(
                            AppResourceIds.string.ffmpeg_extract_frames_failed,
                            rc,
                            ffmpegOutput == null ? "" : ffmpegOutput));
        }

        // A zero exit code alone is not enough; at least one .bmp file must exist. listFiles gives
        // no order, so the paths are sorted.
        File[] bmpFiles = outputDir.listFiles(new BmpFileFilter());
        if (bmpFiles == null || bmpFiles.length == 0) {
            throw new IllegalStateException(EditGifModule.requireContext().getString(AppResourceIds.string.no_video_frames_extracted));
        }
        Arrays.sort(bmpFiles, Comparator.comparing(File::getAbsolutePath));
        return new ExtractResult(outputDir, bmpFiles);
    }

    /**
     * The session folder and its frame files in playback order; nothing here deletes the folder
     * afterwards.
     */
    public static final class ExtractResult {
        public final File framesDir;
        public final File[] bmpFiles;

        public ExtractResult(File framesDir, File[] bmpFiles) {
            this.framesDir = framesDir;
            this.bmpFiles = bmpFiles;
        }
    }

}
