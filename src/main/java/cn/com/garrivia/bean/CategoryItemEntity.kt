/*
 * Wraps either a category or a native ad view as one list entry.
 */
package cn.com.garrivia.bean

import com.qq.e.ads.nativ.NativeExpressADView

data class CategoryItemEntity(
    val categoryItem: CategoryData? = null,
    val advertisItem: NativeExpressADView? = null,
    val type: String = ""
) {
    /**
     * Trims type first, so " AdType " also counts as an ad.
     */
    fun isAdvertis(): Boolean {
        return "AdType" == type.trim()
    }
}
