/*
 * Holds one GIF project's settings as an immutable value: canvas size, duration, loop and size
 * options, source details, and its element and frame lists.
 */
package cn.com.garrivia.gif.model

/**
 * Only name, gifSourceType, canvas width and height, and gifDurationMs must be given; every other
 * field defaults to null or an empty list.
 */
data class GifProjectData(
    val id: Long? = null,
    val name: String,
    val keyword: String? = null,
    val isShare: Boolean? = null,
    val channel: Int? = null,
    val sourceType: Int? = null,
    val gifSourceType: String,
    val gifCanvasWidth: Int,
    val gifCanvasHeight: Int,
    val gifDurationMs: Long,
    val gifLoop: String? = null,
    val gifSizePercent: Int? = null,
    val elementList: List<GifProjectElement> = emptyList(),
    val frameList: List<GifProjectFrame> = emptyList()
)
