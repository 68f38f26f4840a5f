/*
 * Sizes the preview view rlPreview to keep a fixed aspect ratio within given bounds. Sizing runs
 * on layout changes of mainImageLayout and while the user drags the tools panel. A drag calls
 * recordDragStart once, then resizePreview for each move, which measures the offset from the
 * recorded start. After close, sizing stops and the touch, drag and layout listeners are detached.
 */
package cn.com.garrivia.ui.diy;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.com.garrivia.databinding.ActivityDiyEditorBinding;
import cn.com.garrivia.editimage.utils.DisplayUtil;

public final class ToolsDragController implements AutoCloseable {
    public final ActivityDiyEditorBinding binding;
    public final View.OnLayoutChangeListener layoutChangeListener =
            (view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> applyPreviewSize();
    public final int aspectWidth;
    public final int aspectHeight;
    public final int maxWidth;
    public final int maxHeight;
    public final int minHeight;
    public boolean closed;
    public float dragStartY;
    public int startHeight;

    public ToolsDragController(
            ActivityDiyEditorBinding binding,
            int aspectWidth,
            int aspectHeight,
            int maxWidth,
            int maxHeight
    ) {
        this.binding = binding;
        // Each bound is forced to at least 1, so the aspect divisions below never divide by zero.
        this.aspectWidth = Math.max(1, aspectWidth);
        this.aspectHeight = Math.max(1, aspectHeight);
        this.maxWidth = Math.max(1, maxWidth);
        this.maxHeight = Math.max(1, maxHeight);
        // The floor is 96 dp but never more than maxHeight, so the clamp in resizePreview always
        // has a non-empty range.
        this.minHeight = Math.min(this.maxHeight, Math.max(1, DisplayUtil.dp2px(96)));
    }

    void applyPreviewSize() {
        if (closed) {
            return;
        }
        int availableWidth = binding.mainImageLayout.getWidth();
        int availableHeight = binding.mainImageLayout.getHeight();
        // A measured size of 0, before the first layout, falls back to the configured maximum.
        int effectiveMaxWidth = availableWidth > 0 ? Math.min(maxWidth, availableWidth) : maxWidth;
        int effectiveMaxHeight = availableHeight > 0 ? Math.min(maxHeight, availableHeight) : maxHeight;
        int previewWidth = effectiveMaxWidth;
        // Fits to width first, then to height if the result is too tall. For a 1:1 ratio in a 1000
        // x 900 area, width 1000 gives height 1000, which exceeds 900, so the result is 900 x 900.
        int previewHeight = Math.round(previewWidth * (float) aspectHeight / aspectWidth);
        if (previewHeight > effectiveMaxHeight) {
            previewHeight = effectiveMaxHeight;
            previewWidth = Math.round(previewHeight * (float) aspectWidth / aspectHeight);
        }
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.rlPreview.getLayoutParams();
        // Params are set only when they change, because setLayoutParams requests a new layout and
        // this method also runs from a layout listener.
        if (params.width != previewWidth || params.height != previewHeight) {
            params.width = previewWidth;
            params.height = previewHeight;
            binding.rlPreview.setLayoutParams(params);
        }
    }

    public void recordDragStart(float rawY) {
        dragStartY = rawY;
        int currentHeight = binding.rlPreview.getHeight();
        // Before the view is measured, falls back to the requested height, then to maxHeight.
        if (currentHeight <= 0) {
            currentHeight = binding.rlPreview.getLayoutParams().height;
            if (currentHeight <= 0) {
                currentHeight = maxHeight;
            }
        }
        startHeight = currentHeight;
    }

    // Height follows the drag within [minHeight, maxHeight]; width keeps the aspect ratio and is capped at maxWidth.
    public void resizePreview(float rawY) {
        // Example with a 4:3 aspect, a start height of 600 and a 100 px downward drag: the target
        // is 700, so width is round(2800 / 3) = 933. With maxWidth 900, width becomes 900 and
        // height round(2700 / 4) = 675.
        int targetHeight = startHeight + Math.round(rawY - dragStartY);
        if (closed) {
            return;
        }

        int previewHeight = Math.min(maxHeight, targetHeight);
        previewHeight = Math.max(minHeight, previewHeight);

        int previewWidth = Math.round((float) (previewHeight * aspectWidth) / aspectHeight);
        if (previewWidth > maxWidth) {
            previewHeight = Math.round((float) (aspectHeight * maxWidth) / aspectWidth);
            previewWidth = maxWidth;
        }

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.rlPreview.getLayoutParams();
        if (params.width != previewWidth || params.height != previewHeight) {
            params.width = previewWidth;
            params.height = previewHeight;
            binding.rlPreview.setLayoutParams(params);
        }
    }

    public static void setParentTouchInterceptable(View view, boolean interceptable) {
        if (view.getParent() != null) {
            // Passes !interceptable: false lets the parent intercept touches again, and true stops
            // it from taking over the drag.
            view.getParent().requestDisallowInterceptTouchEvent(!interceptable);
        }
    }

    @Override
    public void close() {
        closed = true;
        binding.toolsDragHandle.setOnTouchListener(null);
        binding.clTools.setOnLongPressDragListener(null);
        binding.mainImageLayout.removeOnLayoutChangeListener(layoutChangeListener);
    }
}
