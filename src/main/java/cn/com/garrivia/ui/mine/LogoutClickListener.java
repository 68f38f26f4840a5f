/*
 * Asks for confirmation before logging out. The dialog can't be dismissed by back or outside taps,
 * and its confirm button passes kind 0 to MineDialogActionListener, which sends the logout
 * request.
 */
package cn.com.garrivia.ui.mine;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import cn.com.garrivia.AppResources;

public final class LogoutClickListener implements View.OnClickListener {
  public final MineFragment fragment;

  public LogoutClickListener(MineFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    new AlertDialog.Builder(fragment.requireContext())
        .setCancelable(false)
        .setTitle(AppResources.string.title_dialog)
        .setMessage(AppResources.string.confirm_log_out)
        .setPositiveButton(AppResources.string.confirm, new MineDialogActionListener(0, fragment))
        .setNegativeButton(AppResources.string.cancel, null)
        .show();
  }
}
