package editimage.text.listeners;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import cn.com.garrivia.editimage.fragment.text.TextInputHandle;

import java.lang.ref.WeakReference;

/**
 * 借助两个 PopupWindow 检测软键盘高度的辅助类：
 * <ul>
 *   <li><b>measurePopup</b> — 不需要输入法，不随键盘调整大小，作为测量基准。</li>
 *   <li><b>resizePopup</b> — 需要输入法并使用 adjustResize，键盘弹出时可见区域随之缩短。</li>
 * </ul>
 * <p>两者可见区域底部之差即为键盘高度。
 */
public final class KeyboardPopupHelper {
    /**
     * 需要输入法并随键盘调整大小的 PopupWindow。
     * <p>其内容视图布局变化 →（通过 {@link #popupLayoutListener}）→
     * measurePopup 重新展示 →（通过 {@link #keyboardLayoutListener}）→ 测量键盘高度。
     */
    public final PopupWindow resizePopup;
    /**
     * 不需要输入法的 PopupWindow，作为键盘高度的测量基准。
     */
    public final PopupWindow measurePopup;
    /**
     * resizePopup 内容视图布局变化时：dismiss → showAtLocation → 挂上 keyboardLayoutListener。
     */
    public final PopupLayoutListener popupLayoutListener;
    /**
     * measurePopup 内容视图布局后计算键盘高度并通知宿主，随后自行摘除。
     */
    public final PopupLayoutListener keyboardLayoutListener;
    /**
     * 复用于键盘高度测量的矩形，避免每次布局变化时重复分配。
     */
    public final Rect anchorRect = new Rect();
    /**
     * Holds the visible rect of resizePopup. Both rects are only meaningful within a single
     * measurement pass.
     */
    public final Rect referenceRect = new Rect();
    /**
     * 弱引用持有 Activity，避免内存泄漏。
     */
    public final WeakReference<Activity> activityRef;

    /**
     * 当前绑定的文本输入宿主句柄；为 null 时不再重新测量。{@link #reset()} 后为 null。
     */
    public TextInputHandle textInput;
    /**
     * 已经完成至少一次键盘高度测量。
     */
    public boolean heightKnown;
    /**
     * 最近一次测得的键盘高度，单位 px。
     * {@link #heightKnown} 为 false 时此值无意义。
     */
    public int keyboardHeight;

    /**
     * This constructor shows neither popup and attaches no layout listener.
     */
    public KeyboardPopupHelper(FragmentActivity activity) {
        activityRef = new WeakReference<>(activity);

        // 测量用 popup：不需要输入法，不随键盘调整大小。
        measurePopup = createPopup(activity);
        // Because it never needs input, this popup's bottom stays put when the keyboard opens,
        // which makes it the reference.
        measurePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

        // 随键盘调整大小的 popup：开启 adjustResize 并需要输入法，
        // 键盘显隐时其内容视图会重新布局。
        resizePopup = createPopup(activity);
        // Together with INPUT_METHOD_NEEDED, this lets the keyboard shrink the popup's visible
        // area.
        resizePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        resizePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        // These mode values must match the switch in PopupLayoutListener, where 1 re-shows and 0
        // measures.
        popupLayoutListener = new PopupLayoutListener(this, 1);
        keyboardLayoutListener = new PopupLayoutListener(this, 0);
    }

    /**
     * Each popup is an invisible strip, 1px wide and full height, that takes no focus or touch.
     */
    public static PopupWindow createPopup(FragmentActivity activity) {
        PopupWindow popup = new PopupWindow(activity);
        // 以空白 View 作为内容视图，用于挂载布局监听器并读取可见区域。
        popup.setContentView(new View(activity));

        // 禁用这个 popup 的一切干扰，只保留键盘检测功能。
        popup.setBackgroundDrawable(null);        // 背景全透
        // The 1px width keeps the strip from covering the UI, while the MATCH_PARENT height lets
        // its bottom follow the window.
        popup.setWidth(1);                         // 宽 1px
        popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setElevation(0.f);                   // 不投射阴影
        popup.setFocusable(false);                 // 永不获焦
        popup.setTouchable(false);                 // 不接收触摸事件，不打扰宿主 Fragment 的点击
        popup.setOutsideTouchable(false);          // 不响应外部触摸

        return popup;
    }

    /**
     * 完全拆除：摘除监听器 → 隐藏两个 popup → 清空状态。
     */
    public final void reset() {
        // Cleared first so that a later layout callback sees null and skips re-showing.
        textInput = null;
        resizePopup.getContentView().removeOnLayoutChangeListener(popupLayoutListener);
        measurePopup.getContentView().removeOnLayoutChangeListener(keyboardLayoutListener);
        if (resizePopup.isShowing()) {
            try { resizePopup.dismiss(); } catch (RuntimeException ignore) { }
        }
        if (measurePopup.isShowing()) {
            try { measurePopup.dismiss(); } catch (RuntimeException ignore) { }
        }
        // Clearing heightKnown makes the next measurement report even when the height is
        // unchanged.
        heightKnown = false;
        keyboardHeight = 0;
    }
}
