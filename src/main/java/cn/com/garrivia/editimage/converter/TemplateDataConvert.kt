/*
 * Converts between sticker editing options and stored template data, in both directions.
 * convertToTemplateData builds a TemplateData header from its arguments and maps each non-null
 * sticker to a TemplateElementData, copying text styling only for type "2" stickers.
 * convertToTextAllOptions goes the other way for one element, rebuilding TextAllOptions and its
 * four style groups and filling every missing field with a fixed default. The object holds no
 * state, so calls need no order.
 */
package cn.com.garrivia.editimage.converter

import cn.com.garrivia.bean.TemplateData
import cn.com.garrivia.bean.TemplateElementData
import cn.com.garrivia.stickerview.operation.StickerOptions
import cn.com.garrivia.stickerview.operation.StyleOptions
import cn.com.garrivia.stickerview.operation.TextAllOptions
import cn.com.garrivia.utils.UriUtils

object TemplateDataConvert {

    // StickerOptions 列表 -> TemplateData
    fun convertToTemplateData(
        id: Long?,
        name: String,
        isGif: Boolean,
        isShare: Boolean,
        channel: Int,
        sourceType: Int?,
        stickerList: List<StickerOptions?>?
    ): TemplateData {
        val templateData = TemplateData().apply {
            this.id = id
            this.name = name
            this.keyword = name
            // The keyword is always the name, and the category is always zero.
            this.categoryId = 0
            this.isGif = isGif
            this.isShare = isShare
            this.channel = channel
            this.sourceType = sourceType
        }

        // 空元素跳过，但仍占用序号
        val elements = stickerList?.mapIndexedNotNull { index, sticker ->
            if (sticker == null) return@mapIndexedNotNull null
            // Only stickers of type "2" carry text options. For every other type, all the text
            // fields below come out null.
            val textAllOptions = if (sticker.stickerType == "2") sticker.textAllOptions else null
            val styleOptions = textAllOptions?.mStyleOptions
            // A null URL becomes an empty string so that isRemoteUrl gets a value. A non-remote
            // URL leaves resourcePath null.
            val fullUrl = sticker.fullUrl?.trim() ?: ""

            // A non-null sticker must have stickerType set, or the !! below throws a
            // NullPointerException. A pasterId of zero or less is stored as null.
            TemplateElementData(
                elementType = sticker.stickerId,
                pasterId = sticker.pasterId.takeIf { it > 0 },
                stickerType = sticker.stickerType!!,
                resourcePath = if (UriUtils.isRemoteUrl(fullUrl)) UriUtils.extractUriPathFromSignedUrl(fullUrl) else null,
                sequence = index,
                absoluteStartTime = 0L,
                duration = 0L,
                orix = sticker.orix,
                oriy = sticker.oriy,
                mirror = sticker.isMirror,
                scale = sticker.scale,
                rotate = sticker.rotate,
                alphaRatio = sticker.alphaRatio,
                text = if (sticker.stickerType == "2") sticker.text else null,
                textSize = textAllOptions?.mTextSize,
                textSpacing = textAllOptions?.mTextSpacing,
                textAlignType = textAllOptions?.mTextAlignType,
                textColor = styleOptions?.textStyle?.color,
                textAlpha = styleOptions?.textStyle?.alpha,
                textBgEnabled = styleOptions?.background?.enabled,
                textBgColor = styleOptions?.background?.color,
                textBgAlpha = styleOptions?.background?.alpha,
                textBgCorner = styleOptions?.background?.corner,
                textStrokeEnabled = styleOptions?.stroke?.enabled,
                textStrokeColor = styleOptions?.stroke?.color,
                textStrokeAlpha = styleOptions?.stroke?.alpha,
                textStrokeWidth = styleOptions?.stroke?.width,
                textShadowEnabled = styleOptions?.shadow?.enabled,
                textShadowColor = styleOptions?.shadow?.color,
                textShadowIntensity = styleOptions?.shadow?.intensity,
                textShadowRadius = styleOptions?.shadow?.radius
            )
        } ?: emptyList()

        // A null stickerList yields an empty element list, not null. The sequence is the list
        // index, so [a, null, b] gives sequences 0 and 2.
        templateData.elementList = elements
        return templateData
    }

    // TemplateElementData -> TextAllOptions，缺失的值使用默认值
    fun convertToTextAllOptions(elementData: TemplateElementData): TextAllOptions {
        // Missing size, spacing and alignment fall back to 20, 0 and 0.
        return TextAllOptions(
            elementData.textSize ?: 20,
            elementData.textSpacing ?: 0,
            elementData.textAlignType ?: 0
        ).apply {
            // Each of the four style groups is always created, even if the element stored no style
            // at all. Background, stroke and shadow then default to disabled.
            mStyleOptions = StyleOptions().apply {
                textStyle = StyleOptions.TextStyle().apply {
                    color = elementData.textColor ?: 0xFF000000.toInt()
                    alpha = elementData.textAlpha ?: 1f
                }
                background = StyleOptions.BackgroundStyle().apply {
                    enabled = elementData.textBgEnabled ?: false
                    color = elementData.textBgColor ?: 0xFFFFFFFF.toInt()
                    alpha = elementData.textBgAlpha ?: 1f
                    corner = elementData.textBgCorner ?: 0f
                }
                stroke = StyleOptions.StrokeStyle().apply {
                    enabled = elementData.textStrokeEnabled ?: false
                    color = elementData.textStrokeColor ?: 0xFF000000.toInt()
                    alpha = elementData.textStrokeAlpha ?: 1f
                    width = elementData.textStrokeWidth ?: 0f
                }
                shadow = StyleOptions.ShadowStyle().apply {
                    enabled = elementData.textShadowEnabled ?: false
                    // The shadow's default colour differs from the text and stroke default.
                    color = elementData.textShadowColor ?: 0x55000000.toInt()
                    intensity = elementData.textShadowIntensity ?: 0f
                    radius = elementData.textShadowRadius ?: 0f
                }
            }
        }
    }
}
