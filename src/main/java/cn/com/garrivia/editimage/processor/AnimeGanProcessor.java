/*
 * Turns a bitmap into a full-frame cartoon version by running a process-wide ONNX Runtime session
 * on it, then sharpening the result more strongly inside given face areas. initialize must succeed
 * before createAnimeBitmap, which otherwise throws; the first initialize call builds the shared
 * environment and session under lock, and later calls and instances reuse them. createAnimeBitmap
 * goes through runInference: it letterboxes the image onto a black canvas of tensor size, converts
 * it with bitmapToTensor, runs the model, decodes with tensorToBitmap, applies applyEdgeSmoothing
 * weighted by face ellipses, and crops and rescales back to the source size. Each instance caches
 * the input name, the input shape and a reusable direct float buffer, and close clears only these.
 */
package cn.com.garrivia.editimage.processor;

import strings.StringBuilds;

import tasks.ProcessorLoadTask;

import ai.onnxruntime.NodeInfo;
import ai.onnxruntime.OnnxJavaType;
import ai.onnxruntime.OnnxTensor;
import ai.onnxruntime.OrtEnvironment;
import ai.onnxruntime.OrtException;
import ai.onnxruntime.OrtSession;
import ai.onnxruntime.TensorInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import androidx.fragment.app.MiscHelpers;

import cn.com.garrivia.editimage.CartoonFaceRendererImpl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import tensors.TensorLayout;

/**
 * Builds the full-frame cartoon layer used by EditImage.
 */
public class AnimeGanProcessor implements AutoCloseable {
    private static final String TAG = "EditImage_Tag";
    /**
     * Upper bound for the long edge chosen by computeInputSize; it is also handed to the face
     * renderer in createAnimeBitmap.
     */
    private static final int MAX_INPUT_DIMENSION = 768;
    private static final String ONNX_MODEL_ASSET = "AnimeGANv2_Hayao.onnx";
    /**
     * Tensor sides from computeInputSize are rounded up to a multiple of this value, so 461
     * becomes 480.
     */
    private static final int TARGET_ALIGNMENT = 32;

    /**
     * Guards the three shared statics below, so concurrent initialize calls build at most one
     * session.
     */
    public static final Object lock = new Object();
    /**
     * Set by initializeAsync before it starts its loader thread, so later calls while it stays
     * true start no second thread.
     */
    public static final AtomicBoolean initializing = new AtomicBoolean(false);
    public static OrtEnvironment sharedEnvironment;
    public static OrtSession.SessionOptions sharedOptions;
    public static OrtSession sharedSession;

    public OrtEnvironment environment;
    public OrtSession session;
    public String inputName;
    public long[] inputShape;
    /**
     * Direct native-order buffer reused across bitmapToTensor calls and replaced only when a
     * larger image needs more room.
     */
    public FloatBuffer inputBuffer;

    /**
     * Runs with no protected faces and no face renderer, so the result is just the smoothed model
     * output at source size.
     */
    public synchronized Bitmap createAnimeBitmap(Bitmap sourceBitmap) throws OrtException {
        return createAnimeBitmap(sourceBitmap, Collections.emptyList(), null);
    }

    /**
     * Synchronized because runInference shares the instance's inputBuffer, inputName and
     * inputShape.
     */
    public synchronized Bitmap createAnimeBitmap(
            Bitmap sourceBitmap,
            List<Rect> protectedFaceRects,
            FaceExtractionProcessor faceCartoonRenderer
    ) throws OrtException {
        if (sourceBitmap == null || sourceBitmap.isRecycled()) {
            throw new IllegalArgumentException("AnimeGAN 输入图片无效");
        }
        if (session == null) {
            throw new IllegalStateException("AnimeGanProcessor 尚未初始化");
        }
        // A null face list is treated as empty, so faceRects becomes a zero-length array and no
        // face mask is applied.
        List<Rect> rects = protectedFaceRects == null ? Collections.emptyList() : protectedFaceRects;
        RectF[] faceRects = new RectF[rects.size()];
        for (int i = 0; i < rects.size(); i++) {
            faceRects[i] = new RectF(rects.get(i));
        }
        // Passing false makes runInference build the sharpening mask from the face rectangles
        // rather than from the whole drawn area.
        Bitmap cartoonBitmap = runInference(sourceBitmap, faceRects, false);
        if (faceCartoonRenderer == null) {
            return cartoonBitmap;
        }
        // With a renderer, the face step gets the original, the full-frame cartoon, the integer
        // face rects and a CartoonFaceRendererImpl built around this processor.
        return faceCartoonRenderer.enhanceCartoonFaces(
                sourceBitmap,
                cartoonBitmap,
                rects,
                MAX_INPUT_DIMENSION,
                new CartoonFaceRendererImpl(this, 1));
    }

