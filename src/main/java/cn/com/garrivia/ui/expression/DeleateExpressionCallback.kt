/*
 * Single-method callback that hands its caller a boolean success flag.
 */
package cn.com.garrivia.ui.expression

interface DeleateExpressionCallback {
    fun callback(success: Boolean)
}
