/*
 * Serializable envelope of an integer code, a message and required ComponentData.
 */
package cn.com.garrivia.bean

import java.io.Serializable

data class ComponentBean(
    val `code`: Int,
    val `data`: ComponentData,
    val msg: String
) : Serializable
