/*
 * Connects a BitmapHistory to an undo button and a redo button. Clicks move the history cursor and
 * pass the resulting bitmap to the listener. PaintHistoryObserver updates the selected state of
 * both buttons on every history change. release must be called to detach the click listeners.
 */
package cn.com.garrivia.editimage.widget;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class PaintHistoryController implements  View.OnClickListener {

    public interface OnHistoryBitmapChangedListener {
        void onHistoryBitmapChanged(@NonNull Bitmap pBitmap);
    }

    @NonNull
    public final BitmapHistory history;
    @NonNull
    public final PaintHistoryObserver observer;
    @NonNull
    public final OnHistoryBitmapChangedListener listener;
    @NonNull
    public final View undoButton;
    @NonNull
    public final View redoButton;

    /**
     * 构造一个撤销/重做的控制器.
     *
     * @param listener   当撤销或重做按钮被点击, 并且 history 切换成功后触发.
     * @param undoButton 要显示 selected 的 {@link View}, 一般为撤销按钮.
     * @param redoButton 要显示 selected 的 {@link View}, 一般为重做按钮.
     */
    public PaintHistoryController(@NonNull OnHistoryBitmapChangedListener listener, @NonNull View undoButton, @NonNull View redoButton) {
        history = new BitmapHistory();
        observer = new PaintHistoryObserver(this);
        this.listener = listener;
        this.undoButton = undoButton;
        this.redoButton = redoButton;
        this.undoButton.setOnClickListener(this);
        this.redoButton.setOnClickListener(this);
        history.addObserver(observer);
        // The history starts empty, so both buttons start unselected.
        this.undoButton.setSelected(history.canUndo());
        this.redoButton.setSelected(history.canRedo());
    }

    public void clearHistory() {
        history.clear();
    }
    @Override
    public void onClick(View view) {

        @Nullable Bitmap b = null;
        if (view == undoButton && history.canUndo()) {
            b = history.undo();
        } else if (view == redoButton && history.canRedo()) {
            b = history.redo();
        }
        // The bitmap is passed on only if it exists and has not been recycled.
        if (b != null && !b.isRecycled()) {
            listener.onHistoryBitmapChanged(b);
        }
    }



    public void recordChange(Bitmap pOld, Bitmap pNew) {

        if (pOld != null && !pOld.isRecycled() && pNew != null && !pNew.isRecycled()) {
            // Pushing old before new makes undo return to pOld. With history [A], recordChange(A,
            // B) moves A to the end (the list stays [A]), then appends B, giving [A, B] with the
            // cursor on B.
            history.push(pOld);
            history.push(pNew);
        }
    }

    public void release() {

        undoButton.setOnClickListener(null);
        redoButton.setOnClickListener(null);
        // The observer is removed before clear, so the buttons keep their last selected state.
        history.removeObserver(observer);
        history.clear();
    }
}
