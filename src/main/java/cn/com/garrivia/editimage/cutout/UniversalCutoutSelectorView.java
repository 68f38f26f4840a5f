/*
 * Draws a horizontal row of rounded, numbered candidate buttons, each one a fixed width, and lets
 * the user pick one by tapping. setCandidates sets how many buttons exist and resets the
 * selection. onMeasure and onDraw both read candidateCount and selectedIndex, and a touch release
 * maps its x position to a button index, redraws and tells the registered listener.
 */
package cn.com.garrivia.editimage.cutout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.com.garrivia.editimage.AppResourceIds;

public final class UniversalCutoutSelectorView extends View {

    public UniversalCutoutSelectorView(@NonNull Context context) {
        this(context, null);
    }

    public UniversalCutoutSelectorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sizes are given in dp and converted with the display density, so at density 2 each item is
     * 184 px wide. The label size is 14 sp.
     */
    public UniversalCutoutSelectorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        itemWidth = 92f * density;
        itemInset = 7f * density;
        selectedColor = ContextCompat.getColor(context, AppResourceIds.color.yellow_EBC343);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1.2f * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f,
                getResources().getDisplayMetrics()));
    }

    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for each item on every draw so that drawing allocates no rectangle.
     */
    public final RectF itemBounds = new RectF();
    public final float itemWidth;
    public final float itemInset;
    public final int selectedColor;
    public OnCandidateSelectedListener candidateSelectedListener;
    public int candidateCount;
    public int selectedIndex;

    /**
     * Negative counts become zero. The layout is requested because the measured width depends on
     * the count.
     */
    public void setCandidates(int count) {
        candidateCount = Math.max(0, count);
        selectedIndex = 0;
        requestLayout();
        invalidate();
    }

    public void setSelectedIndex(int index) {
        // Clamps into the candidate range. With 3 candidates, an index of 5 becomes 2. With no
        // candidates, the inner min gives -1 and the outer max lifts it to 0.
        selectedIndex = Math.max(0, Math.min(candidateCount - 1, index));
        invalidate();
    }

    public void setOnCandidateSelectedListener(@Nullable OnCandidateSelectedListener listener) {
        candidateSelectedListener = listener;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for at least one item's width even when there are no candidates. The desired height
        // is a fixed 54 dp, and resolveSize lets the parent's spec override either value.
        int desiredWidth = Math.round(itemWidth * Math.max(1, candidateCount));
        int desiredHeight = Math.round(54f * getResources().getDisplayMetrics().density);
        setMeasuredDimension(
                resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec)
        );
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        float vertical = 8f * getResources().getDisplayMetrics().density;
        float top = vertical;
        float bottom = getHeight() - vertical;
        // The corner radius is half the item height, so every item is drawn as a pill.
        float corner = (bottom - top) / 2f;
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Moves the baseline down by half the combined ascent and descent so that the label text
        // is centred vertically in the view.
        float baseline = getHeight() / 2f - (fontMetrics.ascent + fontMetrics.descent) / 2f;
        for (int i = 0; i < candidateCount; i++) {
            // Each slot is itemWidth wide and inset 7 dp on both sides, which leaves a 14 dp gap
            // between neighbouring items.
            itemBounds.set(i * itemWidth + itemInset, top, (i + 1) * itemWidth - itemInset, bottom);
            boolean active = i == selectedIndex;
            fillPaint.setColor(active ? selectedColor : Color.WHITE);
            strokePaint.setColor(active ? selectedColor : Color.rgb(120, 120, 125));
            textPaint.setColor(Color.rgb(45, 45, 48));
            canvas.drawRoundRect(itemBounds, corner, corner, fillPaint);
            canvas.drawRoundRect(itemBounds, corner, corner, strokePaint);
            canvas.drawText(getResources().getString(AppResourceIds.string.shape_cutout_universal_item, i + 1),
                    itemBounds.centerX(), baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Returning true for every event keeps the gesture coming to this view so that the
        // ACTION_UP arrives, and only that release changes the selection.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && candidateCount > 0) {
            performClick();
            // At 184 px per item, a release at x equal to 400 gives index 2. Releases past the
            // last item are clamped to the last index, and ones left of the view give 0. The
            // listener is called even when the same item is tapped again.
            int index = (int) (event.getX() / Math.max(1f, itemWidth));
            selectedIndex = Math.max(0, Math.min(candidateCount - 1, index));
            invalidate();
            if (candidateSelectedListener != null) {
                candidateSelectedListener.onCandidateSelected(selectedIndex);
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }

    public interface OnCandidateSelectedListener {

        void onCandidateSelected(int index);
    }
}
