/*
 * Draws a rounded gradient bar, inset by half the view height at each end, and a round thumb at
 * the current fraction. A touch maps its x onto that inset bar, clamps it to 0..1 and interpolates
 * the colour between neighbouring gradient stops. The shader is built lazily in onDraw and dropped
 * whenever the colours or the size change, so it always matches both. Both listeners hear every
 * move, but only the colour listener hears a drag start.
 */
package cn.com.garrivia.editimage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal slider over a colour gradient. Dragging the thumb reports the picked colour
 * (OnColorPickerChangeListener) and the position as a fraction 0..1 (OnPercentageChangeListener).
 * Without setColors the bar shows the hue spectrum.
 */
public class ColorPickerView extends View {

    public interface OnColorPickerChangeListener {
        void onColorChanged(ColorPickerView view, int color);

        void onStartTrackingTouch(ColorPickerView view);

        void onStopTrackingTouch(ColorPickerView view);
    }

    public interface OnPercentageChangeListener {
        void onPercentageChanged(ColorPickerView view, int color, float percentage);

        void onStopTrackingTouch(float percentage);
    }

    /**
     * Seven stops running from red back to red, so both ends of the bar show the same hue.
     */
    private static final int[] SPECTRUM = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.RED};

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();
    private int[] colors = SPECTRUM;
    private float percentage;
    private OnColorPickerChangeListener colorListener;
    private OnPercentageChangeListener percentageListener;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setShadowLayer(2f, 0f, 1f, Color.GRAY);
    }

    public void setColors(int... colors) {
        // A single colour is doubled so the gradient gets the two stops LinearGradient needs,
        // giving a flat bar; the passed array is stored as is.
        this.colors = colors.length == 1 ? new int[]{colors[0], colors[0]} : colors;
        // Clearing the shader makes the next onDraw rebuild it with the new stops.
        barPaint.setShader(null);
        invalidate();
    }

    /** Moves the thumb; listeners are not told, since the value comes from code. */
    public void setPercentage(float percentage) {
        // Out-of-range values are clamped, e.g. 1.3 becomes 1 and -0.2 becomes 0.
        this.percentage = Math.max(0f, Math.min(1f, percentage));
        invalidate();
    }

    public float getPercentage() {
        return percentage;
    }

    public void setOnColorPickerChangeListener(OnColorPickerChangeListener listener) {
        this.colorListener = listener;
    }

    public void setOnPercentageChangeListener(OnPercentageChangeListener listener) {
        this.percentageListener = listener;
    }

    /** The gradient's colour at the thumb. */
    public int getColor() {
        if (colors.length == 1) {
            return colors[0];
        }
        // Scales the fraction onto stop indices: with 7 stops, 0.5 gives pos 3.0, so i is 3 and t
        // is 0, which is exactly the fourth stop.
        float pos = percentage * (colors.length - 1);
        // Capping i at length-2 keeps i+1 in range at the far end: fraction 1 gives pos 6, i 5 and
        // t 1, which is the last stop.
        int i = Math.min((int) pos, colors.length - 2);
        float t = pos - i;
        int a = colors[i];
        int b = colors[i + 1];
        // Each channel, alpha included, is interpolated linearly and rounded, e.g. red 255 to 0 at
        // t 0.25 gives 191; this matches the evenly spaced stops the bar is drawn with.
        return Color.argb(
                Math.round(Color.alpha(a) + (Color.alpha(b) - Color.alpha(a)) * t),
                Math.round(Color.red(a) + (Color.red(b) - Color.red(a)) * t),
                Math.round(Color.green(a) + (Color.green(b) - Color.green(a)) * t),
                Math.round(Color.blue(a) + (Color.blue(b) - Color.blue(a)) * t));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        // The bar is a quarter of the height but never under 4 px, e.g. height 40 gives radius 20
        // and a bar from y 15 to 25.
        float barHeight = Math.max(4f, getHeight() / 4f);
        barRect.set(radius, radius - barHeight / 2f, getWidth() - radius, radius + barHeight / 2f);
        // The shader spans exactly the bar; while the bar has no width, it is drawn without a
        // shader.
        if (barPaint.getShader() == null && barRect.width() > 0) {
            barPaint.setShader(new LinearGradient(barRect.left, 0, barRect.right, 0, colors, null,
                    Shader.TileMode.CLAMP));
        }
        canvas.drawRoundRect(barRect, barHeight / 2f, barHeight / 2f, barPaint);
        // E.g. width 240 and height 40 put the bar at x 20..220, so fraction 0.5 places the thumb
        // at x 120.
        float x = barRect.left + barRect.width() * percentage;
        canvas.drawCircle(x, radius, radius * 0.8f, thumbPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        barPaint.setShader(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps parent containers from intercepting the drag once it has started.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (colorListener != null) {
                    colorListener.onStartTrackingTouch(this);
                }
                // The down position already picks a colour, so a tap alone selects one.
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is handled like a release: the last position is applied and both stop
                // callbacks fire.
                moveTo(event.getX());
                if (colorListener != null) {
                    colorListener.onStopTrackingTouch(this);
                }
                if (percentageListener != null) {
                    percentageListener.onStopTrackingTouch(percentage);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        float radius = getHeight() / 2f;
        float width = getWidth() - 2 * radius;
        // Uses the same inset geometry as onDraw, so a touch maps back to the drawn fraction, e.g.
        // width 240, height 40, x 170 gives (170-20)/200 = 0.75; a bar with no width gives 0.
        setPercentage(width <= 0 ? 0f : (x - radius) / width);
        int color = getColor();
        if (colorListener != null) {
            colorListener.onColorChanged(this, color);
        }
        if (percentageListener != null) {
            percentageListener.onPercentageChanged(this, color, percentage);
        }
    }
}
