/*
 * A Glide target for a chosen sticker. Once the bitmap is ready, it copies it and records the pick
 * in the sticker host's history when the group allows this. It then hands the copy to the
 * fragment's listener with the sticker's full URL, group and id. Load and copy failures show the
 * sticker_picker_load_failed tip through TipsUtil, but only while the fragment is added.
 */
package editimage.sticker.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import cn.com.garrivia.editimage.AppResourceIds;
import cn.com.garrivia.editimage.bean.StickerItemData;
import cn.com.garrivia.editimage.fragment.sticker.StickerFragment;
import cn.com.garrivia.editimage.host.EditImageModule;
import cn.com.garrivia.editimage.utils.TipsUtil;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class StickerImageTarget extends CustomTarget {
    public final StickerFragment fragment;
    public final StickerItemData item;

    public StickerImageTarget(final StickerFragment fragment, final StickerItemData item) {
        this.fragment = fragment;
        this.item = item;
    }

    /**
     * Nothing from the loaded bitmap is kept here, because the listener receives a separate copy,
     * so there is nothing to release.
     */
    @Override
    public final void onLoadCleared(final Drawable drawable) {
    }

    @Override
    public final void onLoadFailed(final Drawable drawable) {
        final StickerFragment fragment = this.fragment;
        // The isAdded check guards requireContext, which throws once the fragment is detached.
        if (fragment.isAdded()) {
            TipsUtil.show(fragment.requireContext(), AppResourceIds.string.sticker_picker_load_failed, fragment.getString(AppResourceIds.string.unknown_error));
        }
    }

    @Override
    public final void onResourceReady(final Object o, final Transition transition) {
        final Bitmap bitmap = (Bitmap)o;
        final StickerFragment fragment = this.fragment;
        // Without a listener nobody takes the sticker, and a recycled bitmap cannot be copied.
        if (fragment.listener == null || bitmap.isRecycled()) {
            return;
        }
        // getConfig can return null for configs with no public constant; ARGB_8888 is used in that
        // case.
        final Bitmap.Config config = (bitmap.getConfig() == null) ? Bitmap.Config.ARGB_8888 : bitmap.getConfig();
        Bitmap copy = null;
        try {
            // The listener gets its own immutable copy, so Glide can reuse or recycle the loaded
            // bitmap without affecting what was handed on.
            copy = bitmap.copy(config, false);
            if (copy == null) {
                return;
            }
            if (fragment.group != null && fragment.group.getHistoryEnabled()) {
                EditImageModule.requireStickerHost().recordStickerSelection(fragment.group.getId(), this.item.getFullUrl());
            }
            Long n;
            // An id of 0 or less means the item has no id and is passed as null; for example, id
            // 12 is passed as 12L and id 0 as null.
            if (this.item.getId() > 0L) {
                n = (long) this.item.getId();
            }
            else {
                n = null;
            }
            fragment.listener.onStickerSelected(copy, this.item.getFullUrl(), fragment.group, n);
        }
        catch (final RuntimeException | OutOfMemoryError runtimeException) {
            // Frees the copy when the failure happened after it was made, such as inside
            // recordStickerSelection or the listener.
            if (copy != null && !copy.isRecycled()) {
                copy.recycle();
            }
            Log.e("StickerFragment", "Unable to copy sticker bitmap", runtimeException);
            if (fragment.isAdded()) {
                TipsUtil.show(fragment.requireContext(), AppResourceIds.string.sticker_picker_load_failed, fragment.getString(AppResourceIds.string.unknown_error));
            }
        }
    }
}
