/*
 * Describes one template element as an immutable value: its type, layer order, frame range,
 * position, image links and text styling. Only type, zindex, orix and oriy must be given; the
 * other fields default to null, and the flags default to false.
 */
package cn.com.garrivia.bean

/**
 * The mirror and text enabled flags are nullable, so a null value is distinct from false. Code
 * reading them must handle both cases.
 */
data class TemplateElementData(
        val id: Long? = null,
        val clientElementId: String? = null,
        val pasterId: Long? = null,
        val type: String,
        val zindex: Int,
        val startFrame: Long? = null,
        val endFrame: Long? = null,
        val picUrl: String? = null,
        val fullUrl: String? = null,
        val name: String? = null,
        val orix: Float,
        val oriy: Float,
        val mirror: Boolean? = false,
        val scale: Float? = null,
        val rotate: Float? = null,
        val alpha: Float? = null,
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
