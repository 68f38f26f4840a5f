/*
 * Implements the picture selector's ImageEngine with Glide, loading a path into an ImageView at a
 * size that depends on the call, and pausing or resuming a context's Glide requests. Each method
 * first passes the context to ActivityCompatHelper.assertValidRequest and makes no Glide call when
 * that check fails.
 */
package cn.com.garrivia.editgif;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.utils.ActivityCompatHelper;

import java.util.Arrays;

public final class GlideImageEngine implements ImageEngine {

    /**
     * Shared instance; the class has no other fields, so one object serves every caller.
     */
    public static final GlideImageEngine INSTANCE = new GlideImageEngine();

    /**
     * Override 180x180 scaled by sizeMultiplier 0.5 makes Glide decode at about 90x90, then
     * center-crop the image and round its corners with an 8-pixel radius.
     */
    @Override
    public void loadAlbumCover(Context context, String path, ImageView imageView) {
        if (ActivityCompatHelper.assertValidRequest(context)) {
            Glide.with(context)
                    .load(path)
                    .override(180, 180)
                    .sizeMultiplier(0.5F)
                    .apply(RequestOptions.bitmapTransform(new MultiTransformation(Arrays.asList(new CenterCrop(), new RoundedCorners(8)))))
                    .into(imageView);
        }
    }

    /**
     * Grid thumbnails decode at 200x200 and are center-cropped to fill the cell.
     */
    @Override
    public void loadGridImage(Context context, String path, ImageView imageView) {
        if (ActivityCompatHelper.assertValidRequest(context)) {
            Glide.with(context)
                    .load(path)
                    .override(200, 200)
                    .centerCrop()
                    .into(imageView);
        }
    }

    /**
     * No override is given, so Glide sizes the load to the ImageView's measured bounds.
     */
    @Override
    public void loadImage(Context context, String path, ImageView imageView) {
        if (ActivityCompatHelper.assertValidRequest(context)) {
            Glide.with(context)
                    .load(path)
                    .into(imageView);
        }
    }

    /**
     * maxWidth and maxHeight become Glide's override target size for decoding.
     */
    @Override
    public void loadImage(Context context, ImageView imageView, String path, int maxWidth, int maxHeight) {
        if (ActivityCompatHelper.assertValidRequest(context)) {
            Glide.with(context)
                    .load(path)
                    .override(maxWidth, maxHeight)
                    .into(imageView);
        }
    }

    @Override
    public void pauseRequests(Context context) {
        if (ActivityCompatHelper.assertValidRequest(context)) {
            Glide.with(context).pauseRequests();
        }
    }

    @Override
    public void resumeRequests(Context context) {
        if (ActivityCompatHelper.assertValidRequest(context)) {
            Glide.with(context).resumeRequests();
        }
    }
}
