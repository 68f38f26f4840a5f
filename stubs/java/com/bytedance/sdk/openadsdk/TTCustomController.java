// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk): the app's privacy settings
// for the SDK (the stand-in reads none).
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
}
