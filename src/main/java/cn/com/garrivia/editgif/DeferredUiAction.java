/*
 * Packs a target object and two numbers into a Runnable so one of two actions can run later. The
 * constructor used sets mode and the target type. The activity form builds a template in the
 * background from size and position. The fragment form shows the formatted cache size in the
 * fragment's binding, but only if position still matches the fragment's current generation.
 */
package cn.com.garrivia.editgif;

import cn.com.garrivia.cache.AppCacheManager;
import cn.com.garrivia.databinding.FragmentMineBinding;
import cn.com.garrivia.ui.mine.MineFragment;

/**
 * Runnable that performs one of two actions, chosen by the constructor used.
 */
public final class DeferredUiAction implements Runnable {
    /**
     * 0 selects the activity branch and 1 the fragment branch in run; only the constructors set
     * it.
     */
    public final int mode;
    public final Object target;
    public final long size;
    public final int position;

    public DeferredUiAction(GifEditTemplateActivity target, long size, int position) {
        this.mode = 0;
        this.target = target;
        this.size = size;
        this.position = position;
    }

    /**
     * The argument order is position, then size, which is the reverse of the activity constructor;
     * both fill the same fields.
     */
    public DeferredUiAction(MineFragment target, int position, long size) {
        this.mode = 1;
        this.target = target;
        this.position = position;
        this.size = size;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                GifEditTemplateActivity activity = (GifEditTemplateActivity) target;
                GifEditTemplateActivity.buildTemplateInBackground(activity, size, position);
                return;
            }
            // Mode 1 comes here. Position is checked as a generation, so an older result is
            // dropped, and a null binding also skips the text update.
            default: {
                MineFragment fragment = (MineFragment) target;
                FragmentMineBinding binding = fragment.binding;
                if (binding != null && fragment.isCurrentGeneration(position)) {
                    binding.tvCacheSize.setText(AppCacheManager.formatSize(size));
                }
                return;
            }
        }
    }
}
