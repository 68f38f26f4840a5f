/*
 * Turns an in-memory list of equally sized bitmaps into a GIF: frames are saved as PNGs in a fresh
 * temporary directory beside the output, listed in an ffconcat file with a fixed per-frame
 * duration, and passed to the two-pass palette encoder at their own size with loop count 0. The
 * finished GIF is then patched for transparent background disposal and checked for content. On an
 * IO or runtime failure the partial GIF is deleted and the exception rethrown, and the temporary
 * directory is removed in every case.
 */
package cn.com.garrivia.editgif.converter;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

/**
 * 使用 FFmpeg 两阶段 palettegen 编码高质量 GIF。
 */
public final class GifFrameSequenceEncoder {

    /**
     * Depth-first: children go first so each directory is empty when deleted; listFiles returns
     * null for plain files, which ends the recursion, and delete failures are ignored.
     */
    public static void deleteRecursively(File f) {
        if (f == null || !f.exists()) {
            return;
        }
        File[] ch = f.listFiles();
        if (ch != null) {
            for (File x : ch) {
                deleteRecursively(x);
            }
        }
        if (f.exists()) {
            //noinspection ResultOfMethodCallIgnored
            f.delete();
        }
    }

    /**
     * 写入 ffconcat 清单（每帧 duration 以秒计，保留三位小数）；
     * 末尾再列一次最后一帧。
     */
    public static void writeFfconcatFile(
        List<Bitmap> frames,
        int width,
        int height,
        int gifDurationMsPerFrame,
        File frameDir,
        File ffconcatFile) throws IOException {
        // Written as UTF-8; the first line is the version header of the ffconcat format.
        try (BufferedWriter bw =
                 new BufferedWriter(
                     new OutputStreamWriter(new FileOutputStream(ffconcatFile), StandardCharsets.UTF_8))) {
            bw.write("ffconcat version 1.0");
            bw.newLine();
            int index = 0;
            String lastAbsolutePath = null;
            for (Bitmap frame : frames) {
                // Null or recycled frames are skipped without consuming an index, so numbering
                // stays contiguous; every remaining frame must match width and height exactly.
                if (frame == null || frame.isRecycled()) {
                    continue;
                }
                if (frame.getWidth() != width || frame.getHeight() != height) {
                    throw new IllegalStateException("GIF frame dimensions must match");
                }
                index++;
                // Names are 1-based and zero-padded to four digits, e.g. frame_0001.png; index
                // also counts how many frames were written.
                String frameName = String.format(Locale.US, "frame_%04d.png", index);
                File frameFile = new File(frameDir, frameName);
                try (OutputStream stream =
                         new BufferedOutputStream(new FileOutputStream(frameFile), 64 * 1024)) {
                    if (!frame.compress(Bitmap.CompressFormat.PNG, 100, stream)) {
                        throw new IOException("Cannot write GIF frame");
                    }
                }
                lastAbsolutePath = frameFile.getAbsolutePath();
                // Each single quote closes the quoted string, adds an escaped quote and reopens
                // it, so a path /a'b is written as file '/a'\''b'.
                String escaped = lastAbsolutePath.replace("'", "'\\''");
                bw.write("file '" + escaped + "'");
                bw.newLine();
                // Duration is in seconds with three decimals, e.g. 100 ms gives duration 0.100;
                // Locale.US keeps the decimal separator a dot.
                bw.write(String.format(Locale.US, "duration %.3f", gifDurationMsPerFrame / 1000.0));
                bw.newLine();
            }
            // With no usable frame this throws from inside the try, so the list file is closed
            // holding only its header line.
            if (index == 0 || lastAbsolutePath == null) {
                throw new IllegalStateException("No valid GIF frames");
            }
            // The last frame is listed again after its duration entry, a common ffconcat practice
            // so the final frame keeps its duration.
            String escaped = lastAbsolutePath.replace("'", "'\\''");
            bw.write("file '" + escaped + "'");
            bw.newLine();
        }
    }

    public static void encode(@NonNull List<Bitmap> frames, @NonNull File gifOutput, int durationMs) throws IOException {
        Bitmap first = null;
        // The first non-null, non-recycled, non-empty frame fixes the output size;
        // writeFfconcatFile then rejects any usable frame of another size.
        for (Bitmap frame : frames) {
            if (frame != null && !frame.isRecycled()
                && frame.getWidth() > 0 && frame.getHeight() > 0) {
                first = frame;
                break;
            }
        }
        if (first == null) {
            throw new IllegalStateException("No valid GIF frames");
        }
        int width = first.getWidth();
        int height = first.getHeight();
        // 每帧停留时间至少 10 毫秒
        int frameDurationMs = Math.max(10, durationMs);

        // A GIF path without a parent is rejected, since the temporary frame directory is created
        // next to the output.
        File outputDir = gifOutput.getParentFile();
        if (outputDir == null || (!outputDir.exists() && !outputDir.mkdirs())) {
            throw new IOException("Cannot create GIF output directory");
        }
        // The name uses the current millisecond time; mkdirs returns false if the directory
        // already exists, so a name clash fails the encode instead of sharing a directory.
        File frameDir = new File(outputDir, "gif_frame_encode_" + System.currentTimeMillis());
        if (!frameDir.mkdirs()) {
            throw new IOException("Cannot create GIF frame directory");
        }
        File ffconcatFile = new File(frameDir, "input.ffconcat");
        File paletteFile = new File(frameDir, "palette.png");
        try {
            writeFfconcatFile(frames, width, height, frameDurationMs, frameDir, ffconcatFile);
            int outW = width;
            int outH = height;
            // Output size equals the first frame's size, so scaling is 1:1; loop count 0 and no
            // statistics callbacks.
            GifFfmpegPaletteEncoder.encodeTwoPassPaletteScaleFromFfconcat(
                ffconcatFile,
                paletteFile,
                gifOutput,
                outW,
                outH,
                0,
                null,
                null);
            // 背景色索引设为透明索引，并将 disposal 改为恢复背景
            GifFfmpegPaletteEncoder.patchDisposalRestoreToBackgroundWithTransparentBg(gifOutput);
            // A final check after patching, which returns quietly on files it cannot parse.
            if (!gifOutput.isFile() || gifOutput.length() <= 0) {
                throw new IllegalStateException("GIF output is empty");
            }
        } catch (IOException | RuntimeException e) {
            // Only IOException and RuntimeException are caught here; the partial GIF is removed
            // before rethrowing.
            if (gifOutput.exists()) {
                //noinspection ResultOfMethodCallIgnored
                gifOutput.delete();
            }
            throw e;
        } finally {
            // Runs on success and failure alike, removing the PNG frames, the ffconcat list and
            // the palette.
            deleteRecursively(frameDir);
        }
    }
}
