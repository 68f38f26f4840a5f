// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk): the app's privacy settings
// for the SDK (the stand-in reads none).
package com.bytedance.sdk.openadsdk;

import java.util.Map;

public abstract class TTCustomController {
    /** The user's privacy switches by key, "0" off and "1" on; null keeps the SDK's defaults. */
    public Map<String, String> userPrivacyConfig() {
        return null;
    }
}
