/*
 * Builds the parameter objects and values that the YLH ad classes pass to the SDK. Placement
 * tagging, video behaviour, feed sizing, ad count limits and ad code choice are all decided here.
 */
package cn.com.garrivia.advertising.ylh;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cn.com.garrivia.bean.AdvertisingBean;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.comm.constants.LoadAdParams;

import java.util.HashMap;

public class YLHUtil {
    @NonNull
    public static LoadAdParams getLoadAdParams(String placementType) {
        // The placement tag travels in the dev extras map under the key placement_type.
        HashMap<String, String> extras = new HashMap<>();
        extras.put("placement_type", placementType);
        LoadAdParams params = new LoadAdParams();
        params.setDevExtra(extras);
        return params;
    }

    @NonNull
    public static VideoOption getDefaultVideoOption() {
        // Video ads autoplay muted and show a progress bar and a cover image.
        return new VideoOption.Builder()
                .setAutoPlayMuted(true)
                .setNeedProgressBar(true)
                .setNeedCoverImage(true)
                .build();
    }

    @NonNull
    public static ADSize getExpressFeedSize() {
        return new ADSize(FEED_EXPRESS_WIDTH_DP, FEED_EXPRESS_HEIGHT_DP);
    }

    public static int normalizeAdCount(int count) {
        // Counts are clamped to 1..SDK_MAX_COUNT: 0 or -2 give 1, 2 gives 2, and 7 gives 3.
        if (count <= 0) {
            return 1;
        }
        return Math.min(count, SDK_MAX_COUNT);
    }

    @NonNull
    public static String getAdCode(@NonNull AdvertisingBean data) {
        Long ylhCode = data.getYlhCode();
        // A positive ylhCode is used; a null, zero or negative one falls back to getCode, so
        // ylhCode 0 with code 123 gives "123".
        if (null != ylhCode && ylhCode > 0) {
            return String.valueOf(ylhCode);
        } else {
            return String.valueOf(data.getCode());
        }
    }

    /** Feed广告宽度：填充布局 */
    private static final int FEED_EXPRESS_WIDTH_DP = ViewGroup.LayoutParams.MATCH_PARENT;
    /** Feed广告高度：自适应 */
    private static final int FEED_EXPRESS_HEIGHT_DP = ViewGroup.LayoutParams.WRAP_CONTENT;
    /** 单次请求最大拉取广告条数。 */
    private static final int SDK_MAX_COUNT = 3;
}
