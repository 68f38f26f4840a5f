/*
 * Covers the whole view with the given text in a grid tilted 30 degrees. The text is faint black
 * at alpha 40 of 255 and 14 dp in size, on a 120 dp step both ways.
 */
package cn.com.garrivia.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View

/**
 * Full-screen overlay that repeats the watermark text in tilted rows.
 */
class ScreenWatermarkView(context: Context, private val text: String) : View(context) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(40, 0, 0, 0)
        textSize = DisplayUtil.dp2px(14f).toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val step = DisplayUtil.dp2px(120f).toFloat()
        canvas.save()
        canvas.rotate(-30f, width / 2f, height / 2f)
        // Rows and columns run from one full height and width before the view to two after it; for
        // example, x goes from -1080 to 2160 on a 1080 px wide view, so the rotated grid still
        // reaches the corners.
        var y = -height.toFloat()
        while (y < height * 2) {
            var x = -width.toFloat()
            while (x < width * 2) {
                canvas.drawText(text, x, y, paint)
                x += step
            }
            y += step
        }
        canvas.restore()
    }
}
