/*
 * One tag label paired with its URL, listed inside TagsBarBean.
 */
package cn.com.garrivia.bean

import java.io.Serializable

data class TagsBarData(
    val tag: String,
    val url: String
): Serializable
