/*
 * Forwards each sticker change to the activity, so that sticker's text track label is refreshed.
 */
package cn.com.garrivia.editgif;

import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.stickerview.StickerLayout;

/** 贴纸属性变化时刷新时间轴文本标签。 */
public final class StickerChangedListener implements StickerLayout.OnStickerChangedListener {
  public final GifEditActivity activity;

  public StickerChangedListener(GifEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onStickerChanged(Sticker s) {
    GifEditActivity.invokeRefreshTextTrackLabel(activity, s);
  }
}
