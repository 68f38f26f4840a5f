/*
 * Bridges AbstractMergeActivity's merge API to subclasses that implement margeImage. mergeImage
 * passes the callback's onMergeCompleted as a method reference, so both names reach the same
 * rendering. The class also holds the screen's merge dialog so that onDestroy can dismiss it.
 */
package cn.com.garrivia.ui.marge;

import android.app.Dialog;

import androidx.annotation.Nullable;

import cn.com.garrivia.editimage.AbstractMergeActivity;
import cn.com.garrivia.editimage.callback.MergeImageCallback;

/**
 * Base of the old maker screens: they render their canvas through {@link #margeImage}, which
 * serves the merge dialog's {@link #mergeImage} as well.
 */
public abstract class AbstractMargeActivity extends AbstractMergeActivity {

    @Nullable
    private Dialog margeDialog;

    @Nullable
    public Dialog getMargeDialog() {
        return margeDialog;
    }

    public void setMargeDialog(@Nullable Dialog margeDialog) {
        this.margeDialog = margeDialog;
    }

    /** Renders the canvas to a file and hands it to the callback. */
    public abstract void margeImage(MargeImageCallback callback);

    @Override
    public void mergeImage(MergeImageCallback callback) {
        margeImage(callback::onMergeCompleted);
    }

    /** Channel sent with an expression upload; none by default. */
    @Nullable
    public String getUploadExpressionChannel() {
        return null;
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before the window goes, and the field is cleared so the dialog
        // is not kept.
        if (margeDialog != null) {
            margeDialog.dismiss();
            margeDialog = null;
        }
        super.onDestroy();
    }
}