    /**
     * Returns true if this instance already holds a session; otherwise it attaches to the shared
     * session, creating it on first use, and caches the first input's name and shape. Any failure,
     * including a non-float or non-tensor input, is logged and yields false rather than an
     * exception.
     */
    public synchronized boolean initialize(Context context) {
        try {
            if (session != null) {
                return true;
            }
            OrtSession sessionToUse;
            synchronized (lock) {
                // Only the first successful caller reads the model and builds the session;
                // createSession leaves sharedSession null if both attempts fail, so a later call
                // can retry.
                if (sharedSession == null) {
                    sharedEnvironment = OrtEnvironment.getEnvironment();
                    byte[] modelBytes = readModelBytes(context);
                    if (modelBytes == null) {
                        return false;
                    }
                    createSession(modelBytes);
                }
                environment = sharedEnvironment;
                session = sharedSession;
                sessionToUse = session;
            }

            // Only the model's first input is used; its declared shape is cloned so the per-call
            // edits in runInference never touch the session's metadata.
            inputName = sessionToUse.getInputNames().iterator().next();
            Map<String, NodeInfo> inputInfo = session.getInputInfo();
            TensorInfo floatTensorInfo = getFloatTensorInfo(inputName, inputInfo);
            inputShape = floatTensorInfo.getShape().clone();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Error during AnimeGanProcessor model initialization", e);
            return false;
        }
    }

