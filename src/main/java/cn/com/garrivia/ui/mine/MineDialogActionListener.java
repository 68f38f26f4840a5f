/*
 * Runs a dialog's confirmed action, chosen by kind, with target cast to the matching screen. Kind
 * 0 posts a logout for MineFragment and kind 1 submits cache clearing to the fragment's executor.
 * Any other kind posts an account deregistration for UserProfileActivity. Both network requests
 * send a tenant-id header and the stored access token.
 */
package cn.com.garrivia.ui.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.network.ApiEndpoints;
import cn.com.garrivia.utils.AppUtils;
import cn.com.garrivia.utils.UserProfileUtil;

import com.pinefield.modulenetlib.OkHttpUtils;

public final class MineDialogActionListener implements DialogInterface.OnClickListener {
  public final int kind;
  public final Object target;

  public MineDialogActionListener(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    switch (kind) {
      case 0 -> {
        MineFragment f = (MineFragment) target;
        // With no binding there is no progress bar to show, so nothing is sent.
        if (f.binding == null) return;
        f.binding.pbLoading.setVisibility(View.VISIBLE);
        // The earlier session call is cancelled before being replaced, and the new callback is
        // tied to the generation read next.
        if (f.sessionCall != null) f.sessionCall.cancel();
        int generation = f.generation;
        f.sessionCall = OkHttpUtils.post()
            .url(ApiEndpoints.LOGOUT_URL)
            .addHeader("tenant-id", "1")
            .addHeader("Authorization", UserProfileUtil.getAccessToken().trim())
            .build();
        f.sessionCall.execute(f.new LogoutCallback(generation));
      }
      case 1 -> {
        MineFragment mine = (MineFragment) target;
        // Read here while the fragment is attached; requireContext and requireActivity throw once
        // it is detached.
        Context appContext = mine.requireContext().getApplicationContext();
        FragmentActivity activity = mine.requireActivity();
        int generation = mine.generation;
        TipsUtil.show(AppUtils.getApp(), AppResources.string.clearing_cache);
        // A running clear is cancelled with interruption before the new Future takes its place, so
        // repeated confirms don't stack tasks.
        if (mine.cacheFuture != null) {
          mine.cacheFuture.cancel(true);
          mine.cacheFuture = null;
        }
        mine.cacheFuture = mine.executor.submit(new ClearCacheTask(mine, appContext, activity, generation, 1));
      }
      default -> {
        UserProfileActivity va = (UserProfileActivity) target;
        va.setLoading(true);
        OkHttpUtils.post()
            .url(ApiEndpoints.DEREGISTER_USER_URL)
            .addHeader("tenant-id", "1")
            .addHeader("Authorization", UserProfileUtil.getAccessToken().trim())
            .build()
            .execute(va.new DeregisterCallback());
      }
    }
  }
}
