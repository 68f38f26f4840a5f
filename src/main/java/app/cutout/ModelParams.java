/*
 * The two presets are built once as static fields, and their arrays are held by reference, so a
 * write into mean or std changes that preset for every later run.
 */
package app.cutout;

/**
 * Input settings of an ONNX segmentation model run by OnnxSegmenter: the square input side and
 * the per-channel mean and std applied after scaling to 0..1.
 */
public final class ModelParams {
    /** U2-Net (u2netp.onnx): 320 × 320 with the ImageNet mean and std. */
    public static final ModelParams DEFAULT = new ModelParams(320,
            new float[]{0.485f, 0.456f, 0.406f}, new float[]{0.229f, 0.224f, 0.225f});
    /** IS-Net (isnet-general-use.onnx): 1024 × 1024, mean 0.5 and std 1. */
    public static final ModelParams SMART = new ModelParams(1024,
            new float[]{0.5f, 0.5f, 0.5f}, new float[]{1f, 1f, 1f});

    public final int inputSize;
    public final float[] mean;
    public final float[] std;

    /**
     * Each index of mean and std pairs with one colour channel: with DEFAULT, a channel value of
     * 255 scales to 1.0 and becomes (1.0 - 0.485) / 0.229 ≈ 2.249.
     */
    public ModelParams(int inputSize, float[] mean, float[] std) {
        this.inputSize = inputSize;
        this.mean = mean;
        this.std = std;
    }
}
