/*
 * Builds an expression picture on a StickerLayout from one background (type 0) sticker, picture or
 * face stickers (type 1) and text stickers (type 2). Two start overloads launch it: one with an
 * input URI, canvas size and group ids, which shows a watermark and hides random expressions, and
 * one with template, user and action ids. onCreate sizes the preview, builds one TexturesFragment
 * tab per group id and hosts a TextEditorFragment, whose callbacks flow back into addPoster,
 * addText and the tool panels. margeImage renders the stickers off the main thread and reports the
 * saved file together with templateIdValue, which only flushTemplateId sets.
 */
package cn.com.garrivia.ui.make

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import cn.com.garrivia.R
import cn.com.garrivia.editimage.adapter.FixedFragmentPagerAdapter
import cn.com.garrivia.advertis.ylh.YLHBannerAd
import cn.com.garrivia.advertis.ylh.YLHFullScreenAd
import cn.com.garrivia.bean.PosterTargetEnum
import cn.com.garrivia.bean.TemplateSourceTypeEnum
import cn.com.garrivia.bean.TexturesGroupEnum
import cn.com.garrivia.bean.TexturesListBean
import cn.com.garrivia.databinding.ActivityMakeExpresionBinding
import cn.com.garrivia.editimage.fragment.text.TextEditorFragment
import cn.com.garrivia.network.ApiEndpoints
import cn.com.garrivia.processor.FaceFetcherProcessor
import cn.com.garrivia.processor.ImagePickerProcessor
import cn.com.garrivia.processor.SketchProcessor
import cn.com.garrivia.stickerview.Sticker
import cn.com.garrivia.stickerview.StickerLayout
import cn.com.garrivia.stickerview.StickerManager
import cn.com.garrivia.stickerview.StickerProperties
import cn.com.garrivia.bean.enums.TemplateEditorTypeEnum
import cn.com.garrivia.editimage.processor.BitmapProcessor
import cn.com.garrivia.ui.merge.MergeImageDialog
import cn.com.garrivia.ui.marge.AbstractMargeActivity
import cn.com.garrivia.ui.marge.MargeImageCallback
import cn.com.garrivia.ui.textures.ITexturesContract
import cn.com.garrivia.ui.textures.TexturesFragment
import cn.com.garrivia.ui.view.WatermarkView
import cn.com.garrivia.utils.DisplayUtil
import cn.com.garrivia.utils.HistoryTexturesUtil
import cn.com.garrivia.utils.Tips
import cn.com.garrivia.utils.UIUtils
import cn.com.garrivia.utils.UserInfoUtil
import cn.com.garrivia.utils.ViewBitmapUtil

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.pinefield.modulenetlib.OkHttpUtils
import com.pinefield.modulenetlib.callback.GenericsBeanCallback

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.Call

/**
 * 拼接表情包页面
 *
 */
