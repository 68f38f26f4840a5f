/*
 * Removes the background from a bitmap using an ONNX model loaded from the app assets. initModel
 * reads the model bytes and creates session, which removeBackground needs; without it,
 * removeBackground returns null. removeBackground scales the image so its shorter side is 640, and
 * runInference squashes a copy to 640x640, runs the model and passes its single-channel output to
 * applyMask. applyMask stretches that output back over the scaled image as its alpha channel. The
 * result therefore has the scaled size, not the original size, and onDestroy closes session.
 */
package cn.com.garrivia.ai;

import ai.onnxruntime.OnnxTensor;
import ai.onnxruntime.OrtEnvironment;
import ai.onnxruntime.OrtException;
import ai.onnxruntime.OrtSession;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.FloatBuffer;
import java.util.Collections;

public class BackgroundRemover {

    public OrtSession session;
    public OrtEnvironment ortEnvironment;

    /**
     * Returns false if the asset can't be read or the session can't be created, and in that case
     * session keeps its earlier value, which is null on first use.
     */
    public boolean initModel(Context context) {
        try {
            // 1. 初始化 ONNX Runtime 环境
            ortEnvironment = OrtEnvironment.getEnvironment();

            // 2. 加载 ONNX 模型文件
            byte[] modelBytes = loadModelBytes(context);
            if (modelBytes == null) {
                return false; // 模型加载失败
            }

            // 3. 配置 ONNX 会话选项
            OrtSession.SessionOptions sessionOptions = new OrtSession.SessionOptions();

            // 4. 创建 ONNX 会话
            session = ortEnvironment.createSession(modelBytes, sessionOptions);
            return true;

        } catch (Exception e) {
            Log.e("Sticker_Tag", "Error during model initialization", e);
            return false;
        }
    }
    /**
     * Only the session is closed; ortEnvironment is left as it is.
     */
    public void onDestroy() {
        // 关闭会话释放资源
        if (session != null) {
            try {
                session.close();
            } catch (Exception e) {
                Log.e("Sticker_Tag", "Error closing session: " + e.getMessage());
            }
        }
    }
    public Bitmap removeBackground(Bitmap originalBitmap) {
        try {
            // A missing session gives the same null as any other failure.
            if(session==null) return null;
            // 1. 预处理图片
            float scale = Math.min(
                    (float)originalBitmap.getWidth() / 640,
                    (float)originalBitmap.getHeight() / 640
            );

            // Dividing by the smaller ratio makes the shorter side exactly 640 and keeps the
            // aspect ratio. For example, 1280x960 gives scale min(2.0, 1.5) = 1.5 and an 853x640
            // bitmap, and smaller images are scaled up in the same way.
            int newWidth = (int)(originalBitmap.getWidth() / scale);
            int newHeight = (int)(originalBitmap.getHeight() / scale);

            Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, newWidth, newHeight, true);
            // The returned bitmap has the scaled size (853x640 in the example), or is null if
            // inference failed.
            Bitmap result = runInference(scaledBitmap);

            return result;
        } catch (Exception e) {
            Log.e("Sticker_Tag", "Error during background removal", e);
            return null;
        }
    }

    /**
     * Both sides are stretched to 640, so a non-square image is distorted in the model input, and
     * applyMask stretches the 640x640 mask back to the scaled bitmap's size. Only tensor creation
     * can throw OrtException out of here; errors during the run are logged and give null.
     */
    public final Bitmap runInference(Bitmap scaledBitmap) throws OrtException {
        // 2. 准备输入数据（模型输入为640x640）
        Bitmap inputBitmap = Bitmap.createScaledBitmap(scaledBitmap, 640, 640, true);
        // getPixels fills this row-major with ARGB ints, using a stride of 640.
        int[] intValues = new int[640 * 640];
        inputBitmap.getPixels(intValues, 0, 640, 0, 0, 640, 640);

        float[] floatValues = new float[1 * 3 * 640 * 640];
        // The tensor is planar: channel c of pixel i goes to c*640*640 + i, because i already
        // equals y*640 + x. Each channel is mapped from 0..255 to -1..1, so 0 gives -1, 255 gives
        // 1 and 128 gives about 0.004.
        for (int i = 0; i < intValues.length; i++) {
            // RGB顺序，归一化到[-1,1]
            final int val = intValues[i];
            int x = i % 640;
            int y = i / 640;
            floatValues[0 * 640 * 640 + y * 640 + x] = (Color.red(val) / 255.0f - 0.5f) / 0.5f;
            floatValues[1 * 640 * 640 + y * 640 + x] = (Color.green(val) / 255.0f - 0.5f) / 0.5f;
            floatValues[2 * 640 * 640 + y * 640 + x] = (Color.blue(val) / 255.0f - 0.5f) / 0.5f;
        }
        long bufferSize = 1L;
        long channelSize = 3L;
        long heightSize = 640L;
        long widthSize = 640L;
        // 3. 创建输入张量
        long[] shape = {bufferSize, channelSize, heightSize, widthSize};
        // The shape 1x3x640x640 matches the planar layout filled above.
        OnnxTensor inputTensor = OnnxTensor.createTensor(ortEnvironment,
                FloatBuffer.wrap(floatValues), shape);

        // 4. 执行推理
        OrtSession.Result result = null;
        try {
            // The input is looked up by the name "input", and the first output is read as a float
            // mask whose first 640*640 values applyMask uses.
            result = session.run(Collections.singletonMap("input", inputTensor));
            float[] matteMask = ((OnnxTensor) result.get(0)).getFloatBuffer().array();
            return applyMask(scaledBitmap, matteMask);
        } catch (Exception e) {
            Log.e("Sticker_Tag", "Error removeBackgroundByBitmap during inference", e);
            return null;
        }finally {
                // Both the result and the input tensor are closed on success and on failure, after
                // applyMask has already copied the mask into bitmaps.
                if (result != null) {
                    try {
                        result.close();
                    } catch (Exception e) {
                        Log.e("Sticker_Tag", "Error closing result: " + e.getMessage());
                    }
                }
                inputTensor.close();
        }
    }

    /**
     * Turns each mask value into a grey pixel whose alpha and colour all equal value*255, then
     * scales that 640x640 bitmap to the original's size with filtering. It then takes the red
     * channel of each scaled pixel as the new alpha and keeps the original RGB. A mask value of
     * 0.5 becomes 127, so that pixel ends up about half transparent.
     */
    public static Bitmap applyMask(Bitmap originalBitmap, float[] matteMask) {
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();

        // 创建输出bitmap
        Bitmap outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Bitmap maskBitmap = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
        Bitmap scaledMaskBitmap;

        // 将遮罩转换为bitmap
        int[] maskPixels = new int[640 * 640];
        for (int i = 0; i < maskPixels.length; i++) {
            int alpha = (int)(matteMask[i] * 255);
            maskPixels[i] = Color.argb(alpha, alpha, alpha, alpha);
        }

        maskBitmap.setPixels(maskPixels, 0, 640, 0, 0, 640, 640);
        scaledMaskBitmap = Bitmap.createScaledBitmap(maskBitmap, originalBitmap.getWidth(), originalBitmap.getHeight(), true);

        // 获取原始bitmap的像素
        int[] originalPixels = new int[width * height];

        originalBitmap.getPixels(originalPixels, 0, width, 0, 0, width, height);

        int[] maskAlphaPixels = new int[width * height];

        scaledMaskBitmap.getPixels(maskAlphaPixels, 0, width, 0, 0, width, height);

        // 应用遮罩
        for (int i = 0; i < originalPixels.length; i++) {
            // 从原像素和遮照那提取颜色和透明度
            int pixel = originalPixels[i];

            int red = Color.red(pixel);
            int green = Color.green(pixel);
            int blue = Color.blue(pixel);

            // 组合原始颜色和遮照的透明度
            originalPixels[i] = Color.argb(Color.red(maskAlphaPixels[i]), red, green, blue);
        }

        // 设置修改后的像素
        outputBitmap.setPixels(originalPixels, 0, width, 0, 0, width, height);
        // Only the two mask bitmaps are recycled; originalBitmap is not recycled here.
        maskBitmap.recycle();
        scaledMaskBitmap.recycle();

        return outputBitmap;
    }

    /**
     * Reads modnet.onnx fully into memory in 16 KB chunks. It returns null if the asset can't be
     * opened or a read fails, and initModel treats that as failure.
     */
    public static byte[] loadModelBytes(Context context) {
        String modelPath = "modnet.onnx";
        try (InputStream is = context.getAssets().open(modelPath);
             ByteArrayOutputStream buffer = new ByteArrayOutputStream()) {

            byte[] data = new byte[16384];
            int nRead;
            while ((nRead = is.read(data, 0, data.length)) != -1) {
                buffer.write(data, 0, nRead);
            }
            return buffer.toByteArray();
        } catch (IOException e) {
            Log.e("Sticker_Tag", "Error loading model", e);
            return null;
        }
    }
}
