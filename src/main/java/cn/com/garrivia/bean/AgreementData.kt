/*
 * Agreement article record; only title and content may be null, every other field is non-null.
 */
package cn.com.garrivia.bean

data class AgreementData(
    val id: Int,
    val categoryId: Int,
    val author: String,
    val title: String?,
    val content: String?,
    val introduction: String,
    val picUrl: String,
    val createTime: Long,
    val browseCount: Int
)
