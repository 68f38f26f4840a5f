/*
 * On click, checks login and lets LoginCheckConsumer with kind 1 open the profile screen or the
 * login screen.
 */
package cn.com.garrivia.ui.mine;

import android.view.View;

import cn.com.garrivia.utils.UserProfileUtil;

public final class ProfileClickListener implements View.OnClickListener {
  public final MineFragment fragment;

  public ProfileClickListener(MineFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    MineFragment f = fragment;
    UserProfileUtil.isLogin(new LoginCheckConsumer(f, f.generation, 1));
  }
}
