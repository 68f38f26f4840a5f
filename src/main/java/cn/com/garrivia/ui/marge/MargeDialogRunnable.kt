/*
 * Turns one template-upload outcome into a tip, then calls resetUploadState whichever branch ran.
 */
package cn.com.garrivia.ui.marge

import cn.com.garrivia.R
import cn.com.garrivia.bean.SimpleBean
import cn.com.garrivia.utils.Tips

/**
 * Template-upload outcome on the UI thread: 2 is the server's answer (code 0 keeps the returned
 * template id), any other kind an unreadable answer; the upload row is reset either way.
 */
class MargeDialogRunnable(
    private val dialog: MargeImageDialog,
    private val kind: Int,
    private val response: SimpleBean? = null
) : Runnable {
    override fun run() {
        val activity = dialog.activity
        if (kind == 2 && response != null) {
            if (response.code == 0) {
                // The id is taken only when data is a number, e.g. 42.0 becomes 42L; other data
                // keeps the earlier id.
                dialog.mTemplateId = (response.data as? Number)?.toLong() ?: dialog.mTemplateId
                Tips.show(activity.getString(R.string.saved_successfully))
            } else {
                // A non-zero code shows the server's msg as the reason.
                Tips.show(activity.getString(R.string.save_failed_with_reason, response.msg))
            }
        } else {
            // Also reached with kind 2 when the response is null.
            Tips.show(activity.getString(R.string.save_failed_response_parse_error))
        }
        dialog.resetUploadState()
    }
}
