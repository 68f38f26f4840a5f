/*
 * Pairs each apply mode with its integer id, and fromId turns an id back into a mode: 1 gives
 * TEXT, while 0, 5 or -1 give STICKER.
 */
package cn.com.garrivia.editimage.enums;

/**
 * How a sticker group's items are applied: as image stickers, or as text (the server's
 * applyMode: 0 sticker, 1 text).
 */
public enum StickerApplyMode {
    STICKER(0),
    TEXT(1);

    private final int id;

    StickerApplyMode(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** Unknown ids count as STICKER. */
    public static StickerApplyMode fromId(int id) {
        return id == TEXT.id ? TEXT : STICKER;
    }
}
