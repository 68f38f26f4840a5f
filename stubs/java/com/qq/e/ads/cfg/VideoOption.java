// Stand-in for the GDT/YLH ad SDK (com.qq.e): video options of an ad request (no ad plays here).
package com.qq.e.ads.cfg;

public class VideoOption {
    public static class Builder {
        public Builder setAutoPlayMuted(boolean value) {
            return this;
        }

        public Builder setNeedProgressBar(boolean value) {
            return this;
        }

        public Builder setNeedCoverImage(boolean value) {
            return this;
        }

        /**
         * Every setter is ignored, so the built option carries no settings.
         */
        public VideoOption build() {
            return new VideoOption();
        }
    }
}
