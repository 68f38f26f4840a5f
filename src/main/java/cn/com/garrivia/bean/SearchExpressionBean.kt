/*
 * Holds an integer code, a PageResult of SearchExpression values, and a message string.
 */
package cn.com.garrivia.bean

data class SearchExpressionBean(val code: Int, val data: PageResult<SearchExpression>, val msg: String)
