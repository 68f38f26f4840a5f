package callbacks;

import cn.com.garrivia.stickerview.StickerLayout;

/**
 * Sticker render waits: 22 runs StickerLayout.runAfterPendingRenders(action) on the main thread;
 * 23 counts one finished render down and runs the action after the last.
 */
public final class IndexedRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Runnable action;

    public IndexedRunnable(int kind, Object target, Runnable action) {
        this.kind = kind;
        this.target = target;
        this.action = action;
    }

    @Override
    public void run() {
        if (kind == 22) {
            ((StickerLayout) target).runAfterPendingRenders(action);
            return;
        }
        int[] remaining = (int[]) target;
        if (--remaining[0] == 0) {
            action.run();
        }
    }
}
