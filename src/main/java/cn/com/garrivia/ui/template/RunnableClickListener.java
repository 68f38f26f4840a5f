/*
 * Wraps a Runnable as a click listener, so clicking the view runs the stored action and ignores
 * the clicked view.
 */
package cn.com.garrivia.ui.template;

import android.view.View;

public final class RunnableClickListener implements View.OnClickListener {
    public final Runnable runnable;

    public RunnableClickListener(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(View view) {
        runnable.run();
    }
}
