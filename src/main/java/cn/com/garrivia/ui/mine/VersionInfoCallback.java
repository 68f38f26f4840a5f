/*
 * Receives the result of a manual update check started for a given fragment generation. The result
 * is first published to AppUpdateAvailability. Then, if the fragment is still current, the
 * progress bar is hidden and the user gets either an already-latest toast or an update dialog.
 * Errors from a current check hide the progress bar and show a retry toast.
 */
package cn.com.garrivia.ui.mine;

import android.view.View;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.ui.update.AppUpdateAvailability;
import cn.com.garrivia.ui.update.AppUpdateDialog;
import cn.com.garrivia.ui.update.AppUpdateService;
import cn.com.garrivia.ui.update.AppVersionInfoCallback;
import cn.com.garrivia.utils.AppUtils;

public final class VersionInfoCallback implements AppVersionInfoCallback {
  public final MineFragment fragment;
  public final int requestId;

  public VersionInfoCallback(MineFragment fragment, int requestId) {
    this.fragment = fragment;
    this.requestId = requestId;
  }

  @Override
  public final void onResult(boolean hasUpdate, boolean forceUpdate, String downloadUrl, String updateDesc) {
    // Published before the generation check, so availability is recorded even when the fragment no
    // longer uses this result.
    AppUpdateAvailability.publish(hasUpdate);
    if (fragment.binding == null || !fragment.isCurrentGeneration(requestId)) {
      return;
    }
    fragment.binding.pbLoading.setVisibility(View.GONE);
    if (!hasUpdate) {
      TipsUtil.show(AppUtils.getApp(), AppResources.string.already_latest_version);
      return;
    }
    if (forceUpdate) {
      AppUpdateService.requireForceUpdate(downloadUrl, updateDesc);
    }
    // An update dialog already showing, whether any instance or the fragment's own, blocks a
    // second one.
    if (AppUpdateDialog.isAnyShowing()) {
      return;
    }
    if (fragment.updateDialog != null && fragment.updateDialog.isShowing()) {
      return;
    }
    fragment.updateDialog = new AppUpdateDialog(
        fragment.requireActivity(), forceUpdate, downloadUrl, updateDesc);
    fragment.updateDialog.show();
  }

  @Override
  public final void onError(Exception mayHaveError) {
    if (fragment.binding == null) {
      return;
    }
    if (!fragment.isCurrentGeneration(requestId)) {
      return;
    }
    fragment.binding.pbLoading.setVisibility(View.GONE);
    TipsUtil.show(AppUtils.getApp(), AppResources.string.network_error_retry);
  }
}
