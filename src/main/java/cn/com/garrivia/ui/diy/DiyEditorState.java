/*
 * Holds the DIY editor's launch settings as an immutable value, so every reader sees the same
 * template, user, input image, options and canvas size for the editor's lifetime. Nothing here can
 * be changed after construction. To use different settings, build a new instance.
 */
package cn.com.garrivia.ui.diy;

import android.net.Uri;

import androidx.annotation.Nullable;

/**
 * The DIY editor's start parameters, read once from the launching intent.
 */
public final class DiyEditorState {
    /** 0 or less means no template. */
    public final long templateId;
    /** 0 or less means no user, so no ownership check. */
    public final int userId;
    @Nullable
    public final String templateName;
    /** Activity code the sticker groups and the random card are requested with. */
    public final String sourceActivity;
    @Nullable
    public final Uri inputUri;
    public final boolean removeBackground;
    public final boolean additiveText;
    public final int canvasWidth;
    public final int canvasHeight;

    /**
     * Stores every argument exactly as given, with no null or range checks. The "0 or less"
     * conventions above are therefore left to the code that reads the fields.
     */
    public DiyEditorState(long templateId, int userId, @Nullable String templateName, String sourceActivity,
            @Nullable Uri inputUri, boolean removeBackground, boolean additiveText, int canvasWidth, int canvasHeight) {
        this.templateId = templateId;
        this.userId = userId;
        this.templateName = templateName;
        this.sourceActivity = sourceActivity;
        this.inputUri = inputUri;
        this.removeBackground = removeBackground;
        this.additiveText = additiveText;
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
    }
}
