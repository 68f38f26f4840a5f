/*
 * Starts a manual update check by showing the progress bar, cancelling any pending profileCall and
 * storing the new request in its place. The request's VersionInfoCallback carries the current
 * generation, so late results can be ignored.
 */
package cn.com.garrivia.ui.mine;

import android.view.View;

import cn.com.garrivia.ui.update.AppUpdateService;

public final class CheckUpdateClickListener implements View.OnClickListener {
  public final MineFragment fragment;

  public CheckUpdateClickListener(MineFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    MineFragment f = fragment;
    if (f.binding == null) {
      return;
    }
    f.binding.pbLoading.setVisibility(View.VISIBLE);
    if (f.profileCall != null) {
      f.profileCall.cancel();
      f.profileCall = null;
    }
    f.profileCall = AppUpdateService.getAppVersionInfoToUpdate(new VersionInfoCallback(f, f.generation));
  }
}
