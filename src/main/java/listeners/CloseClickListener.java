/*
 * Click handler bound to one dialog: every click on the view it is set on dismisses that dialog.
 */
package listeners;

import android.app.Dialog;
import android.view.View;

/** Kind 12: the close icon of the old update dialog dismisses it. */
public final class CloseClickListener implements View.OnClickListener {
    /**
     * The dialog is fixed at construction, so one instance serves only that dialog.
     */
    private final Dialog dialog;
    private final int kind;

    public CloseClickListener(Dialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
