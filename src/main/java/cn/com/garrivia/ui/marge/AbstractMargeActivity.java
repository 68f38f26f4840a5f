package cn.com.garrivia.ui.marge;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the old maker screens that compose their canvas into {@link MargeImageDialog}.
 */
public abstract class AbstractMargeActivity extends AppCompatActivity {

    @Nullable
    private MargeImageDialog margeDialog;

    @Nullable
    public MargeImageDialog getMargeDialog() {
        return margeDialog;
    }

    public void setMargeDialog(@Nullable MargeImageDialog margeDialog) {
        this.margeDialog = margeDialog;
    }

    /** Renders the canvas to a file and hands it to the callback. */
    public abstract void margeImage(MargeImageCallback callback);

    /** Channel sent with an expression upload; none by default. */
    @Nullable
    public String getUploadExpressionChannel() {
        return null;
    }

    /** sourceType sent with an upload; none by default. */
    @Nullable
    public Integer getUploadTemplateSourceType() {
        return null;
    }

    @Override
    protected void onDestroy() {
        if (margeDialog != null) {
            margeDialog.dismiss();
            margeDialog = null;
        }
        super.onDestroy();
    }
}
