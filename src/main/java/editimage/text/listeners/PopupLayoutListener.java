/*
 * Runs the keyboard height detection of KeyboardPopupHelper through two instances of one listener.
 * The mode 1 instance sits on resizePopup's content view. When the keyboard resizes that popup, it
 * re-shows measurePopup and attaches the mode 0 instance to it. The mode 0 instance then measures
 * once, stores the height in the helper and reports positive heights to the owner's input
 * listener.
 */
package editimage.text.listeners;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import cn.com.garrivia.editimage.fragment.text.TextInputFragment;
import cn.com.garrivia.editimage.fragment.text.TextInputHandle;

/**
 * 键盘检测用 PopupWindow 内容视图的布局监听器。
 * <p>mode 0：测量 measurePopup 与 resizePopup 可见区域底部之差作为键盘高度，
 * 首次测量或高度变化时记录，高度大于 0 时通知文本输入宿主。
 * <p>mode 1：resizePopup 布局变化时重新展示 measurePopup 并挂上测量监听器。
 */
public final class PopupLayoutListener implements View.OnLayoutChangeListener {
    /**
     * Any value other than 0 takes the resizePopup branch.
     */
    public final int mode; // 0 = keyboardLayoutListener, 1 = popupLayoutListener
    public final KeyboardPopupHelper helper;

    public PopupLayoutListener(KeyboardPopupHelper helper, int mode) {
        this.helper = helper;
        this.mode = mode;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (mode) {
            case 0:
                // measurePopup content view layout → 计算键盘高度并通知宿主
                KeyboardPopupHelper h = helper;
                // Detaching first makes each measurement one-shot; the other branch re-attaches
                // this listener on every re-show.
                h.measurePopup.getContentView().removeOnLayoutChangeListener(this);

                Rect anchorRect = h.anchorRect;
                h.measurePopup.getContentView().getGlobalVisibleRect(anchorRect);

                Rect refRect = h.referenceRect;
                h.resizePopup.getContentView().getGlobalVisibleRect(refRect);

                // measurePopup keeps its full height while resizePopup shrinks above the keyboard,
                // so bottoms of 2400 and 1600 give 800; the clamp keeps the height from going
                // negative.
                int height = Math.max(0, anchorRect.bottom - refRect.bottom);

                // 首次测量或高度变化时才更新，高度大于 0 时回调
                if (!h.heightKnown || height != h.keyboardHeight) {
                    h.heightKnown = true;
                    h.keyboardHeight = height;
                    TextInputHandle ti = h.textInput;
                    // A height of 0 is stored but never reported.
                    if (ti != null && height > 0) {
                        TextInputFragment.OnTextInputListener l = ti.owner.inputListener;
                        if (l != null) {
                            l.onKeyboardShown(height);
                        }
                    }
                }
                break;
            default:
                // resizePopup content view → 重新展示 measurePopup 并挂上测量监听器
                h = helper;
                Activity activity = h.activityRef.get();
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()
                        && activity.getWindow() != null && h.textInput != null) {
                    PopupWindow mp = h.measurePopup;
                    // Dismissing first gives measurePopup a fresh show and layout pass, which
                    // fires the listener attached below.
                    if (mp.isShowing()) {
                        try { mp.dismiss(); } catch (RuntimeException ignore) { }
                    }
                    try {
                        mp.showAtLocation(activity.getWindow().getDecorView(), Gravity.END | Gravity.BOTTOM, 0, 0);
                        mp.getContentView().addOnLayoutChangeListener(h.keyboardLayoutListener);
                    } catch (RuntimeException e) {
                        // On failure the whole helper is torn down, which clears textInput so
                        // later layout changes no longer re-show measurePopup.
                        h.reset();
                    }
                }
                break;
        }
    }
}
