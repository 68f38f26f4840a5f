/*
 * Extends the editgif frame bean with an ordered list of layers and one canvas settings object per
 * frame. Layers keep their insertion order and are removed by id. clone gives the new frame its
 * own copies of the frame and edited bitmaps and copies the bean's editing values. The layer
 * entries and the canvas settings object are the same instances as the source's.
 */
package cn.com.garrivia.gif.model;

import android.graphics.Bitmap;

import cn.com.garrivia.editgif.bean.GifFrameBean;

import java.util.ArrayList;
import java.util.List;

/** Frame of the older GIF editor: the editgif frame bean plus its layers and canvas settings. */
public class GifFrame extends GifFrameBean {
    /**
     * getLayers returns this list itself, so a caller who adds to the returned list changes this
     * frame; removeLayer drops every entry with a matching id, not only the first.
     */
    private final ArrayList<Layer> layers = new ArrayList<>();
    /**
     * Null until setCanvasSettings runs; clone hands the same reference to the copy.
     */
    private CanvasSettings canvasSettings;

    public GifFrame(int frameIndex, Bitmap frameBitmap, long duration) {
        super(frameIndex, frameBitmap, duration);
    }

    public List<Layer> getLayers() {
        return layers;
    }

    public void addLayer(Layer layer) {
        layers.add(layer);
    }

    public void removeLayer(String layerId) {
        layers.removeIf(layer -> layer.getLayerId().equals(layerId));
    }

    public CanvasSettings getCanvasSettings() {
        return canvasSettings;
    }

    public void setCanvasSettings(CanvasSettings canvasSettings) {
        this.canvasSettings = canvasSettings;
    }

    /** A copy with its own frame and edited bitmaps, sharing the layers. */
    @Override
    public GifFrame clone() {
        Bitmap frame = getFrameBitmap();
        // Each bitmap is copied mutable with its own config, so pixel edits on the copy leave the
        // source alone; a null bitmap stays null.
        GifFrame copy = new GifFrame(getFrameIndex(), frame == null ? null : frame.copy(frame.getConfig(), true), getDuration());
        Bitmap edited = getEditedBitmap();
        copy.setEditedBitmap(edited == null ? null : edited.copy(edited.getConfig(), true));
        copy.setSelected(isSelected());
        copy.setFilterType(getFilterType());
        copy.setBeautySmooth(getBeautySmooth());
        copy.setBeautyWhiteSkin(getBeautyWhiteSkin());
        copy.setAlphaRatio(getAlphaRatio());
        // Shallow: the new list holds the same Layer objects, so editing a layer's transform
        // through one frame shows in the other.
        copy.layers.addAll(layers);
        copy.canvasSettings = canvasSettings;
        return copy;
    }
}
