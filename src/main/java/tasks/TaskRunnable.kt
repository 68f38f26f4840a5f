/*
 * Defers one of several UI actions by pairing an integer code with a target object in a Runnable.
 * When run, the code selects a branch that casts target to the type that branch expects and then
 * acts on it. A code paired with the wrong target type throws ClassCastException, and a code with
 * no branch does nothing.
 */
package tasks

import editing.EditImageHolder
import android.app.Activity
import android.graphics.RectF
import android.view.View
import android.widget.EditText
import android.widget.PopupWindow
import androidx.activity.ComponentActivity
import cn.com.garrivia.AppResources
import cn.com.garrivia.editgif.GifComposeAnimationEndCallback
import cn.com.garrivia.editgif.GifComposeConfirmActivity
import cn.com.garrivia.editgif.GifFrameSelectActivity
import cn.com.garrivia.editgif.timeline.FrameTimelineEditorView
import cn.com.garrivia.editimage.EditImageActivity
import cn.com.garrivia.editimage.utils.TipsUtil
import cn.com.garrivia.stickerview.BaseSticker
import cn.com.garrivia.stickerview.StickerLayout
import cn.com.garrivia.ui.BaseActivity
import cn.com.garrivia.ui.agreement.AgreementActivity
import cn.com.garrivia.ui.diy.DiyEditorActivity
import cn.com.garrivia.ui.diy.DiyPageChangeListener
import cn.com.garrivia.ui.diy.DiyEditorPager
import cn.com.garrivia.ui.diy.EditorActions
import cn.com.garrivia.ui.diy.EditorPostRunnable
import cn.com.garrivia.ui.home.MainActivity
import cn.com.garrivia.ui.merge.MergeControllerHolder
import cn.com.garrivia.ui.merge.MergeDialogMarker
import cn.com.garrivia.SplashActivity
import cn.com.garrivia.utils.AppUtils
import com.google.android.material.internal.ViewUtils
import com.google.android.material.motion.MaterialBackOrchestrator

class TaskRunnable(val type:Int,
                  val target:Any?) : Runnable {
    override fun run() {
        when(type){
            0 -> {
                val act=target as SplashActivity
                val classLastActivity=BaseActivity.getLastActivityClass()
                // Goes back to the last activity class recorded by BaseActivity. If there is no
                // record, or the record is the splash or agreement screen, it falls back to
                // MainActivity instead.
                val intentClass:Class<out Activity?> = if (classLastActivity == null || classLastActivity == SplashActivity::class.java || classLastActivity == AgreementActivity::class.java) {
                    MainActivity::class.java
                } else {
                    classLastActivity
                }
                act.navigateTo(intentClass)
            }
            // The target must be a no-argument function, and this branch just calls it.
            1->{(target as ()->Unit).invoke()}
            7->{
                (target as ComponentActivity).invalidateMenu()
            }
            14 -> {
                val activity=(target as GifComposeAnimationEndCallback).activity
                // The play button is made visible only while the binding exists and the activity
                // is neither finishing nor destroyed.
                if (GifComposeConfirmActivity.bindingOf(activity) != null && !activity.isFinishing && !activity.isDestroyed) {
                    GifComposeConfirmActivity.bindingOf(activity).ivPlay.visibility=View.VISIBLE
                }
            }
            15 -> {
                GifFrameSelectActivity.dismissLoading((target as GifFrameSelectActivity))
            }
            17->{
                val activity=(target as EditImageHolder).activity as EditImageActivity
                val currentCanvasAspectRatio=activity.currentCanvasAspectRatio
                // A ratio of zero or below is treated as unset and leaves the image size
                // unchanged.
                if (currentCanvasAspectRatio > 0.0f) {
                    activity.resizeMainImage(currentCanvasAspectRatio)
                }
            }
            19->{
                val layout=target as StickerLayout
                val popup: PopupWindow? = layout.menuPopup
                // Repositions the menu only while it is showing and a focused sticker has bounds.
                if (popup != null && popup.isShowing) {
                    val focusedSticker: BaseSticker? = layout.stickerManager.getFocusedSticker()
                    if (focusedSticker != null && focusedSticker.bounds != null) {
                        val location=IntArray(2)
                        layout.getLocationOnScreen(location)
                        val bounds: RectF = focusedSticker.bounds
                        // The bounds are relative to the layout, so the layout's screen origin is
                        // added. An origin of (100, 200) and a center of (50.4, 80.6) give x = 150
                        // and y = 281.
                        val x=Math.round(bounds.centerX()) + location[0]
                        val y=Math.round(bounds.centerY()) + location[1]
                        // Places the popup 40 px right of that point and 50 px above it, for
                        // example at (190, 231). Passing -1 for width and height keeps the popup's
                        // current size.
                        layout.menuPopup.update(x + 40, y - 50, -1, -1)
                    }
                }
            }
            20->{
                val controller: DiyEditorPager = (target as DiyPageChangeListener).pagerController
                // A missing adapter counts as zero pages. The jump to currentIndex, made without
                // smooth scrolling, happens only when pages exist.
                if ((controller.binding.vpViewpager.adapter?.count ?: 0) > 0) {
                    controller.binding.vpViewpager.setCurrentItem(controller.currentIndex, false)
                }
                val editorActions: EditorActions = controller.host
                editorActions.refreshGifPlaybackState()
                val activity: DiyEditorActivity = editorActions.activity
                // In additive text mode with a text editor present, the sticker selection and
                // input text are cleared and the text tools replace the general tools. Code 1 is
                // then posted to the text toolbar's message queue.
                if (activity.params.additiveText && activity.textEditorFragment != null) {
                    activity.mainImageLayout.clearStickerSelection()
                    activity.textEditorFragment.updateInputText("")
                    activity.binding.clTools.visibility=View.GONE
                    activity.binding.clTextTools.visibility=View.VISIBLE
                    activity.binding.clTextTools.post(EditorPostRunnable(activity, 1))
                }
            }
            21->{
                ((target as MergeDialogMarker) as MergeControllerHolder).controller.run {
                    // The saved message is shown and uploading is switched off only when the
                    // controller reports it is available.
                    if(isAvailable()){
                        TipsUtil.show(AppUtils.getApp(), AppResources.string.saved_successfully)
                        setUploading(false)}
                }
            }
            // Focuses the field and asks the Material helper to show the soft keyboard.
            22 -> {ViewUtils.requestFocusAndShowKeyboard(target as EditText, false)}
            23->{(target as MaterialBackOrchestrator).startListeningForBackCallbacksWithPriorityOverlay()}
            28->{(target as FrameTimelineEditorView).rebuildFrameTimeline()}
        }
    }

}
