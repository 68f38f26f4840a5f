/*
 * Immutable value holding one frame's ordering, selection flag and millisecond duration.
 */
package cn.com.garrivia.gif.model

data class GifProjectFrame(
    val id: Long? = null,
    val displayIndex: Int,
    val clientElementId: String? = null,
    val selected: Boolean,
    val durationMs: Long
)
