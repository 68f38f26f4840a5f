/*
 * Serializable grouping of a Home value with an integer id and a name.
 */
package cn.com.garrivia.bean

import java.io.Serializable

data class ComponentData(
    val home: Home,
    val id: Int,
    val name: String
) : Serializable
