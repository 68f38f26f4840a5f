/*
 * Serializable holder of a show flag plus text, type and URL strings.
 */
package cn.com.garrivia.bean

import java.io.Serializable

data class More(
    val show: Boolean,
    val text: String,
    val type: String,
    val url: String
):Serializable
