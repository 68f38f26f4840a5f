/*
 * Interface with a single no-argument method, invalidate, for implementers.
 */
package cn.com.garrivia.stickerview;

public interface IStickerActivity {
    void invalidate();
}
