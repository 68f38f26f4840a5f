/*
 * Builds a TemplateBean from a template's id, name, preview image and sticker options, with one
 * TemplateElementBean for each non-null sticker. buildTemplateBean sets the template-level fields
 * and passes the sticker list to the private helper. Each element stores the sticker's list index,
 * its Base64-encoded bitmap and its position, rotation, scale and alpha. Text content and text
 * style fields are filled only for stickers of type "2".
 */
package cn.com.garrivia.bean

import cn.com.garrivia.editimage.sticker.ImageStickerOptions
import cn.com.garrivia.utils.ViewBitmapUtil

fun buildTemplateBean(id: Long?, name: String, picBase64: String, stickerList: List<ImageStickerOptions?>?): TemplateBean {
    val bean = TemplateBean()
    bean.id = id
    bean.name = name
    bean.picBase64 = picBase64
    // categoryId and type are always 0 here, whatever the input.
    bean.categoryId = 0
    bean.type = 0
    // The keyword is simply the template name.
    bean.keyword = name
    bean.elementList = buildTemplateElementBean(stickerList)
    return bean
}

private fun buildTemplateElementBean(list: List<ImageStickerOptions?>?): List<TemplateElementBean> {
    // A null or empty list gives an empty element list, never null.
    if (list.isNullOrEmpty()) {
        return emptyList()
    }
    return list.mapIndexedNotNull { index, o ->
        // 空的贴纸直接跳过，但仍占用序号
        if (o == null) return@mapIndexedNotNull null

        // 类型 "2" 为文字贴纸，只有文字贴纸才带文字样式
        val imageStickerOptions = if (o.stickerType == "2") o.textAllOptions else null
        // For a non-text sticker, both option objects are null, so every text_* field below
        // becomes null through the safe calls.
        val styleOptions = imageStickerOptions?.mStyleOptions

        // bgLocalPath receives the Base64 string of the sticker bitmap, not a file path.
        // word_spacing goes through toInt, so a fractional spacing such as 2.7 is stored as 2.
        TemplateElementBean(
            type = o.stickerType,
            sequence = index,
            templateId = 0,
            categoryId = 0,
            bgLocalPath = ViewBitmapUtil.bitmapToBase64(o.bitmap),
            content = if (o.stickerType == "2") o.text else null,
            transparency = o.alphaRatio,
            x = o.orix,
            y = o.oriy,
            rotate = o.rotate,
            scale = o.scale,
            word_size = imageStickerOptions?.mTextSize, //文字尺寸
            word_spacing = imageStickerOptions?.mTextSpacing?.toInt(), //文字间距
            text_align_type = imageStickerOptions?.mTextAlignType, // 文字对齐方式
            text_color = styleOptions?.textStyle?.color, // 文字颜色
            text_alpha = styleOptions?.textStyle?.alpha, // 文字透明度
            text_bg_enable = styleOptions?.background?.enabled, // 文字背景是否启用
            text_bg_color = styleOptions?.background?.color, // 文字背景颜色
            text_bg_alpha = styleOptions?.background?.alpha, // 文字背景透明度
            text_bg_corner = styleOptions?.background?.corner, // 背景圆角大小
            text_stroke_enable = styleOptions?.stroke?.enabled, // 描边
            text_stroke_color = styleOptions?.stroke?.color, // 描边颜色
            text_stroke_alpha = styleOptions?.stroke?.alpha, // 描边的透明度
            text_stroke_width = styleOptions?.stroke?.width, //描边宽度
            text_shadow_enable = styleOptions?.shadow?.enabled, //阴影
            text_shadow_color = styleOptions?.shadow?.color, //阴影颜色
            text_shadow_intensity = styleOptions?.shadow?.intensity, //阴影强度
            text_shadow_radius = styleOptions?.shadow?.let { styleOptions.shadow?.radius } //阴影半径
        )
    }
}
