/*
 * Wraps the PictureSelector library so the user can take or choose images, and hands the result
 * back as file Uris. Each public entry builds a selector with the same crop engine and permission
 * listeners. It then routes the library's result list either to handleSelectedImage, which uses
 * only the first item, or to handleSelectedImages, which uses every item. Both prefer the cropped
 * path when there is one. Cancellation and empty or unusable results call the failure callback
 * instead.
 */
package cn.com.garrivia.processor

import android.content.Context
import android.net.Uri
import android.util.Log
import cn.com.garrivia.selector.CustomSelector
import cn.com.garrivia.selector.PictureSelectorGlideEngine
import cn.com.garrivia.selector.MeOnPermissionDeniedListener
import cn.com.garrivia.selector.MediaPermissionDescriptionListener
import cn.com.garrivia.utils.Tips
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.PictureSelectorStyle
import java.io.File

object ImagePickerProcessor {
    // 处理照片选择结果，将 LocalMedia 转换为 Uri 并传递给回调
    private fun handleSelectedImage(
        result: List<LocalMedia>?,
        onSuccessListener: (Uri) -> Unit,
        onFailureListener: () -> Unit
    ) {
        // Null and empty lists both count as no selection. Past this check only the first item is
        // read, so any further items are ignored.
        if (result.isNullOrEmpty()) {
            Tips.show("未选择任何图片")
            onFailureListener()
            return
        }
        val localMedia = result[0]
        // cutPath is read only when isCut is set; in every other case the plain path is used.
        val imagePath = if (localMedia.isCut) {
            localMedia.cutPath
        } else {
            localMedia.path
        }

        if (imagePath.isNullOrEmpty()) {
            Tips.show("图片路径无效")
            onFailureListener()
            return
        }
        // Uri.fromFile builds a file-scheme Uri from the path, so callers receive a file Uri and
        // not a content Uri.
        val uri = Uri.fromFile(File(imagePath))
        onSuccessListener(uri)
    }

    private fun handleSelectedImages(
        result: List<LocalMedia>?,
        onSuccessListener: (List<Uri>) -> Unit,
        onFailureListener: () -> Unit
    ) {
        // Unlike the single-image handler, an item without a path does not fail the whole result;
        // it is skipped with a tip.
        if (result.isNullOrEmpty()) {
            Tips.show("未选择任何图片")
            onFailureListener()
            return
        }

        val uriArray = arrayListOf<Uri>()
        for (localMedia in result) {
            val imagePath = if (localMedia.isCut) {
                localMedia.cutPath
            } else {
                localMedia.path
            }

            if (imagePath.isNullOrEmpty()) {
                Tips.show("图片路径无效")
                continue
            }

            uriArray.add(Uri.fromFile(File(imagePath)))
        }

        // Failure is reported only when no item produced a path. For example, two picks with one
        // empty path call onSuccessListener with a one-element list.
        if (uriArray.isEmpty()) {
            onFailureListener()
        } else {
            onSuccessListener(uriArray)
        }
    }

    // 打开相机并处理结果
    fun openCamera(
        context: Context,
        onSuccessListener: (Uri) -> Unit,
        onFailureListener: () -> Unit
    ) {
        // A new CustomSelector is created on each call, only to supply the crop engine.
        val selector = CustomSelector()
        PictureSelector.create(context)
            .openCamera(SelectMimeType.ofImage())
            .setCropEngine(selector.getCropEngine())
            .setPermissionDescriptionListener(MediaPermissionDescriptionListener())
            .setPermissionDeniedListener(MeOnPermissionDeniedListener())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                // Camera results go through the single-image handler, so only the first captured
                // item is used.
                override fun onResult(result: ArrayList<LocalMedia>) {
                    handleSelectedImage(result, onSuccessListener, onFailureListener)
                }

                // Cancellation logs and then calls the failure callback, so callers treat it the
                // same way as an empty or invalid result.
                override fun onCancel() {
                    Log.d("Sticker_Tag", "openCamera onCancel")
                    onFailureListener()
                }
            })
    }

    // 打开图库并处理结果
    fun openGallery(
        context: Context,
        displayCamera: Boolean,
        useGif: Boolean = false,
        onSuccessListener: (Uri) -> Unit,
        onFailureListener: () -> Unit
    ) {
        val selector = CustomSelector()
        // SINGLE mode with isDirectReturnSingle hands back one tapped image, which matches
        // handleSelectedImage reading only the first item. displayCamera adds a camera entry to
        // the grid, and useGif allows GIFs to be chosen.
        PictureSelector.create(context)
            .openGallery(SelectMimeType.ofImage())
            .setSelectorUIStyle(PictureSelectorStyle())
            .setImageEngine(PictureSelectorGlideEngine.getInstance())
            .setCropEngine(selector.getCropEngine())
            .setPermissionDescriptionListener(MediaPermissionDescriptionListener())
            .setPermissionDeniedListener(MeOnPermissionDeniedListener())
            .isPageSyncAlbumCount(true)
            .setImageSpanCount(4)
            .setSelectionMode(SelectModeConfig.SINGLE)
            .isDirectReturnSingle(true)
            .isDisplayCamera(displayCamera)
            .isPreviewImage(false)
            .isGif(useGif)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    handleSelectedImage(result, onSuccessListener, onFailureListener)
                }

                override fun onCancel() {
                    Log.d("Sticker_Tag", "openGallery onCancel")
                    onFailureListener()
                }
            })
    }

    /**
     * maxSelectNum, which defaults to 2, caps how many images can be picked. Every picked image is
     * then converted by handleSelectedImages.
     */
    fun openGalleryMultiple(
        context: Context,
        maxSelectNum: Int = 2,
        onSuccessListener: (List<Uri>) -> Unit,
        onFailureListener: () -> Unit
    ) {
        val selector = CustomSelector()
        PictureSelector.create(context)
            .openGallery(SelectMimeType.ofImage())
            .setSelectorUIStyle(PictureSelectorStyle())
            .setImageEngine(PictureSelectorGlideEngine.getInstance())
            .setCropEngine(selector.getCropEngine())
            .setPermissionDescriptionListener(MediaPermissionDescriptionListener())
            .setPermissionDeniedListener(MeOnPermissionDeniedListener())
            .isPageSyncAlbumCount(true)
            .setImageSpanCount(4)
            .setSelectionMode(SelectModeConfig.MULTIPLE)
            .setMaxSelectNum(maxSelectNum)
            .isDirectReturnSingle(true)
            .isDisplayCamera(false)
            .isPreviewImage(false)
            .isGif(false)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    handleSelectedImages(result, onSuccessListener, onFailureListener)
                }

                override fun onCancel() {
                    Log.d("Sticker_Tag", "openGallery onCancel")
                    onFailureListener()
                }
            })
    }
}
