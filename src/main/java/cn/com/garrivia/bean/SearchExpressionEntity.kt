/*
 * Pairs an optional SearchExpression or TTFeedAd with a type string that labels the entry.
 */
package cn.com.garrivia.bean

import com.bytedance.sdk.openadsdk.TTFeedAd

data class SearchExpressionEntity(
    val expressItem: SearchExpression?=null,
    val advertisItem: TTFeedAd? = null,
    val type: String = ""
) {
    /**
     * True only when type, trimmed of surrounding whitespace, equals "AdType", so " AdType " also
     * counts.
     */
    val isAdvertis: Boolean
        get() = ("AdType" == type.trim())
}
