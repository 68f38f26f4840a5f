/*
 * Opens the feedback submission screen on click, with no login check, using the fragment's
 * context, which requireContext needs to be attached.
 */
package cn.com.garrivia.ui.mine;

import android.content.Intent;
import android.view.View;

import cn.com.garrivia.ui.feedback.FeedbackSubmitActivity;

public final class FeedbackClickListener implements View.OnClickListener {
  public final MineFragment fragment;

  public FeedbackClickListener(MineFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    MineFragment f = fragment;
    f.startActivity(new Intent(f.requireContext(), FeedbackSubmitActivity.class));
  }
}
