/*
 * Runs a UI update posted to a view's thread; any kind other than 0 does nothing.
 */
package cn.com.garrivia.ui.mine;

import android.view.View;

import cn.com.garrivia.databinding.FragmentMineBinding;

public final class MineFragmentTask implements Runnable {
  // 0: refresh the update badge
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
        // Skips the update if the fragment's binding was replaced or cleared after the task was
        // posted, so an old view is never touched.
        if (fragment.binding != b) return;
        boolean hasUpdate = flag;
        b.tvVersionUpgrade.setVisibility(hasUpdate ? View.VISIBLE : View.GONE);
        if (!hasUpdate) {
          fragment.setUpdateButtonState(b.tvVersionUpgrade, false);
        }
      }
    }
  }
}
