/*
 * Response wrapper holding a status code, a message and one page of templates.
 */
package cn.com.garrivia.bean

data class TemplatePageResultBean(
    val code: Int,
    val `data`: PageResult<TemplateData>,
    val msg: String
)
