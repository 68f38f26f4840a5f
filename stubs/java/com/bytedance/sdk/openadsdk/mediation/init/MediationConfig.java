// Stand-in for the Pangle/CSJ ad SDK (mediation part): mediation configuration.
package com.bytedance.sdk.openadsdk.mediation.init;

import org.json.JSONObject;

public class MediationConfig {
    public static class Builder {
        public Builder setCustomLocalConfig(JSONObject config) {
            return this;
        }

        public MediationConfig build() {
            return new MediationConfig();
        }
    }
}
