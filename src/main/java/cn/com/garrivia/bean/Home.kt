/*
 * Wraps a list of components; serializing it also requires Component to be Serializable.
 */
package cn.com.garrivia.bean

import java.io.Serializable

data class Home(
    val components: List<Component>
) : Serializable
