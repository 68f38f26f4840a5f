/*
 * Static helpers shared by the ad classes: choosing the ad code, building per-placement request
 * params, the default video options, the feed size, and clamping request counts.
 */
package cn.com.garrivia.advertis.ylh;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import cn.com.garrivia.bean.AdvertisingData;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.comm.constants.LoadAdParams;

import java.util.HashMap;

public class YLHUtil {
    @NonNull
    public static String getAdCode(@NonNull AdvertisingData rs) {
        Long code = rs.getYlhCode();
        // ylhCode is used only when it is present and positive. If ylhCode is null or 0, getCode()
        // is used instead, and the chosen value is returned as its decimal string.
        return String.valueOf(code != null && code > 0 ? code : rs.getCode());
    }

    @NonNull
    public static LoadAdParams getLoadAdParams(String placementType) {
        // Each call builds a new params object that tags the request with placement_type, for
        // example "banner" or "feed_list".
        HashMap<String, String> devExtra = new HashMap<>();
        devExtra.put("placement_type", placementType);
        LoadAdParams params = new LoadAdParams();
        params.setDevExtra(devExtra);
        return params;
    }

    /**
     * 统一获取视频广告配置：静音自动播放，显示进度条与封面图。
     */
    @NonNull
    public static VideoOption getDefaultVideoOption() {
        return new VideoOption.Builder()
                .setAutoPlayMuted(true)
                .setNeedProgressBar(true)
                .setNeedCoverImage(true)
                .build();
    }

    /**
     * 信息流展示尺寸（宽：MATCH_PARENT，自适应高度）。
     */
    @NonNull
    public static ADSize getExpressFeedSize() {
        return new ADSize(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    public static int normalizeAdCount(int requested) {
        // Clamps the count to 1 through 3: 0 or -2 gives 1, 2 stays 2, and 7 gives 3.
        if (requested <= 0) return 1;
        return Math.min(requested, 3);
    }
}
