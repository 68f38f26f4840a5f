/*
 * Shares a recommendation for the app through the system chooser. It sends a plain-text
 * ACTION_SEND intent with the app name as subject and a formatted text holding the name and the
 * share page URL.
 */
package cn.com.garrivia.ui.mine;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.network.ApiEndpoints;
import cn.com.garrivia.utils.AppUtils;

public final class ShareAppClickListener implements View.OnClickListener {
  public final MineFragment fragment;

  public ShareAppClickListener(MineFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    MineFragment f = fragment;
    String appName = f.getString(AppResources.string.app_name);
    String shareUrl = ApiEndpoints.APP_SHARE_H5_URL;
    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.setType("text/plain");
    shareIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
    shareIntent.putExtra(Intent.EXTRA_TEXT, f.getString(AppResources.string.share_app_recommendation, appName, shareUrl));
    try {
      // If no activity can take the chooser intent, the ActivityNotFoundException becomes a toast
      // instead of a crash.
      f.startActivity(Intent.createChooser(shareIntent, f.getString(AppResources.string.share_app)));
    } catch (ActivityNotFoundException e) {
      TipsUtil.show(AppUtils.getApp(), AppResources.string.no_app_available_to_share);
    }
  }
}
