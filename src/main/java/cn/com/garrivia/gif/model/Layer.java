/*
 * Holds one overlay's id, kind, payload and drawing state. Id, type and payload are fixed when the
 * layer is built. getTransform hands out the single matrix instance, so callers edit it in place.
 * Alpha starts fully opaque, visibility starts on, and z-index and the frame range start at zero.
 */
package cn.com.garrivia.gif.model;

import android.graphics.Matrix;

/** A layer drawn over a frame in the older GIF editor, shown on frames [startFrame, endFrame]. */
public class Layer {
    public enum Type { IMAGE, STICKER }

    private final String layerId;
    private final Type type;
    private final Object layerData;
    private final Matrix transform = new Matrix();
    private float alpha = 1f;
    private boolean visible = true;
    private int zIndex;
    /**
     * Both ends start at 0, so until the setters run the range is frame 0 alone; the setters store
     * values as given, with no ordering check between them.
     */
    private int startFrame;
    private int endFrame;

    public Layer(String layerId, Type type, Object layerData) {
        this.layerId = layerId;
        this.type = type;
        this.layerData = layerData;
    }

    public String getLayerId() {
        return layerId;
    }

    public Type getType() {
        return type;
    }

    public Object getLayerData() {
        return layerData;
    }

    public Matrix getTransform() {
        return transform;
    }

    public float getAlpha() {
        return alpha;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setStartFrame(int startFrame) {
        this.startFrame = startFrame;
    }

    public void setEndFrame(int endFrame) {
        this.endFrame = endFrame;
    }
}
