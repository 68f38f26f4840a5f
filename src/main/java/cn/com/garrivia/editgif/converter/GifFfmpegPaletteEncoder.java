/*
 * Encodes a GIF with FFmpeg in two runs: the first runs a palette-generating filter over the input
 * and writes a palette image, and the second reads the same input plus that palette, maps frames
 * onto it and writes the GIF. The scale helpers build lanczos scaling plus palettegen/paletteuse
 * filter strings and input arguments for an ffconcat list or an existing GIF, then delegate to the
 * core two-pass method, which returns the milliseconds each run took. A separate step rewrites a
 * finished GIF in place: it finds the first transparent index in a graphic control extension, sets
 * the logical screen background index to it, and forces restore-to-background disposal on each
 * 4-byte graphic control extension it reaches. The FFmpeg statistics callback is global Config
 * state, set before each run and cleared after it.
 */
package cn.com.garrivia.editgif.converter;

import androidx.annotation.Nullable;

import cn.com.garrivia.R;
import cn.com.garrivia.editgif.host.EditGifModule;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.StatisticsCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 两阶段 palettegen / paletteuse 编码 GIF。
 */
public final class GifFfmpegPaletteEncoder {

    /** palettegen / paletteuse 各自执行耗时（毫秒）。 */
    public static final class TwoPassTimings {
        /**
         * Measured with System.currentTimeMillis around the palette-generating FFmpeg call only,
         * so it excludes command building and the output checks.
         */
        public final long paletteMs;
        /**
         * Same measurement for the second FFmpeg run, the one that writes the GIF.
         */
        public final long gifMs;

        public TwoPassTimings(long paletteMs, long gifMs) {
            this.paletteMs = paletteMs;
            this.gifMs = gifMs;
        }
    }