    /**
     * Fits the source into the model's input size, runs the model and returns a new bitmap the
     * size of the source. Face rects are in source pixels and are mapped through tensor space into
     * output space to weight sharpening; with smoothEdges true the whole drawn area is weighted
     * instead.
     */
    public final Bitmap runInference(Bitmap sourceBitmap, RectF[] protectedFaceRects, boolean smoothEdges)
            throws OrtException {
        String sessionInputName = inputName;
        long[] sessionInputShape = inputShape;
        int sourceWidth = sourceBitmap.getWidth();
        int sourceHeight = sourceBitmap.getHeight();
        // Cloned because the batch, channel and dynamic dimensions are overwritten below and the
        // cached shape must stay as declared.
        long[] inputShape = sessionInputShape.clone();
        int inputHeight;
        int inputWidth;
        // A shape that is not rank 4 is replaced by an NHWC shape of size computeInputSize, for
        // example 1000x600 becomes [1, 480, 768, 3].
        if (inputShape.length != 4) {
            int[] size = computeInputSize(sourceWidth, sourceHeight);
            inputHeight = size[1];
            inputWidth = size[0];
            inputShape = new long[]{1, inputHeight, inputWidth, 3};
        } else {
            // Layout 2 is read below as [N, C, H, W], with H and W at indices 2 and 3; any other
            // value is read as [N, H, W, C]. The inputHeight and inputWidth values set here are
            // those index positions, passed to resolveDynamicShape.
            int inputTensorFormat = TensorLayout.channelLayout(inputShape);
            // A dynamic batch of -1 or 0 becomes 1, and the channel slot is forced to 3 because
            // bitmapToTensor always writes RGB.
            inputShape[0] = Math.max(1L, inputShape[0]);
            if (inputTensorFormat == 2) {
                inputHeight = 2;
                inputWidth = 3;
                inputShape[1] = 3;
                resolveDynamicShape(inputShape, inputWidth, inputHeight, sourceWidth, sourceHeight);
            } else {
                inputHeight = 1;
                inputWidth = 2;
                inputShape[3] = 3;
                resolveDynamicShape(inputShape, inputWidth, inputHeight, sourceWidth, sourceHeight);
            }
        }

        long[] tensorShape = inputShape;
        int tensorFormat = TensorLayout.channelLayout(tensorShape);
        int tensorHeight = (int) Math.max(1L, tensorFormat == 2 ? tensorShape[2] : tensorShape[1]);
        int scaledWidth = (int) Math.max(1L, tensorFormat == 2 ? tensorShape[3] : tensorShape[2]);
        int originalWidth = sourceBitmap.getWidth();
        int originalHeight = sourceBitmap.getHeight();
        // Taking the smaller ratio keeps the whole source inside the tensor: 1000x600 into 768x480
        // gives min(0.768, 0.8) = 0.768, leaving bands above and below.
        float scale = Math.min(1.0f * scaledWidth / originalWidth, 1.0f * tensorHeight / originalHeight);
        int scaledOriginalWidth = MiscHelpers.h(1, (float) originalWidth, scale);
        int scaledOriginalHeight = MiscHelpers.h(1, (float) originalHeight, scale);
        // Centering the drawn image leaves equal black margins, and drawRect later serves both to
        // place face rects and to crop the margins off the output.
        int drawLeft = (scaledWidth - scaledOriginalWidth) / 2;
        int drawTop = (tensorHeight - scaledOriginalHeight) / 2;
        Rect drawRect = new Rect(drawLeft, drawTop, drawLeft + scaledOriginalWidth, drawTop + scaledOriginalHeight);
        Bitmap inputBitmap = Bitmap.createBitmap(scaledWidth, tensorHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(inputBitmap);
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(sourceBitmap, new Rect(0, 0, originalWidth, originalHeight), drawRect,
                new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));

        // Both the input tensor and the run result are native resources, closed by
        // try-with-resources even when decoding throws.
        try (OnnxTensor input = bitmapToTensor(inputBitmap, tensorShape, tensorFormat);
             OrtSession.Result outputs = session.run(Collections.singletonMap(sessionInputName, input))) {
            Bitmap modelOutputBitmap = tensorToBitmap((OnnxTensor) outputs.get(0));
            RectF[] overlayRects;
            if (smoothEdges) {
                overlayRects = new RectF[]{new RectF(drawRect)};
            } else {
                // Face coordinates are scaled by the same factor as the drawn image and shifted by
                // its top-left corner, giving their place in tensor pixels.
                float offsetScaleX = (float) drawRect.width() / originalWidth;
                float offsetScaleY = (float) drawRect.height() / originalHeight;
                overlayRects = new RectF[protectedFaceRects.length];
                for (int i = 0; i < protectedFaceRects.length; i++) {
                    RectF rect = protectedFaceRects[i];
                    overlayRects[i] = new RectF(
                            drawRect.left + rect.left * offsetScaleX,
                            drawRect.top + rect.top * offsetScaleY,
                            drawRect.left + rect.right * offsetScaleX,
                            drawRect.top + rect.bottom * offsetScaleY);
                }
            }
            RectF[] outOverlayRects = overlayRects;

            // The model output may differ in size from its input, so rects are rescaled again into
            // output pixels, for example by 2.0 if the output is twice as wide.
            float modelScaleX = modelOutputBitmap.getWidth() / (float) scaledWidth;
            float modelScaleY = modelOutputBitmap.getHeight() / (float) tensorHeight;
            RectF[] modelRects = new RectF[outOverlayRects.length];
            for (int i = 0; i < outOverlayRects.length; i++) {
                RectF rect = outOverlayRects[i];
                modelRects[i] = new RectF(
                        rect.left * modelScaleX,
                        rect.top * modelScaleY,
                        rect.right * modelScaleX,
                        rect.bottom * modelScaleY);
            }
            RectF[] outModelRects = modelRects;

            // applyEdgeSmoothing returns its input unchanged for images under 3 pixels on a side,
            // so the model bitmap is recycled only when a new one came back.
            Bitmap smoothed = applyEdgeSmoothing(modelOutputBitmap, outModelRects);
            if (smoothed != modelOutputBitmap) {
                modelOutputBitmap.recycle();
            }

            int outputWidth = smoothed.getWidth();
            int outputHeight = smoothed.getHeight();
            float outputScaleX = outputWidth / (float) scaledWidth;
            float outputScaleY = outputHeight / (float) tensorHeight;
            // Clamping keeps the crop at least one pixel wide and high and inside the output,
            // since rounding drawRect after scaling can land on or past an edge.
            int cropLeft = clamp(Math.round(drawRect.left * outputScaleX), 0, outputWidth - 1);
            int cropTop = clamp(Math.round(drawRect.top * outputScaleY), 0, outputHeight - 1);
            int cropRight = clamp(Math.round(drawRect.right * outputScaleX), cropLeft + 1, outputWidth);
            int cropBottom = clamp(Math.round(drawRect.bottom * outputScaleY), cropTop + 1, outputHeight);
            Rect outRect = new Rect(cropLeft, cropTop, cropRight, cropBottom);
            int outWidth = sourceBitmap.getWidth();
            int outHeight = sourceBitmap.getHeight();
            Bitmap cropped = Bitmap.createBitmap(smoothed, outRect.left, outRect.top, outRect.width(), outRect.height());
            // Scaling the cropped area back to the exact source size lets callers overlay the
            // cartoon pixel for pixel on the original.
            Bitmap resized = Bitmap.createScaledBitmap(cropped, outWidth, outHeight, true);
            // The identity checks avoid recycling a bitmap that is also the returned result or the
            // source of it.
            if (resized != cropped) {
                cropped.recycle();
            }
            if (cropped != smoothed) {
                smoothed.recycle();
            }
            return resized;
        } finally {
            inputBitmap.recycle();
        }
    }

