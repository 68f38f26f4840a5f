/*
 * Opens a template in one of two editors, using the context of its row.
 */
package listener

import android.view.View
import cn.com.garrivia.adapter.TemplateCategoryContentAdapter
import cn.com.garrivia.bean.TemplateData
import cn.com.garrivia.editgif.GifEditTemplateActivity
import cn.com.garrivia.editimage.EditImageTemplateActivity

/**
 * A template of the template grid (kind 5): opens it in the GIF template editor or the image
 * template editor.
 */
class ItemClickListener(
    private val kind: Int,
    private val holder: TemplateCategoryContentAdapter.VH,
    private val data: TemplateData
) : View.OnClickListener {

    override fun onClick(v: View) {
        val context = holder.itemView.context
        // A template without an id opens nothing.
        val id = data.id ?: return
        // Only isGif == true goes to the GIF editor; false and null both open the image editor.
        // The GIF editor gets 0 for a missing userId, while the image editor gets userId as it is.
        if (data.isGif == true) {
            GifEditTemplateActivity.startPublicTemplate(context, id, data.userId ?: 0)
        } else {
            EditImageTemplateActivity.start(context, id, data.userId, data.beforeAction)
        }
    }
}
