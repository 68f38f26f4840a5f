/*
 * Adds content to the DIY editor's sticker layout. Pictures become image stickers built here and
 * added straight to the layout with the replaceSameType flag and a scale of 1.0. Texts are not
 * built here but handed to the editor's text fragment. addSticker simply forwards to
 * createSticker.
 */
package stickers;

import android.graphics.Bitmap;

import cn.com.garrivia.editimage.bean.StickerGroupData;
import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.stickerview.StickerLayout;
import cn.com.garrivia.ui.diy.DiyEditorActivity;

/**
 * Puts the DIY editor's picked pictures and texts on its sticker layout (kind 16).
 */
public final class StickerFactory {
    public final int kind;
    public final DiyEditorActivity activity;
    public final StickerLayout layout;
    /** Passed to addSticker: whether a new sticker replaces the last one of its type. */
    public final boolean replaceSameType;

    public StickerFactory(int kind, DiyEditorActivity activity, StickerLayout layout, boolean replaceSameType) {
        this.kind = kind;
        this.activity = activity;
        this.layout = layout;
        this.replaceSameType = replaceSameType;
    }

    /** Adds the picture as an image sticker; the source and a positive paster id are kept for saving. */
    public Sticker createSticker(Bitmap bitmap, String source, StickerGroupData group, Long pasterId) {
        // A null or recycled bitmap adds nothing and returns null, so callers must check the
        // result.
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        Sticker sticker = new Sticker(activity, bitmap, 1);
        sticker.getProperties().setSourceUrl(source);
        // A null, zero or negative id leaves the paster id unset.
        if (pasterId != null && pasterId > 0) {
            sticker.getProperties().setPasterId(pasterId);
        }
        // The sticker is added to the layout before it is returned, so the caller receives one
        // already shown.
        layout.addSticker(sticker, replaceSameType, 1.0f);
        return sticker;
    }

    public Sticker addSticker(Bitmap bitmap, String source, StickerGroupData group, Long pasterId) {
        return createSticker(bitmap, source, group, pasterId);
    }

    /** Text goes through the text editor, which styles it and keeps its input in step. */
    public void addTextSticker(String text) {
        activity.textEditorFragment.onTextSelected(text);
    }
}
