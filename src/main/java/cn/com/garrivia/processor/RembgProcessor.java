/*
 * Removes image backgrounds with an ONNX model read from the app assets, run through ONNX Runtime.
 * initModel loads the asset bytes and opens a session, which removeBackground requires.
 * runInference turns the pixels into a normalized 1x3x640x640 tensor, runs it, and hands the first
 * output to applyAlphaMask to become the alpha channel. onDestroy closes the session but not the
 * environment.
 */
package cn.com.garrivia.processor;

import ai.onnxruntime.OnnxTensor;
import ai.onnxruntime.OrtEnvironment;
import ai.onnxruntime.OrtException;
import ai.onnxruntime.OrtSession;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.FloatBuffer;
import java.util.Collections;

public class RembgProcessor {

    // 配置参数 (Configuration parameters)
    private static final int MODEL_WIDTH = 640;
    private static final int MODEL_HEIGHT = 640;
    private static final int CHANNEL_COUNT = 3;

    // ONNX Runtime 环境和会话 (ONNX Runtime environment and session)
    public OrtEnvironment environment;
    /**
     * Null until initModel succeeds; removeBackground checks it, but runInference uses it
     * directly.
     */
    public OrtSession session;

    /**
     * Returns false if the asset cannot be read or the session cannot be created; the session uses
     * default options.
     */
    public boolean initModel(@NonNull Context context) {
        try {
            environment = OrtEnvironment.getEnvironment();

            // 读取模型文件 (Read model file)
            byte[] modelBytes = loadModelBytes(context);
            if (modelBytes == null) return false;
            
            OrtSession.SessionOptions builderOptions = new OrtSession.SessionOptions();
            
            // 创建会话 (Create session)
            session = environment.createSession(modelBytes, builderOptions);
            return true;
        } catch (Exception e) {
            Log.e("Sticker_Tag", "Error during RembgProcessor model initialization", e);
            return false;
        }
    }
    
    public void onDestroy() {
        if (session != null) {
            try {
                session.close();
            } catch (Exception e) {
                Log.e("Sticker_Tag", "Error closing session: " + e.getMessage());
            }
        }
    }

