/*
 * Constants for the three row view types used by TexturesListAdapter.
 */
package cn.com.garrivia.adapter

object TexturesItemType {
    const val TYPE_ADD = 0
    const val TYPE_PIC = 1
    //文字贴图
    const val TYPE_TEXT = 2
}
