/*
 * Single-method callback that hands over a merged image file with its id, URL, stickers and
 * default sticker index.
 */
package cn.com.garrivia.editimage.callback;

import cn.com.garrivia.stickerview.Sticker;

import java.io.File;
import java.util.List;

public interface MergeImageCallback {
    void onMergeCompleted(Long meerkatId, String postUrl, File mergeResult,
                          List<Sticker> stickers, Integer defaultStickerIdx);
}
