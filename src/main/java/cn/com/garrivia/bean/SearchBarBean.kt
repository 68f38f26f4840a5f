/*
 * Carries a bar height, placeholder text and a scan flag as a Serializable value.
 */
package cn.com.garrivia.bean

import java.io.Serializable

data class SearchBarBean(
    val height: Int,
    val placeholder: String,
    val showScan: Boolean
): Serializable
