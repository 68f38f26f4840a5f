/*
 * Carries one expression record's ids, name, keyword, image URLs and category; isGif is null
 * unless passed.
 */
package cn.com.garrivia.bean

data class ExpressionData(
    val id: Int,
    val name: String,
    val keyword: String,
    val picUrl: String,
    val fullUrl: String,
    val categoryId: Int,
    val favorite: Int,
    val userId: Int,
    val templateId: Long,
    val isGif:Boolean? = null,
)
