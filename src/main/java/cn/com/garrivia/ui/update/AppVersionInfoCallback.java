/*
 * Receives the outcome of a version check, either update flags with URL and message, or an error,
 * which is ignored by default.
 */
package cn.com.garrivia.ui.update;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface AppVersionInfoCallback {
    void onResult(boolean updateAvailable, boolean forceUpdate, @NonNull String downloadUrl, @NonNull String info);
    default void onError(@Nullable Exception e) {
    }
}
