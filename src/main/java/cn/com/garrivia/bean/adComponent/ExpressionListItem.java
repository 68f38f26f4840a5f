/*
 * Holds one row of an expression list: either an expression or a native express ad view, chosen by
 * a type string. The one-argument constructor passes no ad and an empty type, so such rows never
 * report as ads, and only the three-argument form can mark an ad row.
 */
package cn.com.garrivia.bean.adComponent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.garrivia.bean.ExpressionBean;

import com.qq.e.ads.nativ.NativeExpressADView;

public final class ExpressionListItem {
    private static final String AD_TYPE = "AdType";

    @Nullable
    private final ExpressionBean expressionItem;
    @Nullable
    private final NativeExpressADView advertisingItem;
    @NonNull
    private final String type;

    public ExpressionListItem(@Nullable ExpressionBean expressionItem) {
        this(expressionItem, null, "");
    }

    public ExpressionListItem(@Nullable ExpressionBean expressionItem, @Nullable NativeExpressADView advertisingItem, @NonNull String type) {
        this.expressionItem = expressionItem;
        this.advertisingItem = advertisingItem;
        this.type = type;
    }

    @Nullable
    public NativeExpressADView getAdvertisingItem() {
        return advertisingItem;
    }

    @Nullable
    public ExpressionBean getExpressionItem() {
        return expressionItem;
    }

    @NonNull
    public String getType() {
        return type;
    }

    public boolean isAdvertising() {
        // True only when the trimmed type equals the marker; for example "AdType " counts but
        // "adtype" does not.
        return AD_TYPE.equals(type.trim());
    }
}
