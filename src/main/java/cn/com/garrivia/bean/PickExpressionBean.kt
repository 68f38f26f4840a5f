package cn.com.garrivia.bean

// 选择
data class PickExpressionBean(
    val code: Int,
    val data: List<CategoryFullData>?,
    val msg: String
)
