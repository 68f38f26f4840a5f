/*
 * Holds an integer code, a message and an optional page of CategoryFullData.
 */
package cn.com.garrivia.bean

data class CategoryFullPageResultBean(
        val `code`: Int,
        val `data`: PageResult<CategoryFullData>?,
        val msg: String
)
