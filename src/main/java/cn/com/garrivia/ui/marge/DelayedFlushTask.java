/*
 * A Runnable that calls BitmapReaper.flushNow when run; kind is only stored and does not change
 * what run does.
 */
package cn.com.garrivia.ui.marge;

import cn.com.garrivia.utils.BitmapReaper;

/**
 * Kind 1: the delayed flush that {@link BitmapReaper#flushDelayed} posts.
 */
public final class DelayedFlushTask implements Runnable {
    public final int kind;

    public DelayedFlushTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        BitmapReaper.flushNow();
    }
}
