/*
 * Wraps Glide's StandardGifDecoder, built with a GifBitmapProvider; each method forwards one call,
 * with getLoopCount reading the NETSCAPE loop count. The status constants match the codes that
 * read returns.
 */
package cn.com.garrivia.editgif.converter;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import gifutil.GifBitmapProvider;

import java.io.InputStream;

public final class GifDecoder {
    public static final int STATUS_FORMAT_ERROR = 1;
    public static final int STATUS_OK = 0;
    public static final int STATUS_OPEN_ERROR = 2;
    /**
     * Public, so callers can also reach the underlying decoder directly.
     */
    public final StandardGifDecoder decoder;

    public GifDecoder() {
        this.decoder = new StandardGifDecoder(new GifBitmapProvider());
    }

    public void advance() {
        this.decoder.advance();
    }

    public void clear() {
        this.decoder.clear();
    }

    public int getCurrentFrameIndex() {
        return this.decoder.getCurrentFrameIndex();
    }

    public int getDelay(int i) {
        return this.decoder.getDelay(i);
    }

    public int getFrameCount() {
        return this.decoder.getFrameCount();
    }

    public int getLoopCount() {
        return this.decoder.getNetscapeLoopCount();
    }

    public int getNextDelay() {
        return this.decoder.getNextDelay();
    }

    @Nullable
    public Bitmap getNextFrame() {
        return this.decoder.getNextFrame();
    }

    /**
     * Returns one of the status codes above; estimateGifDuration treats anything other than
     * STATUS_OK as unreadable.
     */
    public int read(@Nullable byte[] bArr) {
        return this.decoder.read(bArr);
    }

    public int read(@Nullable InputStream inputStream, int i) {
        return this.decoder.read(inputStream, i);
    }
}
