/*
 * Builds GIFs with mobile-ffmpeg in two passes and can also edit the bytes of an existing GIF. The
 * core method runs ffmpeg once with a palettegen filter to write a palette image. It then runs
 * ffmpeg again with the same input plus that palette as a second input through a paletteuse filter
 * graph, and returns the wall-clock time of each pass. The scale variant supplies fixed filter
 * strings, and the concat and single-GIF variants only build input arguments before delegating to
 * it. Statistics callbacks are set through static Config calls, so each pass installs its own
 * callback and clears it when the pass ends. The patch method separately rewrites a finished GIF
 * so its graphic control blocks dispose to a background colour that uses the transparent index.
 */
package cn.com.garrivia.gif;

import androidx.annotation.Nullable;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.StatisticsCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class GifFfmpegPaletteEncoder {

    /**
     * Elapsed milliseconds of each ffmpeg pass, measured with System.currentTimeMillis around the
     * execute call, so they include process setup inside the library.
     */
    public static final class TwoPassTimings {
        public final long paletteMs;
        public final long gifMs;

        public TwoPassTimings(long paletteMs, long gifMs) {
            this.paletteMs = paletteMs;
            this.gifMs = gifMs;
        }
    }

    /**
     * 两遍调色板编码：
     * 1) palettegen 生成 palette 文件
     * 2) paletteuse 合成为 GIF
     */
    public static TwoPassTimings encodeTwoPassPalette(
            String inputArgs,
            File paletteFile,
            File outFile,
            String paletteGenVf,
            String paletteUseFc,
            int loop,
            @Nullable StatisticsCallback paletteStatsCallback,
            @Nullable StatisticsCallback gifStatsCallback) {

        // inputArgs and both filter strings are pasted verbatim into the command line, so they
        // must already be valid ffmpeg syntax.
        if (inputArgs == null) throw new IllegalArgumentException("inputArgs==null");
        if (paletteFile == null) throw new IllegalArgumentException("paletteFile==null");
        if (outFile == null) throw new IllegalArgumentException("outFile==null");
        if (paletteGenVf == null) throw new IllegalArgumentException("paletteGenVf==null");
        if (paletteUseFc == null) throw new IllegalArgumentException("paletteUseFc==null");

        try {
            // Parent folders are created up front because ffmpeg cannot write into a missing
            // directory; any failure here is ignored and shows up later as a missing output file.
            File pDir = paletteFile.getParentFile();
            if (pDir != null && !pDir.exists()) pDir.mkdirs();
            File oDir = outFile.getParentFile();
            if (oDir != null && !oDir.exists()) oDir.mkdirs();
        } catch (Throwable ignored) {
        }

        // Absolute paths are wrapped in double quotes below, so paths with spaces stay one
        // argument.
        String paletteOut = paletteFile.getAbsolutePath();
        String out = outFile.getAbsolutePath();

        try {
            // Redirection makes the library capture log output, which getLastCommandOutput reads
            // on failure.
            Config.enableRedirection();
        } catch (Throwable ignored) {
        }

        // 1) palettegen
        String cmdPalette = "-hide_banner -loglevel error -y -stats "
                + inputArgs
                + " -vf \"" + paletteGenVf + "\" "
                + "\"" + paletteOut + "\"";

        // Start at zero so the palette timing is defined even though it is assigned inside the try
        // block.
        long tPal0 = 0L;
        long tPal1 = 0L;
        try {
            // A null callback is accepted here and simply means no progress reports for this pass.
            Config.enableStatisticsCallback(paletteStatsCallback);
        } catch (Throwable ignored) {
        }

        try {
            tPal0 = System.currentTimeMillis();
            // Blocks until ffmpeg finishes; a return code of 0 means success.
            int rc1 = FFmpeg.execute(cmdPalette);
            tPal1 = System.currentTimeMillis();
            try {
                Config.enableStatisticsCallback(null);
            } catch (Throwable ignored) {
            }

            // A zero return code alone is not trusted: the palette file must also exist and be
            // non-empty, otherwise pass two would run without a palette.
            if (rc1 != 0 || !paletteFile.exists() || paletteFile.length() <= 0L) {
                String lastOut = null;
                try {
                    lastOut = Config.getLastCommandOutput();
                } catch (Throwable ignored) {
                }
                throw new IllegalStateException("FFmpeg 生成 palette 失败 rc=" + rc1
                        + "\n" + (lastOut != null ? lastOut : ""));
            }
        } finally {
            // Clears the callback again so a thrown exception cannot leave this pass's listener
            // receiving statistics from later commands.
            try {
                Config.enableStatisticsCallback(null);
            } catch (Throwable ignored) {
            }
        }

        // 2) paletteuse -> GIF
        String cmdGif = "-hide_banner -loglevel error -y -stats "
                + inputArgs
                + " -i \"" + paletteOut + "\" "
                + "-filter_complex \"" + paletteUseFc + "\" "
                + "-gifflags -offsetting -gifflags -transdiff "
                + "-loop " + loop
                + " " + "\"" + out + "\"";

        long tGif0;
        long tGif1;

        try {
            // Installed only after pass one has cleared its own callback, so statistics for the
            // two passes never mix.
            Config.enableStatisticsCallback(gifStatsCallback);
        } catch (Throwable ignored) {
        }

        try {
            tGif0 = System.currentTimeMillis();
            int rc2 = FFmpeg.execute(cmdGif);
            tGif1 = System.currentTimeMillis();
            try {
                Config.enableStatisticsCallback(null);
            } catch (Throwable ignored) {
            }

            // Same success rule as pass one: return code 0 plus a non-empty output file.
            if (rc2 != 0 || !outFile.exists() || outFile.length() <= 0L) {
                String lastOut = null;
                try {
                    lastOut = Config.getLastCommandOutput();
                } catch (Throwable ignored) {
                }
                throw new IllegalStateException("FFmpeg 合成 GIF 失败 rc=" + rc2
                        + "\n" + (lastOut != null ? lastOut : ""));
            }
        } finally {
            try {
                Config.enableStatisticsCallback(null);
            } catch (Throwable ignored) {
            }
        }

        // Each value is the end time minus the start time, e.g. 1200 and 3400 ms for the palette
        // and GIF passes.
        return new TwoPassTimings(tPal1 - tPal0, tGif1 - tGif0);
    }

    /**
     * scale + 两遍调色板编码（无 fps）。
     */
    public static TwoPassTimings encodeTwoPassPaletteScale(
            String inputArgs,
            File paletteFile,
            File outFile,
            int scaleW,
            int scaleH,
            int loop,
            @Nullable StatisticsCallback paletteStatsCallback,
            @Nullable StatisticsCallback gifStatsCallback) {

        // Sizes below 1 are clamped to 1, so 0 or -1 becomes 1 rather than an aspect-keeping
        // value.
        int w = Math.max(1, scaleW);
        int h = Math.max(1, scaleH);

        // scale -> format=rgba(保持透明) -> palettegen
        String paletteGenVf = "scale=" + w + ":" + h + ":flags=lanczos,format=rgba,"
                + "palettegen=stats_mode=full:reserve_transparent=1";

        // scale -> paletteuse alpha_threshold=128（透明/半透明二值化，保留透明 GIF）
        String paletteUseFc = "[0:v]scale=" + w + ":" + h + ":flags=lanczos,format=rgba[vin];"
                + "[vin][1:v]paletteuse=dither=bayer:bayer_scale=5:alpha_threshold=128";

        return encodeTwoPassPalette(
                inputArgs,
                paletteFile,
                outFile,
                paletteGenVf,
                paletteUseFc,
                loop,
                paletteStatsCallback,
                gifStatsCallback
        );
    }

    /**
     * 用 concat 文件作为输入，scale + 两遍调色板编码，无 fps。
     */
    public static TwoPassTimings encodeTwoPassPaletteScaleFromFfconcat(
            File ffconcatFile,
            File paletteFile,
            File outFile,
            int scaleW,
            int scaleH,
            int loop,
            @Nullable StatisticsCallback paletteStatsCallback,
            @Nullable StatisticsCallback gifStatsCallback) {

        if (ffconcatFile == null) throw new IllegalArgumentException("concatFile==null");

        // -f concat reads a list file of inputs, and -safe 0 lets that list hold absolute or
        // unusual paths.
        String inputArgs = "-f concat -safe 0 -i \"" + ffconcatFile.getAbsolutePath() + "\"";

        return encodeTwoPassPaletteScale(
                inputArgs,
                paletteFile,
                outFile,
                scaleW,
                scaleH,
                loop,
                paletteStatsCallback,
                gifStatsCallback
        );
    }

    // 直接 GIF 输入 -> Two-pass
    public static TwoPassTimings encodeTwoPassPaletteScaleFromGif(
            File inputGif,
            File paletteFile,
            File outFile,
            int scaleW,
            int scaleH,
            int loop,
            @Nullable StatisticsCallback paletteStatsCallback,
            @Nullable StatisticsCallback gifStatsCallback) {

        if (inputGif == null) throw new IllegalArgumentException("inputGif==null");

        String inputArgs = "-i \"" + inputGif.getAbsolutePath() + "\"";

        return encodeTwoPassPaletteScale(
                inputArgs,
                paletteFile,
                outFile,
                scaleW,
                scaleH,
                loop,
                paletteStatsCallback,
                gifStatsCallback
        );
    }

    /**
     * 对 GIF 文件打最小 patch：
     * - 逻辑屏幕背景色索引 = 透明索引（若存在带透明标志的 GCE）
     * - 所有 GCE 的 disposal method 改为 2（恢复为背景色）
     *
     * 注意：不会改变逻辑屏幕尺寸。
     */
    public static void patchDisposalRestoreToBackgroundWithTransparentBg(File gifFile) throws IOException {
        // A missing or empty file is silently left alone; only read and write errors escape as
        // IOException.
        if (gifFile == null || !gifFile.exists() || gifFile.length() <= 0L) return;

        byte[] data;
        try (FileInputStream fis = new FileInputStream(gifFile)) {
            // The stream is pre-sized to the file length, capped at Integer.MAX_VALUE, to avoid
            // repeated buffer growth.
            ByteArrayOutputStream bos = new ByteArrayOutputStream((int) Math.min(Integer.MAX_VALUE, gifFile.length()));
            byte[] buf = new byte[16 * 1024];
            int n;
            while ((n = fis.read(buf)) >= 0) {
                if (n == 0) continue;
                bos.write(buf, 0, n);
            }
            data = bos.toByteArray();
        }
        // Anything shorter than the 6-byte signature plus the 7-byte logical screen descriptor is
        // left untouched.
        if (data == null || data.length < 13) return;

        // Only the "GIF" prefix is checked, so both 87a and 89a files pass.
        if (!(data[0] == 'G' && data[1] == 'I' && data[2] == 'F')) return;

        int lsdPackedOffset = 10;
        int lsdBgIndexOffset = 11;
        int gctFlagMask = 0x80;
        int gctSizeMask = 0x07;

        // Byte 10 of the screen descriptor: the high bit flags a global colour table, and the low
        // three bits encode its size.
        int packed = data[lsdPackedOffset] & 0xFF;

        int pos = 13;

        // 跳过 GCT（若存在）
        if ((packed & gctFlagMask) != 0) {
            int gctSizeExp = packed & gctSizeMask;
            // The table holds 2^(n+1) RGB entries, e.g. n = 7 gives 256 * 3 = 768 bytes, so the
            // first block starts at 13 + 768 = 781.
            int gctLen = 3 * (1 << (gctSizeExp + 1));
            pos += gctLen;
        }
        if (pos >= data.length) return;

        // Stays -1 when no graphic control block has its transparency flag set; in that case the
        // file is left unwritten.
        int transparentIndex = -1;

        // Pass1：找到任意 GCE 的透明索引，用于设置 LSD bg index
        {
            int i = pos;
            while (i < data.length) {
                int b = data[i] & 0xFF;

                // The walk goes block by block: extensions and image descriptors are skipped by
                // their own length fields, the trailer ends the walk, and any other byte advances
                // by one.
                if (b == 0x21) { // Extension
                    if (i + 1 >= data.length) break;
                    int label = data[i + 1] & 0xFF;

                    if (label == 0xF9) { // Graphic Control Extension
                        // 21 F9 04 <packed> <delay(2)> <tci> 00
                        if (i + 7 >= data.length) break;
                        // Only the standard 4-byte control block is read; other sizes fall through
                        // to the generic sub-block skip.
                        int blockSize = data[i + 2] & 0xFF;
                        if (blockSize == 4) {
                            int gceFlags = data[i + 3] & 0xFF;
                            int tci = data[i + 6] & 0xFF;
                            boolean transparentFlag = (gceFlags & 0x01) != 0;
                            if (transparentFlag) {
                                // The first flagged block wins, and its index becomes the screen
                                // background index for the whole file.
                                transparentIndex = tci;
                                break;
                            }
                            // 8 bytes = introducer, label, size, four data bytes and the zero
                            // terminator.
                            i += 8;
                            continue;
                        }
                    }

                    // skip common extension: 21 <label> <sub-block...>
                    i += 2;
                    // Each sub-block is a length byte followed by that many bytes; a zero length
                    // ends the chain, so this leaves i just past the terminator.
                    while (i < data.length) {
                        int sub = data[i] & 0xFF;
                        i += 1 + sub;
                        if (sub == 0) break;
                    }
                    continue;
                }

                if (b == 0x2C) { // Image Descriptor
                    // 2C <left 2> <top 2> <w 2> <h 2> <packed>
                    if (i + 9 >= data.length) break;
                    int imgPacked = data[i + 9] & 0xFF;
                    i += 10;

                    // local color table
                    if ((imgPacked & 0x80) != 0) {
                        int lctSizeExp = imgPacked & 0x07;
                        // The local table uses the same 3 * 2^(n+1) size rule as the global table.
                        int lctLen = 3 * (1 << (lctSizeExp + 1));
                        i += lctLen;
                    }
                    if (i >= data.length) break;

                    // LZW min code size
                    i += 1;

                    // image data sub-blocks
                    while (i < data.length) {
                        int sub = data[i] & 0xFF;
                        i += 1 + sub;
                        if (sub == 0) break;
                    }
                    continue;
                }

                if (b == 0x3B) { // trailer
                    break;
                }

                // A byte that starts no known block is stepped over one at a time until a known
                // block or the trailer appears.
                i += 1;
            }
        }

        // Without a transparent index there is nothing to align the background to, so the file is
        // kept byte for byte.
        if (transparentIndex < 0) return;

        // The background colour now points at the transparent entry, so a frame disposed to
        // background clears to transparent.
        data[lsdBgIndexOffset] = (byte) (transparentIndex & 0xFF);

        // Pass2：patch 所有 GCE disposal method=2，并设置透明索引=bgIndex
        {
            // Second walk from the same start, using the same block-skipping rules as the first,
            // but now rewriting every standard control block.
            int i = pos;
            while (i < data.length) {
                int b = data[i] & 0xFF;

                if (b == 0x21) { // Extension
                    if (i + 1 >= data.length) break;
                    int label = data[i + 1] & 0xFF;

                    if (label == 0xF9) {
                        if (i + 7 >= data.length) break;
                        int blockSize = data[i + 2] & 0xFF;
                        if (blockSize == 4) {
                            int off = i + 3;
                            int b0 = data[off] & 0xFF;

                            // Disposal method sits in bits 2–4 of the packed byte.
                            int disposal = (b0 >> 2) & 0x07;
                            if (disposal != 2) {
                                // 0xE3 clears only bits 2–4; e.g. packed 0x05 (disposal 1,
                                // transparent) becomes 0x01 | 0x08 = 0x09, disposal 2 with the
                                // flag kept.
                                int newB0 = (b0 & 0xE3) | (2 << 2); // keep transparentFlag etc
                                data[off] = (byte) (newB0 & 0xFF);
                            }

                            // also ensure transparent index matches (if flag set)
                            boolean transparentFlag = (b0 & 0x01) != 0;
                            if (transparentFlag) {
                                // Frames that already declare transparency are made to use the
                                // same index chosen in pass one; frames without the flag keep
                                // their index byte.
                                data[i + 6] = (byte) (transparentIndex & 0xFF);
                            }

                            i += 8; // 2 + 1 + 4 + 1(terminator)
                            continue;
                        }
                    }

                    // skip common extension
                    i += 2;
                    while (i < data.length) {
                        int sub = data[i] & 0xFF;
                        i += 1 + sub;
                        if (sub == 0) break;
                    }
                    continue;
                }

                if (b == 0x2C) { // Image Descriptor
                    if (i + 9 >= data.length) break;
                    int imgPacked = data[i + 9] & 0xFF;
                    i += 10;

                    if ((imgPacked & 0x80) != 0) {
                        int lctSizeExp = imgPacked & 0x07;
                        int lctLen = 3 * (1 << (lctSizeExp + 1));
                        i += lctLen;
                    }
                    if (i >= data.length) break;

                    i += 1; // min code size

                    while (i < data.length) {
                        int sub = data[i] & 0xFF;
                        i += 1 + sub;
                        if (sub == 0) break;
                    }
                    continue;
                }

                if (b == 0x3B) {
                    break;
                }

                i += 1;
            }
        }

        // Append is false, so the file is truncated and replaced by the edited bytes, which always
        // have the same length as the original.
        try (FileOutputStream fos = new FileOutputStream(gifFile, false)) {
            fos.write(data);
            fos.flush();
        }
    }
}
