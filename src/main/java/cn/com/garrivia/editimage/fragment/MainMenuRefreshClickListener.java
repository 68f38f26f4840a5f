/*
 * Click handler that only dismisses the main menu fragment's confirm dialog and leaves the
 * activity running.
 */
package cn.com.garrivia.editimage.fragment;

import android.view.View;

public final class MainMenuRefreshClickListener implements View.OnClickListener {
    public final MainMenuFragment fragment;

    public MainMenuRefreshClickListener(MainMenuFragment mainMenuFragment) {
        this.fragment = mainMenuFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.fragment.dismissConfirmDialog();
    }
}