class MakeExpressionActivity : AbstractMargeActivity(), ITexturesContract, StickerLayout.OnStickerClickListener,
    TextEditorFragment.EditorStateListener {

    /**
     * The two start overloads write separate sets of extras, so an activity launched by one reads
     * the other's keys as defaults: 0 for numbers and null for the URI and name.
     */
    companion object {
        const val KEY_TEMPLATE_ID = "input_template_id"
        const val KEY_USER_ID = "input_user_id"
        const val KEY_BEFORE_ACTION = "input_before_action"

        /**
         * 启动进行拼接界面
         *
         * @param context         上下文
         * @param name            输出文件的名字
         * @param widthPX         输出图像的宽 单位像素
         * @param heightPX        输出图像的高 单位像素
         * @param inputUri        输入图片地址
         * @param texturesGroups  拼图选材组id
         */
        fun start(
            context: Context, name: String, widthPX: Int, heightPX: Int, inputUri: Uri?,
            vararg texturesGroups: Int
        ) {
            // A null inputUri only shows a toast and starts nothing.
            if (inputUri == null) {
                Toast.makeText(context, R.string.make_discover_error, Toast.LENGTH_SHORT).show()
                return
            }
            val intent = Intent(context, MakeExpressionActivity::class.java)
            intent.putExtra("BUNDLE_KEY_DIY_EXTRA_INPUT_URI", inputUri)
            // The vararg arrives as an IntArray, so a call with no group ids stores an empty array
            // rather than leaving the extra out.
            intent.putExtra("BUNDLE_KEY_DIY_POSTER_GROUPIDS", texturesGroups)
            intent.putExtra("BUNDLE_KEY_DIY_CANVAS_WIDTH_PX", widthPX)
            intent.putExtra("BUNDLE_KEY_DIY_CANVAS_HEIGHT_PX", heightPX)
            intent.putExtra("BUNDLE_KEY_DIY_NAME", name)
            context.startActivity(intent)
        }

        /**
         * Nothing here sets the URI, canvas or group extras, so onCreate falls back to the square
         * preview, every picture group and random expressions.
         */
        fun start(
            context: Context, templateId: Long, userId: Int, beforeAction: Int
        ) {
            val intent = Intent(context, MakeExpressionActivity::class.java)
            intent.putExtra(KEY_TEMPLATE_ID, templateId)
            intent.putExtra(KEY_USER_ID, userId)
            intent.putExtra(KEY_BEFORE_ACTION, beforeAction)
            context.startActivity(intent)
        }
    }

    /**
     * 0 means the size was not given; onCreate and renderMargeImage both test for it.
     */
    private val canvasWidthPX by lazy {
        intent.getIntExtra("BUNDLE_KEY_DIY_CANVAS_WIDTH_PX", 0)
    }

    private val canvasHeightPX: Int by lazy {
        intent.getIntExtra("BUNDLE_KEY_DIY_CANVAS_HEIGHT_PX", 0)
    }

    // Without given groups (the main screen's card) every picture group is offered; text has
    // its own panel.
    private val posterGroupIds by lazy {
        // getIntArrayExtra returns null only when the extra is absent; an empty array from the
        // first start overload is kept and produces no tabs.
        intent.getIntArrayExtra("BUNDLE_KEY_DIY_POSTER_GROUPIDS")
            ?: TexturesGroupEnum.entries.filter { it != TexturesGroupEnum.TEXTURES_TYPE_TEXT }.map { it.id }.toIntArray()
    }

    private val inputUri by lazy {
        intent.getParcelableExtra<Uri?>("BUNDLE_KEY_DIY_EXTRA_INPUT_URI")
    }

    /**
     * Set to false together with showWatermark being set to true in onCreate, whenever an input
     * URI is present.
     */
    private var showRandomExpression = true

    /**
     * Fraction of the layout width used for text bitmaps in addText; a 600 px layout gives 540 px
     * text.
     */
    private val previewScale = 0.9f

    private val ownerUserId: Int by lazy {
        intent.getIntExtra(KEY_USER_ID, 0)
    }
    /**
     * Stays null unless flushTemplateId runs, and it is this value, not templateId, that
     * renderMargeImage reports.
     */
    private var templateIdValue: Long? = null
    private val templateId: Long by lazy {
        intent.getLongExtra(KEY_TEMPLATE_ID, 0)
    }
    private val beforeAction: Int by lazy {
        intent.getIntExtra(KEY_BEFORE_ACTION, 0)
    }
    private val expressionName: String by lazy {
        intent.getStringExtra("BUNDLE_KEY_DIY_NAME") ?: "expression"
    }
    private var showWatermark = false
    val bannerAd = YLHBannerAd()
    val fullScreenAd = YLHFullScreenAd()
    private lateinit var binding: ActivityMakeExpresionBinding
    private lateinit var mainImageLayout: StickerLayout
    private lateinit var tabTitles: Array<String>
    /**
     * The same list instance is handed to the pager adapter and only filled afterwards, before the
     * adapter is set on the ViewPager.
     */
    private val fragments = lazy {
        ArrayList<Fragment>()
    }
    private lateinit var pagerAdapter: FixedFragmentPagerAdapter
    private lateinit var textAllFragment: TextEditorFragment
    private var lastText = ""
    /**
     * Side of the square preview used when a canvas size is missing; a 1080 px screen at density 3
     * gives 1080 - 180 = 900 px.
     */
    private val fallbackWidthPX = DisplayUtil.screenWidth - DisplayUtil.dp2px(60f)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMakeExpresionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mainImageLayout = binding.mainImageLayout
        mainImageLayout.setOnStickerClickListener(this)
        if (inputUri != null) {
            showRandomExpression = false
            showWatermark = true
        }
        // 广告
        val width = UIUtils.getScreenWidthDp(this)
        bannerAd.loadBannerAd(
            16,
            this, binding.bannerContainer, width, 60f
        )

        binding.cdComposite.setOnClickListener {
            applyImage()
            MergeImageDialog(this).show()
        }
        binding.ivBack.setOnClickListener {
            onBackPressed()
        }
        // Each missing side takes the fallback; with a 900 px fallback, width 500 and height 0
        // give 500 x 900.
        var dstWith = 0;
        var dstHeight = 0;
        if (canvasWidthPX == 0 || canvasHeightPX == 0) {
            // 默认值
            dstWith = fallbackWidthPX
            dstHeight = fallbackWidthPX
            if (canvasWidthPX != 0) {
                dstWith = canvasWidthPX
            }
            if (canvasHeightPX != 0) {
                dstHeight = canvasHeightPX
            }
        } else {
            // With both sides given, width is 70% of the screen and height keeps the aspect ratio:
            // a 1080 px screen gives 756, and a 400 x 300 canvas gives 300 * 756 / 400 = 567,
            // multiplying before the integer division.
            dstWith = (0.7 * DisplayUtil.screenWidth).toInt()
            dstHeight = (canvasHeightPX * dstWith / canvasWidthPX)
        }

        // The new params replace the view's existing ones. They are then read back and given
        // topToBottom on the same object, placing the preview below the header.
        val layout =
            ConstraintLayout.LayoutParams(dstWith, dstHeight)
        // 上下各间隔
        layout.topMargin = DisplayUtil.dp2px(10f)
        layout.bottomMargin = DisplayUtil.dp2px(10f)
        // 居中显示
        layout.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        layout.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        binding.rlExpression.layoutParams = layout;
        val displayLayLayout = binding.rlExpression.layoutParams as ConstraintLayout.LayoutParams
        displayLayLayout.topToBottom = R.id.cl_header;
        // faceFetcher is created as a property initializer, so it exists before onCreate; it is
        // initialized here before either face button can use it and released in onDestroy.
        faceFetcher.initialize()
        binding.cdFaceFetcherSketch.setOnClickListener {
            // Mode 1 becomes isSketch = true in fatchFaceTexture, and mode 0 keeps the original
            // look.
            selectImageToTexture(1)
        }
        binding.cdFaceFetcherOrigin.setOnClickListener {
            selectImageToTexture(0)
        }
        // Titles follow posterGroupIds in order, so tab i matches the fragment added in the second
        // loop at index i.
        val titles = ArrayList<String>(posterGroupIds.size)
        for (posterGroupId in posterGroupIds) {
            val texturesGroupEnum = TexturesGroupEnum.getEnumById(posterGroupId)
            titles.add(texturesGroupEnum.title)
        }
        tabTitles = titles.toTypedArray()
        pagerAdapter = FixedFragmentPagerAdapter(
            supportFragmentManager,
            fragments.value,
            tabTitles
        )
        for (posterGroupId in posterGroupIds) {
            fragments.value.add(TexturesFragment.newInstance(posterGroupId, this))
        }
        binding.vpViewpager.adapter = pagerAdapter
        binding.vpIndicator.setViewPager(binding.vpViewpager)
        textAllFragment = TextEditorFragment.newInstance()
        textAllFragment.setEditorStateListener(this)
        textAllFragment.setMainImageLayout(mainImageLayout)
        // The editor fragment is given mainImageLayout and this activity as listener, so its
        // height and text changes come back through onEditorHeightChanged and onTextChanged.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_text_all, textAllFragment)
            .commit()
        binding.ivCompleteText.setOnClickListener {
            applyImage()
        }
        // Cancel removes the focused text sticker if there is one, then backToMain runs applyImage
        // to restore the main tools.
        binding.ivCancleText.setOnClickListener {
            StickerManager.getInstance().focusedTextSticker?.let { mainImageLayout.removeSticker(it) }
            backToMain()
        }

        // 验证上传信息与当前用户是否匹配
        UserInfoUtil.verifyBelongYou(ownerUserId) { flushTemplateId(templateId) }

        // Only the first start() supplies an input URI. Its path is handed to Glide as the
        // background (type 0) sticker.
        inputUri?.let {
            // Only the path part of the URI is passed, and loadTexture silently does nothing when
            // that path is null or empty.
            loadTexture(it.path) { bitmap ->
                mainImageLayout.setMainSticker(Sticker(this, bitmap, 0))
            }
        }

        // 判断是否显示随机表情
        if (showRandomExpression) {
            // Random stickers load once right away and again on each tap; showTextures clears
            // every sticker first, so each tap replaces the whole composition.
            binding.cvRandomExpression.visibility = View.VISIBLE
            binding.cvRandomExpression.setOnClickListener {
                getRandomTextures()
            }
            getRandomTextures()
        } else {
            binding.cvRandomExpression.visibility = View.GONE
        }

        // 有输入图片时加水印
        if (showWatermark) {
            // The watermark is an extra child of rlExpression that fills it, added only when an
            // input URI was given.
            val imgBg = WatermarkView(this, null)
            imgBg.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            binding.rlExpression.addView(imgBg);
        }
    }

    /**
     * Releases what onCreate set up: the stickers, both ads and the face fetcher that initialize()
     * prepared.
     */
    override fun onDestroy() {
        super.onDestroy()
        mainImageLayout.removeAllStickers()
        bannerAd.onDestroy()
        fullScreenAd.onDestroy()
        faceFetcher.onDestroy()
    }

    val faceFetcher = FaceFetcherProcessor()

    private val sketchProcessor = SketchProcessor()

    private val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    /**
     * Closes the editor and drops the focused text sticker when its text is empty, then swaps the
     * text panel back for the main tools; the composite, complete and cancel buttons all come
     * through here.
     */
    fun applyImage() {
        textAllFragment.onClose()
        val sticker = StickerManager.getInstance().focusedTextSticker
        // 文字为空则删除
        if (null != sticker) {
            val text = sticker.properties.text
            if (TextUtils.isEmpty(text)) {
                mainImageLayout.removeSticker(sticker)
            }
        }
        binding.clTools.visibility = View.VISIBLE
        binding.clTextTools.visibility = View.GONE
    }

    fun backToMain() {
        applyImage()
    }

    override fun onEditorHeightChanged(height: Int) {
        updateBottomGallery(height)
    }

    override fun onTextChanged(text: String) {
        lastText = text
    }

    override fun onStickerClick(sticker: Sticker) {
        // Sticker types used here: 0 is the main/background sticker, 1 is a poster or face
        // sticker, and 2 is a text sticker. Only type 2 opens the text editor.
        if (2 == sticker.properties.type) {
            binding.clTools.visibility = View.GONE
            binding.clTextTools.visibility = View.VISIBLE
            textAllFragment.onShow()
            // The editor is prefilled with the tapped sticker's current text.
            textAllFragment.updateInputText(sticker.properties.text)
        }
    }

    /**
     * group.target picks the handling: poster targets add a type 1 sticker at scale 0.8, while
     * both background targets replace the main type 0 sticker; any other target is ignored and
     * nothing is saved to history. fullUrl must be non-null for the three handled targets.
     */
    override fun addPoster(
        bitmap: Bitmap,
        fullUrl: String?,
        group: TexturesGroupEnum,
        pasterId: Long?
    ) {
        if (group.target.id == PosterTargetEnum.TYPE_POSTER.id) { // 贴纸
            // Usage is recorded under the group id before the sticker is built.
            HistoryTexturesUtil.saveUseTextures(group.id, fullUrl!!)
            val sticker = Sticker(this, bitmap, 1)
            sticker.properties.sourceUrl = fullUrl
            if (pasterId != null) {
                sticker.properties.pasterId = pasterId
            }
            mainImageLayout.addSticker(sticker, false, 0.8f)
        } else if (group.target.id == PosterTargetEnum.TYPE_BACKGROUND.id) { // 背景图
            HistoryTexturesUtil.saveUseTextures(group.id, fullUrl!!)
            val sticker = Sticker(this, bitmap, 0)
            sticker.properties.sourceUrl = fullUrl
            if (pasterId != null) {
                sticker.properties.pasterId = pasterId
            }
            mainImageLayout.setMainSticker(sticker)
        } else if (group.target.id == PosterTargetEnum.TYPE_BACKGROUND_FULL.id) {  //全图背景
            HistoryTexturesUtil.saveUseTextures(group.id, fullUrl!!)
            val sticker = Sticker(this, bitmap, 0)
            sticker.properties.sourceUrl = fullUrl
            if (null != pasterId) {
                sticker.properties.pasterId = pasterId
            }
            mainImageLayout.setMainSticker(sticker)
        }
    }

    override fun addText(text: String) {
        // The text is drawn in black into a bitmap 90% as wide as the layout.
        val rotate = ViewBitmapUtil.textToBitmap(
            text,
            (mainImageLayout.width * previewScale).toInt(),
            Color.BLACK
        )
        // StickerProperties(2) carries the text, which onStickerClick and applyImage later read
        // back.
        val sticker = Sticker(this, rotate, StickerProperties(2).also { it.text = text })
        mainImageLayout.addSticker(sticker, true, 1f)
        lastText = text
    }

    /**
     * Sets the text tools panel to the height the editor reports.
     */
    fun updateBottomGallery(heightpx: Int) {
        val layout = binding.clTextTools.layoutParams
        layout.height = heightpx
        binding.clTextTools.layoutParams = layout
    }

    /**
     * Null and 0 both clear the title; any other id is shown in brackets, so 42 gives "(42)".
     */
    fun flushTemplateId(mid: Long?) {
        Log.d("Sticker_Tag", "flushMid templateId=$mid")
        templateIdValue = mid
        if (mid == null || mid == 0L) {
            binding.tvTitle.text = ""
        } else {
            binding.tvTitle.text = "($mid)"
        }
    }

    fun getRandomTextures() {
        binding.pbLoading.visibility = View.VISIBLE
        val url = ApiEndpoints.RANDOM_DIY_URL
        // A GET request with a tenant-id header; the spinner shows until either callback hides it.
        OkHttpUtils.get().url(url).addHeader("tenant-id", "1")
            .build().execute(object : GenericsBeanCallback<TexturesListBean>() {
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    binding.pbLoading.visibility = View.GONE
                    Tips.show("随机表情失败：" + e?.message)
                }

                override fun onResponse(response: TexturesListBean, id: Int) {
                    // Success needs code 0 and a non-empty data list; anything else only shows a
                    // failure tip and leaves the current stickers.
                    if (response.code == 0 && response.data != null && !response.data.isEmpty()) {
                        showTextures(response)
                    } else {
                        Tips.show("随机表情失败")
                    }
                    binding.pbLoading.visibility = View.GONE
                }
            })
    }

    /**
     * Clears the layout, then handles each item by its group: text items are added at once, while
     * picture items wait for Glide, so every text sticker is added before any picture one and
     * picture stickers land in load-completion order.
     */
    private fun showTextures(bean: TexturesListBean) {
        mainImageLayout.removeAllStickers();
        for (datum in bean.data) {
            val texturesGroupEnum = TexturesGroupEnum.getEnumById(datum.type)
            when (texturesGroupEnum.target) {
                PosterTargetEnum.TYPE_TEXT -> {
                    datum.name?.let { addText(it) }
                }

                else -> {
                    loadTexture(datum.fullUrl) { bitmap ->
                        addPoster(bitmap, datum.fullUrl, texturesGroupEnum, datum.id.toLong())
                    }
                }
            }
        }
    }

    private fun selectImageToTexture(mode: Int) {
        ImagePickerProcessor.openGallery(this, true, false, { uri -> loadImageToTexture(uri, mode) }, { })
    }

    /**
     * Decodes on the IO dispatcher and closes the stream through use. An unreadable or undecodable
     * image is only logged, with no tip since the exception is null, and no sticker is added.
     */
    private fun loadImageToTexture(uri: Uri, mode: Int) {
        lifecycleScope.launch(Dispatchers.IO) {
            val bitmap = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            if (bitmap == null) {
                logError("读取图片失败", null)
                return@launch
            }
            withContext(Dispatchers.Main) {
                // The same decoded bitmap serves as both the detection input and the source image.
                fatchFaceTexture(bitmap, bitmap, mode == 1)
            }
        }
    }

    /**
     * Each detected face becomes a type 1 sticker at scale 0.8, and errors go to logError with no
     * exception, so they are logged only.
     */
    private fun fatchFaceTexture(bitmap: Bitmap, sourceBitmap: Bitmap, isSketch: Boolean) {
        faceFetcher.performFaceDetectionAndProcessing(bitmap, sourceBitmap, isSketch,
            { face -> mainImageLayout.addSticker(Sticker(this, face, 1), true, 0.8f) },
            { message -> logError(message, null) })
    }

    /**
     * A tip is shown only when an exception is present; a message on its own goes just to the log.
     */
    private fun logError(message: String, e: Exception?) {
        Log.e("Sticker_Tag", message, e)
        if (e != null) {
            Tips.show("发送错误 $message: ${e.message}")
        }
    }

    /**
     * Values the base activity reads for uploads: channel "1", with source type DIY below.
     */
    override fun getUploadExpressionChannel(): String {
        return "1"
    }

    override fun getUploadTemplateSourceType(): Int {
        return TemplateSourceTypeEnum.DIY.id
    }

    /**
     * A null or empty url returns without a callback or tip. When loading succeeds, the loaded
     * bitmap is copied with its own config, or ARGB_8888 when that config is null, and only the
     * copy reaches callback; when loading fails, only a tip is shown.
     */
    fun loadTexture(url: String?, callback: (Bitmap) -> Unit) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        Glide.with(this)
            .asBitmap()
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    val config = resource.config
                    val mutableBitmap =
                        resource.copy(
                            if (config != null) config else Bitmap.Config.ARGB_8888,
                            false
                        )
                    callback(mutableBitmap!!)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    Tips.show("加载表情失败")
                }
            })
    }

    override fun margeImage(callback: MargeImageCallback) {
        // Rendering runs on the IO dispatcher in GlobalScope, and renderMargeImage switches back
        // to Main before calling callback.
        GlobalScope.launch(Dispatchers.IO) {
            renderMargeImage(this@MakeExpressionActivity, callback)
        }
    }

    /**
     * Draws the stickers at the requested canvas width (the shown width when none was given),
     * saves them and reports the file on the main thread as an image template.
     */
    private suspend fun renderMargeImage(activity: MakeExpressionActivity, callback: MargeImageCallback) {
        val layout = activity.mainImageLayout
        // Exports at the requested canvas width rather than the preview width; a 400 px canvas is
        // exported at 400 even when the preview is 756 px wide.
        val width = if (activity.canvasWidthPX > 0) activity.canvasWidthPX else layout.width
        // A null export returns early, and the callback is never called.
        val bitmap = layout.exportWholeBitmap(width) ?: return
        val file = BitmapProcessor.saveBitmap(bitmap, "png")
        // The bitmap is recycled once saved, so only the file is passed on.
        bitmap.recycle()
        withContext(Dispatchers.Main) {
            // templateIdValue may be null here, and the sticker list is copied into a new
            // ArrayList before being handed over.
            callback.complete(activity.templateIdValue, activity.expressionName, file,
                ArrayList(layout.stickers), TemplateEditorTypeEnum.IMAGE.id)
        }
    }
}