    /**
     * Fills the shared buffer with RGB values mapped from 0..255 to -1..1 (0 gives -1, 255 gives
     * 1) and wraps it in a tensor of the given shape. Alpha is dropped, and the shape's element
     * count must match width times height times 3.
     */
    public final OnnxTensor bitmapToTensor(Bitmap bitmap, long[] shape, int tensorFormat) throws OrtException {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int pixelCount = width * height;
        int[] pixels = new int[pixelCount];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        int elementCount = pixelCount * 3;
        if (inputBuffer == null || inputBuffer.capacity() < elementCount) {
            // Twelve bytes per pixel are three 4-byte floats, so a 768x480 image needs 4,423,680
            // bytes.
            ByteBuffer byteBuffer = ByteBuffer.allocateDirect(pixelCount * 12);
            byteBuffer.order(ByteOrder.nativeOrder());
            inputBuffer = byteBuffer.asFloatBuffer();
        }

        inputBuffer.clear();
        // The limit marks just this image's elements, so a larger buffer kept from an earlier call
        // is not passed through past them.
        inputBuffer.limit(elementCount);
        // Layout 2 writes whole red, green and blue planes one after another; otherwise each
        // pixel's three values are written together.
        if (tensorFormat == 2) {
            putChannel(inputBuffer, pixels, width, height, 16);
            putChannel(inputBuffer, pixels, width, height, 8);
            putChannel(inputBuffer, pixels, width, height, 0);
        } else {
            for (int pixel : pixels) {
                inputBuffer.put(((pixel >> 16) & 0xff) / 127.5f - 1.0f);
                inputBuffer.put(((pixel >> 8) & 0xff) / 127.5f - 1.0f);
                inputBuffer.put((pixel & 0xff) / 127.5f - 1.0f);
            }
        }
        // Rewinding puts the position back to zero so the tensor reads from the first value
        // written.
        inputBuffer.rewind();
        return OnnxTensor.createTensor(environment, inputBuffer, shape);
    }

    /**
     * Appends one colour plane in row order; shift 16, 8 or 0 selects red, green or blue from the
     * packed ARGB ints.
     */
    public static void putChannel(FloatBuffer floatBuffer, int[] pixels, int width, int height, int channelShift) {
        for (int row = 0; row < height; row++) {
            int offset = row * width;
            for (int col = 0; col < width; col++) {
                int value = (pixels[offset + col] >> channelShift) & 0xff;
                floatBuffer.put(value / 127.5f - 1.0f);
            }
        }
    }

    /**
     * Needs sharedEnvironment to be set and is called under lock from initialize. It first tries
     * XNNPACK-enabled options and, if creating options or the session fails, closes those options
     * and retries with plain CPU options. A CPU failure closes its options, leaves sharedSession
     * unset and is rethrown.
     */
    public static void createSession(byte[] modelBytes) throws OrtException {
        try {
            sharedOptions = createSessionOptions(true);
            sharedSession = sharedEnvironment.createSession(modelBytes, sharedOptions);
            return;
        } catch (OrtException | RuntimeException acceleratedError) {
            if (sharedOptions != null) {
                sharedOptions.close();
                sharedOptions = null;
            }
            Log.w(TAG, "XNNPACK AnimeGAN session unavailable; using CPU session", acceleratedError);
        }

        sharedOptions = createSessionOptions(false);
        try {
            sharedSession = sharedEnvironment.createSession(modelBytes, sharedOptions);
        } catch (OrtException | RuntimeException cpuError) {
            if (sharedOptions != null) {
                sharedOptions.close();
                sharedOptions = null;
            }
            throw cpuError;
        }
    }

