/*
 * Keeps the upgrade button's state in step with focus. The state stays on while the view is
 * focused or hovered, so losing focus under the pointer doesn't turn it off.
 */
package cn.com.garrivia.ui.mine;

import android.view.View;

import cn.com.garrivia.databinding.FragmentMineBinding;

public final class VersionUpgradeFocusListener implements View.OnFocusChangeListener {
  public final MineFragment fragment;
  public final FragmentMineBinding binding;

  public VersionUpgradeFocusListener(MineFragment fragment, FragmentMineBinding binding) {
    this.fragment = fragment;
    this.binding = binding;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    fragment.setUpdateButtonState(binding.tvVersionUpgrade, hasFocus || v.isHovered());
  }
}
