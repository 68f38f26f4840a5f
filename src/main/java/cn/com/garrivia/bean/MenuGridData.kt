/*
 * Serializable entry holding title and subtitle strings with their color strings, plus URL, icon
 * URL and Badge.
 */
package cn.com.garrivia.bean

import java.io.Serializable

data class MenuGridData(
    val title: String,
    val titleColor: String,
    val subtitle: String,
    val subtitleColor: String,
    val url: String,
    val iconUrl: String,
    val badge: Badge,
) : Serializable
