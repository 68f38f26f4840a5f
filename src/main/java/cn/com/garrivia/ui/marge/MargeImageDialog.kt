/*
 * Shows a full-screen dialog that cannot be cancelled. It previews a merged expression image and
 * lets the user save it to the gallery or upload it. When no file and name are given, it shows the
 * merging panel, asks the host AbstractMargeActivity to run margeImage, and moves to the preview
 * when the callback's complete fires. Otherwise it previews the given file at once. showPreview
 * stores the file, name, template id, stickers and source type that the later save and upload
 * paths read. doUploadToExpression picks one of three upload routes from the activity's concrete
 * type, and setUploadingState and resetUploadState bracket each upload it starts.
 */
package cn.com.garrivia.ui.marge

import android.app.Dialog
import android.content.ContentValues
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.View
import cn.com.garrivia.R
import cn.com.garrivia.advertis.ylh.YLHBannerAd
import cn.com.garrivia.advertis.ylh.YLHFullScreenAd
import cn.com.garrivia.bean.SimpleBean
import cn.com.garrivia.databinding.DialogMargeExpressionBinding
import cn.com.garrivia.editimage.EditImageActivity
import cn.com.garrivia.editimage.EditImageTemplateActivity
import cn.com.garrivia.editimage.TemplateDataConvert
import cn.com.garrivia.editgif.GifComposeConfirmActivity
import cn.com.garrivia.editgif.GifEditTemplateActivity
import cn.com.garrivia.gif.service.GifProjectUploadService
import cn.com.garrivia.network.ApiEndpoints
import cn.com.garrivia.processor.ElementBitmapCache
import cn.com.garrivia.selector.MediaPermissionDescriptionListener
import cn.com.garrivia.stickerview.Sticker
import cn.com.garrivia.ui.make.MakeExpressionActivity
import cn.com.garrivia.utils.DisplayUtil
import cn.com.garrivia.utils.Tips
import cn.com.garrivia.utils.UserInfoUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.pinefield.modulenetlib.OkHttpUtils
import com.pinefield.modulenetlib.callback.GenericsBeanCallback
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.apache.tika.Tika
import tasks.UploadTemplateDataErrorRunnable

/**
 * 显示合并的图像，保存，分享
 */
class MargeImageDialog : Dialog {

    /**
     * Stays null until showPreview runs. While it is null, saveExpression returns early and each
     * upload route shows a failure message instead of sending anything.
     */
    var expressionFile: File? = null;
    /**
     * Template id from the merge callback. It is null when the dialog opens with a ready file,
     * because that path calls showPreview with a null id. uploadTemplate sends it, and dismiss
     * checks it.
     */
    var mTemplateId: Long? = null;
    /**
     * Channel value from the merge callback, or 0 for a ready file. The template upload route
     * refuses to start while it is null.
     */
    private var sourceType: Int? = null
    /**
     * Gates the user-info refresh and the activity finish in dismiss.
     */
    private var needRefresh: Boolean = false
    /**
     * Stickers from the merge callback. uploadTemplate caches their bitmaps and builds the
     * template data from this list.
     */
    private var stickerList: List<Sticker>? = null;
    private var uploading: Boolean = false

    /**
     * Project data that the GIF route uploads next to the image. At upload time it must exist, be
     * a regular file and be non-empty, or the GIF route fails with a message.
     */
    private var gifProjectDataFile: File? = null

    /**
     * Detects MIME types from file content. It is used for GIF detection and for the gallery
     * entry's MIME_TYPE.
     */
    private val tika: Tika = Tika()
    var expressionName: String = ""

    /**
     * bannerAd is loaded in the constructor unless disableAds is set. Both ad objects are
     * destroyed in dismiss.
     */
    protected val bannerAd: YLHBannerAd = YLHBannerAd()
    protected val fullScreenAd: YLHFullScreenAd = YLHFullScreenAd()

    private val disableAds: Boolean
    /**
     * Host activity. Its concrete type decides which upload route doUploadToExpression takes and
     * what happens after a successful GIF save.
     */
    val activity: AbstractMargeActivity
    private val binding: DialogMargeExpressionBinding

    /**
     * Merging mode: no file or name is passed, so the constructor starts the activity's merge.
     */
    constructor(context: AbstractMargeActivity) : this(context, null, null, false, true, null)

    constructor(context: AbstractMargeActivity, disableAds: Boolean) : this(
        context,
        file=null,
        name=null,
        disableAds = disableAds,
        isMerging = true,
        dataFile = null,
    )

