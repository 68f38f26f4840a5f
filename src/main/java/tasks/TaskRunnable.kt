// Lets this file call ProcessLifecycleOwner's internal dispatch methods
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package tasks

import runnables.PostedTask
import settling.SideSheetHolder
import app.task.ActivityResultCallback2
import app.compat.CenterAnimationListener
import editing.EditImageHolder
import android.animation.AnimatorSet
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.Application
import android.graphics.RectF
import android.os.Build
import android.os.Handler
import android.view.View
import android.widget.EditText
import android.widget.PopupWindow
import androidx.activity.ComponentActivity
import androidx.activity.ComponentDialog
import androidx.activity.FullyDrawnReporter
import androidx.activity.j_2
import androidx.appcompat.view.menu.c_2
import androidx.constraintlayout.helper.widget.Carousel
import androidx.core.app.n_2
import androidx.core.app.o_2
import androidx.customview.widget.ViewDragHelper
import androidx.lifecycle.ProcessLifecycleOwner
import cn.com.garrivia.AppResources
import cn.com.garrivia.editgif.GifComposeAnimationEndCallback
import cn.com.garrivia.editgif.GifComposeConfirmActivity
import cn.com.garrivia.editgif.GifFrameSelectActivity
import cn.com.garrivia.editgif.timeline.FrameTimelineEditorView
import cn.com.garrivia.editimage.EditImageActivity
import cn.com.garrivia.editimage.fragment.CropFragment
import cn.com.garrivia.editimage.utils.TipsUtil
import cn.com.garrivia.editimage.view.EraserCanvasView
import cn.com.garrivia.stickerview.BaseSticker
import cn.com.garrivia.stickerview.StickerLayout
import cn.com.garrivia.ui.BaseActivity
import cn.com.garrivia.ui.agreement.AgreementActivity
import cn.com.garrivia.ui.diy.DiyEditorActivity
import cn.com.garrivia.ui.diy.DiyPageChangeListener
import cn.com.garrivia.ui.diy.DiyPagerController
import cn.com.garrivia.ui.diy.EditorActions
import cn.com.garrivia.ui.diy.EditorPostRunnable
import cn.com.garrivia.ui.main.MainActivity
import cn.com.garrivia.ui.merge.MergeControllerHolder
import cn.com.garrivia.ui.merge.MergeDialogMarker
import cn.com.garrivia.ui.splash.SplashActivity
import cn.com.garrivia.utils.AppUtils
import com.chad.library.adapter4.loadState.leading.LeadingLoadStateAdapter
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.material.animation.AnimatableView
import com.google.android.material.animation.AnimationUtils
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.internal.MultiViewUpdateListener
import com.google.android.material.internal.ToolbarUtils
import com.google.android.material.internal.ViewUtils
import com.google.android.material.motion.MaterialBackOrchestrator
import com.google.android.material.search.SearchBar
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.rxjava3.android.MainThreadDisposable
import io.reactivex.rxjava3.disposables.Disposable
import java.lang.reflect.Method

