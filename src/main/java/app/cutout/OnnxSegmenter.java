/*
 * Runs an ONNX Runtime segmentation model over a bitmap and turns its output into a white ARGB
 * mask at the bitmap's size. segment takes the lock and loads or reuses a session through
 * loadSession. It then passes the bitmap to runModel, which builds a planar float tensor, runs the
 * session and hands the first output to floatsToBitmap. The session, input name, model path and
 * params are shared mutable fields. Any failure during a run drops the cached session, so the next
 * call reloads it.
 */
package app.cutout;

import ai.onnxruntime.OnnxTensor;
import ai.onnxruntime.OnnxValue;
import ai.onnxruntime.OrtEnvironment;
import ai.onnxruntime.OrtException;
import ai.onnxruntime.OrtSession;

import android.graphics.Bitmap;
import android.graphics.Color;

import cn.com.garrivia.stickerview.utils.BitmapReaper;

import java.io.File;
import java.io.IOException;
import java.nio.FloatBuffer;
import java.util.Collections;

public final class OnnxSegmenter {
    /**
     * Held by segment around all session work; loadSession, releaseSession and runModel take no
     * lock themselves.
     */
    public final Object lock = new Object();
    public OrtEnvironment environment;
    public OrtSession session;
    public String inputName;
    public String modelPath;
    public ModelParams params;
    public boolean closed;

    public Bitmap segment(File model, ModelParams params, Bitmap rgb) throws IOException {
        synchronized (lock) {
            // Returns null instead of running once closed is set or the input bitmap has been
            // recycled.
            if (closed || rgb.isRecycled()) {
                return null;
            }
            try {
                loadSession(model, params);
                if (session == null || environment == null || inputName == null) {
                    return null;
                }
                return runModel(rgb, params);
            } catch (OrtException | RuntimeException | OutOfMemoryError e) {
                // Drops the cached session before wrapping the error, so the next call builds a
                // new one.
                releaseSession();
                throw new IOException("ONNX 抠图模型运行失败", e);
            }
        }
    }

    public void loadSession(File model, ModelParams params) throws OrtException {
        String path = model.getAbsolutePath();
        // Reuses the cached session only when the absolute path matches and params is the same
        // instance; an equal but distinct ModelParams object forces a reload.
        if (session != null && path.equals(modelPath) && params == this.params) {
            return;
        }
        releaseSession();
        // releaseSession closes only the session; this environment from getEnvironment is never
        // closed there.
        environment = OrtEnvironment.getEnvironment();
        try (OrtSession.SessionOptions options = new OrtSession.SessionOptions()) {
            options.setOptimizationLevel(OrtSession.SessionOptions.OptLevel.ALL_OPT);
            session = environment.createSession(path, options);
        }
        // The model's first declared input receives the image tensor.
        inputName = session.getInputNames().iterator().next();
        modelPath = path;
        this.params = params;
    }

    public void releaseSession() {
        if (session != null) {
            try {
                // Close failures are ignored, so the fields below are always cleared.
                session.close();
            } catch (OrtException ignored) {
            }
        }
        session = null;
        inputName = null;
        modelPath = null;
        params = null;
    }

    public Bitmap runModel(Bitmap rgb, ModelParams params) throws OrtException {
        float[] mean = params.mean;
        float[] std = params.std;
        int side = params.inputSize;
        Bitmap resized = Bitmap.createScaledBitmap(rgb, side, side, true);
        int count = side * side;
        float[] tensor;
        try {
            int[] pixels = new int[count];
            resized.getPixels(pixels, 0, side, 0, 0, side, side);
            // Starting at 1 keeps the divisor nonzero for an all-black image.
            int max = 1;
            for (int pixel : pixels) {
                max = Math.max(max, Math.max(Color.red(pixel), Math.max(Color.green(pixel), Color.blue(pixel))));
            }
            // Channels are divided by the brightest channel value in the resized image, not by a
            // fixed 255; if the brightest value is 200, a red of 100 becomes 0.5 before mean and
            // std are applied.
            float input = max;
            // Planar layout: all red values, then all green, then all blue. With side 320, count
            // is 102400 and pixel i's green value sits at 102400 + i.
            tensor = new float[count * 3];
            for (int i = 0; i < count; i++) {
                int pixel = pixels[i];
                tensor[i] = (Color.red(pixel) / input - mean[0]) / std[0];
                tensor[count + i] = (Color.green(pixel) / input - mean[1]) / std[1];
                tensor[count * 2 + i] = (Color.blue(pixel) / input - mean[2]) / std[2];
            }
        } finally {
            // The scaled bitmap can be the input itself, and the caller's bitmap must not be
            // handed to the reaper.
            if (resized != rgb) {
                BitmapReaper.enqueue(resized);
            }
        }
        long n = side;
        long[] shape = {1L, 3L, n, n};
        try (OnnxTensor input0 = OnnxTensor.createTensor(environment, FloatBuffer.wrap(tensor), shape);
             OrtSession.Result result = session.run(Collections.singletonMap(inputName, input0))) {
            OnnxValue value = result.get(0);
            if (!(value instanceof OnnxTensor)) {
                return null;
            }
            OnnxTensor output = (OnnxTensor) value;
            FloatBuffer buffer = output.getFloatBuffer();
            if (buffer == null) {
                return null;
            }
            // A duplicate reads the values without moving the tensor buffer's own position.
            FloatBuffer copy = buffer.duplicate();
            float[] values = new float[copy.remaining()];
            copy.get(values);
            long[] dimensions = output.getInfo().getShape();
            int width;
            int height;
            // The last two output dimensions are taken as width and height; if they are
            // nonpositive or need more values than were returned, the square input size is used
            // instead.
            if (dimensions.length >= 2) {
                width = (int) dimensions[dimensions.length - 1];
                height = (int) dimensions[dimensions.length - 2];
                if (width <= 0 || height <= 0 || width * height > values.length) {
                    width = side;
                    height = side;
                }
            } else {
                width = side;
                height = side;
            }
            return floatsToBitmap(values, width, height, rgb.getWidth(), rgb.getHeight());
        }
    }

    public static Bitmap floatsToBitmap(float[] values, int width, int height, int targetWidth, int targetHeight) {
        int count = width * height;
        if (count <= 0 || values.length < count) {
            return null;
        }
        // Finds the value range over the first width * height entries only; any extra values are
        // ignored.
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            float value = values[i];
            values[i] = value;
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        float range = max - min;
        // A flat or non-finite range gives no contrast to map to alpha, so null is returned.
        if (!Float.isFinite(range) || range < 1e-6F) {
            return null;
        }
        // 按最小/最大值归一化为白色 alpha 蒙版
        int[] alpha = new int[count];
        for (int i = 0; i < count; i++) {
            // Min-max scaling: with min -2 and max 6, a value of 2 maps to 4 * 255 / 8 = 127.5,
            // rounded to 128.
            int value = Math.round((values[i] - min) * 255F / range);
            value = Math.max(0, Math.min(255, value));
            alpha[i] = Color.argb(value, 255, 255, 255);
        }
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mask.setPixels(alpha, 0, width, 0, 0, width, height);
        if (width == targetWidth && height == targetHeight) {
            return mask;
        }
        // Resized to the caller's target size, with the intermediate mask handed to BitmapReaper.
        Bitmap scaled = Bitmap.createScaledBitmap(mask, targetWidth, targetHeight, true);
        BitmapReaper.enqueue(mask);
        return scaled;
    }
}
