/*
 * Holds an integer code, an untyped data value and a message string.
 */
package cn.com.garrivia.bean

data class SimpleBean(
    val code: Int,
    val data: Any,
    val msg: String
)