    /**
     * Closing options on a configuration error releases their native handle, since the caller
     * never receives them.
     */
    public static OrtSession.SessionOptions createSessionOptions(boolean useXnnpack) throws OrtException {
        OrtSession.SessionOptions options = new OrtSession.SessionOptions();
        try {
            options.setOptimizationLevel(OrtSession.SessionOptions.OptLevel.ALL_OPT);
            options.setExecutionMode(OrtSession.SessionOptions.ExecutionMode.SEQUENTIAL);
            options.setMemoryPatternOptimization(true);
            options.setCPUArenaAllocator(true);
            // With XNNPACK the runtime's own intra-op pool is one thread without spinning and
            // XNNPACK gets 4 threads; the CPU path gives the runtime those 4 threads instead.
            if (useXnnpack) {
                options.setIntraOpNumThreads(1);
                options.addConfigEntry("session.intra_op.allow_spinning", "0");
                options.addXnnpack(Collections.singletonMap(
                        "intra_op_num_threads",
                        Integer.toString(4)));
            } else {
                options.setIntraOpNumThreads(4);
            }
            return options;
        } catch (OrtException | RuntimeException configurationError) {
            options.close();
            throw configurationError;
        }
    }

    /**
     * Returns at once if the shared session exists or a load thread was already started; otherwise
     * starts one named thread running ProcessorLoadTask. The application context is used when
     * available, falling back to the given context if it is null.
     */
    public static void initializeAsync(Context context) {
        Context appContext = context.getApplicationContext();
        Context initializeContext = appContext != null ? appContext : context;
        synchronized (lock) {
            if (sharedSession != null) {
                return;
            }
        }
        if (!initializing.compareAndSet(false, true)) {
            return;
        }
        new Thread(new ProcessorLoadTask(initializeContext, 7), "AnimeGAN-Initializer").start();
    }

    /**
     * Bounds value to [min, max]; when min exceeds max the result is min.
     */
    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Reads the whole model asset into memory in 16 KB chunks, because the session is created from
     * a byte array.
     */
    public static byte[] readModelBytes(Context context) throws IOException {
        try (InputStream inputStream = context.getAssets().open(ONNX_MODEL_ASSET);
             ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[16 * 1024];
            int readCount;
            while ((readCount = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, readCount);
            }
            return outputStream.toByteArray();
        }
    }

    /**
     * Rejects a missing or non-tensor input node and any element type other than FLOAT with
     * IllegalArgumentException, which initialize turns into a false result.
     */
    public static TensorInfo getFloatTensorInfo(String inputName, Map<String, NodeInfo> inputInfo) {
        NodeInfo nodeInfo = inputInfo.get(inputName);
        if (nodeInfo == null || !(nodeInfo.getInfo() instanceof TensorInfo)) {
            throw new IllegalArgumentException(StringBuilds.concatTwo("ONNX 节点不是 Tensor：", inputName));
        }
        TensorInfo tensorInfo = (TensorInfo) nodeInfo.getInfo();
        if (tensorInfo.type != OnnxJavaType.FLOAT) {
            throw new IllegalArgumentException("仅支持 FLOAT 类型 ONNX 图片模型：" + tensorInfo.type);
        }
        return tensorInfo;
    }

    /**
     * Dimensions of zero or less count as dynamic and are replaced with computeInputSize values;
     * fixed dimensions keep the model's size even when the other side is filled in.
     */
    public static void resolveDynamicShape(
            long[] shape,
            int widthIndex,
            int heightIndex,
            int sourceWidth,
            int sourceHeight
    ) {
        boolean dynamicWidth = shape[widthIndex] <= 0;
        boolean dynamicHeight = shape[heightIndex] <= 0;
        if (!dynamicWidth && !dynamicHeight) {
            return;
        }
        int[] size = computeInputSize(sourceWidth, sourceHeight);
        if (dynamicWidth) {
            shape[widthIndex] = size[0];
        }
        if (dynamicHeight) {
            shape[heightIndex] = size[1];
        }
    }

