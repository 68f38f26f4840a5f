/*
 * Holds an integer code, a TemplateCategoryContentData payload, and a message string.
 */
package cn.com.garrivia.bean

data class TemplateCategoryContentBean(
    val code: Int,
    val `data`: TemplateCategoryContentData,
    val msg: String
)
