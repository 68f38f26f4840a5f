/*
 * Being an IOException, a cancellation travels the same paths as I/O failures but can be told
 * apart by its type.
 */
package models;

import java.io.IOException;

/**
 * Thrown inside a model download once its handle was cancelled; callers stop without reporting.
 */
public final class DownloadCancelledException extends IOException {
    public DownloadCancelledException() {
        super("download cancelled");
    }
}