    /**
     * Previews an already produced file without merging. No GIF project data is attached here, but
     * updateGifProjectDataFile can add it later.
     */
    constructor(context: AbstractMargeActivity, file: File, name: String, disableAds: Boolean) : this(
        context,
        file,
        name,
        disableAds = disableAds,
        isMerging = false,
        dataFile = null,
    )

    /**
     * Same as the ready-file constructor, but it also keeps a GIF project data file for the GIF
     * upload route.
     */
    constructor(context: AbstractMargeActivity, file: File, name: String, disableAds: Boolean, dataFile: File?) : this(
        context,
        file,
        name,
        disableAds = disableAds,
        isMerging = false,
        dataFile = dataFile,
    )

    /**
     * Every public constructor delegates here. The merge runs if isMerging is true or if file or
     * name is null. Only a non-null file and name with isMerging false show the preview straight
     * away.
     */
    private constructor(
        context: AbstractMargeActivity,
        file: File?,
        name: String?,
        disableAds: Boolean,
        isMerging: Boolean,
        dataFile: File?,
    ) : super(context, R.style.DialogTransparent) {
        this.disableAds = disableAds
        activity = context;
        // Registers this dialog with the host activity before the merge is started below.
        activity.setMargeDialog(this)

        binding = DialogMargeExpressionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Sizes the window to DisplayUtil's screen width and height at origin 0,0, so the
        // transparent dialog covers the display.
        val window = window!!
        val lp = window.attributes
        lp.width = DisplayUtil.screenWidth
        lp.height = DisplayUtil.screenHeight
        lp.x = 0
        lp.y = 0
        window.attributes = lp

        window.setGravity(Gravity.CENTER)

        if (!disableAds) {
            bannerAd.loadBannerAd(Gravity.CENTER, activity, binding.bannerContainer, 300f, 60f)
        } else {
            binding.bannerContainer.visibility = View.GONE
        }
        // Back presses and outside taps cannot dismiss the dialog. It closes only through an
        // explicit dismiss call.
        setCancelable(false)


        // Each button gets its own MargeClickListener that holds this dialog and a distinct
        // integer code from 0 to 3.
        binding.ivClose.setOnClickListener(MargeClickListener(this, 0))
        binding.llDownloadExpression.setOnClickListener(MargeClickListener(this, 1))
        // 分享
        binding.llShareExpression.setOnClickListener(MargeClickListener(this, 2))
        // 上传
        binding.llUploadExpression.setOnClickListener(MargeClickListener(this, 3))

        // Stored before any preview is shown, because the GIF upload route reads it later.
        this.gifProjectDataFile = dataFile

        // While merging, the action row and switch row stay hidden until showPreview reveals them.
        if (isMerging) {
            binding.llMarging.visibility = View.VISIBLE
            binding.llExpressionActions.visibility = View.GONE
            binding.llSwitchRow.visibility = View.GONE

            activity.margeImage(object : MargeImageCallback {
                override fun complete(id: Long?, name: String, file: File, stickerList: List<Sticker>?, channel: Int?) {
                    showPreview(
                        id,
                        name,
                        file,
                        stickerList,
                        channel
                    )
                }
            })
        } else if (file == null || name == null) {
            // A missing file or name falls back to the same merge flow as merging mode.
            binding.llMarging.visibility = View.VISIBLE
            binding.llExpressionActions.visibility = View.GONE
            binding.llSwitchRow.visibility = View.GONE

            activity.margeImage(object : MargeImageCallback {
                override fun complete(id: Long?, name: String, file: File, stickerList: List<Sticker>?, channel: Int?) {
                    showPreview(
                        id,
                        name,
                        file,
                        stickerList,
                        channel
                    )
                }
            })

        } else {
            // Ready file: there is no template id or sticker list, and channel 0 is stored as the
            // source type.
            showPreview(null, name, file, null, 0)
        }

    }

    // 先按内容识别 GIF，识别失败时按扩展名判断
    private fun isGifImage(file: File): Boolean {
        // A file counts as a GIF if either check matches, so a .gif name wins even when content
        // detection reports another type. Any exception during detection leaves only the name
        // check.
        return try {
            tika.detect(file).equals("image/gif", true) || file.name.endsWith(".gif", true)
        } catch (e: Throwable) {
            file.name.endsWith(".gif", true)
        }
    }

