/*
 * Builds the intent that opens ShapeCutoutActivity with an image URI, and reads the output file
 * path back from a result intent.
 */
package cn.com.garrivia.editimage.cutout;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

public final class ShapeCutoutContract {

    /**
     * Package-private, so only code in this package, such as ShapeCutoutActivity, reads this key.
     */
    static final String EXTRA_IMAGE_URI = "shape_cutout_input_uri";
    public static final String EXTRA_OUTPUT_PATH = "shape_cutout_output_path";

    @NonNull public static Intent createIntent(@NonNull Context context, @NonNull Uri imageUri) {
        Intent intent = new Intent(context, ShapeCutoutActivity.class);
        intent.putExtra(EXTRA_IMAGE_URI, imageUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    @Nullable public static File getOutputFile(@Nullable Intent data) {
        if (data == null) return null;
        String path = data.getStringExtra(EXTRA_OUTPUT_PATH);
        // Returns null for a missing intent, a missing or blank path, or a path that is not an
        // existing regular file.
        if (path == null || path.trim().isEmpty()) return null;
        File file = new File(path);
        return file.isFile() ? file : null;
    }
}
