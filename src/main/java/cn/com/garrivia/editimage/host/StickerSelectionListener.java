/*
 * Receives what the user picked in the sticker panel: a sticker bitmap with its group and optional
 * ids, or plain text.
 */
package cn.com.garrivia.editimage.host;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.garrivia.editimage.bean.StickerGroupData;

public interface StickerSelectionListener {
    void onStickerSelected(@NonNull Bitmap sticker, @Nullable String resId, @NonNull StickerGroupData group, @Nullable Long groupId);

    void onTextSelected(@NonNull String text);
}
