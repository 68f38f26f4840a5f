/*
 * Holds either an expression item or a native ad view as one list entry.
 */
package cn.com.garrivia.bean

import com.qq.e.ads.nativ.NativeExpressADView

data class ExpressionEntity(
    val expressItem: ExpressionData? = null,
    val advertisItem: NativeExpressADView? = null,
    val type: String = ""
) {

    /**
     * Leading and trailing spaces are ignored, but the match is case-sensitive.
     */
    fun isAdvertis() = ("AdType" == type.trim())

}
