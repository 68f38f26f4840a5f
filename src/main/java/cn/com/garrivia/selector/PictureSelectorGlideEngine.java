/*
 * One shared instance turns each of the picker's image-loading calls into a Glide request bound to
 * the given context. Plain loads keep the source size or decode to the caller's bounds. Album
 * covers and grid cells decode at fixed sizes and are center-cropped. Pausing or resuming affects
 * all Glide requests of that context.
 */
package cn.com.garrivia.selector;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * The picker's thumbnail loader, on Glide.
 */
public final class PictureSelectorGlideEngine implements ImageEngine {
    private static final PictureSelectorGlideEngine INSTANCE = new PictureSelectorGlideEngine();

    private PictureSelectorGlideEngine() {
    }

    public static PictureSelectorGlideEngine getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        // override decodes to the caller's width and height rather than the view's measured size.
        Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
    }

    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        // asBitmap decodes a single still image even from an animated source, and the 180 by 180
        // size bounds the memory each cover takes.
        Glide.with(context).asBitmap().load(url).override(180, 180).centerCrop().into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // Grid cells decode at 200 by 200 and crop to fill, so every cell gets the same square
        // regardless of the source's aspect.
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
    }

    @Override
    public void pauseRequests(Context context) {
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }
}
