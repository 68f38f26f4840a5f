/*
 * Persists the recommendation toggle: each check change writes the new boolean under the
 * SP_KEY_ALLOW_RECOMMEND key through SpHelper.
 */
package cn.com.garrivia.ui.mine;

import android.widget.CompoundButton;

import cn.com.garrivia.utils.SpHelper;

public final class AllowRecommendCheckListener implements CompoundButton.OnCheckedChangeListener {
  public AllowRecommendCheckListener() {
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    SpHelper.encode("SP_KEY_ALLOW_RECOMMEND", isChecked);
  }
}
