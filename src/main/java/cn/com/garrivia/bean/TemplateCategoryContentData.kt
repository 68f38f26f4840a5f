/*
 * Holds a list of content items plus a total that is stored separately, not computed from the list
 * size.
 */
package cn.com.garrivia.bean

data class TemplateCategoryContentData(
    val list: List<TemplateCategoryContentItem>,
    val total: Int
)
