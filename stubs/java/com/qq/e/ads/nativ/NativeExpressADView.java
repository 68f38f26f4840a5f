// Stand-in for the GDT/YLH ad SDK (com.qq.e): an express ad view. The stand-in serves no ads, so
// no instance is ever handed to the app; the class only lets the app's code compile.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    public NativeExpressADView(Context context) {
        super(context);
    }

    public void setMediaListener(NativeExpressMediaListener listener) {
    }

    /**
     * Renders nothing here, so onRenderSuccess and onRenderFail never come.
     */
    public void render() {
    }

    public void destroy() {
        removeAllViews();
    }
}
