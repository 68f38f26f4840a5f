/*
 * Holds one row of a showcase list: either a category showcase entry or a native express ad view,
 * chosen by a type string. Unlike the category and expression row types, it has only the full
 * constructor, so callers must supply a type even for content rows.
 */
package cn.com.garrivia.bean.adComponent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.garrivia.bean.ExpressionCategoryShowcaseBean;

import com.qq.e.ads.nativ.NativeExpressADView;

public final class ShowcaseListItem {
    private static final String AD_TYPE = "AdType";

    @Nullable
    private final ExpressionCategoryShowcaseBean showcaseItem;
    @Nullable
    private final NativeExpressADView advertisingItem;
    @NonNull
    private final String type;

    public ShowcaseListItem(@Nullable ExpressionCategoryShowcaseBean showcaseItem, @Nullable NativeExpressADView advertisingItem, @NonNull String type) {
        this.showcaseItem = showcaseItem;
        this.advertisingItem = advertisingItem;
        this.type = type;
    }

    @Nullable
    public NativeExpressADView getAdvertisingItem() {
        return advertisingItem;
    }

    @Nullable
    public ExpressionCategoryShowcaseBean getShowcaseItem() {
        return showcaseItem;
    }

    @NonNull
    public String getType() {
        return type;
    }

    public boolean isAdvertising() {
        // Only the trimmed type is compared with the marker; the payload fields are not consulted.
        return AD_TYPE.equals(type.trim());
    }
}
