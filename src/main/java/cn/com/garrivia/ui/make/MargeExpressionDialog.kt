/*
 * A full-screen, non-cancelable dialog shows a merging view, then after three seconds shows a
 * merged expression image with actions to keep it. The delayed task copies a bundled asset to
 * internal storage and passes it to ShowMargeResultCallback. That callback fills imageFile,
 * mBitmap and expressionName and swaps the merging layout for the actions layout. uploadService
 * reads those fields, so uploading must wait until that callback has run. saveImageToGallery and
 * showSettingDialog work from their arguments alone, and the close button cancels the pending task
 * before dismissing.
 */
package cn.com.garrivia.ui.make

import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.View

import androidx.appcompat.app.AlertDialog

import cn.com.garrivia.R
import cn.com.garrivia.advertis.GroMoreBanner
import cn.com.garrivia.bean.SimpleBean
import cn.com.garrivia.databinding.DialogMargeExpressionBinding
import cn.com.garrivia.network.ApiEndpoints
import cn.com.garrivia.utils.Tips
import cn.com.garrivia.utils.UserInfoUtil

import com.pinefield.android.common.util.android.ctutils.DisplayUtil
import com.pinefield.modulenetlib.OkHttpUtils
import com.pinefield.modulenetlib.callback.GenericsBeanCallback
import com.yanzhenjie.permission.runtime.Permission

import java.io.File
import java.io.FileInputStream
import java.net.URLEncoder
import java.util.Collections

import okhttp3.Call

import org.apache.commons.io.FileUtils
import org.apache.tika.Tika

class MargeExpressionDialog(context: MakeExpressionActivity) : Dialog(
    context,
    R.style.CustomDialogStyle
) {

    var imageFile: File? = null
    var mBitmap: Bitmap? = null
    val activity = context
    private val tika = Tika()
    /**
     * Built on the creating thread's looper, so the delayed result runs on that thread.
     */
    private val mockHandler = Handler()

    val binding: DialogMargeExpressionBinding = DialogMargeExpressionBinding.inflate(layoutInflater)

    var expressionName = ""

    init {
        setContentView(binding.root)
        val dialogWindow = window
        // The window is sized to the full screen width and height; the !! assumes the dialog has a
        // window.
        val lp = dialogWindow!!.attributes
        lp.width = DisplayUtil.getScreenWidth()
        lp.height = DisplayUtil.getScreenHeight()
        //根据dialog的位置参数修改
        dialogWindow.attributes = lp
        dialogWindow.setGravity(Gravity.CENTER)
        val groMoreBanner = GroMoreBanner()
        // The banner loads into bannerContainer, centred, with 300 and 60 passed as its width and
        // height.
        groMoreBanner.loadGroMoreBannerAd(
            Gravity.CENTER,
            context,
            binding.bannerContainer,
            300f,
            60f
        )
        // Back presses and outside taps cannot dismiss the dialog; ivClose is the only way out.
        setCancelable(false)
        binding.ivClose.setOnClickListener {
            // Clears the pending delayed result so it cannot update a dismissed dialog.
            mockHandler.removeCallbacksAndMessages(null)
            dismiss()
        }
        // Starts in the merging state; the result callback reverses both visibilities.
        binding.llMarging.visibility = View.VISIBLE
        binding.llExpressionActions.visibility = View.GONE
        //Mock marge expression.
        mockHandler.postDelayed({
            val assetManager: AssetManager = activity.resources.assets
            val tags = "表情"
            val dis: File = File(activity.filesDir, "123555.png")
            // The asset is copied only once; later dialogs reuse the file already in filesDir.
            if (!dis.exists()) {
                FileUtils.copyInputStreamToFile(assetManager.open("123555.png"), dis)
            }
            val mockMargeExpression = ShowMargeResultCallback(this)
            mockMargeExpression.complete(
                dis,
                BitmapFactory.decodeFile(dis.absolutePath),
                tags
            )
        }, 3000)
    }

    fun saveImageToGallery(file: File, name: String) {
        Tips.show("保存成功，请在系统相册中查看")
        // The MIME type comes from Tika inspecting the file content, not from the name argument.
        val mimeType = tika.detect(file)
        val contentValues = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, name)
            put(MediaStore.Images.Media.MIME_TYPE, mimeType)
            // RELATIVE_PATH exists only from Android Q; earlier versions get MediaStore's default
            // location.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }
        }

        val resolver = activity.contentResolver
        // If insert returns null or no output stream opens, nothing is written; use closes both
        // streams even when copying throws.
        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)?.also { uri ->
            resolver.openOutputStream(uri)?.use { outputStream ->
                FileInputStream(file).use { inputStream ->
                    inputStream.copyTo(outputStream)
                }
            }
        }
    }
    
    fun showSettingDialog(context: Context, permission: String) {
        // The message embeds the permission's readable name; with a single permission the join
        // yields one line.
        val message: String = context.getString(
            R.string.message_setting_camera,
            TextUtils.join("\n", Permission.transformText(context, Collections.singletonList(permission)))
        )
        // The positive button opens this app's system details page; the negative button only
        // closes the alert.
        AlertDialog.Builder(context)
            .setCancelable(false).setTitle(R.string.title_dialog).setMessage(message).setPositiveButton(
                R.string.setting
            ) { _, _ ->
                context.startActivity(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.packageName, null)
                    )
                )
            }.setNegativeButton(R.string.no) { dialog, _ -> dialog.cancel() }.show()
    }
    
    fun uploadService() {
        // Precondition: imageFile must already be set by the result callback, or the !! below
        // throws.
        binding.pbLoading.visibility = View.VISIBLE
        // The name is URL-encoded for the query and sent as both name and tags, while the raw name
        // becomes the multipart file name.
        val encodedName = URLEncoder.encode(expressionName, "UTF-8")
        OkHttpUtils
            .post() 
            .addFile("file", expressionName, imageFile!!)
            .url("${ApiEndpoints.EXPRESSION_SAVE_URL}?name=$encodedName&tags=$encodedName")
            .addHeader(
                "tenant-id",
                "1"
            )
            .addHeader(
                "Authorization",
                UserInfoUtil.getAccessToken()
            )
            .build()
            .execute(object : GenericsBeanCallback<SimpleBean>() {
                // Codes 0 and 1008009001 both count as success; any other code shows the server's
                // msg, so code 5 with msg X shows the failure text followed by X.
                override fun onResponse(response: SimpleBean, id: Int) {
                    binding.pbLoading.visibility = View.GONE
                    Tips.show(
                        if (response.code != 0 && response.code != 1008009001) {
                            "保存失败：" + response.msg
                        } else {
                            "保存成功"
                        }
                    )
                    
                }

                // The progress bar is hidden on both paths; a null exception or message appears as
                // the text null.
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    binding.pbLoading.visibility = View.GONE
                    Tips.show("保存失败：" + e?.message)
                }
            })
        
    }
    
    companion object {

        //默认值
        private const val DEFAULT_VALUE = 0

    }
}