    /**
     * Scales the long edge into [512, MAX_INPUT_DIMENSION] while keeping the aspect ratio, so
     * 200x100 is enlarged to 512x256 and 1000x600 shrinks to 768x480. The max with 1 prevents
     * division by zero for an empty size, and each side is at least TARGET_ALIGNMENT.
     */
    public static int[] computeInputSize(int sourceWidth, int sourceHeight) {
        int longEdge = Math.max(sourceWidth, sourceHeight);
        int preferredSize = clamp(longEdge, 512, MAX_INPUT_DIMENSION);
        float scale = preferredSize / (float) Math.max(1, longEdge);
        // Round each side up to a multiple of TARGET_ALIGNMENT.
        int alignedWidth = Math.max(TARGET_ALIGNMENT,
                (Math.max(1, Math.round(sourceWidth * scale)) + TARGET_ALIGNMENT - 1) / TARGET_ALIGNMENT * TARGET_ALIGNMENT);
        int alignedHeight = Math.max(TARGET_ALIGNMENT,
                (Math.max(1, Math.round(sourceHeight * scale)) + TARGET_ALIGNMENT - 1) / TARGET_ALIGNMENT * TARGET_ALIGNMENT);
        return new int[]{alignedWidth, alignedHeight};
    }

    /**
     * Decodes a rank-4 float tensor into an opaque ARGB bitmap, reading width and height from
     * indices 3 and 2 for layout 2 and from 2 and 1 otherwise. Any dimension of zero or less, a
     * wrong rank or a non-float type throws.
     */
    public static Bitmap tensorToBitmap(OnnxTensor tensor) {
        TensorInfo info = tensor.getInfo();
        if (info.type != OnnxJavaType.FLOAT) {
            throw new IllegalArgumentException("仅支持 FLOAT 类型 ONNX 输出：" + info.type);
        }

        long[] shape = info.getShape();
        if (shape.length != 4) {
            throw new IllegalArgumentException("AnimeGAN 输出不是四维图片张量");
        }
        for (long dimension : shape) {
            if (dimension <= 0) {
                throw new IllegalArgumentException("AnimeGAN 输出包含无效尺寸");
            }
        }

        int outputTensorFormat = TensorLayout.channelLayout(shape);
        int width = (int) Math.max(1, outputTensorFormat == 2 ? shape[3] : shape[2]);
        int height = (int) Math.max(1, outputTensorFormat == 2 ? shape[2] : shape[1]);
        int channelSize = width * height;
        int[] pixels = new int[channelSize];

        FloatBuffer floatBuffer = tensor.getFloatBuffer();
        if (floatBuffer == null) {
            throw new IllegalArgumentException("ONNX 输出无法读取为 FloatBuffer");
        }
        // Rewinding first makes position zero, so the array offset below points at the first
        // element of the data.
        floatBuffer.rewind();
        float[] values;
        int offset = 0;
        // An array-backed buffer is indexed in place from its offset; otherwise exactly three
        // planes' worth of floats are copied out.
        if (floatBuffer.hasArray()) {
            values = floatBuffer.array();
            offset = floatBuffer.arrayOffset() + floatBuffer.position();
        } else {
            values = new float[channelSize * 3];
            floatBuffer.get(values);
        }

        for (int i = 0; i < channelSize; i++) {
            int r;
            int g;
            int b;
            // Layout 2 reads the same index from three planes spaced channelSize apart; the other
            // layout reads three adjacent values per pixel.
            if (outputTensorFormat == 2) {
                r = floatToChannel(values[offset + i]);
                g = floatToChannel(values[offset + channelSize + i]);
                b = floatToChannel(values[offset + channelSize * 2 + i]);
            } else {
                int valueIndex = offset + i * 3;
                r = floatToChannel(values[valueIndex]);
                g = floatToChannel(values[valueIndex + 1]);
                b = floatToChannel(values[valueIndex + 2]);
            }
            pixels[i] = 0xff000000 | (r << 16) | (g << 8) | b;
        }

        Bitmap outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        outputBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return outputBitmap;
    }

    /**
     * Reverses the input normalization and clamps out-of-range model values: -1 gives 0, 0 gives
     * 128 and 1 gives 255.
     */
    public static int floatToChannel(float value) {
        return clamp(Math.round((value + 1.0f) * 127.5f), 0, 255);
    }

