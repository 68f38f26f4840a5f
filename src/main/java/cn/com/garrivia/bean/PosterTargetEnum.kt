/*
 * Enumerates four targets, each carrying a fixed integer id from one to four.
 */
package cn.com.garrivia.bean

enum class PosterTargetEnum(val id: Int) {
    TYPE_BACKGROUND_FULL(1),
    TYPE_BACKGROUND(2),
    TYPE_POSTER(3),
    TYPE_TEXT(4)
}
