/*
 * Runs one deferred step chosen by taskType, casting target and payload to whatever that case
 * needs, so a mismatched pair fails with a ClassCastException. Most cases forward the payload to a
 * static activity method, pass a value to a Consumer or callback, or run a Runnable once a
 * condition holds. Case 0 builds a save name from the first text, then either encodes captured
 * frames as a GIF or merges the preview into one bitmap and saves it. Any task type without its
 * own case falls to the else branch.
 */
package app.task

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import cn.com.garrivia.AppResources
import cn.com.garrivia.bean.TemplateElementBean
import cn.com.garrivia.editgif.GifEditActivity
import cn.com.garrivia.editgif.GifEditTemplateActivity
import cn.com.garrivia.editgif.GifFrameSelectActivity
import cn.com.garrivia.editimage.AppResourceIds
import cn.com.garrivia.editimage.AppStickerModuleHost
import cn.com.garrivia.editimage.EditImageActivity
import cn.com.garrivia.editimage.EditImageTemplateActivity
import cn.com.garrivia.editimage.TemplateElementRunnable
import cn.com.garrivia.editimage.bean.StickerPageData
import cn.com.garrivia.editimage.callback.MergeImageCallback
import cn.com.garrivia.editimage.cutout.ShapeCutoutActivity
import cn.com.garrivia.editimage.fragment.BaseEditFragment
import cn.com.garrivia.editimage.fragment.sticker.StickerFragment
import cn.com.garrivia.editimage.processor.BitmapProcessor
import cn.com.garrivia.editimage.processor.FontProcessor
import cn.com.garrivia.editimage.utils.DisplayUtil
import cn.com.garrivia.editimage.utils.TipsUtil
import cn.com.garrivia.stickerview.BaseSticker
import cn.com.garrivia.stickerview.StickerLayout
import cn.com.garrivia.ui.textReplacement.TextReplacementTemplateActivity
import java.io.File
import java.util.ArrayList
import java.util.Collections
import java.util.function.Consumer

/**
 * The meaning of target and payload depends entirely on taskType, so whoever builds the task must
 * pair them with that case.
 */
