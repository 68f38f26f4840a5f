/*
 * Captures the three values once in the constructor, and matches checks them all again.
 */
package cn.com.garrivia.ui.update;

import java.io.File;

/**
 * Path, size and modification time of an update package that passed validation; a file still
 * matching all three is taken as unchanged.
 */
public final class FileSnapshot {
    public final String path;
    public final long length;
    public final long lastModified;

    public FileSnapshot(File file) {
        this.path = file.getAbsolutePath();
        this.length = file.length();
        this.lastModified = file.lastModified();
    }

    /**
     * A null, missing or directory path fails; paths are compared in absolute form, so a relative
     * File to the same place still matches.
     */
    public static boolean matches(FileSnapshot snapshot, File file) {
        return file != null
                && snapshot.path.equals(file.getAbsolutePath())
                && file.isFile()
                && snapshot.length == file.length()
                && snapshot.lastModified == file.lastModified();
    }
}
