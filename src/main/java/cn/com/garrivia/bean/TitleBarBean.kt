/*
 * Pairs a title with a description and implements Serializable so it can go through Java object
 * streams.
 */
package cn.com.garrivia.bean

import java.io.Serializable

data class TitleBarBean(
        val title: String,
        val description: String,
) : Serializable
