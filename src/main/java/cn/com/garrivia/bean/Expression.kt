/*
 * Expression record whose favorite is typed Any, so any value type fits it.
 */
package cn.com.garrivia.bean

data class Expression(
    val categoryId: Int,
    val favorite: Any,
    val fullUrl: String,
    val id: Int,
    val name: String,
    val picUrl: String
)
