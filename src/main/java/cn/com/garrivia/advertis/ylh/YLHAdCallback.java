/*
 * No-op base class of ad event hooks; subclasses override only the events they need, and onError
 * may receive null when there is no SDK error object.
 */
package cn.com.garrivia.advertis.ylh;

import androidx.annotation.Nullable;

import com.qq.e.comm.util.AdError;

/**
 * 广点通广告统一回调，供各类型广告把加载、展示、交互与失败事件回传给上层。
 */
public class YLHAdCallback {

    public void onLoaded() {
    }

    public void onError(@Nullable AdError error) {
    }

    public void onShow() {
    }

    public void onClick() {
    }

    public void onClose() {
    }

    public void onReward() {
    }
}
