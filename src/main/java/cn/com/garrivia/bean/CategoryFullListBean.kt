/*
 * Holds an integer code, a message and an optional list of CategoryFullData.
 */
package cn.com.garrivia.bean

data class CategoryFullListBean(
        val `code`: Int,
        val `data`: List<CategoryFullData>?,
        val msg: String
)
