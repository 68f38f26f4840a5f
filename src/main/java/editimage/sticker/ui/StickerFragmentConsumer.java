/*
 * A Consumer whose action is chosen by mode. Mode 0 takes a String and schedules StickerTask mode
 * 0 with it through runIfAlive. Any other mode takes a Throwable and schedules an ActivityTask
 * with it.
 */
package editimage.sticker.ui;

import cn.com.garrivia.editimage.fragment.sticker.StickerFragment;

import java.util.function.Consumer;

import app.task.ActivityTask;

public final class StickerFragmentConsumer implements Consumer {
    public final int mode;
    public final StickerFragment fragment;

    public StickerFragmentConsumer(final StickerFragment fragment, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void accept(final Object o) {
        switch (this.mode) {
            case 0: {
                // An argument whose type does not match the mode throws ClassCastException.
                final String s = (String)o;
                this.fragment.runIfAlive(new StickerTask(0, this.fragment, s));
                return;
            }
            default: {
                final Throwable t = (Throwable)o;
                this.fragment.runIfAlive(new ActivityTask(29, this.fragment, t));
                return;
            }
        }
    }
}
