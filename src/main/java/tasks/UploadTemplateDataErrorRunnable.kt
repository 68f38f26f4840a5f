/*
 * Reports a failed template upload by showing a tip built from the exception's message, or an
 * empty reason when it has none, and then returns the merge dialog's upload controls to their idle
 * state.
 */
package tasks

import cn.com.garrivia.R
import cn.com.garrivia.ui.marge.MargeImageDialog
import cn.com.garrivia.utils.Tips

/**
 * Kind 10: the old merge dialog's template upload failed on the network; the reason is shown
 * and the upload row reset.
 */
class UploadTemplateDataErrorRunnable(private val kind: Int, private val error: Exception, private val dialog: MargeImageDialog) : Runnable {
    override fun run() {
        Tips.show(dialog.activity.getString(R.string.save_failed_with_reason, error.message ?: ""))
        dialog.resetUploadState()
    }
}
