/*
 * One listener class serves all four dialog buttons, with kind choosing the action on each click.
 */
package cn.com.garrivia.ui.marge

import android.content.Intent
import android.view.View
import androidx.core.content.FileProvider
import cn.com.garrivia.R
import cn.com.garrivia.ui.login.LoginActivity
import cn.com.garrivia.utils.MediaFileTypeResolver
import cn.com.garrivia.utils.UserInfoUtil

/**
 * The old merge dialog's buttons: 0 closes, 1 saves to the gallery, 2 shares the file, 3
 * uploads, logging in first when there is no token.
 */
class MargeClickListener(private val dialog: MargeImageDialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> dialog.dismiss()
            1 -> dialog.saveExpression()
            2 -> {
                // Nothing is shared until the dialog has a rendered file.
                val file = dialog.expressionFile ?: return
                val activity = dialog.activity
                // FileProvider only resolves an authority declared by the app, here the package
                // name plus .fileprovider; the read grant lets the chosen app open the content
                // uri.
                val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
                // The MIME type is taken from the file itself.
                val send = Intent(Intent.ACTION_SEND)
                    .setType(MediaFileTypeResolver.resolveMimeType(file))
                    .putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share_to_more_apps)))
            }
            else -> UserInfoUtil.isLogin { loggedIn ->
                if (loggedIn) {
                    dialog.doUploadToExpression()
                } else {
                    // Every kind other than 0, 1 and 2 lands in this branch. Without a login the
                    // user is sent to LoginActivity, and nothing resumes the upload afterwards.
                    dialog.activity.startActivity(Intent(dialog.activity, LoginActivity::class.java))
                }
            }
        }
    }
}
