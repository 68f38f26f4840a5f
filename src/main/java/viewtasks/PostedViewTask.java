/*
 * Runs one of two text-tool steps chosen by kind, casting target to the fragment that step needs.
 * Every kind other than 6 takes the text-input path, so target must then be a TextInputFragment or
 * the cast throws.
 */
package viewtasks;

import android.app.Activity;

import cn.com.garrivia.editimage.EditImageActivity;
import cn.com.garrivia.editimage.fragment.text.TextEditorFragment;
import cn.com.garrivia.editimage.fragment.text.TextInputFragment;

/**
 * Text tool work posted to the view: 6 grows the editor panel over the shown keyboard (value is
 * the input row's height), 7 focuses the text input and opens the keyboard.
 */
public final class PostedViewTask implements Runnable {
    public final Object target;
    public final int value;
    public final int kind;

    public PostedViewTask(Object target, int value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 6) {
            TextEditorFragment fragment = (TextEditorFragment) target;
            // Without a listener there is no one to receive the height, so nothing is computed.
            if (fragment.stateListener == null) {
                return;
            }
            Activity activity = fragment.getActivity();
            // Inside EditImageActivity the activity derives the height from the largest keyboard
            // height and value. Elsewhere it is the plain sum, for example 800 + 120 = 920.
            int height = activity instanceof EditImageActivity
                    ? ((EditImageActivity) activity).getTextBottomGalleryHeightWhenKeyboardOpenPx(
                            TextEditorFragment.maxKeyboardHeight, value)
                    : TextEditorFragment.maxKeyboardHeight + value;
            fragment.stateListener.onEditorHeightChanged(height);
            return;
        }
        TextInputFragment fragment = (TextInputFragment) target;
        // Without an input field there is nothing to focus.
        if (fragment.inputEditText == null) {
            return;
        }
        fragment.inputEditText.requestFocus();
        // Focus is still requested when there is no input manager; the keyboard is shown only when
        // one exists.
        if (fragment.inputMethodManager != null) {
            fragment.inputMethodManager.showSoftInput(fragment.inputEditText, 0);
        }
    }
}