    /**
     * Builds a 0..255 influence mask from ellipses inscribed in the face rects, then pushes each
     * interior pixel's channels away from their neighbourhood average by an amount that depends on
     * that mask. Border rows and columns are copied unchanged, and inputs under 3 pixels on a side
     * come back as the same bitmap.
     */
    public static Bitmap applyEdgeSmoothing(Bitmap source, RectF[] faceRects) {
        int width = source.getWidth();
        int height = source.getHeight();
        if (width < 3 || height < 3) {
            return source;
        }

        int pixelCount = width * height;
        int[] input = new int[pixelCount];
        int[] output = new int[pixelCount];
        source.getPixels(input, 0, width, 0, 0, width, height);
        System.arraycopy(input, 0, output, 0, pixelCount);

        byte[] faceInfluence = new byte[pixelCount];
        for (RectF face : faceRects) {
            float radiusX = face.width() * 0.5f;
            float radiusY = face.height() * 0.5f;
            float centerX = face.centerX();
            float centerY = face.centerY();
            // The scan box is clamped to the image and kept at least one pixel wide, so faces
            // partly or wholly off-image still stay in range.
            int left = clamp((int) Math.floor(face.left), 0, width - 1);
            int top = clamp((int) Math.floor(face.top), 0, height - 1);
            int right = clamp((int) Math.ceil(face.right), left + 1, width);
            int bottom = clamp((int) Math.ceil(face.bottom), top + 1, height);
            for (int y = top; y < bottom; y++) {
                float normalizedY = (y - centerY) / radiusY;
                int rowOffset = y * width;
                for (int x = left; x < right; x++) {
                    float normalizedX = (x - centerX) / radiusX;
                    // Values below 1 lie inside the ellipse; 0.5184 is 0.72 squared, so the inner
                    // 72% of the radius gets full influence.
                    float distance = (normalizedX * normalizedX) + (normalizedY * normalizedY);
                    if (distance >= 1f) {
                        continue;
                    }
                    int influence;
                    if (distance <= 0.5184f) {
                        influence = 255;
                    } else {
                        // The falloff is linear from 255 at 0.72 of the radius to 0 at the edge;
                        // at 0.86 it gives (0.14 / 0.28) * 255, rounded to 128.
                        influence = Math.round((1f - (float) Math.sqrt(distance)) / 0.28f * 255f);
                    }
                    int index = rowOffset + x;
                    // Where faces overlap, each pixel keeps the strongest influence rather than a
                    // sum, so bytes never exceed 255.
                    if ((faceInfluence[index] & 0xff) < influence) {
                        faceInfluence[index] = (byte) influence;
                    }
                }
            }
        }

        for (int y = 1; y < height - 1; y++) {
            int rowOffset = y * width;
            for (int x = 1; x < width - 1; x++) {
                int index = rowOffset + x;
                int center = input[index];
                int top = input[index - width];
                int bottom = input[index + width];
                int left = input[index - 1];
                int right = input[index + 1];
                // Sharpening strength grows with the face mask value.
                int blend = (((faceInfluence[index] & 0xff) * 138) >> 8) + 72;
                output[index] = 0xff000000
                        | (smoothChannel(center, top, bottom, left, right, 16, blend) << 16)
                        | (smoothChannel(center, top, bottom, left, right, 8, blend) << 8)
                        | smoothChannel(center, top, bottom, left, right, 0, blend);
            }
        }

        Bitmap outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        outputBitmap.setPixels(output, 0, width, 0, 0, width, height);
        return outputBitmap;
    }

    /**
     * Compares one channel with a weighted average, the centre counted four times and its four
     * neighbours once, divided by 8, and adds blend/256 of the difference back. For a centre of
     * 100, neighbours of 80 and blend 72, the average is 90 and the result 102.
     */
    public static int smoothChannel(
            int center,
            int top,
            int bottom,
            int left,
            int right,
            int shift,
            int blend
    ) {
        int original = (center >> shift) & 0xff;
        int average = ((original * 4
                + ((top >> shift) & 0xff)
                + ((bottom >> shift) & 0xff)
                + ((left >> shift) & 0xff)
                + ((right >> shift) & 0xff)) >> 3);
        int difference = original - average;
        // Differences of at most one level are left alone, so flat areas and rounding noise are
        // not amplified.
        if (Math.abs(difference) <= 1) {
            return original;
        }
        return clamp(original + ((difference * blend) >> 8), 0, 255);
    }

    @Override
    public synchronized void close() {
        session = null;
        environment = null;
        inputBuffer = null;
        inputName = null;
        inputShape = null;
    }
}
