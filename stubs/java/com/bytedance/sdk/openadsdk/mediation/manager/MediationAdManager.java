// Stand-in for the Pangle/CSJ ad SDK (mediation part): the mediation side of a loaded ad.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationAdManager {
    boolean isExpress();

    void destroy();
}
