/*
 * Declares how a poster bitmap, with a URL, a group and an optional id, or plain text is added.
 */
package cn.com.garrivia.ui.textures

import android.graphics.Bitmap
import cn.com.garrivia.bean.TexturesGroupEnum

interface ITexturesContract {
    fun addPoster(
        bitmap: Bitmap, url: String?,
        group: TexturesGroupEnum, pasterId: Long? = null
    )

    fun addText(text: String)
}
