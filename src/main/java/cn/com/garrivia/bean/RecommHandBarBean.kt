/*
 * Carries a layout type string, a list of Long ids and a More value.
 */
package cn.com.garrivia.bean

import java.io.Serializable

data class RecommHandBarBean(
    val layoutType: String,
    val cIds: List<Long>,
    val more: More
): Serializable
