/*
 * Turns a click on any view into a back press, so it takes the same path as the system back
 * gesture.
 */
package cn.com.garrivia.editimage;

import android.view.View;

/**
 * 点击后交给返回键分发器处理
 */
public final class BackClickListener implements View.OnClickListener {
    public final EditImageActivity activity;

    public BackClickListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
