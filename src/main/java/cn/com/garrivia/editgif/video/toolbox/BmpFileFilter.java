/*
 * Accepts any non-null name ending in .bmp, with case ignored.
 */
package cn.com.garrivia.editgif.video.toolbox;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

public final class BmpFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String name) {
        return name != null && name.toLowerCase(Locale.US).endsWith(".bmp");
    }
}
