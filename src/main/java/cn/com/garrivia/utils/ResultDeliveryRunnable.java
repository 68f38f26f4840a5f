/*
 * Delivers a result to a callback; its callers post it to the main thread. Kind 0 hands a
 * CommonResult to a Consumer. Any other kind passes the payload as an Exception to a save
 * callback's onFailure.
 */
package cn.com.garrivia.utils;

import cn.com.garrivia.bean.CommonResult;

import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.function.Consumer;

public final class ResultDeliveryRunnable implements Runnable {
  public final int kind;
  public final Object target;
  public final Serializable payload;

  /**
   * A target or payload whose type does not match the kind makes run fail with a
   * ClassCastException.
   */
  public ResultDeliveryRunnable(Object target, Serializable error, int type) {
    this.kind = type;
    this.target = target;
    this.payload = error;
  }

  @Override
  public final void run() {
    Serializable data = this.payload;
    Object impl = this.target;
    switch (this.kind) {
      case 0:
        CommonResult<?> result = (CommonResult<?>) data;
        ((Consumer) impl).accept(result);
        break;
      default:
        ExecutorService service = GalleryImageSaver.SAVE_EXECUTOR;
        ((GalleryImageSaver.Callback) impl).onFailure((Exception) data);
        break;
    }
  }
}
