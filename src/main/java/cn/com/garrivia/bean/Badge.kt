/*
 * Carries a badge's visibility flag, label text and two color strings.
 */
package cn.com.garrivia.bean

import java.io.Serializable

data class Badge(
        val show: Boolean,
        val text: String,
        val textColor: String,
        val bgColor: String
) : Serializable
