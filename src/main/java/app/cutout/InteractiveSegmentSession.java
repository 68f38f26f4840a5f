/*
 * Wraps a MediaPipe interactive segmenter that is bound to one fixed image, so each tap on that
 * image yields a foreground mask. The constructor opens the model file descriptor, builds the
 * segmenter from it and gives it an ARGB_8888 copy of the picture. segmentAt reuses that state for
 * every tap. close releases the image, the segmenter and the descriptor, in that order.
 */
package app.cutout;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import cn.com.garrivia.stickerview.utils.BitmapReaper;

import com.google.mediapipe.framework.image.BitmapImageBuilder;
import com.google.mediapipe.framework.image.ByteBufferExtractor;
import com.google.mediapipe.framework.image.MPImage;
import com.google.mediapipe.tasks.components.containers.NormalizedKeypoint;
import com.google.mediapipe.tasks.core.BaseOptions;
import com.google.mediapipe.tasks.vision.interactivesegmenter.InteractiveSegmenter;
import com.google.mediapipe.tasks.vision.interactivesegmenter.InteractiveSegmenterOptions;
import com.google.mediapipe.tasks.vision.interactivesegmenter.Stroke;

import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.Collections;

/**
 * 持有 MediaPipe InteractiveSegmenter 实例。
 * 关闭此类即释放输入图片、segmenter 和对应的 ParcelFileDescriptor。
 */
public final class InteractiveSegmentSession implements AutoCloseable {
    /**
     * Size of the source bitmap. It is used to normalize tap coordinates and is also the size
     * every returned mask is scaled to.
     */
    public final int width;
    public final int height;
    public final ParcelFileDescriptor descriptor;
    public final InteractiveSegmenter segmenter;
    public final MPImage image;

    public InteractiveSegmentSession(Context context, File model, Bitmap rgb) throws IOException {
        this.width = rgb.getWidth();
        this.height = rgb.getHeight();
        // Opened before the try so the catch can always close it; if opening throws, nothing else
        // has been allocated yet.
        ParcelFileDescriptor fd = ParcelFileDescriptor.open(model, ParcelFileDescriptor.MODE_READ_ONLY);
        InteractiveSegmenter seg = null;
        Bitmap argb = null;
        MPImage img = null;
        try {
            BaseOptions base = BaseOptions.builder()
                    .setModelAssetFileDescriptor(fd.getFd())
                    .build();
            seg = InteractiveSegmenter.createFromOptions(
                    context,
                    InteractiveSegmenterOptions.builder()
                            .setBaseOptions(base)
                            .build());
            // 拷贝一份 ARGB_8888 作为输入
            argb = rgb.copy(Bitmap.Config.ARGB_8888, false);
            if (argb == null) {
                throw new IOException("无法创建交互抠图输入图片");
            }
            img = new BitmapImageBuilder(argb).build();
            seg.setImage(img);
            this.descriptor = fd;
            this.segmenter = seg;
            this.image = img;
        } catch (IOException | RuntimeException | OutOfMemoryError e) {
            // Once the copy is wrapped in an MPImage, the image is closed; the bitmap is recycled
            // directly only when no image wraps it yet.
            if (img != null) {
                img.close();
            } else if (argb != null && !argb.isRecycled()) {
                argb.recycle();
            }
            if (seg != null) {
                seg.close();
            }
            try {
                fd.close();
            } catch (IOException ce) {
                e.addSuppressed(ce);
            }
            throw e;
        }
    }

    public Bitmap segmentAt(float imageX, float imageY) {
        // Maps pixel coordinates into the 0..1 range the keypoint expects and clamps taps outside
        // the image; e.g. x=150 on a 300-wide image gives 0.5, and x=-20 gives 0. Math.max(1F,
        // width) keeps the divisor nonzero.
        float nx = Math.max(0F, Math.min(1F, imageX / Math.max(1F, width)));
        float ny = Math.max(0F, Math.min(1F, imageY / Math.max(1F, height)));
        NormalizedKeypoint point = NormalizedKeypoint.create(nx, ny);
        // A single completed positive point asks the segmenter for the object under the tap.
        Stroke stroke = Stroke.builder()
                .setBrushMode(Stroke.BrushMode.POSITIVE)
                .setPoints(Collections.singletonList(point))
                .setCompleted(true)
                .build();
        try (MPImage mask = segmenter.segment(Collections.singletonList(stroke))) {
            int maskWidth = mask.getWidth();
            int maskHeight = mask.getHeight();
            FloatBuffer buffer = ByteBufferExtractor.extract(mask).asFloatBuffer();
            ((Buffer) buffer).rewind();
            int count = maskWidth * maskHeight;
            byte[] alpha = new byte[count];
            // Reads no more floats than the mask has pixels; any pixels left without data stay 0,
            // fully transparent.
            int available = Math.min(count, buffer.remaining());
            for (int i = 0; i < available; i++) {
                // Confidence is clamped to 0..1 and scaled to a byte, so 0.5 becomes round(127.5)
                // = 128.
                float value = Math.max(0F, Math.min(1F, buffer.get()));
                alpha[i] = (byte) Math.round(value * 255F);
            }
            Bitmap maskBitmap = Bitmap.createBitmap(maskWidth, maskHeight, Bitmap.Config.ALPHA_8);
            maskBitmap.copyPixelsFromBuffer(ByteBuffer.wrap(alpha));
            if (maskWidth == width && maskHeight == height) {
                return maskBitmap;
            }
            // A mask at a different resolution is resized to the source size, and the intermediate
            // bitmap is handed to BitmapReaper instead of being returned.
            Bitmap scaled = Bitmap.createScaledBitmap(maskBitmap, width, height, true);
            BitmapReaper.enqueue(maskBitmap);
            return scaled;
        }
    }

    @Override
    public void close() throws IOException {
        // The finally closes the descriptor even when closing the image or the segmenter throws.
        try {
            image.close();
            segmenter.close();
        } finally {
            descriptor.close();
        }
    }
}
