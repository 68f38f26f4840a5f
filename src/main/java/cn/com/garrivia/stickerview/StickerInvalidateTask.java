/*
 * Runnable that hands its token to the sticker's flushPending; StickerRenderTask posts it to
 * BaseSticker.mainHandler when it has no rendered bitmap to deliver.
 */
package cn.com.garrivia.stickerview;

// 在 Handler 上执行贴纸的挂起刷新
public final class StickerInvalidateTask implements Runnable {
    public final BaseSticker sticker;
    /**
     * Passed through unchanged; StickerRenderTask supplies the token it already checked against
     * the sticker's version.
     */
    public final int token;
    public final int operation; // 两种取值当前执行相同的刷新

    public StickerInvalidateTask(BaseSticker sticker, int token, int operation) {
        this.sticker = sticker;
        this.token = token;
        this.operation = operation;
    }

    @Override
    public void run() {
        int t = token;
        BaseSticker s = sticker;
        switch (operation) {
            case 0:
                s.flushPending(t);
                break;
            default:
                s.flushPending(t);
                break;
        }
    }
}
