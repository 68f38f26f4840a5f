/*
 * When run, puts the text panel's tool area back on the input fragment through the fragment's own
 * switchFragment. The runnable holds the fragment strongly until the post runs, and it reads the
 * binding afresh at that time.
 */
package com.google.android.gms.common.api.internal;

import cn.com.garrivia.editimage.fragment.text.TextAllFragment;

/**
 * The app's own step that the shrinker had moved into this package, posted when the text panel
 * closes. Kind 7 (TextAllFragment.onClose, the only one built): the text tools go back to the
 * input panel, so the next open starts there.
 */
public final class TextPanelResetRunnable implements Runnable {
    public final TextAllFragment fragment;
    public final int kind;

    public TextPanelResetRunnable(TextAllFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The view may be gone by the time the post runs.
        if (fragment.binding == null) return;
        fragment.switchFragment(fragment.inputFragment, false, fragment.binding.llKeyBoard);
    }
}
