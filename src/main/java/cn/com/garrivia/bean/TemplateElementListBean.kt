/*
 * Response wrapper holding a status code, a message and a list of template elements.
 */
package cn.com.garrivia.bean

data class TemplateElementListBean(
    val code: Int,
    val `data`: List<TemplateElementData>,
    val msg: String
)
