// Stand-in for the GDT/YLH ad SDK (com.qq.e): express (feed) ads. Every load answers onNoAD.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.managers.NoAd;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeExpressAD {
    private final NativeExpressADListener listener;

    public interface NativeExpressADListener {
        default void onADLoaded(List<NativeExpressADView> list) {
        }

        default void onNoAD(AdError error) {
        }

        default void onRenderSuccess(NativeExpressADView view) {
        }

        default void onRenderFail(NativeExpressADView view) {
        }

        default void onADExposure(NativeExpressADView view) {
        }

        default void onADClicked(NativeExpressADView view) {
        }

        default void onADClosed(NativeExpressADView view) {
        }

        default void onADLeftApplication(NativeExpressADView view) {
        }

        default void onADOpenOverlay(NativeExpressADView view) {
        }

        default void onADCloseOverlay(NativeExpressADView view) {
        }
    }

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    public void setAdParams(LoadAdParams params) {
    }

    /**
     * The count is ignored here, while the SDK delivers up to that many views through onADLoaded;
     * this stub never calls onADLoaded.
     */
    public void loadAD(int count) {
        if (listener != null) {
            NoAd.post(() -> listener.onNoAD(NoAd.error()));
        }
    }
}
