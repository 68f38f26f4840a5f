// Stand-in for PictureSelector v3 (com.luck.picture.lib): a small dialog with a message and one
// button.
package com.luck.picture.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RemindDialog extends Dialog {
    private final TextView content;
    private final Button button;

    public interface OnDialogClickListener {
        void onClick(View view);
    }

    protected RemindDialog(Context context, String tips) {
        super(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        content = new TextView(context);
        content.setText(tips);
        button = new Button(context);
        button.setOnClickListener(v -> dismiss());
        root.addView(content);
        root.addView(button);
        setContentView(root);
    }

    public static RemindDialog buildDialog(Context context, String tips) {
        return new RemindDialog(context, tips);
    }

    public void setButtonText(String text) {
        button.setText(text);
    }

    public void setButtonTextColor(int color) {
        button.setTextColor(color);
    }

    public void setContentTextColor(int color) {
        content.setTextColor(color);
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        button.setOnClickListener(listener::onClick);
    }
}
