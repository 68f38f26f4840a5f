/*
 * Sets the upgrade button's state on hover events: on for any event except hover exit, and on exit
 * only while the view still has focus.
 */
package cn.com.garrivia.ui.mine;

import android.view.MotionEvent;
import android.view.View;

import cn.com.garrivia.databinding.FragmentMineBinding;

public final class VersionUpgradeHoverListener implements View.OnHoverListener {
  public final MineFragment fragment;
  public final FragmentMineBinding binding;

  public VersionUpgradeHoverListener(MineFragment fragment, FragmentMineBinding binding) {
    this.fragment = fragment;
    this.binding = binding;
  }

  @Override
  public boolean onHover(View v, MotionEvent event) {
    boolean showDot = event.getActionMasked() != MotionEvent.ACTION_HOVER_EXIT || v.hasFocus();
    fragment.setUpdateButtonState(binding.tvVersionUpgrade, showDot);
    // Returning false leaves the event unconsumed, so the view's default hover handling still
    // runs.
    return false;
  }
}
