/*
 * Pairs a code and message with a PageResult of TemplateCategoryData entries.
 */
package cn.com.garrivia.bean

data class TemplateCategoryPageResultBean(
    val code: Int,
    val data: PageResult<TemplateCategoryData>,
    val msg: String
)