    // 加载模型字节 (Load model bytes)
    @Nullable
    public static byte[] loadModelBytes(@NonNull Context context) {
        // Reads the whole asset into memory in 16 KB chunks, because the session is created from a
        // byte array.
        String assetName = "modnet.onnx";
        try (InputStream is = context.getAssets().open(assetName)) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            int nRead;
            byte[] data = new byte[16384];
            while ((nRead = is.read(data, 0, data.length)) != -1) {
                buffer.write(data, 0, nRead);
            }
            return buffer.toByteArray();
        } catch (IOException e) {
            Log.e("Sticker_Tag", "Error loading model", e);
            return null;
        }
    }

    /**
     * Returns null when no session exists or any step throws. The result has the scaled size, not
     * the source size: a 1280x960 source gives relativeScale min(2, 1.5) = 1.5 and an 853x640
     * image, which is also the output size. Smaller sources are scaled up.
     */
    @Nullable
    public Bitmap removeBackground(@NonNull Bitmap sourceBitmap) {
        try {
            if (session != null) {
                // 按模型尺寸缩放, 使短边等于模型尺寸.
                float relativeScale = (float) Math.min(sourceBitmap.getWidth() / (float) MODEL_WIDTH, sourceBitmap.getHeight() / (float) MODEL_HEIGHT);
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(
                    sourceBitmap, 
                    (int) (sourceBitmap.getWidth() / relativeScale), 
                    (int) (sourceBitmap.getHeight() / relativeScale), 
                    true
                );

                // 移除背景.
                Bitmap outputBitmap = runInference(scaledBitmap);
                return outputBitmap;
            }
        } catch (Exception e) {
            Log.e("Sticker_Tag", "Error during background removal", e);
        }
        return null;
    }

    // 推理 (Inference)
    public final Bitmap runInference(@NonNull Bitmap bitmap) throws OrtException {
        Bitmap outputBitmap = null;
        // The model always sees a 640x640 copy, stretched if the aspect ratio differs, while the
        // mask it returns is applied to the bitmap as passed in.
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, MODEL_WIDTH, MODEL_HEIGHT, true);

        int[] intPixels = new int[MODEL_WIDTH * MODEL_HEIGHT];
        
        resizedBitmap.getPixels(intPixels, 0, MODEL_WIDTH, 0, 0, MODEL_WIDTH, MODEL_HEIGHT);
        
        // 将 Bitmap 转换为 float 数组 (Convert Bitmap to float array)
        float[] floatPixels = new float[MODEL_WIDTH * MODEL_HEIGHT * CHANNEL_COUNT];
        // Writes channel-planar order: red at index i, green at i + 640*640 and blue at i +
        // 2*640*640, since y*640 + x equals i again.
        for (int i = 0; i < intPixels.length; i++) {
            int pixel = intPixels[i];
            int x = i % MODEL_WIDTH;
            int y = i / MODEL_WIDTH;

            // Maps 0 to 255 onto -1 to 1: 0 gives -1, 128 about 0.004 and 255 gives 1.
            floatPixels[y * MODEL_WIDTH + x] = (Color.red(pixel) / 255.0f - 0.5f) / 0.5f;
            
            floatPixels[MODEL_WIDTH * MODEL_HEIGHT + y * MODEL_WIDTH + x] = (Color.green(pixel) / 255.0f - 0.5f) / 0.5f;
            
            floatPixels[2 * MODEL_WIDTH * MODEL_HEIGHT + y * MODEL_WIDTH + x] = (Color.blue(pixel) / 255.0f - 0.5f) / 0.5f;
        }

        // 输入到ONNX Runtime进行推理 (Input to ONNX Runtime for inference)
        long[] shape = {1, CHANNEL_COUNT, MODEL_HEIGHT, MODEL_WIDTH};
        OrtSession.Result results = null;
        // Failures while creating the tensor propagate as OrtException; those inside the try below
        // are logged and give a null result.
        OnnxTensor onnxTensor = OnnxTensor.createTensor(
            environment, 
            FloatBuffer.wrap(floatPixels), 
            shape
        );
        
        try {
            // The tensor is fed under the input name "input", and output 0 is read as the mask
            // through its backing array.
            results = session.run(Collections.singletonMap("input", onnxTensor));

            float[] outputArray = ((OnnxTensor) (results.get(0))).getFloatBuffer().array();
            
            // 创建一个新的 Bitmap 来存储结果
            outputBitmap = applyAlphaMask(bitmap, outputArray);
        } catch (Exception e) {
            Log.e("Sticker_Tag", "Error removeBackgroundByBitmap during inference", e);
        } finally {
            // 释放输出资源 (Release the output resources)
            if (results != null) {
                try {
                    results.close();
                } catch (Exception e) {
                    Log.e("Sticker_Tag", "Error closing result: " + e.getMessage());
                }
            }
            // The input tensor is closed after the results, and also when inference fails.
            onnxTensor.close();
        }

        return outputBitmap;
    }

    /**
     * Each mask value is multiplied by 255 and truncated, so 0.5 gives 127, and written equally
     * into all four channels. The 640x640 mask is then scaled to the bitmap with filtering, and
     * its red channel becomes the new alpha while the RGB comes from the original. The mask array
     * needs at least 640*640 values.
     */
    @NonNull
    public static Bitmap applyAlphaMask(@NonNull Bitmap originalBitmap, @NonNull float[] mask) {
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
        Bitmap outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // 遮罩 Bitmap
        final int MASK_WIDTH = 640; 
        final int MASK_HEIGHT = 640;
        Bitmap alphaMaskBitmap = Bitmap.createBitmap(MASK_WIDTH, MASK_HEIGHT, Bitmap.Config.ARGB_8888);

        int[] mmp = new int[MASK_WIDTH * MASK_HEIGHT];
        for (int i = 0; i < mmp.length; i++) {
            int alpha = (int) (mask[i] * 255);
            mmp[i] = Color.argb(alpha, alpha, alpha, alpha);
        }
        alphaMaskBitmap.setPixels(mmp, 0, MASK_WIDTH, 0, 0, MASK_WIDTH, MASK_HEIGHT);

        // 缩放遮罩 Bitmap 到和 originalBitmap 一样的宽高
        Bitmap scaledMaskBitmap = Bitmap.createScaledBitmap(alphaMaskBitmap, originalBitmap.getWidth(), originalBitmap.getHeight(), true);

        int[] pixels = new int[originalBitmap.getWidth() * originalBitmap.getHeight()];
        int[] maskPixels = new int[originalBitmap.getWidth() * originalBitmap.getHeight()];
        int[] outputPixels = new int[originalBitmap.getWidth() * originalBitmap.getHeight()];
        originalBitmap.getPixels(pixels, 0, originalBitmap.getWidth(), 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
        scaledMaskBitmap.getPixels(maskPixels, 0, originalBitmap.getWidth(), 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
        for (int i = 0; i < pixels.length; i++) {
            // Red carries the alpha because all four channels were written equal before scaling.
            int maskAlpha = Color.red(maskPixels[i]);
            int pixel = pixels[i];
            int newPixel = Color.argb(maskAlpha, Color.red(pixel), Color.green(pixel), Color.blue(pixel));

            outputPixels[i] = newPixel;
        }
        outputBitmap.setPixels(outputPixels, 0, originalBitmap.getWidth(), 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());

        // Only the temporary mask bitmaps are recycled; originalBitmap is left to the caller.
        alphaMaskBitmap.recycle();
        scaledMaskBitmap.recycle();
        return outputBitmap;
    }
}
