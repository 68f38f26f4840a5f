package cn.com.garrivia.bean

import com.qq.e.ads.nativ.NativeExpressADView

data class CategoryFullEntity(
    // category item
    val categoryFullItem: CategoryFullData? = null,
    // advertis item
    val advertisItem: NativeExpressADView? = null,
    val type: String = ""
) {

    /**
     * Whitespace is trimmed, so " AdType " also counts as an advert; any other type is a category.
     */
    fun isAdvertis(): Boolean = "AdType" == type.trim()
}
