package cn.com.garrivia.advertising;

import android.app.Activity;

/**
 * 全屏类广告（重激励/插屏）统一加载与展示。
 *
 * <p>内部会根据广告配置决定展示插屏还是激励视频。</p>
 */
public interface FullScreenAdController {

    /**
     * 拉取广告配置后展示全屏类广告（插屏/激励视频）。
     *
     * @param loadPid   广告位 ID
     * @param activity  展示广告的 Activity
     * @param finishRun 广告结束/关闭后需要执行的收尾逻辑
     */
    void loadAdvertising(int loadPid, Activity activity, Runnable finishRun);

    /**
     * 释放已展示/已加载的广告资源。
     * <p>当前实现只会在相应标记被置为 true 时才调用对应子广告对象的 {@code onDestroy()}。</p>
     */
    void onDestroy();
}
