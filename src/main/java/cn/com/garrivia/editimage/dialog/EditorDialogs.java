/*
 * Builds a loading dialog in code rather than from a layout: a white, padded horizontal row
 * holding a spinner and a text message, with the same dialog style as the confirm dialog.
 */
package cn.com.garrivia.editimage.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.com.garrivia.editimage.AppResourceIds;

/**
 * Small dialogs of the editor's tools.
 */
public final class EditorDialogs {

    private EditorDialogs() {
    }

    /** A spinner with a message, shown while a tool writes its result. */
    @NonNull
    public static Dialog createLoadingDialog(@NonNull Context context, int messageRes, boolean cancelable) {
        Dialog dialog = new Dialog(context, AppResourceIds.style.center_confirm_dialog);
        // 16 dp in pixels: density 2.0 gives 32 px and density 3.0 gives 48 px, used for the outer
        // padding and the gap before the message.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(0xFFFFFFFF);
        content.addView(new ProgressBar(context));
        TextView message = new TextView(context);
        message.setText(messageRes);
        message.setPadding(padding, 0, 0, 0);
        content.addView(message);
        dialog.setContentView(content);
        // Back and outside touches dismiss the dialog only when cancelable is true.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }
}
