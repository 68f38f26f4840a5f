/*
 * Fixed table of sticker groups. Only the first group offers import and history, and only the text
 * and colour groups send picks to a target other than TYPE_POSTER.
 */
package cn.com.garrivia.bean

/**
 * Texture groups of the old maker's sticker pages: the type id the paster-category and paster
 * pages are asked for, the tab title, where a picked item goes on the canvas, and whether the
 * group offers importing your own image and a history of used items.
 */
enum class TexturesGroupEnum(
    val id: Int,
    val title: String,
    val target: PosterTargetEnum,
    val import: Boolean,
    val history: Boolean
) {
    TEXTURES_TYPE_POSTER(1, "Stickers", PosterTargetEnum.TYPE_POSTER, true, true),
    TEXTURES_TYPE_BODY(2, "Bodies", PosterTargetEnum.TYPE_POSTER, false, false),
    TEXTURES_TYPE_EXPRESSION(3, "Expressions", PosterTargetEnum.TYPE_POSTER, false, false),
    TEXTURES_TYPE_TEXT(4, "Text", PosterTargetEnum.TYPE_TEXT, false, false),
    TEXTURES_TYPE_COLOR(5, "Backgrounds", PosterTargetEnum.TYPE_BACKGROUND_FULL, false, false);

    companion object {
        /** The group with this id; an unknown id throws. */
        @JvmStatic
        fun getEnumById(id: Int): TexturesGroupEnum = entries.first { it.id == id }
    }
}
