/*
 * Relays an animation pick from the adapter to its owning fragment, storing the chosen type there
 * and passing it on to that fragment's listener when one is set.
 */
package cn.com.garrivia.editimage.fragment.text;

import cn.com.garrivia.editimage.adapter.TextAnimationAdapter;

public final class TextAnimationSelectionListener implements TextAnimationAdapter.OnAnimationSelectedListener {

  public final TextAnimationFragment owner;

  public TextAnimationSelectionListener(TextAnimationFragment owner) {
    this.owner = owner;
  }

  @Override
  public final void onAnimationSelected(int animationType) {
    owner.selectedAnimationType = animationType;
    if (owner.listener != null) {
      owner.listener.onAnimationChanged(animationType);
    }
  }
}
