/*
 * Shrinks a GIF toward an 8 MiB limit and a 960-pixel long side. optimizer checks the GIF
 * signature, reads the size without decoding frames and returns an input already within both
 * limits unchanged. Otherwise it runs up to five encoding attempts in a shareData folder, keeping
 * only the smallest valid result, shrinking the size between attempts and returning the first
 * result that fits; encodeGifWithPalette chooses the encoder settings from the attempt index.
 */
package cn.com.garrivia.utils;

import android.content.Context;
import android.graphics.BitmapFactory;

import androidx.annotation.Nullable;

import cn.com.garrivia.editgif.converter.GifFfmpegPaletteEncoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class CompressGif {
    private static final long WECHAT_GIF_MAX_BYTES = 8L * 1024 * 1024;
    /**
     * When no attempt reaches 8 MiB, the smallest one is still returned if it is at most 10 MiB;
     * otherwise it is deleted and null is returned.
     */
    private static final long MAX_CLEANUP_BYTES = WECHAT_GIF_MAX_BYTES + (2L * 1024 * 1024);

    public static void deleteTempFile(@Nullable File file) {
        // Null and missing files are ignored; a failed delete falls back to deletion at process
        // exit.
        if (file == null || !file.exists() || file.delete()) {
            return;
        }
        file.deleteOnExit();
    }

    public static boolean isGifFile(@Nullable File file) {
        // A file under six bytes, a short read or an I/O error counts as not a GIF; only the
        // GIF87a and GIF89a headers pass.
        if (file == null || !file.isFile() || file.length() < 6) {
            return false;
        }

        byte[] header = new byte[6];
        try (FileInputStream inputStream = new FileInputStream(file)) {
            if (inputStream.read(header) != header.length) {
                return false;
            }
            String signature = new String(header, StandardCharsets.US_ASCII);
            return "GIF87a".equals(signature) || "GIF89a".equals(signature);
        } catch (IOException ignored) {
            return false;
        }
    }

    // 优化压缩gif
    @Nullable
    public static File optimizer(Context context, File file) {
        if (!isGifFile(file)) {
            return null;
        }

        // 只解码边界获取gif宽高
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // An undecodable header leaves no positive width and height, so null is returned.
        int[] size = options.outWidth > 0 && options.outHeight > 0
                ? new int[]{options.outWidth, options.outHeight}
                : null;
        if (size == null) {
            return null;
        }
        int width = size[0];
        int height = size[1];
        int currentLongSide = Math.max(width, height);
        if (file.length() <= WECHAT_GIF_MAX_BYTES && currentLongSide <= 960) {
            return file;
        }

        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            return null;
        }
        File shareDir = new File(dir, "shareData");
        if (!shareDir.exists()) {
            if (!shareDir.mkdirs()) {
                return null;
            }
        }

        File[] oldFiles = shareDir.listFiles();
        if (oldFiles != null) {
            long now = System.currentTimeMillis();
            for (File oldFile : oldFiles) {
                // Earlier palettes and GIFs share the wechat_share_ prefix and are removed once
                // older than 24 hours.
                if (oldFile.getName().startsWith("wechat_share_")
                        && oldFile.lastModified() < now - 24L * 60 * 60 * 1000) {
                    deleteTempFile(oldFile);
                }
            }
        }

        // 预估size缩放比例
        double scale = Math.min(1.0, 960.0 / currentLongSide);
        // Example: a 2000x1000 GIF of 16 MiB gets 960/2000 = 0.48, then times sqrt(8/16) * 0.92 ≈
        // 0.651, giving ≈ 0.312 and a first size of 625x312.
        if (file.length() > WECHAT_GIF_MAX_BYTES) {
            scale *= Math.sqrt((double) WECHAT_GIF_MAX_BYTES / file.length()) * 0.92;
        }

        int outputWidth = Math.max(1, (int) Math.round(width * scale));
        int outputHeight = Math.max(1, (int) Math.round(height * scale));
        File output = null;
        for (int i = 0; i < 5; i++) {
            int longSide = Math.max(outputWidth, outputHeight);
            // A long side under 320 is scaled up to exactly 320, keeping the aspect ratio.
            if (longSide < 320) {
                double enlarge = 320.0 / Math.max(longSide, 1);
                outputWidth = Math.max(1, (int) Math.round(outputWidth * enlarge));
                outputHeight = Math.max(1, (int) Math.round(outputHeight * enlarge));
            }
            long now = System.currentTimeMillis();
            File paletteFile = new File(shareDir, "wechat_share_palette_" + now + "_" + i + ".png");
            File candidate = new File(shareDir, "wechat_share_" + now + "_" + i + ".gif");
            try {
                // 固定调色板输出gif
                encodeGifWithPalette(file, paletteFile, candidate, outputWidth, outputHeight, i);
            } catch (Throwable ignored) {
                // 编码失败时删除残留的gif文件
                deleteTempFile(candidate);
            } finally {
                deleteTempFile(paletteFile);
            }

            // Only a file with a valid GIF header counts; a failed attempt leaves output as it was
            // and goes on to resizing.
            if (isGifFile(candidate)) {
                if (output == null || candidate.length() < output.length()) {
                    // 删除上一个gif文件
                    deleteTempFile(output);
                    // 更新输出gif
                    output = candidate;
                } else {
                    // 新gif不比已有的小，丢弃
                    deleteTempFile(candidate);
                }
                if (output.length() <= WECHAT_GIF_MAX_BYTES) {
                    return output;
                }
            }


            // 计算缩放比例： 微信8m限制
            long baseBytes = output != null && output.length() > 0 ? output.length() : file.length();
            // Example: a best result of 12 MiB gives sqrt(8/12) * 0.88 ≈ 0.72; the factor is
            // clamped to 0.6..0.85, so a 40 MiB result still shrinks only by 0.6.
            double resizeScale = Math.min(0.85, Math.sqrt((double) WECHAT_GIF_MAX_BYTES / baseBytes) * 0.88);
            resizeScale = Math.max(0.6, resizeScale);

            // 比例宽高
            int nextWidth = Math.max(1, (int) Math.round(outputWidth * resizeScale));
            int nextHeight = Math.max(1, (int) Math.round(outputHeight * resizeScale));
            int nextLongSide = Math.max(nextWidth, nextHeight);

            // 缩放后长边不小于320时才采用新尺寸
            if (nextLongSide >= 320) {
                outputWidth = nextWidth;
                outputHeight = nextHeight;
            }
        }

        if (output == null || output.length() > MAX_CLEANUP_BYTES) {
            deleteTempFile(output);
            return null;
        }
        return output;
    }

    public static void encodeGifWithPalette(
            File sourceFile,
            File paletteFile,
            File outFile,
            int width,
            int height,
            int index
    ) {
        // Attempts 0 to 2 use the encoder's scale-from-GIF path and differ only in the requested
        // size.
        if (index < 3) {
            GifFfmpegPaletteEncoder.encodeTwoPassPaletteScaleFromGif(
                    sourceFile,
                    paletteFile,
                    outFile,
                    width,
                    height,
                    0,
                    null,
                    null
            );
            return;
        }

        int fps;
        int maxColors;
        // Attempt 3 uses 15 fps and 128 colours, attempt 4 uses 10 fps and 64 colours.
        if (index == 3) {
            fps = 15;
            maxColors = 128;
        } else {
            fps = 10;
            maxColors = 64;
        }

        String inputParams = "-i \"" + sourceFile.getAbsolutePath() + "\"";
        // Both graphs share this chain, so the palette comes from frames of the same rate and size
        // as those it is applied to; rgba keeps the alpha channel.
        String videoFilters = "fps=" + fps + ",scale=" + width + ":" + height
                + ":flags=lanczos,format=rgba";
        // palettegen with stats_mode=diff weights colours in changing regions, and
        // reserve_transparent keeps a palette entry for transparency.
        String paletteFilterGraph = videoFilters
                + ",palettegen=max_colors=" + maxColors + ":stats_mode=diff:reserve_transparent=1";
        // Input 0 is the source through the same chain and input 1 the palette; paletteuse dithers
        // with a Bayer pattern and makes alpha below 128 transparent.
        String transformFilterGraph = "[0:v]"
                + videoFilters
                + "[vin];[vin][1:v]paletteuse=dither=bayer:bayer_scale=5"
                + ":alpha_threshold=128";

        GifFfmpegPaletteEncoder.encodeTwoPassPalette(
                inputParams,
                paletteFile,
                outFile,
                paletteFilterGraph,
                transformFilterGraph,
                0,
                null,
                null
        );
    }
}
