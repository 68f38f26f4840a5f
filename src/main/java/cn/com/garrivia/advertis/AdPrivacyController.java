package cn.com.garrivia.advertis;

import com.bytedance.sdk.openadsdk.TTCustomController;

import java.util.HashMap;
import java.util.Map;

/**
 * Privacy switches handed to the Pangle SDK; each key maps to "0" (off) or "1" (on).
 */
public class AdPrivacyController extends TTCustomController {
    public final HashMap<String, String> settings;

    public AdPrivacyController(HashMap<String, String> settings) {
        this.settings = settings;
    }

    @Override
    public Map<String, String> userPrivacyConfig() {
        return settings;
    }
}
