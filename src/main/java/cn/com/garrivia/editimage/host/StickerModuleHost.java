/*
 * Declares the sticker source the editor uses: groups per template code, paged stickers per group,
 * a per-group history of chosen sticker paths, resolving a path to an image, and picking a custom
 * image. Loads report through onSuccess and onError consumers, while history and image lookup
 * return directly.
 */
package cn.com.garrivia.editimage.host;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.garrivia.editimage.bean.StickerGroupData;
import cn.com.garrivia.editimage.bean.StickerPageData;

import java.util.List;
import java.util.function.Consumer;

public interface StickerModuleHost {
    void loadStickerGroups(@NonNull String templateCode, @NonNull Consumer<List<StickerGroupData>> onSuccess, @NonNull Consumer<Throwable> onError);

    @NonNull
    List<String> loadStickerHistory(long groupId);

    void loadStickerPage(long groupId, int pageNum, int pageSize, @NonNull Consumer<StickerPageData> onSuccess, @NonNull Consumer<Throwable> onError);

    void recordStickerSelection(long groupId, @NonNull String path);

    void removeStickerHistory(long groupId, @NonNull String path);

    /**
     * Returns a plain Object or null, so callers must handle whatever type the host gives back.
     */
    @Nullable
    Object resolveStickerImage(@NonNull Context context, @NonNull String path);

    void selectStickerImage(@NonNull Activity activity, @NonNull Consumer<String> onSelected, @NonNull Consumer<Throwable> onError);
}