    /**
     * Runs both passes with caller-supplied filters; inputArgs is inserted verbatim into both
     * commands, so it must carry its own -i and quoting, and the palette added in the second
     * command becomes the next input stream for paletteUseFc. If a pass returns nonzero or leaves
     * a missing or empty file, it throws IllegalStateException carrying FFmpeg's output, and the
     * second pass never starts after a failed first one.
     */
    public static TwoPassTimings encodeTwoPassPalette(
        String inputArgs,
        File paletteFile,
        File outFile,
        String paletteGenVf,
        String paletteUseFc,
        int loopCount,
        @Nullable StatisticsCallback paletteCallback,
        @Nullable StatisticsCallback encodeCallback) {

        // Null checks come before any directory creation or FFmpeg call, so invalid arguments
        // leave nothing on disk.
        if (inputArgs == null) {
            throw new IllegalArgumentException("inputArgs==null");
        }
        if (paletteFile == null) {
            throw new IllegalArgumentException("paletteFile==null");
        }
        if (outFile == null) {
            throw new IllegalArgumentException("outFile==null");
        }
        if (paletteGenVf == null) {
            throw new IllegalArgumentException("paletteGenVf==null");
        }
        if (paletteUseFc == null) {
            throw new IllegalArgumentException("paletteUseFc==null");
        }
        // Parent directories are created best-effort; any failure here is swallowed and shows up
        // later as an FFmpeg error or a missing output.
        try {
            File dir1 = paletteFile.getParentFile();
            if (dir1 != null && !dir1.exists()) {
                //noinspection ResultOfMethodCallIgnored
                dir1.mkdirs();
            }
            File dir2 = outFile.getParentFile();
            if (dir2 != null && !dir2.exists()) {
                //noinspection ResultOfMethodCallIgnored
                dir2.mkdirs();
            }
        } catch (Throwable ignore) {
        }
        String palettePath = paletteFile.getAbsolutePath();
        String outPath = outFile.getAbsolutePath();

        // Turns on the library's redirection so statistics callbacks and captured command output
        // are available; failures are ignored.
        try {
            Config.enableRedirection();
        } catch (Throwable ignore) {
        }

        // Example: with inputArgs -i "/a.gif" and palette path /t/p.png this yields -hide_banner
        // -loglevel error -y -stats -i "/a.gif" -vf "<filter>" "/t/p.png"; -y lets a leftover
        // palette file be overwritten.
        StringBuilder cmd1 = new StringBuilder();
        cmd1.append("-hide_banner -loglevel error -y -stats ");
        cmd1.append(inputArgs);
        cmd1.append(" -vf \"");
        cmd1.append(paletteGenVf);
        cmd1.append("\" \"");
        cmd1.append(palettePath);
        cmd1.append("\"");
        String cmd1Str = cmd1.toString();

        try {
            // The callback is global library state, so it is installed only for the duration of
            // this pass.
            Config.enableStatisticsCallback(paletteCallback);
        } catch (Throwable ignore) {
        }

        // -1 is only a placeholder; if FFmpeg throws, the method exits before the value is read.
        long paletteMs = -1;
        try {
            long t0 = System.currentTimeMillis();
            int rc1 = FFmpeg.execute(cmd1Str);
            paletteMs = System.currentTimeMillis() - t0;
            try {
                // Cleared right after execute so the log read and message building below run with
                // no callback; the finally repeats this for the exception path.
                Config.enableStatisticsCallback(null);
            } catch (Throwable ignore) {
            }
            // A zero return code alone is not trusted: rc1=0 with a missing or 0-byte palette
            // still throws.
            if (rc1 != 0 || !paletteFile.exists() || paletteFile.length() <= 0L) {
                String log = null;
                try {
                    log = Config.getLastCommandOutput();
                } catch (Throwable ignore2) {
                }
                // A null log becomes an empty string, so the message format always receives both
                // arguments.
                String safe = log != null ? log : "";
                throw new IllegalStateException(
                    EditGifModule.requireContext().getString(
                        R.string.ffmpeg_generate_palette_failed,
                        rc1,
                        safe));
            }
        } finally {
            try {
                Config.enableStatisticsCallback(null);
            } catch (Throwable ignore) {
            }
        }

        // The same inputArgs are repeated and the palette is added as a further input; with a
        // single input in inputArgs the video is [0:v] and the palette [1:v], which the scale
        // helper's filter relies on. The gifflags clear offsetting and transparency differencing,
        // and -loop takes loopCount as given (0 loops forever in FFmpeg's GIF muxer).
        StringBuilder cmd2 = new StringBuilder();
        cmd2.append("-hide_banner -loglevel error -y -stats ");
        cmd2.append(inputArgs);
        cmd2.append(" -i \"");
        cmd2.append(palettePath);
        cmd2.append("\" -filter_complex \"");
        cmd2.append(paletteUseFc);
        cmd2.append("\" -gifflags -offsetting -gifflags -transdiff -loop ");
        cmd2.append(loopCount);
        cmd2.append(" \"");
        cmd2.append(outPath);
        cmd2.append("\"");
        String cmd2Str = cmd2.toString();

        try {
            Config.enableStatisticsCallback(encodeCallback);
        } catch (Throwable ignore) {
        }

        long gifMs = -1;
        try {
            long t0 = System.currentTimeMillis();
            int rc2 = FFmpeg.execute(cmd2Str);
            gifMs = System.currentTimeMillis() - t0;
            try {
                Config.enableStatisticsCallback(null);
            } catch (Throwable ignore) {
            }
            // Same success rule as the palette pass: a nonzero rc2 or a missing or empty GIF
            // raises an exception, and any partly written outFile is left for the caller to
            // handle.
            if (rc2 != 0 || !outFile.exists() || outFile.length() <= 0L) {
                String log2 = null;
                try {
                    log2 = Config.getLastCommandOutput();
                } catch (Throwable ignore2) {
                }
                String safe2 = log2 != null ? log2 : "";
                throw new IllegalStateException(
                    EditGifModule.requireContext().getString(
                        R.string.ffmpeg_compose_gif_failed_code,
                        rc2,
                        safe2));
            }
        } finally {
            try {
                Config.enableStatisticsCallback(null);
            } catch (Throwable ignore) {
            }
        }

        // Reached only when both passes succeeded, so both timings are real measurements.
        return new TwoPassTimings(paletteMs, gifMs);
    }

