/*
 * Turns a menu item's url string into a deferred action the caller can run later, or null when
 * nothing matches. Blank input gives null. Paths that begin with a slash go through a fixed table
 * of in-app routes, and http or https addresses become an ACTION_VIEW intent. Any other string is
 * taken as a fully qualified activity class name and loaded by reflection. The private helpers
 * open the camera, gallery, GIF, image and video pickers and pass the chosen media on to the
 * editing screens, while sketch and grey effects go through the one shared SketchProcessor.
 */
package cn.com.garrivia

import Z.ImagePickCallback
import Z.ImagePickerCallbacks
import Z.MenuRouteAction
import Z.OpenUrlAction
import Z.StartActivityAction
import Z.UserIdBelongCallback

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

import cn.com.garrivia.gif.GifEditActivity
import cn.com.garrivia.processor.ImagePickerProcessor
import cn.com.garrivia.processor.SketchProcessor
import cn.com.garrivia.selector.CustomSelector
import cn.com.garrivia.selector.GlideEngine
import cn.com.garrivia.selector.MeOnPermissionDeniedListener
import cn.com.garrivia.selector.MeOnPermissionDescriptionListener
import cn.com.garrivia.ui.compare.CompareActivity
import cn.com.garrivia.ui.idphoto.IdphotoActivity
import cn.com.garrivia.ui.make.MakeExpressionActivity
import cn.com.garrivia.ui.watermark.WatermarkActivity
import cn.com.garrivia.utils.Tips
import cn.com.garrivia.utils.UriUtils
import cn.com.garrivia.utils.ViewBitmapUtil

import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.PictureSelectorStyle

import java.util.ArrayList

import kotlin.jvm.internal.Ref

/**
 * 菜单模块统一路由系统
 */
object MenuRouter {
    
    /**
     * One SketchProcessor instance lives as long as the MenuRouter object, and every
     * createSketchPhoto call reuses it.
     */
    private val sketchProcessor = SketchProcessor()
    
    /**
     * 路由菜单项到对应的处理方法
     */
    fun routeMethod(context: Context, url: String?): (() -> Unit)? {
        // Null, empty or whitespace-only urls produce no action. After this check, url is
        // smart-cast to a non-null String for the branches below.
        if (url.isNullOrBlank()) return null
        
        return when {
            url.startsWith("/") -> createAppRoute(context, url)
            url.startsWith("http://") || url.startsWith("https://") -> createExternalRoute(context, url)
            else -> createActivityRoute(context, url)
        }
    }
    
    /**
     * 创建应用内路由
     */
    private fun createAppRoute(context: Context, path: String): (() -> Unit)? {
        // Paths are compared exactly, including case, so "/IDphoto" matches but "/idphoto" returns
        // null. The first seven entries pass the integer codes 0 to 6 to MenuRouteAction. The last
        // four reuse createActivityRoute with the activity's own class name, so they also go
        // through Class.forName.
        return when (path) {
            "/camera" -> MenuRouteAction(context, 0)
            "/album" -> MenuRouteAction(context, 1)
            "/greyPhoto" -> MenuRouteAction(context, 2)
            "/sketchPhoto" -> MenuRouteAction(context, 3)
            "/video2gif" -> MenuRouteAction(context, 4)
            "/image2gif" -> MenuRouteAction(context, 5)
            "/gifEdit" -> MenuRouteAction(context, 6)
            "/IDphoto" -> createActivityRoute(context, IdphotoActivity::class.java.name)
            "/watermark" -> createActivityRoute(context, WatermarkActivity::class.java.name)
            "/diy" -> createActivityRoute(context, MakeExpressionActivity::class.java.name)
            "/compare" -> createActivityRoute(context, CompareActivity::class.java.name)
            else -> null
        }
    }
    
