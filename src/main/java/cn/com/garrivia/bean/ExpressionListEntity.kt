/*
 * Holds one list entry that carries either an expression cover or a feed ad.
 */
package cn.com.garrivia.bean

import com.bytedance.sdk.openadsdk.TTFeedAd

data class ExpressionListEntity(
    val expressItem: ExpressionCover? = null,
    val advertisItem: TTFeedAd? = null,
    val type: String = ""
) {


    fun isAdvertis():Boolean {
        // Counts as an ad only when the trimmed type equals "AdType".
        return type != null && "AdType" == type.trim()
    }
}