    /**
     * Builds matching filters for both passes: each scales to outW x outH with lanczos and
     * converts to RGBA, palettegen gathers statistics over all frames and reserves a transparent
     * entry, and paletteuse applies Bayer dithering with alpha below 128 becoming transparent.
     * Sizes below 1 are clamped, e.g. outW=0, outH=240 gives scale=1:240.
     */
    public static TwoPassTimings encodeTwoPassPaletteScale(
        String inputArgs,
        File paletteFile,
        File gifOutNoTrailer,
        int outW,
        int outH,
        int loopCount,
        @Nullable StatisticsCallback paletteCallback,
        @Nullable StatisticsCallback encodeCallback) {
        int w = Math.max(1, outW);
        int h = Math.max(1, outH);
        String paletteGenVf = "scale=" + w + ":" + h + ":flags=lanczos,format=rgba"
            + ",palettegen=stats_mode=full:reserve_transparent=1";
        String paletteUseFc =
            "[0:v]scale=" + w + ":" + h + ":flags=lanczos,format=rgba[vin];"
                + "[vin][1:v]paletteuse=dither=bayer:bayer_scale=5:alpha_threshold=128";
        return encodeTwoPassPalette(
            inputArgs,
            paletteFile,
            gifOutNoTrailer,
            paletteGenVf,
            paletteUseFc,
            loopCount,
            paletteCallback,
            encodeCallback);
    }

    /**
     * Reads frames through FFmpeg's concat demuxer; -safe 0 allows the absolute paths that the
     * list contains.
     */
    public static TwoPassTimings encodeTwoPassPaletteScaleFromFfconcat(
        File ffconcatFile,
        File paletteFile,
        File gifOutNoTrailer,
        int outW,
        int outH,
        int loopCount,
        @Nullable StatisticsCallback paletteCallback,
        @Nullable StatisticsCallback encodeCallback) {
        if (ffconcatFile == null) {
            throw new IllegalArgumentException("concatFile==null");
        }
        String inputArgs = "-f concat -safe 0 -i \"" + ffconcatFile.getAbsolutePath() + "\"";
        return encodeTwoPassPaletteScale(
            inputArgs,
            paletteFile,
            gifOutNoTrailer,
            outW,
            outH,
            loopCount,
            paletteCallback,
            encodeCallback);
    }

    /**
     * Re-encodes an existing GIF through the same scaled two-pass pipeline, passing it as a single
     * quoted -i argument.
     */
    public static TwoPassTimings encodeTwoPassPaletteScaleFromGif(
        File inputGif,
        File paletteFile,
        File outGif,
        int outW,
        int outH,
        int loopCount,
        @Nullable StatisticsCallback paletteCallback,
        @Nullable StatisticsCallback encodeCallback) {
        if (inputGif == null) {
            throw new IllegalArgumentException("inputGif==null");
        }
        return encodeTwoPassPaletteScale(
            "-i \"" + inputGif.getAbsolutePath() + "\"",
            paletteFile,
            outGif,
            outW,
            outH,
            loopCount,
            paletteCallback,
            encodeCallback);
    }

