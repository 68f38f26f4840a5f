// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk): a loaded reward video (the
// stand-in never loads one).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdManager;

/**
 * Listener methods here default to doing nothing; in the SDK an implementer must override each.
 */
public interface TTRewardVideoAd {
    interface RewardAdInteractionListener {
        default void onAdShow() {
        }

        default void onAdVideoBarClick() {
        }

        default void onAdClose() {
        }

        default void onVideoComplete() {
        }

        default void onVideoError() {
        }

        default void onSkippedVideo() {
        }

        default void onRewardVerify(boolean verify, int amount, String name, int errorCode, String errorMsg) {
        }

        default void onRewardArrived(boolean valid, int rewardType, Bundle extraInfo) {
        }
    }

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void showRewardVideoAd(Activity activity);

    MediationAdManager getMediationManager();
}
