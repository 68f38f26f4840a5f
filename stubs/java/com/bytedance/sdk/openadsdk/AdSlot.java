// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk): an ad request.
package com.bytedance.sdk.openadsdk;

/**
 * Setters drop their values; the real builder keeps them.
 */
public class AdSlot {
    public static class Builder {
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
