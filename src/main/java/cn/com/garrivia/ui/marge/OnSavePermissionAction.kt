/*
 * One Action class serves both outcomes of the permission request, with kind telling them apart.
 */
package cn.com.garrivia.ui.marge

import cn.com.garrivia.R
import cn.com.garrivia.selector.MediaPermissionDescriptionListener
import cn.com.garrivia.utils.Tips
import com.yanzhenjie.permission.Action

/**
 * Result of the storage permission request before a gallery save: 0 granted saves the file, 1
 * denied says so; both close the explanation first.
 */
class OnSavePermissionAction(
    private val explanation: MediaPermissionDescriptionListener,
    private val dialog: MargeImageDialog,
    private val kind: Int
) : Action<List<String>> {
    override fun onAction(data: List<String>) {
        explanation.onDismiss(dialog.activity)
        val file = dialog.expressionFile
        // Granted without a rendered file does nothing beyond closing the explanation.
        if (kind == 0 && file != null) {
            dialog.saveImageToGallery(file, dialog.expressionName)
        } else if (kind != 0) {
            Tips.show(dialog.activity.getString(R.string.message_permission_always_failed))
        }
    }
}
