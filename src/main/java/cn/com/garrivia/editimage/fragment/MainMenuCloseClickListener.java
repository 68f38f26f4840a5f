/*
 * Click handler that dismisses the fragment's confirm dialog and then finishes the activity the
 * fragment holds.
 */
package cn.com.garrivia.editimage.fragment;

import android.view.View;

public final class MainMenuCloseClickListener implements View.OnClickListener {
    public final MainMenuFragment fragment;

    public MainMenuCloseClickListener(MainMenuFragment mainMenuFragment) {
        this.fragment = mainMenuFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        MainMenuFragment mainMenuFragment = this.fragment;
        mainMenuFragment.dismissConfirmDialog();
        // The dialog is dismissed before the activity finishes, so its window is not left attached
        // to a closing activity.
        mainMenuFragment.activity.finish();
    }
}
