/*
 * Measures the soft keyboard height with an invisible popup window that is zero pixels wide, spans
 * the full height and is resized by the input method. register attaches a global layout listener
 * to the popup's content view and then shows the popup. On every layout pass, onGlobalLayout
 * compares the decor view's height with the bottom of the visible frame. dismiss detaches the
 * listener. The callback runs only when the computed height changes: it gets true and the height
 * while the keyboard is open, and false and 0 when it is closed.
 */
package cn.com.garrivia.utils

import android.app.Activity
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.annotation.MainThread
import kotlin.math.max

class KeyboardHeightProvider @Suppress("DEPRECATION") constructor(
    private val activity: Activity,
    private val callback: (Boolean, Int) -> Unit
) : PopupWindow(activity), ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * The popup's only content; its visible display frame shrinks when the keyboard covers the
     * resizing popup window.
     */
    private val anchorView: View = View(activity)
    /**
     * Starts at -1, which no computed height can equal, so the first layout pass always reports,
     * even when the height is 0.
     */
    private var keyboardHeight = -1

    init {
        setContentView(anchorView)
        setFocusable(false)
        setTouchable(false)
        setBackgroundDrawable(ColorDrawable(0))
        // Zero-width, full-height window that resizes with the soft input
        setWidth(0)
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        // Resize mode makes the popup shrink rather than pan, and INPUT_METHOD_NEEDED keeps it
        // laid out alongside the keyboard; the height calculation depends on both.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED)
    }

    /**
     * Registers this provider to start listening for keyboard height changes.
     * The PopupWindow is made 'visible' to attach its layout listener.
     * It must be called on the main thread.
     */
    @MainThread
    fun register() {
        // A second call while the popup is showing returns here, so the listener is never added
        // twice.
        if (isShowing()) {
            return
        }
        anchorView.getViewTreeObserver().addOnGlobalLayoutListener(this)
        // Posting defers the show until the decor view has been attached and has a window token
        // that the popup can use.
        activity.getWindow().getDecorView().post {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0)
        }
    }

    override fun dismiss() {
        anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(this)
        super.dismiss()
    }

    override fun onGlobalLayout() {
        val visibleRect = Rect()
        val view = this.anchorView
        view.getWindowVisibleDisplayFrame(visibleRect)
        val rootViewHeight = activity.getWindow().getDecorView().getHeight()

        // Navigation bar height from the system dimension resource
        val resources = activity.getResources()
        val navBarId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        val navigationBarHeight = if (navBarId > 0) resources.getDimensionPixelSize(navBarId) else 0

        // Keyboard height is the difference between the decor view's height and the visible frame's bottom,
        // minus any visible navigation bar
        var height = max(0, rootViewHeight - visibleRect.bottom - navigationBarHeight)
        // For example, with a 2000 px decor view the threshold is 300: a visible bottom of 1900
        // and a 100 px bar give 0, while a visible bottom of 1100 gives 800, which is reported.
        if (height <= rootViewHeight * 0.15f) { // Threshold to filter out navigation bar changes
            height = 0
        }

        // Repeated layout passes at the same height are ignored, so callers see only the
        // transitions.
        if (height != keyboardHeight) {
            keyboardHeight = height
            callback.invoke(height > 0, height)
        }
    }

    companion object {
        const val NO_HEIGHT: Int = 0
    }
}
