/*
 * Opens the made expression list on click once UserProfileUtil.isLogin answers.
 * ExpressionListConsumer, given PageType.MAKE and the current fragment generation, decides where
 * to go.
 */
package cn.com.garrivia.ui.mine;

import android.view.View;

import cn.com.garrivia.ui.expression.ExpressionListActivity;
import cn.com.garrivia.utils.UserProfileUtil;

public final class MakeClickListener implements View.OnClickListener {
  public final MineFragment fragment;

  public MakeClickListener(MineFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    MineFragment f = fragment;
    UserProfileUtil.isLogin(new ExpressionListConsumer(f, f.generation, ExpressionListActivity.PageType.MAKE));
  }
}
