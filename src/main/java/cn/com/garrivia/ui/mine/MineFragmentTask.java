package cn.com.garrivia.ui.mine;

import android.view.View;

import cn.com.garrivia.databinding.FragmentMineBinding;

import com.tencent.bugly.crashreport.biz.UserInfoBean;
import com.tencent.bugly.proguard.al;
import com.tencent.bugly.proguard.r_2;

/**
 * Runnable posted to the UI thread; kind picks the branch, and owner and payload are cast to a
 * different type in each branch.
 */
public final class MineFragmentTask implements Runnable {
  // 0: refresh the update badge; any other value: record Bugly user info
  public final int kind;
  public final Object owner;
  public final Object payload;
  public final boolean flag;

  public MineFragmentTask(int kind, Object owner, Object payload, boolean flag) {
    this.kind = kind;
    this.owner = owner;
    this.payload = payload;
    this.flag = flag;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0 -> {
        MineFragment fragment = ((UpdateAvailabilityListener) owner).fragment;
        FragmentMineBinding b = (FragmentMineBinding) payload;
        // The binding may have been replaced or cleared since this was posted; a stale binding
        // must not be touched.
        if (fragment.binding != b) return;
        boolean hasUpdate = flag;
        b.tvVersionUpgrade.setVisibility(hasUpdate ? View.VISIBLE : View.GONE);
        if (!hasUpdate) {
          // With no update, the button is also reset to its non-highlighted state so no dot
          // lingers.
          fragment.setUpdateButtonState(b.tvVersionUpgrade, false);
        }
      }
      default -> {
        r_2 apm = (r_2) owner;
        // Returns early when r_2.a(apm) is false, so neither user info nor b() runs.
        if (!r_2.a(apm)) {
          return;
        }
        UserInfoBean user = (UserInfoBean) payload;
        try {
          // A null user skips recording, but b() can still run when flag is set.
          if (user != null) {
            r_2.a(user);
            al.c("[UserInfo] Record user info.");
            r_2.a(apm, user, false);
          }
          if (flag) {
            apm.b();
          }
        } catch (Throwable e) {
          // Errors are swallowed; the stack trace prints only when al.a(e) is false.
          if (al.a(e)) {
            return;
          }
          e.printStackTrace();
        }
      }
    }
  }
}
