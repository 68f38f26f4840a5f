package cn.com.garrivia.bean

/**
 * 表情搜索bean
 */
data class ExpressionListBean(
    val code: Int,
    val data: PageResult<ExpressionCover>,
    val msg: String
)
