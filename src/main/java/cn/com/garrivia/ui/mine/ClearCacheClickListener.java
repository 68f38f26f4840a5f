/*
 * Asks for confirmation before clearing the cache; the confirm button hands the work to
 * MineDialogActionListener with kind 1.
 */
package cn.com.garrivia.ui.mine;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import cn.com.garrivia.AppResources;

public final class ClearCacheClickListener implements View.OnClickListener {
  public final MineFragment fragment;

  public ClearCacheClickListener(MineFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    // setCancelable(false) means back presses and outside taps can't dismiss it; only confirm or
    // cancel closes it.
    new AlertDialog.Builder(fragment.requireContext())
        .setCancelable(false)
        .setTitle(AppResources.string.title_dialog)
        .setMessage(AppResources.string.confirm_clear_cache)
        .setPositiveButton(AppResources.string.confirm, new MineDialogActionListener(1, fragment))
        .setNegativeButton(AppResources.string.cancel, null)
        .show();
  }
}