    /**
     * Called on merge completion or directly by the constructor. It loads the image, switches the
     * panels to the action view and records the values that the save and upload paths depend on.
     */
    private fun showPreview(
        id: Long?,
        name: String,
        file: File,
        stickerList: List<Sticker>?,
        sourceType: Int?
    ) {
        this@MargeImageDialog.expressionFile = file

        val isGif = isGifImage(file)
        // GIFs load through asGif so they animate, and only their source data is cached on disk.
        // Other images cache both source and transformed results.
        if (isGif) {
            Glide.with(activity)
                .asGif()
                .load(file)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(binding.ivMargeExpression)
        } else {
            Glide.with(activity)
                .load(file)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(binding.ivMargeExpression)
        }

        binding.llMarging.visibility = View.GONE
        binding.llExpressionActions.visibility = View.VISIBLE
        binding.llSwitchRow.visibility = View.VISIBLE

        // Every field is overwritten from the latest preview, so a repeated merge replaces earlier
        // values, even with null.
        this.mTemplateId = id
        this.expressionName = name
        this.stickerList = stickerList
        this.sourceType = sourceType
    }

    /**
     * Below Android 10, writing to the shared gallery needs WRITE_EXTERNAL_STORAGE. The save runs
     * at once if that permission is held, otherwise after a runtime request. From Android 10 on,
     * the MediaStore insert runs directly.
     */
    fun saveExpression() {
        if (expressionFile == null) return;
        uploading = true
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (AndPermission.hasPermissions(activity, Permission.WRITE_EXTERNAL_STORAGE)) {
                // 有存储权限
                saveImageToGallery(expressionFile!!, expressionName)
            } else {
                // 申请存储权限
                val executor = MediaPermissionDescriptionListener();
                // Shows the permission description before the system prompt. The same executor
                // goes to both the granted and the denied action, with codes 0 and 1.
                executor.onPermissionDescription(activity, arrayOf(Permission.WRITE_EXTERNAL_STORAGE));
                AndPermission.with(activity)
                    .runtime()
                    .permission(Permission.WRITE_EXTERNAL_STORAGE)
                    .onGranted(OnSavePermissionAction(executor, this, 0))
                    .onDenied(OnSavePermissionAction(executor, this, 1))
                    .start();
            }
        } else {
            saveImageToGallery(expressionFile!!, expressionName)
        }
    }

    /**
     * Route order matters. GIF compose and GIF template activities are checked first. Other
     * activities outside the normal edit set upload a plain expression. Only EditImageActivity,
     * EditImageTemplateActivity and MakeExpressionActivity upload a template.
     */
    fun doUploadToExpression() {
        val isGifCompose = activity is GifComposeConfirmActivity
        val isGifTemplate = activity is GifEditTemplateActivity
        if (isGifCompose || isGifTemplate) {
            binding.tvUploadExpression.setText("保存GIF")
            val file = expressionFile
            // The data file is checked again here because it may have been replaced, deleted or
            // emptied since construction.
            val dataFile = gifProjectDataFile
                ?.takeIf { it.exists() && it.isFile && it.length() > 0L }
            if (file == null || dataFile == null) {
                Tips.show("保存失败：GIF工程数据为空")
                return
            }
            // The button is disabled only after validation, so an early return leaves it usable.
            setUploadingState()
            val isPublic = binding.switchPublic.isChecked
            GifProjectUploadService.upload(
                activity,
                file,
                dataFile,
                isPublic,
                object : GifProjectUploadService.UploadCallback {
                    override fun onSuccess(result: GifProjectUploadService.UploadResult) {
                        // With a positive saved id, the template editor adopts the id and the
                        // dialog closes, while the compose screen restarts editing from it. A zero
                        // or negative id still reports success but triggers neither action.
                        if (result.savedId > 0L) {
                            if (activity is GifEditTemplateActivity) {
                                activity.updateOwnedTemplateId(result.savedId)
                                dismiss()
                            } else if (activity is GifComposeConfirmActivity) {
                                activity.restartEditFromSavedTemplate(result.savedId)
                            }
                        }
                        Tips.show("保存成功")
                        resetUploadState()
                    }

                    override fun onFailure(message: String, throwable: Throwable?) {
                        throwable?.let { Log.e("Sticker_Tag", "uploadServiceAsGifProject failed", it) }
                        Tips.show(message)
                        resetUploadState()
                    }
                },
            )
            return
        }

        val isNormalEdit = activity is EditImageActivity ||
            activity is EditImageTemplateActivity ||
            activity is MakeExpressionActivity
        if (!isNormalEdit) {
            binding.tvUploadExpression.setText("保存表情")
            binding.pbLoading.visibility = View.VISIBLE

            // Local copy, so the mutable field is checked once and then used as non-null.
            val expressionFile = expressionFile
            if (expressionFile == null) {
                binding.pbLoading.visibility = View.GONE
                Tips.show("保存失败：文件为空")
                return
            }

            setUploadingState()
            val isPublic = binding.switchPublic.isChecked
            val isGifFile = isGifImage(expressionFile)
            // Example: name "a", public switch on and a GIF file give a query starting
            // ?name=a&tags=a&isShare=true&isGif=1. The channel follows, then the source type if
            // the activity has one.
            val isGifParam = if (isGifFile) "&isGif=1" else ""
            val channelParam = "&channel=" + activity.uploadExpressionChannel
            val sourceTypeParam =
                activity.uploadTemplateSourceType?.let { "&sourceType=$it" } ?: ""

            OkHttpUtils.post()
                .addFile("file", expressionName, expressionFile)
                .url(ApiEndpoints.EXPRESSION_SAVE_URL + "?name=" + expressionName +
                        "&tags=" + expressionName + "&isShare=" + isPublic + isGifParam + channelParam + sourceTypeParam)
                .addHeader("tenant-id", "1")
                .addHeader("Authorization", UserInfoUtil.getAccessToken())
                .build()
                .execute(object : GenericsBeanCallback<SimpleBean>() {
                    override fun onResponse(response: SimpleBean, id: Int) {
                        binding.pbLoading.visibility = View.GONE
                        // Codes 0 and 1008009001 both count as success. Any other code shows the
                        // server's msg after the failure prefix.
                        val message = if (response.code != 0 && response.code != 1008009001) {
                            "保存失败：" + response.msg
                        } else {
                            "保存成功"
                        }
                        Tips.show(message)
                        resetUploadState()
                    }

                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        binding.pbLoading.visibility = View.GONE
                        Tips.show("保存失败：" + e?.message)
                        resetUploadState()
                    }
                })
            return
        } else {
            // Template route. It needs both a file and a recorded source type before anything is
            // sent.
            binding.tvUploadExpression.setText("保存模版")

            val file = expressionFile
            val templateSourceType = sourceType
            if (file == null) {
                Tips.show("数据异常，请重新操作")
            } else if (templateSourceType == null) {
                Tips.show("模版来源异常，请重新操作")
            } else {
                setUploadingState()
                val isPublic = binding.switchPublic.isChecked
                // Only exceptions thrown while caching bitmaps or building the request are caught
                // here. Network results arrive later through uploadTemplate's callback.
                try {
                    uploadTemplate(
                        mTemplateId,
                        expressionName,
                        file,
                        isPublic,
                        templateSourceType,
                        activity.uploadTemplateSourceType,
                        stickerList,
                    )
                } catch (e: Exception) {
                    Tips.show("操作失败：" + e.message)
                    resetUploadState()
                }
            }
        }
    }

    /**
     * Reuses the merging panel as the busy indicator and greys out the upload button so it cannot
     * be pressed twice.
     */
    internal fun setUploadingState() {
        binding.llMarging.visibility = View.VISIBLE
        binding.llUploadExpression.isEnabled = false
        binding.llUploadExpression.alpha = 0.5f
    }

    /**
     * Undoes setUploadingState. The success and failure callbacks in doUploadToExpression call it,
     * as does the catch around uploadTemplate.
     */
    fun resetUploadState() {
        binding.llMarging.visibility = View.GONE;
        binding.llUploadExpression.isEnabled = true;
        binding.llUploadExpression.alpha = 1f;
    }

    /**
     * Copies the file into a new MediaStore image entry named fileName, with the MIME type
     * detected from its content. If insert or openOutputStream returns null, nothing is written.
     */
    fun saveImageToGallery(file: File, fileName: String) {
        Tips.show("保存成功，请在系统相册中查看");
        val mimeType: String = tika.detect(file)
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Android 10 and later the entry is placed under Pictures. Older versions leave
                // the location to the provider.
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES) // 指定保存路径
            }
        }

        val contentResolver = activity.contentResolver
        val imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)

        imageUri?.let {
            contentResolver.openOutputStream(it)?.use { outputStream ->
                // 将文件内容复制到输出流
                file.inputStream().use { inputStream ->
                    inputStream.copyTo(outputStream)
                }
            }
        }
    }

    /**
     * Both ad objects are released on every dismiss. The user-info refresh and activity finish
     * happen only for an EditImageActivity host with a template id and needRefresh set, and they
     * run before the dialog itself closes.
     */
    override fun dismiss() {
        bannerAd.onDestroy()
        fullScreenAd.onDestroy()
        // 从模版编辑页面进来时刷新用户信息并关闭页面
        if (activity is EditImageActivity && mTemplateId!=null && needRefresh) {
            UserInfoUtil.fetchUserInfo(UserInfoRefreshCallback(this, 0))
            activity.finish()
        }
        super.dismiss()
    }

    fun updateGifProjectDataFile(file: File?) {
        // Accepts only an existing, non-empty regular file. Anything else, including null, clears
        // the stored data, so the GIF route will refuse to upload.
        gifProjectDataFile = file?.takeIf { it.exists() && it.isFile && it.length() > 0L }
    }

    /**
     * Caches sticker bitmaps, converts the stickers into template data and posts the data with the
     * image as a multipart form. The call is asynchronous, and results go back to the UI thread
     * through runnables.
     */
    private fun uploadTemplate(
        currentTemplateId: Long?, name: String, imageFile: File, isPublic: Boolean, sourceType: Int,
        uploadTemplateSourceType: Int?,
        stickerList: List<Sticker>?
    ) {
        for (media: Sticker? in stickerList.orEmpty()) {
            // Null entries and stickers whose type is 2 are skipped, so they get no cached bitmap.
            if (media == null || media.properties.type == 2) continue
            // The original opaque bitmap without mirroring is cached rather than the displayed
            // bitmap, so the cached copy is not the flipped on-screen image.
            val bitmap = media.originalOpaqueBitmapWithoutMirror ?: continue
            // Recycled bitmaps cannot be read, so they are skipped. A null template id stores the
            // cache entry under 0.
            if (!bitmap.isRecycled) {
                ElementBitmapCache.put(activity, currentTemplateId ?: 0L, media.properties.id, bitmap)
            }
        }

        val templateObj = TemplateDataConvert.convertToTemplateData(
            currentTemplateId,
            name,
            false,
            isPublic,
            sourceType,
            uploadTemplateSourceType,
            stickerList,
        );
        val client = OkHttpClient()

        val jsonBody = Gson().toJson(templateObj)
        // The template JSON is sent as the form part "data" with an empty filename, next to the
        // image part "file".
        val jsonRequestBody = jsonBody.toRequestBody("application/json".toMediaTypeOrNull())

        // 构建文件部分
        val fileRequestBody = imageFile.asRequestBody("image/*".toMediaTypeOrNull())

        // 组装所有参数成 multipart 请求体
        val requestBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("data", "", jsonRequestBody)
            .addFormDataPart("file", imageFile.name, fileRequestBody) // imageFile 是要上传的图片文件
            .build()

        val request = Request.Builder()
            .url(ApiEndpoints.TEMPLATE_SAVE_URL)
            .addHeader("Authorization", UserInfoUtil.getAccessToken()) // 添加 Authorization 头部信息
            .addHeader("tenant-id", "1")
            .post(requestBody)
            .build();

        // OkHttp runs these callbacks on a background thread, so every UI update goes through
        // runOnUiThread.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("Sticker_Tag", "uploadTemplateData onFailure: $e.message")
                activity.runOnUiThread(UploadTemplateDataErrorRunnable(10, e, this@MargeImageDialog));
            }

            override fun onResponse(call: Call, response: Response) {
                // A missing body is read as an empty string before parsing.
                val responseBody = response.body?.string() ?: ""
                try {
                    // A parsed response goes to MargeDialogRunnable with code 2 and the bean. A
                    // parse exception uses code 3. Network failures above use
                    // UploadTemplateDataErrorRunnable with code 10.
                    val simpleResponse = Gson().fromJson(responseBody, SimpleBean::class.java)
                    activity.runOnUiThread(MargeDialogRunnable(this@MargeImageDialog, 2, simpleResponse))
                } catch (e: Exception) {
                    Log.e("Sticker_Tag", "JSON解析失败: ${e.message}")
                    activity.runOnUiThread(MargeDialogRunnable(this@MargeImageDialog, 3))
                }
            }
        })
    }


}
