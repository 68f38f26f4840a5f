/*
 * Serializable id plus a string-keyed map of untyped property values.
 */
package cn.com.garrivia.bean

import java.io.Serializable

data class Component(
    val id: String,
    val property: Map<String, Any>
) : Serializable