    /**
     * 将逻辑屏背景色索引设为首个带透明标志的图形控制扩展中的透明索引，
     * 并将所有图形控制扩展的 disposal 改为 restore-to-background；
     * 带透明标志的扩展同时改用该透明索引。
     */
    public static void patchDisposalRestoreToBackgroundWithTransparentBg(@Nullable File gifFile)
        throws IOException {
        // A null, missing or empty file is skipped silently rather than treated as an error.
        if (gifFile == null || !gifFile.exists() || gifFile.length() <= 0) {
            return;
        }
        byte[] all;
        try (FileInputStream in = new FileInputStream(gifFile)) {
            // The buffer is presized to the file length, capped at Integer.MAX_VALUE; the whole
            // file is held in memory and patched in place.
            ByteArrayOutputStream bos =
                new ByteArrayOutputStream((int) Math.min(Integer.MAX_VALUE, gifFile.length()));
            byte[] buf = new byte[16 * 1024];
            int n;
            while ((n = in.read(buf)) >= 0) {
                if (n == 0) {
                    continue;
                }
                bos.write(buf, 0, n);
            }
            all = bos.toByteArray();
        }
        // 13 bytes cover the GIF signature, version and logical screen descriptor; shorter data,
        // or data not starting with GIF, is left untouched.
        if (all == null || all.length < 13) {
            return;
        }
        if (all[0] != 'G' || all[1] != 'I' || all[2] != 'F') {
            return;
        }
        // Byte 10 is the logical screen packed field: bit 7 flags a global color table of 3 *
        // 2^(N+1) bytes, with N the low three bits; e.g. packed=0xF7 gives 256 entries and 768
        // bytes, so the blocks start at 781.
        int pos = 13;
        int packed = all[10] & 0xFF;
        if ((packed & 0x80) != 0) {
            int gctEntries = 1 << ((packed & 0x07) + 1);
            int gctBytes = 3 * gctEntries;
            pos += gctBytes;
        }
        // If the color table reaches the end of the data there are no blocks to scan.
        if (pos < 13 || pos >= all.length) {
            return;
        }

        // First pass: find the transparent index of the first graphic control extension whose
        // transparency flag is set; tidx stays -1 if none appears before the trailer or the end of
        // the data.
        int tidx = -1;
        int scanPos = pos;
        while (scanPos < all.length) {
            int code = all[scanPos] & 0xFF;
            // 0x21 starts an extension; label 0xF9 marks a graphic control extension laid out as
            // size byte 4, packed flags, two delay bytes, transparent index and a zero terminator,
            // 8 bytes in all counting introducer and label.
            if (code == 0x21) {
                int labelPos = scanPos + 1;
                if (labelPos >= all.length) {
                    break;
                }
                int label = all[labelPos] & 0xFF;
                if (label == 0xF9) {
                    if (scanPos + 7 >= all.length) {
                        break;
                    }
                    // Only the standard 4-byte block is read directly; any other size falls
                    // through to the generic sub-block skip below.
                    int bs = all[scanPos + 2] & 0xFF;
                    if (bs == 0x04) {
                        int gc = all[scanPos + 3] & 0xFF;
                        int idx = all[scanPos + 6] & 0xFF;
                        boolean transparent = (gc & 0x01) != 0;
                        if (transparent) {
                            tidx = idx;
                            break;
                        }
                        scanPos += 8;
                        continue;
                    }
                }
                // Steps past introducer and label, then walks data sub-blocks, each a length byte
                // plus that many bytes, until a zero-length terminator.
                scanPos += 2;
                while (scanPos < all.length) {
                    int bsz = all[scanPos] & 0xFF;
                    scanPos++;
                    if (bsz == 0x00) {
                        break;
                    }
                    scanPos += bsz;
                }
                continue;
            }
            // 0x2C is an image descriptor: 10 bytes with its packed field at offset 9, followed by
            // a local color table when bit 7 is set (sized like the global one), one LZW minimum
            // code size byte, then image data sub-blocks.
            if (code == 0x2C) {
                if (scanPos + 9 >= all.length) {
                    break;
                }
                int localPacked = all[scanPos + 9] & 0xFF;
                scanPos += 10;
                int lctBytes = 0;
                if ((localPacked & 0x80) != 0) {
                    int lctEntries = 1 << ((localPacked & 0x07) + 1);
                    lctBytes = 3 * lctEntries;
                }
                scanPos += lctBytes;
                if (scanPos >= all.length) {
                    break;
                }
                // Skips the LZW minimum code size byte so the loop starts at the first sub-block
                // length.
                scanPos++;
                while (scanPos < all.length) {
                    int bsz = all[scanPos] & 0xFF;
                    scanPos++;
                    if (bsz == 0x00) {
                        break;
                    }
                    scanPos += bsz;
                }
                continue;
            }
            // 0x3B is the trailer, which ends the stream.
            if (code == 0x3B) {
                break;
            }
            // Any other byte is stepped over one at a time, so unexpected data does not stop the
            // scan.
            scanPos++;
        }
        // With no transparent entry the file is not rewritten at all.
        if (tidx < 0) {
            return;
        }

        // 1) 将逻辑屏背景色索引设为透明索引。
        all[11] = (byte) (tidx & 0xFF);

        // 2) 所有 GCE：设置 disposal=restore-to-background(2)；已带透明标志的改用该透明索引。
        scanPos = pos;
        // Second pass walks the same block structure, now rewriting each 4-byte graphic control
        // extension in place.
        while (scanPos < all.length) {
            int code = all[scanPos] & 0xFF;
            if (code == 0x21) {
                int labelPos = scanPos + 1;
                if (labelPos >= all.length) {
                    break;
                }
                int label = all[labelPos] & 0xFF;
                if (label == 0xF9) {
                    if (scanPos + 7 >= all.length) {
                        break;
                    }
                    int bs = all[scanPos + 2] & 0xFF;
                    if (bs == 0x04) {
                        int gcPos = scanPos + 3;
                        int gc = all[gcPos] & 0xFF;
                        // disposal bits: (gc >> 2) & 0x07
                        gc = (gc & 0xE3) | (2 << 2);
                        // gc was masked with 0xE3 to clear only disposal bits 2-4 before OR-ing in
                        // 2<<2; e.g. 0x05 (disposal 1, transparent) becomes 0x09 and keeps its
                        // transparency flag.
                        all[gcPos] = (byte) (gc & 0xFF);
                        // Extensions without the transparency flag keep their own index byte; only
                        // flagged ones are pointed at tidx.
                        if ((gc & 0x01) != 0) {
                            // transparent index (GCE +6)
                            all[scanPos + 6] = (byte) (tidx & 0xFF);
                        }
                        scanPos += 8; // GCE + terminator
                        continue;
                    }
                }
                // skip other extension
                scanPos += 2;
                while (scanPos < all.length) {
                    int bsz = all[scanPos] & 0xFF;
                    scanPos++;
                    if (bsz == 0x00) {
                        break;
                    }
                    scanPos += bsz;
                }
                continue;
            }
            if (code == 0x2C) {
                if (scanPos + 9 >= all.length) {
                    break;
                }
                int localPacked = all[scanPos + 9] & 0xFF;
                scanPos += 10;
                int lctBytes = 0;
                if ((localPacked & 0x80) != 0) {
                    int lctEntries = 1 << ((localPacked & 0x07) + 1);
                    lctBytes = 3 * lctEntries;
                }
                scanPos += lctBytes;
                if (scanPos >= all.length) {
                    break;
                }
                scanPos++;
                while (scanPos < all.length) {
                    int bsz = all[scanPos] & 0xFF;
                    scanPos++;
                    if (bsz == 0x00) {
                        break;
                    }
                    scanPos += bsz;
                }
                continue;
            }
            if (code == 0x3B) {
                break;
            }
            scanPos++;
        }

        // Only bytes were changed in place, so the rewritten file has the same length as the one
        // read.
        try (FileOutputStream out = new FileOutputStream(gifFile, false)) {
            out.write(all);
            out.flush();
        }
    }
}