class TaskRunnable(val type:Int,
                  val target:Any?) : Runnable {
    /**
     * Dispatches on type; target must be the class each branch casts to, or a ClassCastException
     * is thrown.
     */
    override fun run() {
        when(type){
            0 -> {
                val act=target as SplashActivity
                val classLastActivity=BaseActivity.getLastActivityClass()
                // Returning to the splash or agreement screen would loop back through startup, so
                // those, like no previous activity, go to MainActivity.
                val intentClass:Class<out Activity?> = if (classLastActivity == null || classLastActivity == SplashActivity::class.java || classLastActivity == AgreementActivity::class.java) {
                    MainActivity::class.java
                } else {
                    classLastActivity
                }
                act.navigateTo(intentClass)
            }
            1->{(target as ()->Unit).invoke()}
            2->{(target as MainThreadDisposable).onDispose()}
            3->{(target as Disposable).dispose()}
            4-> {(target as CarouselLayoutManager).F()}
            5->{
                val act=target as SideSheetHolder
                // Cleared first so a further settle step can be posted while this one runs.
                act.isPosted=false
                val behavior=act.owner as SideSheetBehavior<*>
                val dragHelper:ViewDragHelper?=behavior.j
                // Keeps settling while the drag helper still reports motion; once it stops, the
                // target state is applied only if the behavior is still in state 2.
                if (dragHelper != null && dragHelper.continueSettling(true)) {
                    act.continueSettling(act.targetState)
                } else if (behavior.h == 2) {
                    behavior.a(act.targetState)
                }
            }
            6->{val act=target as LeadingLoadStateAdapter
                act.g=false
                act.invokeLoad()}
            7->{
                (target as ComponentActivity).invalidateMenu()
            }
            8 -> {
                (target as j_2).run {
                    b?.run{
                        run()
                        b=null
                    }
                }
            }
            9 -> {
                ComponentDialog
                    .a(target as ComponentDialog)
            }
            10 -> {
                val reporter=target as FullyDrawnReporter
                // The flag and counters are read and changed under the reporter's lock so they
                // stay consistent with other threads; the callback fires only when the count is
                // zero and no report has been made yet.
                synchronized(reporter.c) {
                    reporter.e=false
                    if (reporter.d == 0 && !reporter.f) {
                        reporter.b.invoke()
                        reporter.fullyDrawnReported()
                    }
                }
            }
            11 -> {
                val carousel=target as Carousel
                carousel.i.setTransitionDuration(carousel.v)
                // Picks between two transition targets by comparing u with h, using the same
                // duration v that was set just above.
                if (carousel.u < carousel.h) {
                    carousel.i.transitionToState(carousel.n, carousel.v)
                } else {
                    carousel.i.transitionToState(carousel.o, carousel.v)
                }
            }
            12 -> {
                val activity=target as Activity
                if (!activity.isFinishing) {
                    val sdk=Build.VERSION.SDK_INT
                    // From API 28 a plain recreate is used; below that, a lifecycle callback is
                    // registered around the recreate or relaunch so it can observe the restart.
                    if (sdk >= 28) {
                        activity.recreate()
                    } else {
                        // Older platforms: stop or relaunch through the activity thread, else fall back to a plain recreate
                        val needsRelaunch = sdk == 26 || sdk == 27
                        val relaunchMethod: Method? = o_2.f
                        var relaunched = false
                        if ((!needsRelaunch || relaunchMethod != null) && (o_2.e != null || o_2.d != null)) {
                            try {
                                val token = o_2.c.get(activity)
                                val activityThread = if (token != null) o_2.b.get(activity) else null
                                if (token != null && activityThread != null) {
                                    val application: Application = activity.application
                                    val callbacks = n_2(activity)
                                    application.registerActivityLifecycleCallbacks(callbacks)
                                    val handler: Handler = o_2.g
                                    handler.post(PostedTask(10, callbacks, token, false))
                                    try {
                                        if (needsRelaunch) {
                                            // Nine arguments positionally passed to the reflected
                                            // method; their count and order must match its
                                            // signature or invoke throws.
                                            relaunchMethod!!.invoke(activityThread, token, null, null, 0, false, null, null, false, false)
                                        } else {
                                            activity.recreate()
                                        }
                                    } finally {
                                        handler.post(PostedTask(11, application, callbacks, false))
                                    }
                                    relaunched = true
                                }
                            } catch (e: Throwable) {
                            }
                        }
                        if (!relaunched) {
                            activity.recreate()
                        }
                    }
                }
            }
            13 -> {
                val owner=target as ProcessLifecycleOwner
                // Pause is dispatched before stop to keep lifecycle events in order.
                owner.dispatchPauseIfNeeded()
                owner.dispatchStopIfNeeded()
            }
            14 -> {
                val activity=(target as GifComposeAnimationEndCallback).activity
                // The play icon is shown only while the binding exists and the activity is still
                // alive, since this can run after teardown.
                if (GifComposeConfirmActivity.bindingOf(activity) != null && !activity.isFinishing && !activity.isDestroyed) {
                    GifComposeConfirmActivity.bindingOf(activity).ivPlay.visibility=View.VISIBLE
                }
            }
            15 -> {
                GifFrameSelectActivity.dismissLoading((target as GifFrameSelectActivity))
            }
            16 ->{
                val activity=(target as c_2).b as EditImageActivity
                // Crop is refreshed only in mode 3 and while the crop panel is visible.
                if (EditImageActivity.modeOf(activity) == 3) {
                    val mCropPanel: View? = activity.mCropPanel
                    if (mCropPanel != null && mCropPanel.visibility == View.VISIBLE) {
                        val mCropFragment: CropFragment? = activity.mCropFragment
                        mCropFragment?.updateCrop()
                    }
                }
            }
            17->{
                val activity=(target as EditImageHolder).activity as EditImageActivity
                val currentCanvasAspectRatio=activity.currentCanvasAspectRatio
                // An aspect ratio of zero or below means none has been set, and resizing is
                // skipped.
                if (currentCanvasAspectRatio > 0.0f) {
                    activity.resizeMainImage(currentCanvasAspectRatio)
                }
            }
            18->{
                val view=target as EraserCanvasView
                // The inverse is rebuilt first, because the hit area and the mapped points used
                // below depend on the current matrix.
                view.canvasMatrix.invert(view.inverseCanvasMatrix)
                view.updateBorderHitArea()
                val points=view.mappedPoints
                // Entries 8 and 9 are taken as the x and y of the center point, so mappedPoints
                // needs at least 10 values.
                view.centerPoint.set(points[8], points[9])
                if (view.baseLayer != null && view.eraseLayer != null) {
                    view.invalidate()
                }
            }
            19->{
                val layout=target as StickerLayout
                val popup: PopupWindow? = layout.popupWindow
                if (popup != null && popup.isShowing) {
                    val focusedSticker: BaseSticker? = layout.stickerContainer.getFocusedSticker()
                    if (focusedSticker != null && focusedSticker.bounds != null) {
                        val location=IntArray(2)
                        layout.getLocationOnScreen(location)
                        val bounds: RectF = focusedSticker.bounds
                        val x=Math.round(bounds.centerX()) + location[0]
                        val y=Math.round(bounds.centerY()) + location[1]
                        // Places the popup 40 px right of and 50 px above the sticker's center in
                        // screen coordinates; -1 keeps its current width and height.
                        layout.popupWindow.update(x + 40, y - 50, -1, -1)
                    }
                }
            }
            20->{
                val controller: DiyPagerController = (target as DiyPageChangeListener).pagerController
                // Only selects a page when pages exist, since an empty pager has no valid item.
                if (controller.pageCount > 0) {
                    controller.binding.vpViewpager.setCurrentItem(controller.selectedPage, false)
                }
                val editorActions: EditorActions = controller.editorActions
                editorActions.refresh()
                val activity: DiyEditorActivity = editorActions.activity
                if (activity.editorState.textEditing && activity.textPanel != null) {
                    activity.stickerEditor.clearStickerSelection()
                    // Text mode clears the sticker selection and the input, swaps the tool rows,
                    // and posts follow-up work so it runs after the layout change.
                    activity.textPanel.updateInputText("")
                    activity.binding.clTools.visibility=View.GONE
                    activity.binding.clTextTools.visibility=View.VISIBLE
                    activity.binding.clTextTools.post(EditorPostRunnable(activity, 1))
                }
            }
            21->{
                ((target as MergeDialogMarker) as MergeControllerHolder).controller.run {
                    if(isAvailable()){
                        TipsUtil.show(AppUtils.getApp(), AppResources.string.saved_successfully)
                        setUploading(false)}
                }
            }
            22 -> {ViewUtils.requestFocusAndShowKeyboard(target as EditText, false)}
            23->{(target as MaterialBackOrchestrator).startListeningForBackCallbacksWithPriorityOverlay()}
            24->{
                val searchBar=target as SearchBar
                val f0=searchBar.f0
                val iterator=f0.a.iterator()
                // Listeners are told the animation started before any animator is built or
                // started.
                while (iterator.hasNext()) {
                    (iterator.next() as SearchBar.OnLoadAnimationCallback).onAnimationStart()
                }
                val textView: View = searchBar.textView
                val centerView: View? = searchBar.centerView
                val secondaryActionMenuItemView: View? = ToolbarUtils.getSecondaryActionMenuItemView(searchBar)
                val set=AnimatorSet()
                set.setStartDelay(250L)
                val animator=ValueAnimator.ofFloat(0.0f, 1.0f)
                animator.addUpdateListener(MultiViewUpdateListener.alphaListener(textView))
                val interpolator: TimeInterpolator = AnimationUtils.LINEAR_INTERPOLATOR
                animator.setInterpolator(interpolator)
                animator.setDuration(250L)
                set.play(animator)
                if (secondaryActionMenuItemView != null) {
                    val menuAnimator=ValueAnimator.ofFloat(0.0f, 1.0f)
                    menuAnimator.addUpdateListener(MultiViewUpdateListener.alphaListener(secondaryActionMenuItemView))
                    menuAnimator.setInterpolator(interpolator)
                    menuAnimator.setDuration(250L)
                    set.play(menuAnimator)
                }
                set.addListener(com.google.android.material.search.c_2(f0))
                f0.d=set
                // Views begin fully transparent so the fade-ins start from 0.
                textView.alpha=0.0f
                if (secondaryActionMenuItemView != null) {
                    secondaryActionMenuItemView.alpha=0.0f
                }
                if (centerView is AnimatableView) {
                    (centerView as AnimatableView).startAnimation(ActivityResultCallback2(14, set))
                } else if (centerView != null) {
                    centerView.alpha=0.0f
                    centerView.visibility=View.VISIBLE
                    val fadeIn=ValueAnimator.ofFloat(0.0f, 1.0f)
                    fadeIn.addUpdateListener(MultiViewUpdateListener.alphaListener(centerView))
                    fadeIn.setInterpolator(interpolator)
                    // When h is false the center fade-in is instant; the fade-out always waits 750
                    // ms and lasts 250 ms.
                    fadeIn.setDuration(if (f0.h) 250L else 0L)
                    fadeIn.setStartDelay(if (f0.h) 500L else 0L)
                    val fadeOut=ValueAnimator.ofFloat(1.0f, 0.0f)
                    fadeOut.addUpdateListener(MultiViewUpdateListener.alphaListener(centerView))
                    fadeOut.setInterpolator(interpolator)
                    fadeOut.setDuration(250L)
                    fadeOut.setStartDelay(750L)
                    val centerSet=AnimatorSet()
                    centerSet.playSequentially(fadeIn, fadeOut)
                    f0.e=centerSet
                    // The main set is handed to this listener rather than started here, so the
                    // text fade follows the center view's fade sequence.
                    centerSet.addListener(CenterAnimationListener(4, centerView, set))
                    centerSet.start()
                } else {
                    // With no center view, the text and menu fade starts straight away after its
                    // 250 ms delay.
                    set.start()
                }
            }
            25->{
                (target as com.google.android.material.textfield.c_2)
                    .run {
                        t(true)
                    }
            }
            26->{(target as com.google.android.material.textfield.i_2).run {
                val show=h.isPopupShowing
                // The stored flag m is kept equal to the popup's current showing state.
                t(show)
                m=show
            }}
            27->{(target as TextInputLayout).run{
                d.requestLayout()
            }}
            28->{(target as FrameTimelineEditorView).rebuildFrameTimeline()}
            else -> {
                // Any type not matched above is treated as a WorkInitializer, and the posted work
                // runs inside its critical section.
                val workInitializer = target as WorkInitializer
                val x1 = ActivityResultCallback2(19, workInitializer)
                workInitializer.d.runCriticalSection(x1)
            }
        }
    }

}
