/*
 * Holds an activity, two ints and one extra object so that a later run calls one of three static
 * forwarding methods: kind 0 re-encodes on GifComposeConfirmActivity, kind 1 reports a parse
 * failure on GifFrameSelectActivity, and any other kind adds a sticker from a Uri on
 * EditImageActivity.
 */
package cn.com.garrivia.editgif;

import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.garrivia.editgif.converter.GifComposeProcessor;
import cn.com.garrivia.editimage.AbstractMergeActivity;
import cn.com.garrivia.editimage.EditImageActivity;

/**
 * Runs a deferred call on an activity; kind selects which activity and call.
 */
public final class DeferredActivityRunnable implements Runnable {
    public final int kind;
    public final AppCompatActivity activity;
    public final int firstArg;
    public final int secondArg;
    public final Object extra;

    /**
     * The declared parameter types are looser than what run casts to: kind 0 needs a
     * GifComposeConfirmActivity and a LoopMode extra, kind 1 a GifFrameSelectActivity and an
     * Exception, any other kind an EditImageActivity and a Uri, or run throws ClassCastException.
     */
    public DeferredActivityRunnable(AbstractMergeActivity activity,
                                    Comparable<?> sticker,
                                    int firstArg,
                                    int secondArg,
                                    int kind) {
        this.kind = kind;
        this.activity = activity;
        this.extra = sticker;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    public DeferredActivityRunnable(GifFrameSelectActivity activity,
                                    int firstArg,
                                    int secondArg,
                                    Exception exception) {
        this.kind = 1;
        this.activity = activity;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.extra = exception;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0  -> GifComposeConfirmActivity.triggerReencodeInBackground((GifComposeConfirmActivity) activity, (GifComposeProcessor.LoopMode) extra, firstArg, secondArg);
            case 1  -> GifFrameSelectActivity.reportParseFailure((GifFrameSelectActivity) activity, firstArg, secondArg, (Exception) extra);
            default -> EditImageActivity.forwardAddStickerFromUri((EditImageActivity) activity, (Uri) extra, firstArg, secondArg);
        }
    }
}
