/*
 * Draws one pill-shaped button for each AutoCutoutType in declaration order and lets a tap choose
 * one. Each pill fills a fixed-width slot, so measuring, drawing and hit testing all derive
 * positions from itemWidth. The selected pill is filled with the yellow resource color.
 * setSelectedType only redraws, while a tap both updates selectedType and notifies the listener.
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

public final class AutoCutoutSelectorView extends View {

    public interface OnAutoTypeSelectedListener {
        void onAutoTypeSelected(@NonNull AutoCutoutType type);
    }

    /**
     * Sizes in dp, scaled by density when used: a slot is 92dp wide, a pill is inset 7dp at each
     * side and 8dp at top and bottom, and the bar is 54dp high.
     */
    private static final float ITEM_WIDTH_DP = 92f;
    private static final float ITEM_GAP_DP = 7f;
    private static final float TOOLBAR_HEIGHT_DP = 54f;
    private static final float INSET_DP = 8f;

    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();
    public final float itemWidth;
    public final float itemGap;
    public final int selectedColor;

    /**
     * Starts at HEAD, which matches ShapeCutoutActivity's initial autoType.
     */
    public AutoCutoutType selectedType = AutoCutoutType.HEAD;
    @Nullable public OnAutoTypeSelectedListener listener;

    public AutoCutoutSelectorView(@NonNull Context context) {
        this(context, null);
    }

    public AutoCutoutSelectorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoCutoutSelectorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        itemWidth = ITEM_WIDTH_DP * density;
        itemGap = ITEM_GAP_DP * density;
        selectedColor = ContextCompat.getColor(context, AppResourceIds.color.yellow_EBC343);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1.2f * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f,
                getResources().getDisplayMetrics()));
    }

    public void setOnAutoTypeSelectedListener(@Nullable OnAutoTypeSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedType(@NonNull AutoCutoutType type) {
        selectedType = type;
        invalidate();
    }

    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Requests one slot per enum value, for example 6 × 92dp = 552dp, which is 1104px at
        // density 2; resolveSize still honors an exact or at-most spec from the parent.
        int desiredWidth = Math.round(itemWidth * AutoCutoutType.values().length);
        int desiredHeight = Math.round(TOOLBAR_HEIGHT_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        float inset = INSET_DP * getResources().getDisplayMetrics().density;
        float top = inset;
        float bottom = getHeight() - inset;
        // A corner radius of half the pill height gives fully round ends; for a 54dp bar that is
        // (54 - 16) / 2 = 19dp.
        float radius = (bottom - top) / 2f;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Centers the text vertically. Ascent is negative, so with ascent -30 and descent 8 the
        // baseline lands 11px below the middle.
        float textY = getHeight() / 2f - (metrics.ascent + metrics.descent) / 2f;
        AutoCutoutType[] values = AutoCutoutType.values();
        for (int i = 0; i < values.length; i++) {
            AutoCutoutType type = values[i];
            // Slot i spans i*itemWidth to (i+1)*itemWidth, shrunk by itemGap at both ends, so
            // neighboring pills are 14dp apart; at density 1, slot 1 is drawn from 99 to 177.
            bounds.set(i * itemWidth + itemGap, top, (i + 1) * itemWidth - itemGap, bottom);
            boolean selected = type == selectedType;
            fillPaint.setColor(selected ? selectedColor : Color.WHITE);
            strokePaint.setColor(selected ? selectedColor : Color.rgb(120, 120, 125));
            textPaint.setColor(Color.rgb(45, 45, 48));
            canvas.drawRoundRect(bounds, radius, radius, fillPaint);
            canvas.drawRoundRect(bounds, radius, radius, strokePaint);
            canvas.drawText(getResources().getString(type.labelResId), bounds.centerX(), textY, textPaint);
        }
    }

    @Override public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
            int index = (int) (event.getX() / Math.max(1f, itemWidth));
            AutoCutoutType[] values = AutoCutoutType.values();
            // Hit testing uses the slot grid, so a tap in a gap counts for the slot it falls in.
            // Clamping maps taps beyond either end to the first or last type; for example, x = 200
            // at density 1 gives index 2, FACE.
            selectedType = values[Math.max(0, Math.min(values.length - 1, index))];
            invalidate();
            if (listener != null) listener.onAutoTypeSelected(selectedType);
        }
        // Consuming every event, including DOWN, is what lets the view receive the later
        // ACTION_UP.
        return true;
    }

    @Override public boolean performClick() {
        super.performClick();
        return true;
    }
}
