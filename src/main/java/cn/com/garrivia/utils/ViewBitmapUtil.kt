/*
 * Turns views, text and bitmaps into one another and into files. It renders views and text into
 * ARGB bitmaps, encodes bitmaps as Base64, writes them into a "shareData" folder under the app's
 * external files directory, and loads bitmaps from files, URIs and URLs. toCompressFormat maps a
 * suffix to the compression format used by the encoding and saving methods. The two text renderers
 * first split the text into lines and measure them so the bitmap can be sized, then draw onto it.
 * The object holds no state, and every method builds its own bitmap, canvas or stream.
 */
package cn.com.garrivia.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.exifinterface.media.ExifInterface

import cn.com.garrivia.stickerview.operation.TextAllOptions

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL

import kotlin.math.roundToInt

object ViewBitmapUtil {
  /**
   * Only the exact lowercase "png" selects PNG; "jpg", null, "PNG" and any other suffix all fall
   * back to JPEG.
   */
  fun toCompressFormat(suffix: String?): Bitmap.CompressFormat =
    when (suffix) {
      "png" -> Bitmap.CompressFormat.PNG
      "jpg" -> Bitmap.CompressFormat.JPEG
      else -> Bitmap.CompressFormat.JPEG
    }

  @JvmOverloads
  fun bitmapToBase64(bitmap: Bitmap, suffix: String? = "png"): String? {
    val bitmapFormat = toCompressFormat(suffix)
    val baos = ByteArrayOutputStream()
    // Quality 100 is the maximum for JPEG; PNG is lossless and ignores the quality value.
    bitmap.compress(bitmapFormat, 100, baos)
    val byteArray = baos.toByteArray()
    // Base64.DEFAULT wraps the output with line breaks, so callers that need a single-line string
    // must strip them.
    return Base64.encodeToString(byteArray, Base64.DEFAULT)
  }

  // 保存分享数据
  @JvmOverloads
  fun saveBitmapOriginal(bitmap: Bitmap, suffix: String? = null): File {
    // The file name gets ".png" when the suffix is null, while the format comes from
    // toCompressFormat on the same suffix.
    val fileName = "share_" + System.currentTimeMillis() + "." + (suffix ?: "png")
    val file =
      File(CtUtils.app.getExternalFilesDir(null)?.absolutePath + "/shareData")
    if (!file.exists()) {
      file.mkdirs()
    }
    val outSource = File(file, fileName)
    var fos: FileOutputStream? = null
    try {
      // The bitmap is copied onto an opaque white canvas, so transparent areas are flattened to
      // white before compression.
      val newBmp = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
      val canvas = Canvas(newBmp)
      canvas.drawColor(Color.WHITE)
      canvas.drawBitmap(bitmap, 0f, 0f, null)
      fos = FileOutputStream(outSource)
      newBmp.compress(toCompressFormat(suffix), 100, fos)
      fos.flush()
    } catch (e: IOException) {
      // On IOException the file may be missing or partly written, but it is still returned.
      Log.d("Sticker_Tag", "saveBitmapAsJpeg: ${outSource.length()}, e=$e")
    } finally {
      fos?.close()
    }
    return outSource
  }

