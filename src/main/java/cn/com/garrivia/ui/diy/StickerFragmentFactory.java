/*
 * A Function that maps a StickerGroupData to a new StickerFragment for that group; any other input
 * type fails the cast.
 */
package cn.com.garrivia.ui.diy;

import cn.com.garrivia.editimage.bean.StickerGroupData;
import cn.com.garrivia.editimage.fragment.sticker.StickerFragment;

import java.util.function.Function;

public final class StickerFragmentFactory implements Function {
    @Override
    public Object apply(Object data) {
        return StickerFragment.newInstance((StickerGroupData) data);
    }
}
