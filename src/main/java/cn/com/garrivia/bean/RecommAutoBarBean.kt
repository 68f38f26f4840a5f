/*
 * Serializable pairing of an integer layoutColumn value with a More instance.
 */
package cn.com.garrivia.bean

import java.io.Serializable

data class RecommAutoBarBean(
    val layoutColumn: Int,
    val more: More
):Serializable{

}
