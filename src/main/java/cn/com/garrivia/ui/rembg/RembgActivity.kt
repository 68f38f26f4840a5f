/*
 * Lets a logged-in user pick an image, removes its background with RembgProcessor, writes the
 * result over the picked image and hands that URI to MakeExpressionActivity. onCreate reads the
 * canvas size and group ids from the intent. It then starts the login check that opens the picker
 * and loads the model on the IO dispatcher at the same time. rembgService does nothing until that
 * load has set modelInitialized.
 */
package cn.com.garrivia.ui.rembg

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap.CompressFormat
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.webkit.MimeTypeMap
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import cn.com.garrivia.ui.BaseActivity
import cn.com.garrivia.databinding.ActivityRembgBinding
import cn.com.garrivia.editimage.processor.BitmapProcessor
import cn.com.garrivia.processor.ImagePickerProcessor
import cn.com.garrivia.processor.RembgProcessor
import cn.com.garrivia.ui.make.MakeExpressionActivity
import cn.com.garrivia.utils.Tips
import cn.com.garrivia.utils.UserInfoUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RembgActivity : BaseActivity() {

    /**
     * Assigned inside the IO coroutine in onCreate, so it may still be null when onDestroy calls
     * it through a safe call.
     */
    private var processor: RembgProcessor? = null
    private var binding: ActivityRembgBinding? = null
    /**
     * Width and height come from the extras written by start, default to 0 when missing, and are
     * passed unchanged to MakeExpressionActivity.
     */
    private var canvasWidthPx = 0
    private var canvasHeightPx = 0
    private var posterGroupIds: IntArray? = null

    /**
     * Set only after initModel returns true; rembgService checks it so no image is processed
     * before the model is loaded.
     */
    private var modelInitialized = false

    private val pickImageLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            editImageClick(result.data?.data)
        }

    /**
     * Spreads the group ids as varargs, then calls finish so this screen is left behind. A null
     * URI or a failed launch only shows a tip and keeps this activity open.
     */
    private fun editImageClick(uri: Uri?) {
        if (uri != null) {
            try {
                MakeExpressionActivity.start(
                    this,
                    "证件照",
                    canvasWidthPx,
                    canvasHeightPx,
                    uri,
                    *posterGroupIds!!,
                )
                finish()
            } catch (e: Exception) {
                Log.e("Sticker_Tag", "Failed to start MakeExpressionActivity", e)
                Tips.show("跳转失败")
            }
        } else {
            Tips.show("图片URI无效")
        }
    }

    /**
     * The picker's success callback passes the URI into rembgService; the second lambda does
     * nothing.
     */
    private fun openGallery() {
        ImagePickerProcessor.openGallery(
            this, true, false, { uri -> rembgService(uri) }, {}
        )
    }

    /**
     * Runs on the IO dispatcher and overwrites the same URI with the background-free bitmap at
     * quality 100. The format follows the MIME type's extension: png gives PNG, while jpg, jpeg,
     * any other extension or no extension give JPEG. For example, image/webp maps to webp and is
     * written as JPEG.
     */
    private fun rembgService(uri: Uri?) {
        if (!modelInitialized) {
            Tips.show("模型未初始化")
            return
        }
        lifecycleScope.launch(Dispatchers.IO) {
            // 抠图
            val bitmapNewWithTransparency = BitmapProcessor.loadBitmapFromUri(this@RembgActivity, uri!!)?.let { processor?.removeBackground(it) }
            // 覆盖原始图片
            if (bitmapNewWithTransparency != null) {
                // 如果bitmap非空继续处理
                val mimeType = this@RembgActivity.contentResolver.getType(uri!!)
                val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
                var bitmapFormat: CompressFormat
                if (extension != null) { // 判断是不是无效文件
                    if (extension.equals("png", ignoreCase = true)) {
                        bitmapFormat = CompressFormat.PNG
                    } else if (extension.equals("jpg", ignoreCase = true) || extension.equals(
                            "jpeg", ignoreCase = true
                        )
                    ) {
                        bitmapFormat = CompressFormat.JPEG
                    } else {
                        bitmapFormat = CompressFormat.JPEG // 默认值
                        Log.d("AppTag", "Unknown image format: $extension")
                    }
                } else {
                    bitmapFormat = CompressFormat.JPEG // 默认值
                    Log.d("AppTag", "Failed to determine MIME type from URI: $uri")
                }

                // Mode "wt" truncates the file first, so a smaller result fully replaces the old
                // bytes. A null stream skips writing without an error.
                contentResolver.openOutputStream(uri, "wt")?.use { bitmapNewWithTransparency.compress(bitmapFormat, 100, it) }
                // The preview and the screen change touch views and start an activity, so they are
                // posted back to the main thread.
                runOnUiThread(Runnable { showTempPicture(uri); editImageClick(uri) })


            } else {
                Log.e("AppTag", "removeBackground returned null")
            }
        }
    }

    private fun showTempPicture(uri: Uri?) {
        if (uri != null) {
            binding!!.ivShow?.apply {
                setImageURI(uri)
                alpha = 0.5f
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflate the layout and set content view
        binding = ActivityRembgBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        // Get intent extras
        canvasWidthPx = intent.getIntExtra("BUNDLE_KEY_DIY_CANVAS_WIDTH_PX", 0)
        canvasHeightPx = intent.getIntExtra("BUNDLE_KEY_DIY_CANVAS_HEIGHT_PX", 0)
        posterGroupIds = intent.getIntArrayExtra("BUNDLE_KEY_DIY_POSTER_GROUPIDS")

        // The model load below runs whether or not the user is logged in. An image picked before
        // loading finishes is rejected by rembgService.
        UserInfoUtil.isLogin { loggedIn -> if (loggedIn) openGallery() }
        lifecycleScope.launch(Dispatchers.IO) {
            // 初始化模型
            processor = RembgProcessor()
            try {
                // check throws IllegalStateException when initModel returns false, so a false
                // result and a thrown error both end in the catch and leave modelInitialized
                // false.
                check(processor!!.initModel(this@RembgActivity)) { "model not loaded" }
                modelInitialized = true
                Log.d("AppTag", "RembgProcessor initialized successfully.")
            } catch (e: Exception) {
                Log.e("AppTag", "RembgProcessor initialization failed: ${e.message}", e)
                runOnUiThread(Runnable {
                    Tips.show("背景去除工具初始化失败：${e.message}")
                })
            }
        }
    }



    override fun onDestroy() {
        super.onDestroy()
        processor?.onDestroy()
    }

    companion object {
        /**
         * The vararg ints arrive as an IntArray and are stored as an int-array extra, which
         * onCreate reads back with getIntArrayExtra.
         */
        @JvmStatic
        fun start(
            context: Context,
            widthPX: Int,
            heightPX: Int,
            vararg texturesGroups: Int,
        ) {
            val intent = Intent(context, RembgActivity::class.java)
            intent.putExtra("BUNDLE_KEY_DIY_CANVAS_WIDTH_PX", widthPX) // 传递宽度像素值
            intent.putExtra("BUNDLE_KEY_DIY_CANVAS_HEIGHT_PX", heightPX) // 传递高度像素值
            intent.putExtra("BUNDLE_KEY_DIY_POSTER_GROUPIDS", texturesGroups) // 传递图片组
            context.startActivity(intent)
        }


    }
}
