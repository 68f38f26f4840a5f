/*
 * Re-encodes a GIF at a reduced scale with a chosen loop count, returning a new file in workDir or
 * null on any failure. reencode first tries an input.ffconcat list in concatDir. From that list it
 * takes the first frame for the size and sums the duration lines. If the list is absent or gives
 * nothing, it falls back to the given GIF: BitmapFactory supplies the size and the decoded frame
 * delays give the duration. encodeGif passes a palette file and target size to
 * GifFfmpegPaletteEncoder, then patchLoop rewrites the NETSCAPE2.0 loop block in the bytes through
 * setNetscapeLoop. updateProgress reports only percentages above a shared AtomicInteger, and
 * cancellation is polled before and after encoding.
 */
package cn.com.garrivia.editgif.converter;

import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.MiscHelpers;
import androidx.recyclerview.widget.ConcatInputInfo;

import gifutil.PassProgressListener;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

public final class GifComposeProcessor {

    /** 用户选择的 GIF 循环次数模式。 */
    public enum LoopMode {
        /** 无限循环：NETSCAPE loop = 0，预览 loop 3 次 */
        INFINITE(0, 3),
        /** 播放 1 次：NETSCAPE loop = null（无循环扩展），预览 loop 1 次 */
        ONCE(null, 1),
        /** 循环 2 次：NETSCAPE loop = 1，预览 loop 2 次 */
        TWICE(1, 2),
        /** 循环 3 次：NETSCAPE loop = 2，预览 loop 3 次 */
        THRICE(2, 3);

        /**
         * Null means no loop extension is written, so the GIF plays once; otherwise it is the
         * stored loop value, e.g. TWICE stores 1.
         */
        public final Integer repeat;
        public final int previewLoopCount;

        LoopMode(Integer repeat, int previewLoopCount) {
            this.repeat = repeat;
            this.previewLoopCount = previewLoopCount;
        }

        /** 预览时的播放次数。 */
        public int getPreviewLoopCount() { return previewLoopCount; }

        /** NETSCAPE2.0 loop 值（0 表示无限、正整数表示循环次数、null 表示不写 loop 扩展）。 */
        @Nullable
        public Integer getRepeat() { return repeat; }
    }

    /**
     * Receives whole percentages: encodeGif sends 5 directly before encoding, and updateProgress
     * sends a value only when it is above the last one recorded.
     */
    public interface ProgressCallback {
        void onProgress(int percent);
    }

    /**
     * Polled by encodeGif before and after the encoder runs and by every updateProgress call; a
     * true result after encoding makes encodeGif delete its output and return null.
     */
    public interface CancellationChecker {
        boolean isCancelled();
    }

    /**
     * If the ffconcat attempt yields no non-empty file, its result is dropped and the fallback GIF
     * is encoded from scratch. A null concatDir goes straight to the fallback.
     */
    @Nullable
    public static File reencode(
            @NonNull File workDir,
            @Nullable File concatDir,
            @NonNull File gifFileForSizeFallback,
            @NonNull LoopMode loopMode,
            int qualityPercent,
            @NonNull CancellationChecker checker,
            @NonNull ProgressCallback progress
    ) {
        // The list must be named input.ffconcat inside concatDir; a missing or non-regular file
        // skips to the fallback.
        File ffconcatFile = concatDir == null ? null : new File(concatDir, "input.ffconcat");
        if (ffconcatFile != null && ffconcatFile.isFile()) {
            ConcatInputInfo concatInfo = readConcatInput(ffconcatFile);
            File encoded = null;
            if (concatInfo != null) {
                int[] size = getImageSize((File) concatInfo.c);
                // An unreadable reference frame leaves encoded null, which the check below treats
                // like a failed encode.
                if (size != null) {
                    encoded = encodeGif(workDir, ffconcatFile, true, size[0], size[1],
                            concatInfo.b, loopMode, qualityPercent, checker, progress);
                }
            }
            // isNonEmptyFile accepts null, so a skipped or failed ffconcat attempt falls through
            // to the GIF fallback here.
            if (isNonEmptyFile(encoded)) {
                return encoded;
            }
        }

        // The fallback GIF supplies both the output size and the duration handed to the progress
        // listeners.
        int[] size = getImageSize(gifFileForSizeFallback);
        // If BitmapFactory cannot read the bounds, nothing is encoded.
        if (size == null) {
            return null;
        }
        long durationMs = estimateGifDuration(gifFileForSizeFallback);
        return encodeGif(workDir, gifFileForSizeFallback, false, size[0], size[1],
                durationMs, loopMode, qualityPercent, checker, progress);
    }

