/*
 * Serializable entry holding title, icon URL, title color string, URL and a Badge.
 */
package cn.com.garrivia.bean

import java.io.Serializable

data class MenuSwiperData(
    val title: String,
    val iconUrl: String,
    val titleColor: String,
    val url: String,
    val badge: Badge
) : Serializable
