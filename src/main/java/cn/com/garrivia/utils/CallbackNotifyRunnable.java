/*
 * Runs on the main thread after being posted: kind 0 shows the payload string as a tip, and any
 * other kind treats the payload as a save callback and reports success.
 */
package cn.com.garrivia.utils;

import cn.com.garrivia.editimage.utils.TipsUtil;

public final class CallbackNotifyRunnable implements Runnable {
  public final int kind;
  public final Object payload;

  public CallbackNotifyRunnable(int type, Object impl) {
    this.kind = type;
    this.payload = impl;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        TipsUtil.show(AppUtils.getApp(), (String) payload);
        break;
      default:
        ((GalleryImageSaver.Callback) payload).onSuccess();
        break;
    }
  }
}