    /**
     * 创建外部URL路由
     */
    private fun createExternalRoute(context: Context, url: String): () -> Unit {
        // The intent carries only the parsed address and names no target component, so the system
        // picks whichever installed app handles the url.
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(url)
        }
        // This route is never null because Uri.parse does not validate the address, so even a
        // malformed url yields an action.
        return OpenUrlAction(0, context, intent)
    }
    
    /**
     * 创建Activity路由
     */
    private fun createActivityRoute(context: Context, className: String): (() -> Unit)? {
        return try {
            // Class.forName resolves the name when the route is built, not when it is run. A
            // misspelled class is therefore caught and logged here, and the menu item simply gets
            // no action.
            val activityClass = Class.forName(className)
            // The intent is placed in a Ref.ObjectRef holder, and that holder, not the bare
            // Intent, is what StartActivityAction receives.
            val intent = Ref.ObjectRef<Intent>()
            intent.element = Intent(context, activityClass)
            StartActivityAction(context, intent)
        } catch (e: ClassNotFoundException) {
            // Only ClassNotFoundException is caught. The error goes to Logcat under the
            // Sticker_Tag tag, and the caller receives null, the same result as an unknown path.
            Log.e("Sticker_Tag", "Class not found: $className", e)
            null
        }
    }
    
    /**
     * 相机拍照后编辑
     */
    private fun imageEditByCamera(context: Context) {
        // The camera result goes to ImagePickCallback with code 1, and the request is tagged
        // ImagePickerCallbacks.CAMERA.
        ImagePickerProcessor.openCamera(context, ImagePickCallback(context, 1), ImagePickerCallbacks.CAMERA);
    }
    
    /**
     * 相册选择后编辑
     */
    private fun imageEditByAblum(context: Context) {
        // This uses the same callback type as the camera path but with code 0 and the ALBUM tag.
        // The two false flags are passed to openGallery unchanged.
        ImagePickerProcessor.openGallery(context, false, false, ImagePickCallback(context, 0), ImagePickerCallbacks.ALBUM);
    }
    
    /**
     * 选择后处理草图照片
     */
    private fun imageEditBySketch(context: Context, type: Int) {
        // Here the type value is forwarded to UserIdBelongCallback rather than ImagePickCallback,
        // and the request is tagged SKETCH.
        ImagePickerProcessor.openGallery(context, false, false, UserIdBelongCallback(context, type), ImagePickerCallbacks.SKETCH);
    }
    
    /**
     * 处理草图照片数据
     */
    private fun createSketchPhoto(context: Context, selectedFileUri: Uri, type: Int): Uri? {
        // This stays null unless a supported type produces a processed bitmap.
        var resultUri: Uri? = null
        // 根据type创建不同类型的照片
        val bitmap = ViewBitmapUtil.loadBitmapFromUri(context, selectedFileUri);
        // Only the ids of PhotoType.SKETCH_PHOTO and PhotoType.GREY_PHOTO produce an effect. Any
        // other type leaves process null, so nothing is saved and the method returns null.
        val process = when (type) {
            PhotoType.SKETCH_PHOTO.id->{
                sketchProcessor.createSketchEffect(bitmap)
            }
            PhotoType.GREY_PHOTO.id->{
                sketchProcessor.createGreyEffect(bitmap)
            }else->{
                null
            }
        }
        if (process != null) {
            // The processed bitmap is written to a file, and the Uri parsed from that file's path
            // becomes the method's result.
            val targetFile = ViewBitmapUtil.saveBitmap(process)
            resultUri = UriUtils.parseUri(targetFile)
        }
        return resultUri
    }
    
    /**
     * 打开GIF选择器
     */
    private fun openGifSelector(context: Context) {
        // This is a single-select gallery limited to GIF mime types, with no camera entry. The
        // chosen file is opened through GifEditActivity.startFromGif.
        PictureSelector.create(context)
            .openGallery(1) // 选择GIF文件
            .setSelectorUIStyle(PictureSelectorStyle())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setPermissionDescriptionListener(MeOnPermissionDescriptionListener())
            .setPermissionDeniedListener(MeOnPermissionDeniedListener())
            .isPageSyncAlbumCount(true)
            .setImageSpanCount(4)
            .setSelectionMode(1)
            .isDirectReturnSingle(true) // 单选返回
            .isDisplayCamera(false) // 不显示相机
            .isPreviewImage(true) // 支持图片预览
            .setQueryOnlyMimeType(PictureMimeType.ofGIF()) // 只显示GIF
            .isGif(true) // 支持GIF
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    if (result.isEmpty()) {
                        Tips.show("未选择GIF文件")
                        return
                    }
                    
                    val selectedMedia = result[0]
                    // path is preferred, and availablePath is used only when path is null. An
                    // empty path is not replaced, so it is rejected by the check below.
                    val gifPath = selectedMedia.path ?: selectedMedia.availablePath
                    
                    if (gifPath.isNullOrEmpty()) {
                        Tips.show("GIF路径无效")
                        return
                    }
                    
                    // 转换路径为Uri
                    val gifUri = UriUtils.parseUri(gifPath)
                    // When UriUtils.parseUri returns null, a toast is shown instead of opening the
                    // editor.
                    if (gifUri != null) {
                        GifEditActivity.startFromGif(context, gifUri)
                    } else {
                        Tips.show("无法打开GIF文件")
                    }
                }

                // Cancelling does nothing: no toast is shown and no screen is opened.
                override fun onCancel() {
                    // 用户取消选择
                }
            })
    }
    
    /**
     * 打开图片选择器 - 用于图转GIF（返回Uri列表）
     */
    private fun openImageSelector(context: Context) {
        CustomSelector()
        // This picker uses selection mode 2 with up to 30 images, shows a camera entry and
        // excludes GIFs. The result becomes a list of Uris for GifEditActivity.startFromImages.
        PictureSelector.create(context)
            .openGallery(1) // 选择图片
            .setSelectorUIStyle(PictureSelectorStyle())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setPermissionDescriptionListener(MeOnPermissionDescriptionListener())
            .setPermissionDeniedListener(MeOnPermissionDeniedListener())
            .isPageSyncAlbumCount(true)
            .setImageSpanCount(4)
            .setSelectionMode(2)
            .setMaxSelectNum(30)
            .isDirectReturnSingle(false) // 多选
            .isDisplayCamera(true) // 显示相机
            .isPreviewImage(true) // 支持图片预览
            .isGif(false) // 不支持GIF
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    if (result.isEmpty()) {
                        Tips.show("未选择图片文件")
                        return
                    }
                    
                    // 转换为Uri列表用于图转GIF
                    val imageUris = result.mapNotNull { media ->
                        val path = media.availablePath
                        // Items with an empty availablePath, or whose path parseUri cannot turn
                        // into a Uri, are dropped silently. For example, 5 picks with 2 bad paths
                        // start the editor with 3 Uris.
                        if (path.isNullOrEmpty()) null else UriUtils.parseUri(path)
                    }
                    
                    // The user is warned and the editor is not started only when every item has
                    // been dropped.
                    if (imageUris.isEmpty()) {
                        Tips.show("图片路径无效")
                        return
                    }
                    
                    // 图转GIF统一使用
                    GifEditActivity.startFromImages(context, imageUris)
                }

                override fun onCancel() {
                    // 用户取消选择
                }
            })
    }
    
    /**
     * 打开视频选择器 - 用于视频转GIF
     */
    private fun openVideoSelector(context: Context) {
        CustomSelector()
        // This is a video-only gallery in single-select mode with no camera entry. Unlike the GIF
        // picker, it reads only availablePath and never falls back.
        PictureSelector.create(context)
            .openGallery(2) // 选择视频文件
            .setSelectorUIStyle(PictureSelectorStyle())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setPermissionDescriptionListener(MeOnPermissionDescriptionListener())
            .setPermissionDeniedListener(MeOnPermissionDeniedListener())
            .isPageSyncAlbumCount(true)
            .setSelectionMode(1)
            .isDirectReturnSingle(true) // 单选返回
            .isDisplayCamera(false) // 不显示相机
            .isPreviewVideo(true) // 支持视频预览
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    if (result.isEmpty()) {
                        Tips.show("未选择视频文件")
                        return
                    }
                    
                    val selectedMedia = result[0]
                    val videoPath = selectedMedia.availablePath
                    
                    if (videoPath.isNullOrEmpty()) {
                        Tips.show("视频路径无效")
                        return
                    }
                    
                    // 转换路径为Uri
                    val videoUri = UriUtils.parseUri(videoPath)
                    if (videoUri != null) {
                        // Only the one chosen video is passed on, through
                        // GifEditActivity.startFromVideo.
                        GifEditActivity.startFromVideo(context, videoUri)
                    } else {
                        Tips.show("无法打开视频文件")
                    }
                }

                override fun onCancel() {
                    // 用户取消选择
                }
            })
    }

}
