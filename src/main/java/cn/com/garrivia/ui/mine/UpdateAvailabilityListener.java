/*
 * Posts each update-availability change as a MineFragmentTask onto the fragment's root view. It
 * passes the current binding so the task can skip one replaced before it runs; without a binding
 * nothing is posted.
 */
package cn.com.garrivia.ui.mine;

import cn.com.garrivia.databinding.FragmentMineBinding;
import cn.com.garrivia.ui.update.AppUpdateAvailability;

public final class UpdateAvailabilityListener implements AppUpdateAvailability.Listener {
  public final MineFragment fragment;

  public UpdateAvailabilityListener(MineFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onAvailabilityChanged(boolean hasUpdate) {
    FragmentMineBinding current = fragment.binding;
    if (current == null) {
      return;
    }
    boolean available = hasUpdate;
    current.getRoot().post(new MineFragmentTask(0, this, current, available));
  }
}
