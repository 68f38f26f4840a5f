/*
 * Runs a deferred action chosen by kind. Kind 0 passes the flag to a Boolean consumer;
 * notifyOnMainThread posts it this way when called off the main thread. Any other kind passes the
 * view payload and the flag to ViewUtils.showKeyboard.
 */
package cn.com.garrivia.utils;

import android.os.Handler;
import android.view.View;

import com.google.android.material.internal.ViewUtils;

import java.util.function.Consumer;

public final class DeferredActionRunnable implements Runnable {
  public final int kind;
  public final Object payload;
  public final boolean flag;

  public DeferredActionRunnable(Object boxed, int type, boolean flag) {
    this.kind = type;
    this.payload = boxed;
    this.flag = flag;
  }

  @Override
  public final void run() {
    boolean doShow = this.flag;
    Object impl = this.payload;
    switch (this.kind) {
      case 0:
        Handler handler = UserProfileUtil.mainHandler;
        ((Consumer) impl).accept((Boolean) doShow);
        break;
      default:
        ViewUtils.showKeyboard((View) impl, doShow);
        break;
    }
  }
}
