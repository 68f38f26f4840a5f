/*
 * Describes one model with six final fields set once in the constructor. The urls array is stored
 * as passed, not copied.
 */
package models;

/**
 * One AI model: bundled as an asset (assetPath) or downloaded from one of the urls, stored as
 * fileName and checked with the digest algorithm against expectedHash and the byte size.
 */
public final class ModelSpec {
    public final String assetPath;
    /**
     * The urls are alternative sources for one file; whichever is used, the result is stored under
     * fileName.
     */
    public final String[] urls;
    public final String fileName;
    public final String algorithm;
    public final String expectedHash;
    public final long size;

    public ModelSpec(String assetPath, String[] urls, String fileName, String algorithm,
                     String expectedHash, long size) {
        this.assetPath = assetPath;
        this.urls = urls;
        this.fileName = fileName;
        this.algorithm = algorithm;
        this.expectedHash = expectedHash;
        this.size = size;
    }
}
