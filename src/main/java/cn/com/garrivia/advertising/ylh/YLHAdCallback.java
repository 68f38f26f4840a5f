package cn.com.garrivia.advertising.ylh;

import androidx.annotation.Nullable;

import com.qq.e.comm.util.AdError;

/**
 * 优量汇广告回调扩展点。
 *
 * <p>该类的方法均为空实现，用于让业务方可选择性监听广告生命周期事件：</p>
 * <ul>
 *   <li>广告是否加载成功</li>
 *   <li>广告是否开始展示</li>
 *   <li>广告是否关闭（用于继续后续业务流程）</li>
 *   <li>广告是否发生点击</li>
 *   <li>广告是否达成奖励（仅激励类广告）</li>
 *   <li>广告加载/展示失败及错误信息</li>
 * </ul>
 */
public class YLHAdCallback {

    /** 广告加载完成后回调。 */
    public void onLoaded() {

    }

    /** 广告开始展示后回调。 */
    public void onShow() {

    }

    /** 广告关闭后回调（通常用于继续执行后续业务逻辑）。 */
    public void onClose() {

    }

    /** 广告被点击后回调。 */
    public void onClick() {

    }

    /** 激励视频达成奖励发放条件后回调。 */
    public void onReward() {
    }

    /**
     * 广告失败回调。
     *
     * @param error 错误信息（可能为 null，表示无详细错误实例）
     */
    public void onError(@Nullable AdError error) {

    }
}
