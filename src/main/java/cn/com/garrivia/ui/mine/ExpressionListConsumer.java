/*
 * Receives a login check result and sends the user either to the login screen or to the expression
 * list page of the chosen type.
 */
package cn.com.garrivia.ui.mine;

import android.content.Intent;

import cn.com.garrivia.ui.expression.ExpressionListActivity;
import cn.com.garrivia.ui.login.LoginActivity;

import java.util.function.Consumer;

public final class ExpressionListConsumer implements Consumer {
  public final MineFragment fragment;
  public final int requestId;
  public final ExpressionListActivity.PageType pageType;

  public ExpressionListConsumer(MineFragment fragment, int requestId, ExpressionListActivity.PageType pageType) {
    this.fragment = fragment;
    this.requestId = requestId;
    this.pageType = pageType;
  }

  @Override
  public final void accept(Object value) {
    Boolean result = (Boolean) value;
    // requestId is the fragment generation captured when the check began; a result arriving after
    // that generation changed is dropped.
    if (!fragment.isCurrentGeneration(requestId)) {
      return;
    }
    // Anything but Boolean.TRUE, including null, counts as not logged in.
    if (!Boolean.TRUE.equals(result)) {
      fragment.startActivity(new Intent(
          fragment.requireContext(),
          LoginActivity.class));
      return;
    }
    Intent in = new Intent(fragment.requireContext(), ExpressionListActivity.class);
    in.putExtra("BUNDLE_KEY_EXPRESSION_LIST_PAGETYPE", pageType);
    fragment.startActivity(in);
  }
}
