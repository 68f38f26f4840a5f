/*
 * An immutable pair set once in the constructor; c is typed Object, so readers must cast it back
 * to File.
 */
package androidx.recyclerview.widget;

import java.io.File;

/**
 * The app's own result pair that the shrinker had moved into this package: the first frame file of
 * an ffconcat list (c) and the list's total duration in ms (b).
 */
public final class ConcatInputInfo {
    public final Object c;
    public final long b;

    public ConcatInputInfo(File firstFile, long totalDurationMs) {
        this.c = firstFile;
        this.b = totalDurationMs;
    }
}
