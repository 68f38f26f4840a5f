/*
 * Handles the Boolean answer of a login check for the fragment, in a mode chosen by kind. With
 * kind 0, no login clears cached user info and resets the UI; a login shows clLogout and fetches
 * the profile, passing this object to ProfileResultConsumer. Any other kind opens the profile
 * screen, or the login screen when not logged in.
 */
package cn.com.garrivia.ui.mine;

import android.content.Intent;
import android.view.View;

import cn.com.garrivia.bean.UserProfileBean;
import cn.com.garrivia.ui.login.LoginActivity;
import cn.com.garrivia.utils.UserProfileUtil;

import java.util.function.Consumer;

public final class LoginCheckConsumer implements Consumer {
  public final int kind;
  public final MineFragment fragment;
  public final int requestId;

  public LoginCheckConsumer(MineFragment fragment, int requestId, int kind) {
    this.kind = kind;
    this.fragment = fragment;
    this.requestId = requestId;
  }

  @Override
  public final void accept(Object value) {
    switch (kind) {
      case 0 -> {
        Boolean result = (Boolean) value;
        MineFragment f = fragment;
        // Results for an earlier fragment generation are dropped.
        if (!f.isCurrentGeneration(requestId)) {
          return;
        }
        if (!Boolean.TRUE.equals(result)) {
          UserProfileUtil.clearUserInfoCache();
          f.resetUserUi();
          return;
        }
        if (f.binding != null) {
          f.binding.clLogout.setVisibility(View.VISIBLE);
        }
        // ProfileResultConsumer reads fragment and requestId back from this object to recheck the
        // generation when the profile arrives.
        UserProfileUtil.fetchUserProfile(new ProfileResultConsumer(0, this));
      }
      default -> {
        Boolean result = (Boolean) value;
        if (!fragment.isCurrentGeneration(requestId)) {
          return;
        }
        if (!Boolean.TRUE.equals(result)) {
          fragment.startActivity(new Intent(
              fragment.requireContext(),
              LoginActivity.class));
          return;
        }
        // Uses the response the profile fetch last stored in userInfo; with none stored, the
        // profile screen opens without nickname, avatar or gender extras.
        UserProfileBean profile = fragment.userInfo == null
            ? null
            : (UserProfileBean) fragment.userInfo.getData();
        Intent in = new Intent(fragment.requireContext(), UserProfileActivity.class);
        if (profile != null) {
          in.putExtra("BUNDLE_KEY_NICKNAME", profile.getNickname());
          in.putExtra("BUNDLE_KEY_AVATAR", profile.getAvatar());
          in.putExtra("BUNDLE_KEY_GENDER", profile.getSex());
        }
        fragment.startActivity(in);
      }
    }
  }
}
