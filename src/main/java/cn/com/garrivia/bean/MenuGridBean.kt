/*
 * Serializable pairing of an integer column value with a list of MenuGridData entries.
 */
package cn.com.garrivia.bean

import java.io.Serializable

data class MenuGridBean(
    val column: Int,
    val list: List<MenuGridData>
) : Serializable