  /**
   * Writes a resized copy, lowers the quality until the file fits in 10 MB, then tags the file as
   * 300 dpi in EXIF.
   */
  @JvmOverloads
  fun saveBitmap(
    bitmap: Bitmap, suffix: String? = null, widthPX: Int = bitmap.width,
    heightPX: Int = bitmap.height
  ): File {
    val fileName = "share_" + System.currentTimeMillis() + "." + (suffix ?: "jpg")
    val file =
      File(CtUtils.app.getExternalFilesDir(null)?.absolutePath + "/shareData")
    if (!file.exists()) {
      file.mkdirs()
    }
    var newWidth = widthPX
    var newHeight = heightPX
    // When either requested size is 0, the smaller side is scaled to exactly 1024 px. For example,
    // 4000x3000 gives scale 2.93 and 1365x1024, while 512x512 is enlarged to 1024x1024.
    if (widthPX == 0 || heightPX == 0) {
      val maxPX = 1024
      val scale = minOf((bitmap.width / maxPX.toFloat()).toDouble(), (bitmap.height / maxPX.toFloat()).toDouble())
      newWidth = (bitmap.width / scale).toInt()
      newHeight = (bitmap.height / scale).toInt()
    }
    // createScaledBitmap can hand back the same instance when the size is unchanged, which is why
    // the finally block recycles only a distinct copy.
    val newBmp = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)
    val outSource = File(file, fileName)
    var fos: FileOutputStream? = null
    try {
      fos = FileOutputStream(outSource)
      // Each pass opens the file again, which truncates it, and compresses at 100, 95, 90 and so
      // on down to 5, so there are at most 20 passes. PNG ignores quality, so for PNG every pass
      // produces the same size.
      var qualityInt = 100
      do {
        fos = FileOutputStream(outSource)
        newBmp.density = 300 // 设置 DPI
        newBmp.compress(toCompressFormat(suffix), qualityInt, fos)
        fos.flush()
        Log.d("Sticker_Tag", "saveBitmapAsJpeg: ${outSource.length()}")
        // 文件不超过 10MB 时停止降低质量
        if (outSource.length() <= 10L * 1024 * 1024) break
        qualityInt -= 5
        fos.close()
      } while (qualityInt > 0)
    } catch (e: IOException) {
      e.printStackTrace()
    } finally {
      fos?.close()
      if (newBmp != bitmap) newBmp.recycle()
    }
    // This runs after the stream is closed and outside the try block, so any IOException from
    // ExifInterface reaches the caller. Resolution unit 2 means inches in EXIF.
    val exif = ExifInterface(outSource.absolutePath)
    exif.setAttribute(ExifInterface.TAG_X_RESOLUTION, "300")
    exif.setAttribute(ExifInterface.TAG_Y_RESOLUTION, "300")
    exif.setAttribute(ExifInterface.TAG_RESOLUTION_UNIT, "2") // 英寸
    exif.saveAttributes()
    return outSource
  }

  // 将透明度与颜色合并为 ARGB 格式
  fun applyAlpha(color: Int, alpha: Float): Int =
    (alpha * Color.alpha(color)).toInt().coerceIn(0, 255) shl 24 or (color and 0x00FFFFFF)

  /**
   * Sizes the bitmap from the view's current width and height, so the view must already be laid
   * out; a zero size makes createBitmap throw. Clearing the background leaves it removed on the
   * view afterwards and makes the capture transparent behind the text.
   */
  fun textViewToBitmap(textView: TextView): Bitmap {
    val bitmap: Bitmap = Bitmap.createBitmap(
      textView.width, textView.height,
      Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmap)
    textView.background = null
    textView.layout(textView.left, textView.top, textView.right, textView.bottom)
    textView.draw(canvas)
    return bitmap
  }

  fun textToBitmap(
    text: String, maxWidth: Int, color: Int,
    typeface: Typeface = Typeface.DEFAULT_BOLD
  ): Bitmap {
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
      // The text size is fixed at 18 dp, whatever maxWidth is.
      textSize = DisplayUtil.dp2px(18f).toFloat()
      this.color = color
      this.textAlign = Paint.Align.LEFT
      this.typeface = typeface
    }

    // A 1 dp margin is kept on every side, so glyph edges are not clipped.
    val paddingSecure = DisplayUtil.dp2px(1f).toFloat()
    val fm = paint.fontMetrics
    val lineHeight = (fm.descent - fm.ascent).toInt()

    var width: Int
    var height: Int
    val lines = mutableListOf<String>()

    val textWidth = paint.measureText(text)
    // Text that fits on one line gets a bitmap exactly as wide as its measured width plus both
    // margins. Longer text uses the full maxWidth.
    if (textWidth <= maxWidth) { // 单行
      width = textWidth.toInt() + (paddingSecure * 2).toInt()
      height = lineHeight + (paddingSecure * 2).toInt()
      lines.add(text)
    } else { // 多行
      width = maxWidth + (paddingSecure * 2).toInt()
      // breakText returns how many characters fit in maxWidth, so each line holds the longest
      // prefix that fits, or at least one character. Lines are counted to size the bitmap before
      // anything is drawn.
      val index = paint.breakText(text, 0, text.length, true, maxWidth.toFloat(), null).coerceAtLeast(1)
      var start = 0
      var end = index
      while (start < text.length) {
        lines.add(text.substring(start, end))
        val next =
          if (end < text.length) end + paint.breakText(
            text, end, text.length, true, maxWidth.toFloat(), null
          ).coerceAtLeast(1) else end
        start = end
        end = next
      }
      // For example, 3 lines with lineHeight 50 and a 3 px margin give 3*50 + 6 = 156 px.
      height = lines.size * lineHeight + (paddingSecure * 2).toInt()
    }

    // 创建位图并绘制文本
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    canvas.drawColor(0x00000000)

    // 绘制文本
    var y = -fm.ascent + paddingSecure // 基线位置
    // The first baseline sits at -ascent plus the margin, so the top of the first line touches the
    // margin. Each line is centered horizontally.
    lines.forEach { line ->
      canvas.drawText(line, (width - paint.measureText(line)) / 2, y, paint)
      y += lineHeight
    }
    return bitmap
  }


  /**
   * 带样式操作的文本转Bitmap
   * @param text 输入文本
   * @param maxWidth 最大宽度，超过宽度自动换行
   * @param textAllOptions 贴纸样式配置
   * @return 返回生成的Bitmap
   */
  fun textToBitmapWithStyle(
    text: String, maxWidth: Int,
    textAllOptions: TextAllOptions
  ): Bitmap {
    val mStyleOptions = textAllOptions.mStyleOptions
    val mTextSize = textAllOptions.mTextSize
    val mTextSpacing = textAllOptions.mTextSpacing
    val mTextAlignType = textAllOptions.mTextAlignType
    val mTypeface = textAllOptions.mTypeface

    val typeface: Typeface = mTypeface
    // 初始化画笔
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
      // mTextSize is in dp and is converted to pixels here, unlike the fixed-pixel margins used
      // below.
      textSize = DisplayUtil.dp2px(mTextSize.toFloat()).toFloat()
      color = applyAlpha(mStyleOptions.textStyle.color, mStyleOptions.textStyle.alpha)
      textAlign = Paint.Align.LEFT
      this.typeface = typeface
    }

    // 获取字体度量
    val fm = paint.fontMetrics
    val lineHeight = (fm.descent - fm.ascent).toInt()

    // 处理换行逻辑
    val lines = mutableListOf<String>()
    val lineWidths = mutableListOf<Float>()

    var currentLine = StringBuilder()
    var currentLineWidth = 0f
    var i = 0

    // i advances when a character fits or the line is empty, so a single character wider than
    // maxWidth gets a line of its own and the loop always makes progress.
    while (i < text.length) {
      val char = text[i]
      val charWidth = paint.measureText(char.toString())
      val spacing = if (currentLine.isNotEmpty()) mTextSpacing.toFloat() else 0f

      // Spacing counts only between characters. For example, with maxWidth 100, 30 px characters
      // and spacing 5, widths go 30, 65, 100, and the fourth character (135) starts a new line.
      if (currentLine.isEmpty() || charWidth + currentLineWidth + spacing <= maxWidth) {
        currentLine.append(char)
        currentLineWidth = charWidth + currentLineWidth + spacing
        i++
      } else {
        lines.add(currentLine.toString())
        lineWidths.add(currentLineWidth)
        currentLine = StringBuilder()
        currentLineWidth = 0f
      }
    }

    // This adds the last partial line. Empty text yields no lines, so the bitmap is 16 px tall and
    // maxWidth + 16 wide.
    if (currentLine.isNotEmpty()) {
      lines.add(currentLine.toString())
      lineWidths.add(currentLineWidth)
    }

    // 计算Bitmap尺寸
    val maxLineWidth = lineWidths.maxOrNull() ?: 0f
    // 16 px means an 8 px margin on each side. Only a single line shrinks the width to its own
    // measured width.
    val width = if (lines.size == 1) (maxLineWidth + 16).toInt() else maxWidth + 16// 添加边距
    val height = lines.size * lineHeight + 16

    // 创建Bitmap
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    canvas.drawColor(0x00000000)

    // 处理背景
    if (mStyleOptions.background.enabled) {
      val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = applyAlpha(mStyleOptions.background.color, mStyleOptions.background.alpha)
        style = Paint.Style.FILL
      }
      canvas.drawRoundRect(
        RectF(0f, 0f, width.toFloat(), height.toFloat()),
        mStyleOptions.background.corner, mStyleOptions.background.corner,
        bgPaint
      )
    }

    // 处理阴影
    if (mStyleOptions.shadow.enabled) {
      val shadowColor = applyAlpha(mStyleOptions.shadow.color, mStyleOptions.shadow.intensity)
      // A zero offset centers the shadow under the glyphs. Its alpha is the shadow color's alpha
      // scaled by intensity.
      paint.setShadowLayer(mStyleOptions.shadow.radius, 0f, 0f, shadowColor)
    }

    // 准备描边画笔
    val strokePaint = if (mStyleOptions.stroke.enabled) {
      // The copy inherits the fill paint's size, typeface and shadow, then switches to stroke with
      // its own color and width.
      Paint(paint).apply {
        style = Paint.Style.STROKE
        strokeWidth = mStyleOptions.stroke.width
        color = applyAlpha(mStyleOptions.stroke.color, mStyleOptions.stroke.alpha)
        clearShadowLayer() // 避免阴影影响描边
      }
    } else null

    // 绘制文本
    var y = 8f - fm.ascent // 基线位置，留出边距
    // The first baseline is at 8 - ascent, so the text starts below the 8 px top margin.
    lines.forEachIndexed { lineIndex, line ->
      val charWidths = FloatArray(line.length).also { paint.getTextWidths(line, it) }
      val lineTextWidth = charWidths.sum() + (line.length - 1) * mTextSpacing

      // 根据对齐方式调整起始X
      var x = when (mTextAlignType) {
        // Type 1 centers the line, 2 right-aligns it with an 8 px margin, and any other value,
        // including justify type 3, starts at x = 8.
        1 -> (width - lineTextWidth) / 2f // 居中
        2 -> width - lineTextWidth - 8f // 右对齐
        else -> 8f // 左对齐
      }

      // 计算均分拉伸的字间距
      val extraSpacing = if (mTextAlignType == 3 && lineIndex != lines.lastIndex && line.length > 1) {
        val totalTextWidth = charWidths.sum() + (line.length - 1) * mTextSpacing
        // Type 3 spreads the leftover width over the gaps on every line but the last. For example,
        // maxWidth 100 with three 28 px characters and spacing 4 gives a total of 92, an extra of
        // 4, and a spacing of 8, truncated to Int.
        val extra = (maxWidth - totalTextWidth) / (line.length - 1)
        (extra + mTextSpacing).toInt()
      } else mTextSpacing

      // 绘制每个字符
      line.forEachIndexed { charIndex, char ->
        val charStr = char.toString()
        // The stroke is drawn before the fill, so the fill covers the inner half of the outline.
        strokePaint?.let {
          canvas.drawText(charStr, x, y, it) // 绘制字符描边
        }
        canvas.drawText(charStr, x, y, paint)
        // Characters are advanced one by one, so both the letter spacing and the justify spacing
        // apply.
        x += charWidths[charIndex] + extraSpacing
      }

      y += lineHeight
    }

    return bitmap
  }

  /**
   * The result takes the overlay view's size on a white background. Both views draw from the
   * canvas origin in their own coordinates, so the base view is clipped to the overlay's bounds
   * and their positions on screen are ignored.
   */
  fun mergeViewsToBitmap(baseView: View, overlayView: View): Bitmap {
    val resultBitmap: Bitmap = Bitmap.createBitmap(overlayView.width, overlayView.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(resultBitmap)
    canvas.drawColor(Color.WHITE)
    baseView.draw(canvas)
    overlayView.draw(canvas)
    return resultBitmap
  }

  fun loadBitmapByImageView(imageView: ImageView): Bitmap? {
    val d = imageView.drawable ?: return null
    val width = imageView.width
    val height = imageView.height
    // A BitmapDrawable returns its own bitmap at its own size, not a copy scaled to the view.
    if (d is BitmapDrawable) return d.bitmap
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val w = d.intrinsicWidth
    val h = d.intrinsicHeight

//  The intrinsic size of a Drawable is its preferred size, not its absolute size;
//  it can be -1 if the Drawable has no preferred size.
    val scale = minOf(width / w.toFloat(), height / h.toFloat())
    val dx = (width - w * scale) / 2
    val dy = (height - h * scale) / 2
    canvas.save()
    canvas.translate(dx, dy)
    canvas.scale(scale, scale)
    // This changes the drawable's bounds, which stay set after the method returns. The restore
    // call below undoes only the translate and the scale.
    d.setBounds(0, 0, w, h)
    d.draw(canvas)
    canvas.restore()
    return bitmap
  }

  // 从本地路径加载 Bitmap
  fun loadBitmapFromFile(file: File): Bitmap? {
    if (!file.exists()) return null // 检查文件是否存在
    // decodeFile returns null when the file cannot be decoded as an image.
    return BitmapFactory.decodeFile(file.absolutePath) // 从文件路径解码 Bitmap
  }

  /**
   * The file, content and any other schemes all go through ContentResolver. http and https
   * download synchronously on the calling thread.
   */
  fun loadBitmapFromUri(context: Context, uri: Uri): Bitmap? {
    try {
      val bitmap = when (uri.scheme) {
        "file" -> {
          // 加载本地存储的图片
          BitmapFactory.decodeStream(context.contentResolver.openInputStream(uri))
        }
        "https", "http" -> {
          // 加载网络图片（同步）
          val urlString = uri.toString()
          loadBitmapFromUrl(urlString)
        }
        "content" -> {
          // 加载内容提供者URI的图片
          BitmapFactory.decodeStream(context.contentResolver.openInputStream(uri))
        }
        else -> {
          // 尝试通用方法加载
          BitmapFactory.decodeStream(context.contentResolver.openInputStream(uri))
        }
      }

      // 统一的缩放处理
      return bitmap?.let {
        val maxDimension = 1024
        val width = it.width
        val height = it.height
        // Images are only ever shrunk, so that the longer side is at most 1024. For example,
        // 3000x2000 gives scale 0.341 and 1024x683, while smaller images come back unchanged.
        val scale = minOf(
          maxDimension.toFloat() / width,
          maxDimension.toFloat() / height
        )

        if (scale < 1) {
          val newWidth = (width * scale).roundToInt()
          val newHeight = (height * scale).roundToInt()
          Bitmap.createScaledBitmap(it, newWidth, newHeight, true)
        } else {
          it
        }
      }
    } catch (e: Exception) {
      // Any exception, including one from scaling, is logged and turned into null.
      Log.e("Sticker_Tag", "Failed to load bitmap from URI: $uri", e)
      return null
    }
  }

  // 从网络加载 Bitmap
  fun loadBitmapFromUrl(urlString: String): Bitmap? {
    try {
      val url = URL(urlString)
      val connection = url.openConnection()
      // Timeouts are 5 s to connect and 10 s to read.
      connection.connectTimeout = 5000
      connection.readTimeout = 10000
      // use closes the stream after decoding. The return inside the lambda returns from
      // loadBitmapFromUrl itself.
      connection.getInputStream().use { inputStream -> return BitmapFactory.decodeStream(inputStream) } // 从网络流解码 Bitmap
    } catch (e: Exception) {
      Log.e("Sticker_Tag", "Failed to load bitmap from network: $urlString", e)
      return null
    }
  }
}
