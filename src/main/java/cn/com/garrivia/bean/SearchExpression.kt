package cn.com.garrivia.bean

/**
 * 搜索bean
 */
data class SearchExpression(

        val categoryId: Int,
        val favorite: Int,

        val fullUrl: String,
        val id: Int,
        val name: String,
        val picUrl: String
)
