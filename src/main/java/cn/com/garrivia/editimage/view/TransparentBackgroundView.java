/*
 * Fills the view white, then paints grey 8 dp squares on alternate cells, shifting each row by one
 * cell.
 */
package cn.com.garrivia.editimage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Grey and white checkerboard drawn behind images, so transparent areas show as transparent.
 */
public class TransparentBackgroundView extends View {
    private final Paint paint = new Paint();
    private final float cell;

    public TransparentBackgroundView(Context context) {
        this(context, null);
    }

    public TransparentBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cell = 8 * getResources().getDisplayMetrics().density;
        paint.setColor(Color.rgb(204, 204, 204));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        for (int row = 0; row * cell < getHeight(); row++) {
            // Starting at row % 2 staggers the rows: row 0 fills columns 0, 2, 4 and row 1 fills
            // 1, 3, 5; cells at the right and bottom are cut off by the view bounds.
            for (int col = row % 2; col * cell < getWidth(); col += 2) {
                canvas.drawRect(col * cell, row * cell, (col + 1) * cell, (row + 1) * cell, paint);
            }
        }
    }
}
