/*
 * Reacts to page selection on the editor ViewPager using the tab positions recorded by
 * DiyEditorPager. Selecting the text tab posts a TaskRunnable to the pager. The GIF tab switches
 * the editor into GIF mode and seeds a frame from a preview thumbnail, but only while
 * hasAnimations is false. Any other position is stored as the current sticker page and refreshes
 * the GIF playback state.
 */
package cn.com.garrivia.ui.diy;

import android.graphics.Bitmap;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.com.garrivia.databinding.ActivityDiyEditorBinding;
import cn.com.garrivia.stickerview.StickerLayout;

import tasks.TaskRunnable;

/** Switches the editor between the text, GIF and sticker pages. */
public final class DiyPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final DiyEditorPager pagerController;

    public DiyPageChangeListener(DiyEditorPager pagerController) {
        this.pagerController = pagerController;
    }

    @Override
    public final void onPageSelected(int position) {
        if (position == pagerController.textTabIndex) {
            // Posting makes the task run after this callback returns. The early return leaves
            // currentIndex unchanged.
            pagerController.binding.vpViewpager.post(new TaskRunnable(20, this));
            return;
        }
        int gifTabIndex = pagerController.gifTabIndex;
        EditorActions host = pagerController.host;
        if (position == gifTabIndex) {
            // The first visit of the GIF tab switches the editor into GIF mode.
            DiyGifEditorController gifController = host.activity.gifEditorController;
            // hasAnimations is set before the work starts, and nothing here clears it, so later
            // visits to the tab skip the whole block.
            if (!gifController.hasAnimations) {
                gifController.hasAnimations = true;
                StickerLayout stickerLayout = gifController.stickerLayout;
                stickerLayout.setGifMode(true);
                stickerLayout.clearStickerSelection();
                ActivityDiyEditorBinding binding = gifController.binding;
                // The text tools are hidden while the general tools and the playback control are
                // shown.
                binding.clTextTools.setVisibility(View.GONE);
                binding.clTools.setVisibility(View.VISIBLE);
                binding.ivGifPlayback.setVisibility(View.VISIBLE);
                // With no frames yet the thumbnail goes in with ADD_TAG, otherwise with MERGE_TAG;
                // in both cases the task runs inside runSuppressingUpdates.
                if (gifController.frameManager.frames.size() == 0) {
                    Bitmap bitmap = gifController.createPreviewThumbnail();
                    gifController.runSuppressingUpdates(new FrameMergeTask(gifController, bitmap, FrameMergeTask.ADD_TAG));
                } else {
                    Bitmap bitmap = gifController.createPreviewThumbnail();
                    gifController.runSuppressingUpdates(new FrameMergeTask(gifController, bitmap, FrameMergeTask.MERGE_TAG));
                }
                // Thumbnails are refreshed once the frame task has run.
                gifController.notifyThumbnails();
            }
            return;
        }

        // Only sticker pages get this far, which is why currentIndex ignores the text and GIF
        // tabs.
        pagerController.currentIndex = position;
        host.refreshGifPlaybackState();
    }
}
