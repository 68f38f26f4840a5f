/*
 * Modal progress dialog that shows a message and an optional percentage, using the view_gif_dialog
 * layout. The constructor inflates that layout and turns off cancelling by back key and by outside
 * tap, so the caller must dismiss it. The setters null-check their views and do nothing if the
 * layout lacks the message or progress ids. show reshapes the window after the base show, each
 * time it is called.
 */
package cn.com.garrivia.gif.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.garrivia.R;

/**
 * 支持Message文本/百分比文本
 */
public class GifLoadingDialog extends Dialog {
    public final TextView messageView;
    public final TextView progressView;

    public GifLoadingDialog(@NonNull Context context) {
        super(context, R.style.Base_Theme_MyApp_TranslucentDialog);
        setContentView(R.layout.view_gif_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        messageView = findViewById(R.id.message);
        progressView = findViewById(R.id.progress);
    }

    public void setMessage(@Nullable CharSequence message) {
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void clearProgressPercent() {
        if (progressView == null) {
            return;
        }
        // GONE also frees the text's space in the layout; setProgressPercent makes it visible
        // again.
        progressView.setVisibility(android.view.View.GONE);
    }

    public void setProgressPercent(int percent) {
        if (progressView == null) {
            return;
        }
        // Out-of-range values are clamped: 150 shows "100%" and -5 shows "0%".
        int clampedPercent = Math.max(0, Math.min(100, percent));
        progressView.setText(clampedPercent + "%");
        progressView.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void show() {
        super.show();
        try {
            final Window window = getWindow();
            if (window != null) {
                // Gives the window a transparent background, centered placement and wrap-content
                // size. Any failure here is swallowed, and the dialog stays shown.
                window.setBackgroundDrawable(new ColorDrawable(0x00000000));
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.x = 0;
                lp.y = 0;
                window.setAttributes(lp);
            }
        } catch (final Throwable ignored) {
        }
    }
}
