/*
 * Shows a loading dialog with a message and an optional percentage line, which back presses and
 * outside touches cannot dismiss. setProgressPercent reveals the percentage text and
 * clearProgressPercent hides it again. show returns without displaying when its Activity context
 * is finishing or destroyed, and it swallows failures while showing and styling the window.
 */
package cn.com.garrivia.editgif.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.garrivia.editgif.AppResourceIds;
import cn.com.garrivia.editgif.databinding.DialogGifLoadingBinding;

/**
 * GIF处理加载提示框控件
 */
public final class GifLoadingDialog extends Dialog {

    public final DialogGifLoadingBinding binding;

    public GifLoadingDialog(@NonNull Context context) {
        super(context, AppResourceIds.style.Theme_GarriVia_EditGif_Dialog_Transparent);
        binding = DialogGifLoadingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 设置提示加载消息
     */
    public void setMessage(@Nullable CharSequence message) {
        binding.tvLoadingMessage.setText(message);
    }

    /**
     * 显示处理进度
     */
    public void setProgressPercent(int rawPercent) {
        // Clamps to 0..100 before formatting, so 130 shows as 100 and -5 as 0.
        int percent = Math.max(0, Math.min(100, rawPercent));
        binding.tvLoadingPercent.setText(
                getContext().getString(AppResourceIds.string.percentage_format, percent));
        binding.tvLoadingPercent.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏进度百分比显示
     */
    public void clearProgressPercent() {
        binding.tvLoadingPercent.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        Context context = getContext();
        // Showing a dialog for a finishing or destroyed Activity fails, so such calls return
        // early.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        try {
            super.show();
        } catch (RuntimeException ignored) {
            return;
        }
        try {
            Window window = getWindow();
            if (window == null) {
                return;
            }
            // Styling is applied after the window exists, making the dialog wrap its content at
            // the screen center with no offset.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.x = 0;
            lp.y = 0;
            window.setAttributes(lp);
        } catch (Throwable ignored) {
            // Window styling failures are not fatal.
        }
    }
}
