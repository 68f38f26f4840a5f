/*
 * Wraps a list of TagsBarData tag and URL pairs as one Serializable value.
 */
package cn.com.garrivia.bean

import java.io.Serializable

data class TagsBarBean(
    val list: List<TagsBarData>
): Serializable
