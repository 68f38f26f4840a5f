/*
 * Response envelope holding code and msg around a PageResult of CategoryItemBean entries.
 */
package cn.com.garrivia.bean

data class CategoryBean(
    val code: Int,
    val `data`: PageResult<CategoryItemBean>,
    val msg: String
)
