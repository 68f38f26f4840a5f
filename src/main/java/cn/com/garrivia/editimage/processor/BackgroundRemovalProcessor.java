/*
 * Removes an image's background by running a shared ONNX Runtime session on a 640x640 normalized
 * copy of a bitmap, then applying the predicted mask as per-pixel alpha at the original size.
 * initialize loads the model once into the static sharedEnvironment and sharedSession under
 * initLock and copies them into the instance fields. removeBackground returns null until that has
 * happened; otherwise runInference builds the input tensor, runs the session and passes the flat
 * output to composeMask. initializeAsync hands loading to a background ProcessorLoadTask thread,
 * and close drops only this instance's references.
 */
package cn.com.garrivia.editimage.processor;

import tasks.ProcessorLoadTask;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.FloatBuffer;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 背景移除图像处理加工器 - 使用 MODNet 模型进行背景移除
 */
public final class BackgroundRemovalProcessor {
    /**
     * Guards every read and write of sharedEnvironment and sharedSession, so concurrent initialize
     * calls create at most one session.
     */
    public static final Object initLock = new Object();
    /**
     * compareAndSet lets only the first initializeAsync call that passes the session check start a
     * loader thread.
     */
    public static final AtomicBoolean initStarted = new AtomicBoolean(false);
    public static ai.onnxruntime.OrtEnvironment sharedEnvironment;
    public static ai.onnxruntime.OrtSession sharedSession;
    public ai.onnxruntime.OrtEnvironment environment;
    public ai.onnxruntime.OrtSession session;

    /**
     * outputData must hold at least 640*640 mask values in row-major order; a value of 0.5 becomes
     * 127 on every channel.
     */
    public static Bitmap composeMask(Bitmap src, float[] outputData) {
        int w = 640;
        int h = 640;
        int[] pixelsAlpha = new int[640 * 640]; // Mask alpha
        Bitmap maskBitmap = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);

        for (int i = 0; i < pixelsAlpha.length; i++) {
            // Output values lie between 0.0 and 1.0; in Android Bitmaps ALPHA 255 is opaque.
            // Every channel is set to the mask probability
            int alpha = (int) (outputData[i] * 255);
            pixelsAlpha[i] = Color.argb(alpha, alpha, alpha, alpha);
        }

        maskBitmap.setPixels(pixelsAlpha, 0, w, 0, 0, w, h);
        
        // The mask is 640x640, we must scale it to original image size.
        
        Bitmap scaledMask = Bitmap.createScaledBitmap(maskBitmap, src.getWidth(), src.getHeight(), true);
        
        // Target output 
        Bitmap resultBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        
        int[] srcPixels = new int[src.getWidth() * src.getHeight()];
        int[] maskPixels = new int[src.getWidth() * src.getHeight()];
        int[] finalPixels = new int[src.getWidth() * src.getHeight()];
        
        src.getPixels(srcPixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        scaledMask.getPixels(maskPixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        
        for (int i = 0; i < srcPixels.length; i++) {
            int maskAlphaValue = Color.red(maskPixels[i]); // Since it's grayscale, R=G=B=A
            int originalR = Color.red(srcPixels[i]);
            int originalG = Color.green(srcPixels[i]);
            int originalB = Color.blue(srcPixels[i]);
            
            // The source alpha is discarded: the mask becomes the alpha and the original RGB is
            // kept.
            finalPixels[i] = Color.argb(maskAlphaValue, originalR, originalG, originalB);
        }
        
        resultBitmap.setPixels(finalPixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        
        // Cleanup
        maskBitmap.recycle();
        scaledMask.recycle();

        return resultBitmap;
    }

    /**
     * The application context is preferred so the loader thread does not hold a shorter-lived
     * context; the passed context is the fallback when it is null.
     */
    public static void initializeAsync(android.content.Context context) {
        android.content.Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }

        // The lock covers only this read; the flag check below is a separate step that stops a
        // second thread being started while loading is still underway.
        synchronized (initLock) {
            if (sharedSession != null) {
                return;
            }
        }

        if (!initStarted.compareAndSet(false, true)) {
            return;
        }

        android.content.Context finalAppContext = appContext;
        new Thread(new ProcessorLoadTask(finalAppContext, 8), "BackgroundRemoval-Initializer").start();
    }

    public final Bitmap runInference(Bitmap src) throws ai.onnxruntime.OrtException {
        int w = 640;
        int h = 640;
        // Aspect ratio is not kept. The scaled copy is recycled only when it is a new object,
        // because createScaledBitmap can return src itself when it is already 640x640.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(src, w, h, true);
        int[] pixels = new int[w * h];
        scaledBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        if (scaledBitmap != src) {
            scaledBitmap.recycle();
        }

        // Each channel maps 0..255 to -1..1: 255 gives (1-0.5)/0.5 = 1, and 0 gives -1.
        float[] floatData = new float[3 * w * h];
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];

            // Y coordinate in image layout
            int py = i / w;
            int px = i % w;

            // NCHW format
            // Channel 0 (R)
            floatData[0 * w * h + py * w + px] = (Color.red(color) / 255.0f - 0.5f) / 0.5f;
            // Channel 1 (G)
            floatData[1 * w * h + py * w + px] = (Color.green(color) / 255.0f - 0.5f) / 0.5f;
            // Channel 2 (B)
            floatData[2 * w * h + py * w + px] = (Color.blue(color) / 255.0f - 0.5f) / 0.5f;
        }

