/*
 * Keeps the fragment reference and reads its binding only when run, so it sees the fragment's
 * state at that moment; run takes the same steps for any kind.
 */
package app.cutout;

import cn.com.garrivia.editimage.fragment.text.TextEditorFragment;

/**
 * Step posted by a panel when it closes. Kind 4 (TextEditorFragment.onClose): the text tools go
 * back to the input panel, so the next open starts there.
 */
public final class ClosePanelTask implements Runnable {
    public final int kind;
    public final TextEditorFragment fragment;

    public ClosePanelTask(int kind, TextEditorFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The view may be gone by the time the post runs.
        if (fragment.binding == null) return;
        // inputFragment and llKeyBoard are read only after the null check, from the current
        // binding.
        fragment.showPanel(fragment.inputFragment, false, fragment.binding.llKeyBoard);
    }
}
