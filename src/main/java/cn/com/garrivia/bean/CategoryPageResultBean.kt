/*
 * Holds an integer code, a message and a non-null page of CategoryData.
 */
package cn.com.garrivia.bean

data class CategoryPageResultBean(
    val `code`: Int,
    val data: PageResult<CategoryData>,
    val msg: String
)
