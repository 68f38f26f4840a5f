/*
 * Receives the ad SDK start result and only logs it, at debug level on success and at error level
 * with the code and message on failure.
 */
package cn.com.garrivia.advertis;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Logs the outcome of the Pangle SDK start.
 */
public class SdkStartCallback implements TTAdSdk.Callback {
    @Override
    public void success() {
        Log.d("Sticker_Tag", "TTAdSdk start success");
    }

    @Override
    public void fail(int code, String msg) {
        Log.e("Sticker_Tag", "TTAdSdk start fail, code: " + code + ", msg: " + msg);
    }
}
