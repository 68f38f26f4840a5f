/*
 * Holds one page of textures and the total count.
 */
package cn.com.garrivia.bean

data class TexturesListData(
    val list: List<TexturesData>,
    val total: Int
)
