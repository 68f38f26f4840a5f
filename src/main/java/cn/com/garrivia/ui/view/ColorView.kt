/*
 * Draws a color swatch as concentric circles: a filled disc, an outer stroke ring shown while the
 * view is selected, and an inner ring in a configurable color. The init block reads colors, border
 * visibility and width from the ColorView XML attributes. Afterwards the color property and
 * setSelected update state and call invalidate so onDraw repaints. Every radius is half the view
 * width minus a multiple of borderWidth.
 */
package cn.com.garrivia.ui.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import cn.com.garrivia.R

class ColorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {


    private var fillColor = Color.GRAY  // 填充颜色
    private var strokeColor = Color.GRAY  // 描边颜色
    private var showBorder = false  // 是否画外框
    /**
     * The default border width is 0.5 dp; the init block replaces it when border_width is set.
     */
    private var borderWidth = dp2px(0.5f) // 外框宽度
    private var fillPaint: Paint  //画笔
    private var strokePaint: Paint  //画笔2
    private var innerPaint: Paint  //画笔3

    fun dp2px(dp: Float): Float {
        // Unlike DisplayUtil.dp2px the result is not truncated: 0.5 dp at density 2 gives 1.5 px.
        return dp * resources.displayMetrics.density + 0.5f
    }

    var color: Int
        get() = fillColor
        set(value) {
            fillColor = value
            invalidate()
        }

    //绘制方法
    override fun onDraw(canvas: Canvas) {
        //调用super进行默认绘制
        super.onDraw(canvas)
        //获取View中心点坐标
        val mRadius = width / 2f
        //绘制颜色填充
        fillPaint.color = fillColor
        // With width 100 and borderWidth 2 the outer radius is 50, so the fill disc has radius 40,
        // the selection ring 48 and the inner ring 42.
        canvas.drawCircle(mRadius, mRadius, mRadius - borderWidth * 5, fillPaint)
        //绘制边缘圆，场景用于为白色画个边
        if (showBorder) {
            strokePaint.color = strokeColor
            canvas.drawCircle(mRadius, mRadius, mRadius - borderWidth, strokePaint)
        }

        // This ring is drawn on every frame, and innerPaint keeps the default stroke width, so it
        // is a thin ring in inner_color.
        canvas.drawCircle(mRadius, mRadius, mRadius - borderWidth * 4, innerPaint)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // From here on the selection state alone decides whether the border ring is drawn,
        // replacing the show_border value read from XML.
        showBorder = selected
        invalidate()
    }

    //初始化画笔并读取XML属性
    init {
        fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        fillPaint.style = Paint.Style.FILL
        strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeWidth = strokePaint.strokeWidth
        strokePaint.color = strokePaint.color
        innerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        innerPaint.style = Paint.Style.STROKE
        innerPaint.strokeWidth = innerPaint.strokeWidth
        innerPaint.color = Color.TRANSPARENT
        //获取配置的属性
        val ta: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.ColorView, 0, 0);
        //获取XML中定义的颜色
        fillColor =
            ta.getColor(R.styleable.ColorView_fill_color, Color.GRAY)
        showBorder = ta.getBoolean(
            R.styleable.ColorView_show_border, false
        )
        borderWidth = ta.getDimension(R.styleable.ColorView_border_width, borderWidth)
        val innerColor = ta.getColor(R.styleable.ColorView_inner_color, Color.TRANSPARENT)
        // This is read after fillColor, so a missing selected_color makes the ring match the fill.
        strokeColor = ta.getColor(R.styleable.ColorView_selected_color, fillColor)
        innerPaint.color = innerColor
        //资源回收
        ta.recycle()
    }
}