    /**
     * 读取 ffconcat：
     * - 取第一条 {@code file '...'} 作为尺寸参考帧；
     * - 累加每行 {@code duration X} 秒 → 总时长（毫秒）。
     * 读取失败或首帧文件无效返回 null。
     */
    @Nullable
    private static ConcatInputInfo readConcatInput(@NonNull File ffconcatFile) {
        // Only the first file entry is kept; later entries are read past but ignored.
        File firstFile = null;
        long totalDurationMs = 0L;

        try (BufferedReader reader = new BufferedReader(new FileReader(ffconcatFile))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String trimmed = line.trim();
                // The prefix and closing quote take 7 characters, so length > 7 demands a
                // non-empty path; e.g. file 'a.png' gives substring(6, len - 1) = a.png.
                if (trimmed.startsWith("file '") && trimmed.endsWith("'") && trimmed.length() > 7) {
                    if (firstFile == null) {
                        firstFile = new File(trimmed.substring(6, trimmed.length() - 1));
                    }
                } else if (trimmed.startsWith("duration ")) {
                    try {
                        // substring(9) drops the nine characters of "duration ".
                        double seconds = Double.parseDouble(trimmed.substring(9).trim());
                        if (seconds > 0) {
                            // Each positive duration adds at least 1 ms: 0.04 s adds 40, and
                            // 0.0004 s rounds to 0 and is raised to 1. Zero or negative values add
                            // nothing.
                            totalDurationMs += Math.max(1L, Math.round(seconds * 1000d));
                        }
                    } catch (NumberFormatException ignored) {
                        // 单行解析失败跳过，不打断整体
                    }
                }
            }
        } catch (IOException ignored) {
            // A read error discards whatever was parsed so far.
            return null;
        }

