/*
 * Routes a loaded list of sticker groups to a fragment according to mode. Mode 0 gives the sticker
 * tool fragment every group whose mode is not TEXT. Mode 1 ignores its input and gives that
 * fragment an empty list. Any other mode passes the first TEXT group to the text tool fragment's
 * editor.
 */
package cn.com.garrivia.editimage.fragment;

import cn.com.garrivia.editimage.bean.StickerGroupData;
import cn.com.garrivia.editimage.enums.StickerApplyMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

public final class StickerListConsumer implements Consumer {
    /**
     * Chooses the branch in accept, and with it which fragment type owner must be cast to. A
     * mismatch throws ClassCastException.
     */
    public final int mode;
    public final BaseEditFragment owner;

    public StickerListConsumer(int mode, BaseEditFragment owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0:
                List<StickerGroupData> list = (List) obj;
                StickerToolFragment stickerToolFragment = (StickerToolFragment) this.owner;
                stickerToolFragment.getClass();
                ArrayList stickerData = new ArrayList();
                // A null list still sets up the pages, with no groups.
                if (list == null) {
                    stickerToolFragment.setupStickerPages(stickerData);
                    return;
                }
                for (StickerGroupData stickerGroupData : list) {
                    StickerApplyMode mode = stickerGroupData.getMode();
                    // TEXT groups are left out here, because the other mode hands them to the text
                    // tool's editor.
                    if (mode != StickerApplyMode.TEXT) {
                        stickerData.add(stickerGroupData);
                    }
                }
                stickerToolFragment.setupStickerPages(stickerData);
                return;
            // The incoming value is ignored and the pages are set up empty.
            case 1:
                ((StickerToolFragment)
                        this.owner).getClass();
                ((StickerToolFragment)
                        this.owner).setupStickerPages(Collections.emptyList());
                return;
            default:
                List<StickerGroupData> list2 = (List) obj;
                TextToolFragment fragment = (TextToolFragment) this.owner;
                // With no text editor nothing happens. Otherwise only the first TEXT group is
                // applied, and a list without one changes nothing.
                if (fragment.textEditor != null) {
                    for (int i = 0; i < list2
                            .size(); i++) {
                        if (list2.get(i).getMode() == StickerApplyMode.TEXT) {
                            fragment.textEditor
                                    .setStickerGroup(list2.get(i));
                            return;
                        }
                    }

                    return;
                }
                return;
        }
    }
}
