// Stand-in for MediaPipe (com.google.mediapipe.tasks.core): where a task's model comes from.
package com.google.mediapipe.tasks.core;

/**
 * build here accepts no model source, where MediaPipe's build throws.
 */
public class BaseOptions {
    private final int modelAssetFileDescriptor;

    private BaseOptions(int modelAssetFileDescriptor) {
        this.modelAssetFileDescriptor = modelAssetFileDescriptor;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private int fd = -1;

        public Builder setModelAssetFileDescriptor(int fd) {
            this.fd = fd;
            return this;
        }

        public BaseOptions build() {
            return new BaseOptions(fd);
        }
    }
}
