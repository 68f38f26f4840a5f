/*
 * Writes Android bitmaps as uncompressed 32-bit BMP files: a 54-byte header followed by rows
 * stored bottom-up, each pixel as blue, green, red and alpha bytes. The caller supplies reusable
 * buffers for the whole ARGB pixel array and for one BGRA row, so repeated frame writes allocate
 * no pixel memory per call.
 */
package cn.com.garrivia.editgif.converter;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 32 位 BGRA BMP 文件写入（无 PNG 压缩开销）。
 */
public final class GifFrameFileWriter {

    /** 32 位 BMP 文件头（BITMAPINFOHEADER），高度为正，像素行自底向上存储。 */
    public static void writeBmpHeader(BufferedOutputStream out, int width, int height, int imageSize, int fileSize) throws IOException {
        // File header: 'BM', total size, two reserved words and pixel offset 54 (14-byte file
        // header plus 40-byte info header); then the info header with size 40, width, positive
        // height, 1 plane, 32 bits per pixel, no compression, image size, and zero for resolution
        // and palette counts.
        out.write('B');
        out.write('M');
        writeInt32LittleEndian(out, fileSize);
        writeUint16LittleEndian(out, 0);
        writeUint16LittleEndian(out, 0);
        writeInt32LittleEndian(out, 54);
        writeInt32LittleEndian(out, 40);
        writeInt32LittleEndian(out, width);
        writeInt32LittleEndian(out, height);
        writeUint16LittleEndian(out, 1);
        writeUint16LittleEndian(out, 32);
        writeInt32LittleEndian(out, 0);
        writeInt32LittleEndian(out, imageSize);
        writeInt32LittleEndian(out, 0);
        writeInt32LittleEndian(out, 0);
        writeInt32LittleEndian(out, 0);
        writeInt32LittleEndian(out, 0);
    }

    /**
     * Writes the low 32 bits least significant byte first; e.g. 54 becomes 36 00 00 00 in hex.
     */
    public static void writeInt32LittleEndian(BufferedOutputStream output, int length) throws IOException {
        output.write(length & 0xFF);
        output.write((length >> 8) & 0xFF);
        output.write((length >> 16) & 0xFF);
        output.write((length >> 24) & 0xFF);
    }

    /**
     * Emits only the low byte of number followed by a zero byte, so inputs must lie in 0..255, as
     * the 0, 1 and 32 passed by the header do.
     */
    public static void writeUint16LittleEndian(BufferedOutputStream output, int number) throws IOException {
        output.write(number & 0xFF);
        output.write(0);
    }

    /**
     * All preconditions are checked before anything is written: argbBuffer must hold width*height
     * ints and bgraRowBuffer width*4 bytes; e.g. a 320x240 bitmap needs 76800 ints and 1280 bytes.
     */
    public static void writeBgraBitmap(
        @NonNull Bitmap bitmap,
        @NonNull File outputFile,
        @NonNull int[] argbBuffer,
        @NonNull byte[] bgraRowBuffer) throws IOException {
        if (bitmap.isRecycled()) {
            throw new IllegalArgumentException("bitmap is recycled");
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("invalid bitmap size: " + width + "x" + height);
        }
        long pixelCount = (long) width * height;
        if (pixelCount > Integer.MAX_VALUE || argbBuffer.length < pixelCount) {
            throw new IllegalArgumentException("argbBuffer is too small");
        }
        long rowBytes = (long) width * 4L;
        if (rowBytes > Integer.MAX_VALUE || bgraRowBuffer.length < rowBytes) {
            throw new IllegalArgumentException("bgraRowBuffer is too small");
        }
        File parent = outputFile.getParentFile();
        // An existing directory passes; otherwise mkdirs must succeed or the write is refused with
        // IOException.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Unable to create frame directory: " + parent);
        }
        bitmap.getPixels(argbBuffer, 0, width, 0, 0, width, height);
        // multiplyExact and addExact throw ArithmeticException rather than put a wrapped size in
        // the header; e.g. 320x240 gives imageSize 307200 and fileSize 307254.
        int imageSize = Math.multiplyExact(Math.multiplyExact(width, height), 4);
        int fileSize = Math.addExact(54, imageSize);
        try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(outputFile), 256 * 1024)) {
            writeBmpHeader(out, width, height, imageSize, fileSize);
            // A positive header height means bottom-up rows, so the last bitmap row is written
            // first; 32-bit rows are always multiples of 4 bytes, so no row padding is needed.
            for (int y = height - 1; y >= 0; y--) {
                int rowStart = y * width;
                for (int x = 0; x < width; x++) {
                    int argb = argbBuffer[rowStart + x];
                    int i = x << 2;
                    // The low byte of an Android ARGB int is blue, so storing bytes 0..3 in order
                    // yields B, G, R, A.
                    bgraRowBuffer[i] = (byte) (argb);
                    bgraRowBuffer[i + 1] = (byte) (argb >> 8);
                    bgraRowBuffer[i + 2] = (byte) (argb >> 16);
                    bgraRowBuffer[i + 3] = (byte) (argb >> 24);
                }
                out.write(bgraRowBuffer, 0, width * 4);
            }
        }
    }
}