        // The entry path is used as written; a relative path resolves against the process working
        // directory, not the list's folder.
        if (!isNonEmptyFile(firstFile)) {
            return null;
        }
        // The total is raised to 1 ms, so a list with no duration lines still yields 1 rather than
        // 0.
        return new ConcatInputInfo(firstFile, Math.max(1L, totalDurationMs));
    }

    /**
     * Writes a timestamped output and a temporary palette into workDir and returns the
     * loop-patched file or null. The palette is deleted in finally. The encoded file is deleted on
     * cancellation, on failure, or when patchLoop wrote a separate copy.
     */
    @Nullable
    public static File encodeGif(
            @NonNull File workDir,
            @NonNull File input,
            boolean fromFfconcat,
            int sourceWidth,
            int sourceHeight,
            long durationMs,
            @NonNull LoopMode loopMode,
            int qualityPercent,
            @NonNull CancellationChecker checker,
            @NonNull ProgressCallback progress
    ) {
        if (checker.isCancelled()) {
            return null;
        }

        // Quality is clamped to 10..100, so 5 becomes 10 and 150 becomes 100, giving a ratio of
        // 0.1..1.0.
        int clampedQuality = Math.max(10, Math.min(qualityPercent, 100));
        float ratio = clampedQuality / 100f;
        int targetWidth = MiscHelpers.h(1, sourceWidth, ratio);
        int targetHeight = MiscHelpers.h(1, sourceHeight, ratio);
        // The tag keeps file names distinct per mode: ONCE gives once, INFINITE gives 0, TWICE
        // gives 1.
        String loopTag = loopMode.getRepeat() == null ? "once" : String.valueOf(loopMode.getRepeat());

        // The output and palette names share this one timestamp.
        long ts = System.currentTimeMillis();
        File encoded = new File(workDir, "gif_compose_" + ts + "_" + clampedQuality + "_" + loopTag + ".gif");
        File palette = new File(workDir, MiscHelpers.p("gif_palette_", ts, ".png"));

        // Both pass listeners get this same counter, starting at 0; they differ only in their
        // final argument.
        AtomicInteger lastProgress = new AtomicInteger(0);
        PassProgressListener pass1 = new PassProgressListener(Math.max(1, durationMs), lastProgress, checker, progress, 0);
        PassProgressListener pass2 = new PassProgressListener(Math.max(1, durationMs), lastProgress, checker, progress, 1);

        try {
            progress.onProgress(5);
            if (fromFfconcat) {
                GifFfmpegPaletteEncoder.encodeTwoPassPaletteScaleFromFfconcat(
                        input, palette, encoded, targetWidth, targetHeight, 0, pass1, pass2);
            } else {
                GifFfmpegPaletteEncoder.encodeTwoPassPaletteScaleFromGif(
                        input, palette, encoded, targetWidth, targetHeight, 0, pass1, pass2);
            }
            // Checked again after the encoder returns, so a cancelled run discards its output
            // instead of patching it.
            if (checker.isCancelled()) {
                deleteFile(encoded);
                return null;
            }
            // patchLoop returns the same File when no bytes change, a new file when they do, or
            // null on failure.
            File patchedGif = patchLoop(workDir, encoded, loopMode);
            if (!isNonEmptyFile(patchedGif)) {
                deleteFile(encoded);
                return null;
            }
            // Equal files mean the loop bytes were already right, so encoded is itself the result
            // and must be kept.
            if (!encoded.equals(patchedGif)) {
                deleteFile(encoded);
            }
            // Applied to whichever file is returned, after the loop patch.
            GifFfmpegPaletteEncoder.patchDisposalRestoreToBackgroundWithTransparentBg(patchedGif);
            return patchedGif;
        } catch (IOException | RuntimeException e) {
            deleteFile(encoded);
            return null;
        } finally {
            deleteFile(palette);
        }
    }

    /**
     * Null, directories, missing files and zero-length files all count as empty.
     */
    public static boolean isNonEmptyFile(@Nullable File file) {
        return file != null && file.isFile() && file.length() > 0;
    }

    /**
     * 在 GIF 字节流里直接寻址 NETSCAPE 2.0 应用扩展并替换循环次数。
     * <p>结构固定（19 字节）：</p>
     * <pre>
     * 0x21 0xFF 0x0B  &quot;NETSCAPE2.0&quot;  0x03 0x01 &lt;LoopLo&gt; &lt;LoopHi&gt; 0x00
     * </pre>
     * <ul>
     *   <li>{@code loop = 0}：无限循环 → 写 {@code 00 00}</li>
     *   <li>{@code loop = N>0}：重复 N 次 → 写为 N 的小端 16 位</li>
     * </ul>
     * <p>只检查紧随全局颜色表之后的位置：扩展存在则覆写，不存在则插入，
     * loop 为 {@code null} 则移除扩展。不是 GIF 或数据被截断时返回 {@code null}。</p>
     */
    @Nullable
    public static byte[] setNetscapeLoop(@NonNull byte[] gifData, @Nullable Integer loop) {
        // 快速失败：不是 GIF 数据直接返回 null
        if (gifData.length < 13
                || gifData[0] != 'G' || gifData[1] != 'I' || gifData[2] != 'F') {
            return null;
        }

        // 跳过头部（6 字节）
        int offset = 6;

        // 跳过逻辑屏幕描述符（7 字节）
        offset += 7;

        // 如果有全局颜色表，跳过
        byte packedField = gifData[offset - 3];
        // The packed field sits at index 10. Bit 7 flags a global table of 2 << n three-byte
        // entries; e.g. low bits 7 give 256 entries, or 768 bytes.
        if ((packedField & 0x80) != 0) {
            int globalColorTableSize = 2 << (packedField & 0x07);
            offset += 3 * globalColorTableSize;
        }
        // A table running past the end of the data means the input is truncated.
        if (offset > gifData.length) {
            return null;
        }

        // 检查紧随其后的 NETSCAPE 应用扩展
        int netscapeEnd = -1;
        boolean found = false;
        // The length test keeps all 19 reads of the block in bounds.
        if (offset >= 0 && offset + 19 <= gifData.length
                && (gifData[offset] & 0xFF) == 0x21
                && (gifData[offset + 1] & 0xFF) == 0xFF
                && (gifData[offset + 2] & 0xFF) == 0x0B) {
            String extName = new String(gifData, offset + 3, 11, StandardCharsets.US_ASCII);
            if ("NETSCAPE2.0".equals(extName)) {
                int subBlockSize = gifData[offset + 14] & 0xFF;
                int subBlockId = gifData[offset + 15] & 0xFF;
                int terminator = gifData[offset + 18] & 0xFF;
                // netscapeEnd is set even when the sub-block bytes do not match. Only found
                // decides reuse, so in that case a new block is inserted ahead of the mismatched
                // one.
                found = subBlockSize == 0x03 && subBlockId == 0x01 && terminator == 0x00;
                netscapeEnd = offset + 19;
            }
        }

        if (loop == null) {
            // 移除
            if (found) {
                // When found is true, offset + 19 fits the data, so these clamps leave both bounds
                // unchanged.
                int copyStart = Math.max(0, Math.min(offset, gifData.length));
                int extEnd = Math.max(0, Math.min(netscapeEnd, gifData.length));
                int removeLen = extEnd - copyStart;
                if (removeLen > 0) {
                    byte[] result = new byte[gifData.length - removeLen];
                    System.arraycopy(gifData, 0, result, 0, copyStart);
                    System.arraycopy(gifData, extEnd, result, copyStart, gifData.length - extEnd);
                    return result;
                }
            }
            // Returning the input array itself lets patchLoop detect "no change" by identity.
            return gifData;
        }

        // GIF stores 16-bit values low byte first; e.g. 300 gives lo 0x2C and hi 0x01. Bits above
        // 16 are dropped.
        byte lo = (byte) (loop & 0xFF);
        byte hi = (byte) ((loop >> 8) & 0xFF);

        if (!found) {
            // 在 offset 处插入 19 字节 NETSCAPE 块
            byte[] netscapeBlock = new byte[19];
            netscapeBlock[0] = 0x21;   // 扩展引入符
            netscapeBlock[1] = (byte) 0xFF;   // 应用扩展
            netscapeBlock[2] = 0x0B;   // 块大小
            byte[] netscapeMarker = "NETSCAPE2.0".getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(netscapeMarker, 0, netscapeBlock, 3, netscapeMarker.length);
            netscapeBlock[14] = 0x03;  // 子块大小
            netscapeBlock[15] = 0x01;  // 子块 ID
            netscapeBlock[16] = (byte) (loop & 0xFF);
            netscapeBlock[17] = (byte) ((loop >> 8) & 0xFF);
            netscapeBlock[18] = 0x00;  // 块结束

            // The block goes right after the global color table, or after the screen descriptor if
            // there is none, ahead of any other block.
            int copyStart = Math.max(0, Math.min(offset, gifData.length));
            byte[] result = new byte[gifData.length + 19];
            System.arraycopy(gifData, 0, result, 0, copyStart);
            System.arraycopy(netscapeBlock, 0, result, copyStart, 19);
            System.arraycopy(gifData, copyStart, result, copyStart + 19, gifData.length - copyStart);
            return result;
        }

        // The loop value occupies bytes 16 and 17 of the 19-byte block.
        int loopPos = offset + 16;
        if (gifData[loopPos] == lo && gifData[loopPos + 1] == hi) {
            return gifData; // 已是目标值，无需复制
        }
        byte[] result = gifData.clone();
        result[loopPos] = lo;
        result[loopPos + 1] = hi;
        return result;
    }

    /**
     * Maps currentMs within totalMs linearly onto startPercent..endPercent; e.g. 500 of 2000 ms
     * over 10..50 gives 10 + 500 * 40 / 2000 = 20. The compare-and-set loop retries when another
     * caller moved the counter, so each value is reported by at most one caller.
     */
    public static void updateProgress(
            long currentMs,
            long totalMs,
            int startPercent,
            int endPercent,
            @NonNull AtomicInteger lastProgress,
            @NonNull CancellationChecker checker,
            @NonNull ProgressCallback progress
    ) {
        if (checker.isCancelled()) {
            return;
        }
        long safeTotal = Math.max(1, totalMs);
        // A negative current becomes 0, and a current past the total is capped at the total.
        long safeCurrent = Math.max(0, Math.min(currentMs, totalMs));
        // An inverted range gives span 0, and the clamp below then pins the result to
        // startPercent.
        int span = Math.max(0, endPercent - startPercent);
        int percent = startPercent + (int) (safeCurrent * span / safeTotal);
        percent = Math.max(startPercent, Math.min(percent, endPercent));
        while (true) {
            int previous = lastProgress.get();
            if (percent <= previous) {
                return;
            }
            if (lastProgress.compareAndSet(previous, percent)) {
                progress.onProgress(percent);
                return;
            }
        }
    }

    /**
     * Sums the frame delays, counting 100 ms for any frame whose delay is 0 or less. Any decode
     * failure yields 1, so the result is always at least 1.
     */
    private static long estimateGifDuration(@NonNull File gif) {
        GifDecoder decoder = new GifDecoder();
        try {
            int status = decoder.read(readAllBytes(gif));
            if (status != GifDecoder.STATUS_OK) {
                return 1;
            }
            long durationMs = 0;
            int frameCount = decoder.getFrameCount();
            for (int index = 0; index < frameCount; index++) {
                int delay = decoder.getDelay(index);
                durationMs += delay > 0 ? delay : 100;
            }
            return Math.max(1, durationMs);
        } catch (IOException | RuntimeException ignored) {
            return 1;
        } finally {
            decoder.clear();
        }
    }

    @Nullable
    public static int[] getImageSize(@Nullable File file) {
        if (!isNonEmptyFile(file)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header dimensions are read; no pixel data is decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // When BitmapFactory cannot read the file, outWidth and outHeight stay at -1, which this
        // rejects.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * The initial capacity is the file length capped at 1 MiB; the stream grows past it, so larger
     * files are still read in full.
     */
    public static byte[] readAllBytes(File file) throws IOException {
        try (FileInputStream in = new FileInputStream(file);
             ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.min(file.length(), 1024L * 1024L))) {
            byte[] buf = new byte[16 * 1024];
            int n;
            while ((n = in.read(buf)) >= 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /**
     * The delete result is ignored, and file must not be null.
     */
    public static void deleteFile(File file) {
        if (file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
    }

    /**
     * 根据 {@link LoopMode#getRepeat()} 值，把 GIF 的 NETSCAPE 循环次数改写为目标值。
     * <p>直接对编码后的 GIF 字节流进行补丁：</p>
     * <ul>
     *   <li>{@code null}（一次）：移除 NETSCAPE 块</li>
     *   <li>{@code 0}（无限）：使用 loop=0</li>
     *   <li>{@code 1}（两次）：使用 loop=1（播放 2 次）</li>
     *   <li>{@code 2}（三次）：使用 loop=2（播放 3 次）</li>
     * </ul>
     *
     * @return 补丁后的 GIF 文件，若失败则返回 {@code null}
     */
    @Nullable
    public static File patchLoop(
            @NonNull File workDir,
            @NonNull File source,
            @NonNull LoopMode loopMode
    ) {
        try {
            byte[] bytes = readAllBytes(source);
            byte[] patched = setNetscapeLoop(bytes, loopMode.getRepeat());
            if (patched == null) {
                return null;
            }
            // 若字节无实质变化，直接返回源文件（patched 未替换成新副本时用对象比较也会通过）
            if (patched == bytes || Arrays.equals(patched, bytes)) {
                return source;
            }

            // Uses the same tag scheme as encodeGif's output name.
            String tag = loopMode.getRepeat() == null ? "once" : String.valueOf(loopMode.getRepeat());
            long ts = System.currentTimeMillis();
            File output = new File(workDir, "gif_loop_" + ts + "_" + tag + ".gif");
            try (FileOutputStream fos = new FileOutputStream(output)) {
                fos.write(patched);
                fos.flush();
            }
            // A written file that turns out empty is reported as failure.
            return isNonEmptyFile(output) ? output : null;
        } catch (IOException | RuntimeException ignored) {
            return null;
        }
    }
}
