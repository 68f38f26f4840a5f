/*
 * Serializable holder for a single ad identifier string.
 */
package cn.com.garrivia.bean

import java.io.Serializable

data class AdBarBean(val adId: String) : Serializable
