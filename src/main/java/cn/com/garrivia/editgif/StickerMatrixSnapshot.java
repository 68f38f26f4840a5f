/*
 * Holds a sticker and a Matrix in final fields. The matrix is stored as the reference passed in,
 * not copied.
 */
package cn.com.garrivia.editgif;

import android.graphics.Matrix;

import cn.com.garrivia.stickerview.Sticker;

/**
 * Snapshot of a single sticker's matrix.
 */
public final class StickerMatrixSnapshot {
    public final Sticker sticker;
    public final Matrix matrix;

    public StickerMatrixSnapshot(Sticker sticker, Matrix matrix) {
        this.sticker = sticker;
        this.matrix = matrix;
    }
}
