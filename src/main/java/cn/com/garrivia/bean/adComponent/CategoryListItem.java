/*
 * Holds one row of a category list: either an expression category or a native express ad view,
 * told apart by a type string. The one-argument constructor gives an empty type, so isAdvertising
 * is false for such rows, and ad rows need the full constructor with the ad marker.
 */
package cn.com.garrivia.bean.adComponent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.garrivia.bean.ExpressionCategoryBean;

import com.qq.e.ads.nativ.NativeExpressADView;

public final class CategoryListItem {
    private static final String AD_TYPE = "AdType";

    @Nullable
    private final ExpressionCategoryBean categoryItem;
    @Nullable
    private final NativeExpressADView advertisingItem;
    @NonNull
    private final String type;

    public CategoryListItem(@Nullable ExpressionCategoryBean categoryItem) {
        this(categoryItem, null, "");
    }

    public CategoryListItem(@Nullable ExpressionCategoryBean categoryItem, @Nullable NativeExpressADView advertisingItem, @NonNull String type) {
        this.categoryItem = categoryItem;
        this.advertisingItem = advertisingItem;
        this.type = type;
    }

    @Nullable
    public NativeExpressADView getAdvertisingItem() {
        return advertisingItem;
    }

    @Nullable
    public ExpressionCategoryBean getCategoryItem() {
        return categoryItem;
    }

    @NonNull
    public String getType() {
        return type;
    }

    public boolean isAdvertising() {
        // Whitespace around the type is ignored, but case must match the marker exactly.
        return AD_TYPE.equals(type.trim());
    }
}
