/*
 * Takes a bitmap that Glide has loaded for one texture entry and passes an immutable copy to the
 * fragment's contract as a poster. It also passes the entry's URL, the fragment's group and an
 * optional id. A failed load shows a tip and logs the requested URL.
 */
package cn.com.garrivia.ui.textures

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import cn.com.garrivia.bean.TexturesData
import cn.com.garrivia.bean.TexturesGroupEnum
import cn.com.garrivia.utils.Tips
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class PicTextureTarget(
    val imageUrl: String,
    val fragment: TexturesFragment,
    val texturesData: TexturesData
) : SimpleTarget<Bitmap>() {

    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
        val bitmapCopy = bitmap.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, false)
        val fullUrl = texturesData.fullUrl
        val id = texturesData.id
        // Ids of zero or below are sent as null, so only a positive id such as 12 reaches
        // addPoster, as 12L.
        var poId: Long? = null
        if (id > 0) {
            poId = id.toLong()
        }
        // mTexturesGroupId!! throws unless onViewCreated has already set the group id.
        fragment.contract?.addPoster(
            bitmapCopy!!,
            fullUrl,
            TexturesGroupEnum.getEnumById(fragment.mTexturesGroupId!!),
            poId
        )
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        Tips.show("加载表情失败")
        Log.e("GlideError", "Failed to load image: $imageUrl")
    }
}
