/*
 * Deferred view action chosen by kind: 0 asks the InputMethodManager to show the soft keyboard for
 * the view, and any other value requests a new layout pass.
 */
package app.compat;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class ViewActionRunnable implements Runnable {

    /**
     * Only 0 is special; every other value, including negatives, takes the layout branch.
     */
    public final int kind;
    public final View view;

    public ViewActionRunnable(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        int i = kind;
        switch (i) {
            case 0:
                ((InputMethodManager) view.getContext().getSystemService(
                        "input_method")).showSoftInput(view, 0);
                break;
            default:
                view.requestLayout();
                break;
        }
    }

}
