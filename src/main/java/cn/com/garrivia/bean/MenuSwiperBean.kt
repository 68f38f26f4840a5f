/*
 * Serializable pairing of integer row and column values with a list of MenuSwiperData entries.
 */
package cn.com.garrivia.bean

import java.io.Serializable

data class MenuSwiperBean(
    val row: Int,
    val column: Int,
    val list: List<MenuSwiperData>
) : Serializable
