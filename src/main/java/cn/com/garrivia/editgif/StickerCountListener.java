/*
 * Whenever a sticker is added or removed, asks the activity to rebuild its timeline tracks from
 * the sticker manager.
 */
package cn.com.garrivia.editgif;

import cn.com.garrivia.stickerview.StickerLayout;

/** 贴纸增删时同步时间轴轨道。 */
public final class StickerCountListener implements StickerLayout.OnStickerCountChangedListener {
  public final GifEditActivity activity;

  public StickerCountListener(GifEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onStickerCountChanged() {
    activity.syncTimelineTracksFromStickerManager();
  }
}
