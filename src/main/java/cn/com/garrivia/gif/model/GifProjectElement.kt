/*
 * Holds one layered element's settings as an immutable value: ids, a type string, a stacking
 * index, a position, an optional transform, a frame range, filter and beauty levels, and text
 * styling. As a data class, changes are made through copy, and equality compares every field.
 */
package cn.com.garrivia.gif.model

/**
 * Only type, zindex, orix and oriy must be passed. Every other field defaults to null, false or 0.
 * The mirror and text*Enabled flags are nullable Booleans that default to false, so code that
 * reads them must handle null as well as true and false.
 */
data class GifProjectElement(
    val id: Long? = null,
    val clientElementId: String? = null,
    val pasterId: Long? = null,
    val type: String,
    val zindex: Int,
    val fullUrl: String? = null,
    val picUrl: String? = null,
    val name: String? = null,
    val orix: Float,
    val oriy: Float,
    val scale: Float? = null,
    val rotate: Float? = null,
    val mirror: Boolean? = false,
    val alpha: Float? = null,
    val startFrame: Int? = null,
    val endFrame: Int? = null,
    val filterType: Int = 0,
    val beautySmooth: Int = 0,
    val beautyWhiteSkin: Int = 0,
    val textSize: Int? = null,
    val textSpacing: Int? = null,
    val textAlignType: Int? = null,
    val textColor: Int? = null,
    val textAlpha: Float? = null,
    val textBgEnabled: Boolean? = false,
    val textBgColor: Int? = null,
    val textBgAlpha: Float? = null,
    val textBgCorner: Float? = null,
    val textStrokeEnabled: Boolean? = false,
    val textStrokeColor: Int? = null,
    val textStrokeAlpha: Float? = null,
    val textStrokeWidth: Float? = null,
    val textShadowEnabled: Boolean? = false,
    val textShadowColor: Int? = null,
    val textShadowIntensity: Float? = null,
    val textShadowRadius: Float? = null
)
