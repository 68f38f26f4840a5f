/*
 * Eagerly created StickerManager that StickerManager.getInstance returns.
 */
package cn.com.garrivia.stickerview;

public abstract class StickerManagerHolder {
    public static final StickerManager INSTANCE = new StickerManager();
}
