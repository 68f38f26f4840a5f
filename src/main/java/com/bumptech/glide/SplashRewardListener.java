/*
 * Writes the reward map that the ad SDK passes on reward to the debug log under the tag
 * Sticker_Tag; the reward causes no other action.
 */
package com.bumptech.glide;

import android.util.Log;

import com.qq.e.comm.listeners.ADRewardListener;

import java.util.Map;

/**
 * App class: the reward listener of the splash ad (kind 21), which only logs the reward.
 */
public final class SplashRewardListener implements ADRewardListener {
    public final int kind;

    public SplashRewardListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onReward(Map<String, Object> map) {
        Log.d("Sticker_Tag", "splash ad reward: " + map);
    }
}
