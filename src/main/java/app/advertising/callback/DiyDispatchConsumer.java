/*
 * Routes one accepted value by the kind fixed at construction. Kind 0 treats the value as an
 * advertising bean and shows a feed ad at the stored position. Every other kind treats it as a
 * decoded animated image to turn into a sticker on a template controller. The four untyped fields
 * change meaning with kind, so each kind must be built with matching target, context and extra
 * objects, or the casts in accept throw ClassCastException.
 */
package app.advertising.callback;

import android.content.Context;

import cn.com.garrivia.advertising.FeedAdListLoader;
import cn.com.garrivia.advertising.ylh.YLHFeedList;
import cn.com.garrivia.bean.AdvertisingBean;
import cn.com.garrivia.bean.TemplateElementBean;
import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.stickerview.text.TextProperties;
import cn.com.garrivia.ui.diy.DiyAnimatedImage;
import cn.com.garrivia.ui.diy.DiyTemplateController;

import app.share.DispatchRunnable;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

public final class DiyDispatchConsumer implements Consumer {
    public final int kind;
    public final Object target;
    public final Object context;
    public final Object extra;
    public final int position;

    public DiyDispatchConsumer(Object target, Object context, Object extra, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.context = context;
        this.extra = extra;
        this.position = position;
    }

    @Override
    public final void accept(Object o) {
        switch (this.kind) {
            case 0: {
                AdvertisingBean advertising = (AdvertisingBean) o;
                YLHFeedList feedList = (YLHFeedList) target;
                // A null bean is dropped without notifying the feed callback.
                if (advertising != null) {
                    feedList.showYLHFeedAd(advertising, (Context) context, (FeedAdListLoader.FeedAdCallback) extra, position);
                }
                break;
            }
            default: {
                DiyAnimatedImage animatedImage = (DiyAnimatedImage) o;
                DiyTemplateController controller = (DiyTemplateController) target;
                // When the controller is no longer active, the image is recycled and nothing else
                // happens: no sticker is made and no further elements are restored.
                if (!controller.isActive()) {
                    animatedImage.recycle();
                } else {
                    boolean animated = animatedImage.isAnimated();
                    TemplateElementBean frozenElement = (TemplateElementBean) context;
                    // Animated images stay alive and go to the host with a copy of frame 0 as the
                    // sticker. Still images use their single frame and are recycled once the
                    // sticker exists.
                    if (animated) {
                        Sticker sticker = controller.createSticker(
                                frozenElement, animatedImage.copyFrame(0), new TextProperties(), frozenElement.getName());
                        controller.host.onTemplateAnimationRestored(Collections.singletonList(frozenElement), sticker, animatedImage);
                    } else {
                        controller.createSticker(
                                frozenElement, animatedImage.takeSingleFrame(), new TextProperties(), frozenElement.getName());
                        animatedImage.recycle();
                    }
                    int elementType = frozenElement.getType();
                    List elements = (List) extra;
                    // Type 0 elements pass the element list and the unchanged position to a
                    // DispatchRunnable posted on the main image layout, so it runs later from that
                    // view's queue. Other types call restoreElements at once with position + 1;
                    // for example, position 3 continues from 4.
                    if (elementType == 0) {
                        int imageStart = position;
                        controller.binding.mainImageLayout.post(new DispatchRunnable(controller, elements, imageStart, 9));
                    } else {
                        controller.restoreElements(position + 1, elements);
                    }
                }
                break;
            }
        }
    }
}
