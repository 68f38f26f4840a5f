/*
 * Receives a finished merge: the image file, its bitmap and text.
 */
package cn.com.garrivia.ui.make

import android.graphics.Bitmap

import java.io.File

interface MargeExpressionCallback {
    //拼装表情包完成
    fun complete(file: File, bitmap: Bitmap, text: String)
}
