/*
 * Shows the finished image in the dialog and switches from the merging layout to the actions
 * layout. It stores file, bitmap and text on the dialog for the later save and upload.
 */
package cn.com.garrivia.ui.make

import android.graphics.Bitmap
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import java.io.File

class ShowMargeResultCallback(private val dialog: MargeExpressionDialog) : MargeExpressionCallback {
    override fun complete(file: File, bitmap: Bitmap, text: String) {
        Glide.with(dialog.activity).load(file).diskCacheStrategy(DiskCacheStrategy.ALL).into(dialog.binding.ivMargeExpression)
        dialog.binding.llMarging.visibility = View.GONE
        dialog.binding.llExpressionActions.visibility = View.VISIBLE
        dialog.imageFile = file
        dialog.mBitmap = bitmap
        dialog.expressionName = text

    }
}