        // Width and height are both 640, so their order in the shape does not change the tensor.
        long[] shape = new long[]{1, 3, w, h};
        ai.onnxruntime.OnnxTensor sourceTensor = ai.onnxruntime.OnnxTensor.createTensor(environment, FloatBuffer.wrap(floatData), shape);

        ai.onnxruntime.OrtSession.Result result = null;
        try {
            // The key "input" must match the model's input name, or run throws and the catch
            // returns null.
            result = session.run(Collections.singletonMap("input", sourceTensor));
            ai.onnxruntime.OnnxTensor outputTensor = (ai.onnxruntime.OnnxTensor) result.get(0);
            FloatBuffer outputBuffer = outputTensor.getFloatBuffer();
            // The whole output is copied; composeMask reads only the first 640*640 values.
            float[] outData = new float[outputBuffer.remaining()];
            outputBuffer.get(outData);

            Bitmap finalResult = composeMask(src, outData);

            return finalResult;
        } catch (Exception e) {
            android.util.Log.e("EditImage_Tag", "Error removeBackgroundByBitmap during inference", e);
            return null;
        } finally {
            if (result != null) {
                try {
                    result.close();
                } catch (Exception e) {
                    android.util.Log.e("EditImage_Tag", "Error closing inference result", e);
                }
            }
            // Closing in finally frees the tensor's native memory on both the success and the
            // failure paths.
            sourceTensor.close();
        }
    }

    /**
     * The shared session is left open, so a later initialize reattaches to it without loading the
     * model again.
     */
    public synchronized void close() {
        session = null;
        environment = null;
    }

    /**
     * Returns true at once when this instance already has a session; otherwise it creates or
     * reuses the shared one under initLock.
     */
    public synchronized boolean initialize(android.content.Context context) {
        try {
            if (session == null) {
                synchronized (initLock) {
                    if (sharedSession == null) {
                        sharedEnvironment = ai.onnxruntime.OrtEnvironment.getEnvironment();
                        java.io.File modelFile = cn.com.garrivia.editimage.processor.AiModelManager
                                .getInstance(context)
                                .getModNetModel();

                        // Returning here leaves sharedSession null, so the next call retries the
                        // model lookup.
                        if (modelFile == null) {
                            android.util.Log.e("EditImage_Tag", "AiModelManager 未能准备 MODNet 模型");
                            return false;
                        }

                        // The options are closed as soon as the session has been created from
                        // them.
                        try (ai.onnxruntime.OrtSession.SessionOptions opts = new ai.onnxruntime.OrtSession.SessionOptions()) {
                            opts.setOptimizationLevel(ai.onnxruntime.OrtSession.SessionOptions.OptLevel.ALL_OPT);
                            sharedSession = sharedEnvironment.createSession(modelFile.getAbsolutePath(), opts);
                        }
                    }
                    environment = sharedEnvironment;
                    session = sharedSession;
                }
            }
            return true;
        } catch (Exception e) {
            android.util.Log.e("EditImage_Tag", "Error during BackgroundRemovalProcessor model initialization", e);
            return false;
        }
    }

    /**
     * initialize must succeed first; without it this returns null instead of throwing.
     */
    public Bitmap removeBackground(Bitmap src) {
        if (session == null) {
            return null;
        }
        try {
            return runInference(src);
        } catch (Exception e) {
            android.util.Log.e("EditImage_Tag", "Error during background removal", e);
            return null;
        }
    }
}
