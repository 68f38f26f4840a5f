/*
 * Builds a centred two-button confirm dialog from values the caller stores through the setters,
 * and onCreate copies them into the inflated layout. A Dialog runs onCreate only on its first
 * show, so every setter must be called before show(). Calls made after that change the fields but
 * not the views. A button with no listener falls back to dismissing the dialog.
 */
package cn.com.garrivia.editimage.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import cn.com.garrivia.editimage.AppResourceIds;
import cn.com.garrivia.editimage.databinding.DialogEditImageConfirmationBinding;

/**
 * Centred confirm dialog with a message and cancel / confirm buttons; the callers' listeners
 * decide what each button does (and dismiss the dialog).
 */
public class CenterConfirmDialog extends Dialog {
    private CharSequence message;
    private CharSequence cancelText;
    private CharSequence confirmText;
    private View.OnClickListener cancelListener;
    private View.OnClickListener confirmListener;

    public CenterConfirmDialog(@NonNull Activity activity) {
        super(activity, AppResourceIds.style.center_confirm_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is a local variable, so the views can only be reached here and nothing
        // outside onCreate can change the texts after creation.
        DialogEditImageConfirmationBinding binding = DialogEditImageConfirmationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.tvMessage.setText(message);
        // A null text keeps the label from the layout, so callers set only the texts they want
        // changed.
        if (cancelText != null) {
            binding.tvCancel.setText(cancelText);
        }
        if (confirmText != null) {
            binding.tvConfirm.setText(confirmText);
        }
        binding.tvCancel.setOnClickListener(cancelListener != null ? cancelListener : v -> dismiss());
        binding.tvConfirm.setOnClickListener(confirmListener != null ? confirmListener : v -> dismiss());
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
    }

    public void setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        this.cancelListener = listener;
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }
}