class ActivityTask(
    val taskType: Int,
    val target: Any?,
    val payload: Any?
) : Runnable {

    override fun run() {

        when(taskType) {
            0 -> {

        val activity = target as TextReplacementTemplateActivity
        if (!activity.isAlive()) {
            return  // early return -- activity gone
        }
        val controller = activity.gifEditorController
        val firstText: String? = controller.findFirstText()
        // Example: a first text of "Hello world, this is long text" is 30 characters and is cut to
        // its first 20, "Hello world, this is"; null or empty text uses the untitled string.
        val baseName = if (TextUtils.isEmpty(firstText)) {
            activity.getString(AppResources.string.untitled)
        } else {
            // TextUtils.isEmpty is true for null, so firstText is non-null here; trimming comes
            // after that check, so text of only spaces gives an empty name.
            var text = firstText!!.trim()
            if (text.length > 20) {
                text = text.substring(0, 20)
            }
            text
        }
        val isMultiFrame = controller.hasMultipleFrames()
        val callback = payload as MergeImageCallback
        if (isMultiFrame) {
            // Multiple frames: capture them and encode a GIF.
            val frames: MutableList<Bitmap?>
            // A capture failure ends the task with an error shown and nothing saved;
            // OutOfMemoryError is an Error, not an exception, so it needs its own catch.
            try {
                frames = controller.captureFramesForMerge()
            } catch (e: RuntimeException) {
                activity.showMergeError(e)
                return
            } catch (e: OutOfMemoryError) {
                activity.showMergeError(e)
                return
            }

            // Copy the current stickers for the save callback
            val itemsForListener = ArrayList<BaseSticker?>(activity.stickerLayout.getStickers())

            // The activity's merge task runner does the encoding and then calls the alternate
            // merge callback with the name and sticker copy.
            activity.mergeTaskRunner.encodeGif(frames, controller.getFrameDelayMillis(),
                TextReplacementMergeCallbackAlt(activity, callback, baseName, itemsForListener))
        } else { // Single frame: merge the views into one bitmap and save it.
            val bitmap: Bitmap?
            try {
                val background = activity.binding.ivPreviewBg
                bitmap = BitmapProcessor.mergeViewsToBitmap(background, activity.stickerLayout)
            } catch (e: RuntimeException) {
                activity.showMergeError(e)
                return
            } catch (e: OutOfMemoryError) {
                activity.showMergeError(e)
                return
            }

            // Copy the current stickers for the save callback
            val itemsForListener = ArrayList<BaseSticker?>(activity.stickerLayout.getStickers())

            // The merged still goes through saveImage, and its callback gets the same name and
            // sticker copy as the GIF path.
            activity.mergeTaskRunner.saveImage(bitmap,
                TextReplacementMergeCallback(activity, callback, baseName, itemsForListener))
        }

            }

            // Cases 4 to 7 only forward to static methods of the GIF activities.
            4 -> {
        GifEditActivity.loadGifFrames(target as GifEditActivity, payload as String)
            }

            5 -> {
        GifEditActivity.mergeFrames(target as GifEditActivity, payload as MergeImageCallback)
            }

            6 -> {
        GifEditTemplateActivity.handleRestoredFile(target as GifEditTemplateActivity, payload as GifEditTemplateActivity.RestoredGifTemplate)
            }

            7 -> {
        GifFrameSelectActivity.decodeFrames(target as GifFrameSelectActivity, payload as String)
            }

            8 -> {

        // Case 8 casts payload to a non-null File, so a null payload throws before the consumer is
        // called; cases 9, 11, 12 and 13 pass null through.
        val gifFile = payload as File
        val consumer = target as Consumer<File?>
        consumer.accept(gifFile)

            }

            9 -> {

        val consumer = target as Consumer<Throwable?>

        val throwable = payload as Throwable?
        consumer.accept(throwable)

            }

            // Reports a failed sticker image selection to the host with the message id and a null
            // third argument.
            10 -> {

        // Passes the string resource id, not the text.
        val msg: Int = AppResources.string.app_sticker_image_selection_failed
        @Suppress("UNCHECKED_CAST")
        (target as AppStickerModuleHost).postError(payload as Consumer<Throwable>, msg, null)

            }

            11 -> {

        val callback = target as Consumer<List<String?>?>
        @Suppress("UNCHECKED_CAST")
        val paths = payload as MutableList<String?>?
        callback.accept(paths)

            }

            12 -> {
        val t: IllegalStateException? = payload as IllegalStateException?
        (target as Consumer<IllegalStateException?>).accept(t)
            }

            13 -> {
        (target as Consumer<StickerPageData?>).accept(payload as StickerPageData?)
            }

            // Cases 14 to 16 forward a file, fragment or uri to static methods of the image
            // editor.
            14 -> {
        val activity = target as EditImageActivity
        val target1 = payload as File
        EditImageActivity.processEditedImageForLayout(activity, target1)
            }

            15 -> {
        EditImageActivity.showEditFragment(target as EditImageActivity, payload as BaseEditFragment)
            }

            16 -> {
        EditImageActivity.handleSavedImageUri(target as EditImageActivity, payload as Uri)
            }

            17 -> {

        // Example for the width below: a 1080 px main image with 60 dp at density 3, which is 180
        // px, gives 900; a layout not yet measured, width 0, gives the floor of 1.
        val activity = target as EditImageTemplateActivity
        @Suppress("UNCHECKED_CAST")
        val elements = payload as MutableList<TemplateElementBean>
        // Usable width of the main image, at least 1: the widest a text element is drawn
        activity.textMaxWidth = Math.max(1, activity.mainImageLayout.width - DisplayUtil.dp2px(60f))

        // Sorting a copy leaves the caller's element list in its original order.
        val mList: MutableList<TemplateElementBean> =
            ArrayList<TemplateElementBean>(elements)
        Collections.sort<TemplateElementBean>(mList, MultiKeyComparator(7))

        for (ele in mList) {
            // Elements of type 0 are never queued.
            if (ele.type == 0) continue
            try {
                val loader = TemplateElementRunnable(activity, activity, ele)
                // Each other element gets its own loader on the activity's single executor; a
                // failure to create or submit one, including a null executor at !!, is logged and
                // the loop goes on.
                activity.singleExecutor!!.execute(loader)
            } catch (e: Exception) {
                Log.e(
                    "Sticker_Tag",
                    "Failed to loadLayout by element=$ele",
                    e
                )
            }
        }
            }

            // Cases 18 and 19 swap the usual roles: target holds the exception and payload the
            // context or activity used for the tip.
            18 -> {

        val context = payload as Context
        val e = target as Exception
        Log.e("Sticker_Tag", "loadLayout onFailure: " + e)
        TipsUtil.show(
            context,
            AppResources.string.image_load_failed
        )
            }

            19 -> {
        val activity = payload as EditImageTemplateActivity
        val e = target as Exception
        Log.e("Sticker_Tag", "loadLayout onFailure: " + e)
        TipsUtil.show(
            activity,
            AppResources.string.background_removal_failed
        )
            }

            20 -> {

        @Suppress("UNCHECKED_CAST")
        (target as FontProcessor.FontListCallback).onSuccess(payload as MutableList<cn.com.garrivia.editimage.bean.FontItemData>)

            }

            // Cases 21 and 22 hand the Runnable to the sticker or the sticker layout instead of
            // running it here.
            21 -> {

        val task = payload as Runnable
        val sticker = target as BaseSticker
        sticker.runAfterUpdate(task)

            }

            22 -> {
        val stickerLayout = target as StickerLayout
        val endAction = payload as Runnable
        stickerLayout.runAfterPendingRenders(endAction)
            }

            // Shared countdown: each run lowers the first slot, and only the run that brings it
            // exactly to 0 fires the payload; from 3, the third run fires, and later runs go
            // negative and never fire.
            23 -> {
        val counterArray = target as IntArray
        counterArray[0]--
        if (counterArray[0] == 0) (payload as Runnable).run()
            }

            // Decodes the uri on the current thread, then posts the bitmap to the UI thread as a
            // cutout task.
            26 -> {
        val activity = target as ShapeCutoutActivity
        val bitmap = BitmapProcessor.loadBitmapFromUri(activity, payload as Uri)
        activity.runOnUiThread(app.cutout.CutoutUiTask(activity, bitmap, 1))

            }

            27 -> {

        val activity = target as ShapeCutoutActivity
        // 目标 Activity 已结束 → 放弃投递（对应"把 Intent 丢弃"）。
        if (activity.isFinishing || activity.isDestroyed) return
        val data = payload as Intent
        // The result is set before finish so the caller receives RESULT_OK with this intent.
        activity.setResult(Activity.RESULT_OK, data)
        activity.finish()

            }

            28 -> {

        val fragment = target as StickerFragment
        // Without a binding the Runnable is dropped silently.
        if (fragment.binding != null) {
            (payload as Runnable).run()
        }

            }

            else -> {


        // Default case: target must be a StickerFragment, and requireContext throws if the
        // fragment is not attached.
        val fragment = target as StickerFragment
        // Falls back to a generic message when the throwable or its message is missing.
        val cause = (payload as Throwable?)?.message
            ?: fragment.getString(AppResourceIds.string.unknown_error)
        TipsUtil.show(
            fragment.requireContext(),
            AppResourceIds.string.sticker_picker_select_image_failed,
            cause
        )

            }
        }
    }
}
