/*
 * Tells a channel-first image tensor shape from a channel-last one by looking at the shape alone.
 */
package tensors;

/**
 * Layout of a four-dimensional image tensor shape: 2 is channel-first [N, C, H, W] (three
 * channels in dimension 1), 1 is channel-last [N, H, W, C].
 */
public final class TensorLayout {

    private TensorLayout() {
    }

    public static int channelLayout(long[] shape) {
        // Example: [1, 3, 224, 224] gives 2, [1, 224, 224, 3] gives 1, and [1, 3, 3, 3] gives 1
        // because dimension 3 is also 3.
        return shape.length == 4 && shape[1] == 3 && shape[3] != 3 ? 2 : 1;
    }
}
