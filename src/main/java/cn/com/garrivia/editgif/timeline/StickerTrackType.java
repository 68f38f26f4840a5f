/*
 * Kinds of track that a StickerTrack can represent.
 */
package cn.com.garrivia.editgif.timeline;

public enum StickerTrackType {
    TEXT,
    GRAFFITI,
    STICKER
}
