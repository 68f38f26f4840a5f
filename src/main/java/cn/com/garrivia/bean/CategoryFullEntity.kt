/*
 * One entry holding either a category or a feed ad, told apart by type.
 */
package cn.com.garrivia.bean

import com.bytedance.sdk.openadsdk.TTFeedAd

data class CategoryFullEntity(
    // category item
    val categoryFullItem: CategoryFullData? = null,
    // advertis item
    val advertisItem: TTFeedAd? = null,
    val type: String = ""
) {

    /**
     * Trims type before the case-sensitive match.
     */
    fun isAdvertis(): Boolean = "AdType" == type.trim()
}
