/*
 * Supplies the page-specific hooks the shared template controller calls while restoring a text
 * replacement template. onTemplateElementsAvailable resets the activity's shared state: the
 * element list, the preview-scale flag, the text numbering map and the rows of the text list
 * adapter. Sticker configuration reads that flag and the canvas size stored from the type-0 base
 * image, the placeholder preview reads the numbering map, and restored text stickers are bound to
 * matching rows. When restore finishes and a main sticker exists, the first restored text sticker
 * is selected.
 */
package app.task;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import androidx.core.content.ContextCompat;

import cn.com.garrivia.R;
import cn.com.garrivia.bean.TemplateElementBean;
import cn.com.garrivia.editimage.utils.DisplayUtil;
import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.stickerview.StickerProperties;
import cn.com.garrivia.ui.diy.DiyAnimatedImage;
import cn.com.garrivia.ui.diy.DiyTemplateController;
import cn.com.garrivia.ui.textReplacement.TextReplacementTemplateActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 文字替换模板页面提供给共享 {@link DiyTemplateController} 的 Host 实现：
 * 负责 320 基准坐标映射、占位文字预览以及左侧文字列表的同步。
 */
public final class TextReplacementTemplateHost implements DiyTemplateController.Host {

    public final TextReplacementTemplateActivity activity;

    public TextReplacementTemplateHost(TextReplacementTemplateActivity activity) {
        this.activity = activity;
    }

    /**
     * 底图（类型 0）记录画布尺寸并拉伸铺满；文字（类型 2）按 320 基准坐标/比例映射到视图。
     */
    @Override
    public void configureTemplateStickerProperties(
            TemplateElementBean elementData, Bitmap bitmap, StickerProperties properties) {
        if (elementData.getType() == 0) {
            // Clamped to at least 1 so the later division when mapping text coordinates never
            // divides by zero.
            activity.canvasWidth = Math.max(1f, bitmap.getWidth());
            activity.canvasHeight = Math.max(1f, bitmap.getHeight());

            properties.setStretchMainToFit(true);
            return;
        }

        if (elementData.getType() == 2) {
            float viewWidth = Math.max(1f, activity.stickerLayout.getWidth());
            float density = Math.max(0.01f,
                    activity.getResources().getDisplayMetrics().density);

            // 坐标以 320 为基准宽：预览来源直接使用，否则先按画布尺寸归一到 320，
            // 再按视图宽度比例放大。
            float ratio = viewWidth / 320f;
            // Worked case: a view 640 wide gives ratio 2; with orix 500 on a 1000-wide canvas, x
            // becomes 500 × 320 / 1000 = 160 before the clamp.
            float x = activity.usesPreviewScale
                    ? elementData.getOrix()
                    : elementData.getOrix() * 320f / activity.canvasWidth;
            float y = activity.usesPreviewScale
                    ? elementData.getOriy()
                    : elementData.getOriy() * 320f / activity.canvasHeight;
            float scale = elementData.getScale() == null ? 1f : (float) elementData.getScale();
            // 坐标非负时把贴纸夹在 320 基准范围内。
            if (elementData.getOrix() >= 0 && elementData.getOriy() >= 0) {
                // Sticker size in 320-base units is bitmap pixels over density times scale; e.g.
                // 200 px at density 2 and scale 1 gives 100, so x is capped at 220, 160 stays, and
                // the origin ends at 320 after the ratio.
                float widthDp = bitmap.getWidth() / density * scale;
                float heightDp = bitmap.getHeight() / density * scale;
                float baseline = 320f;
                x = Math.max(0f, Math.min(x, baseline - widthDp));
                y = Math.max(0f, Math.min(y, baseline - heightDp));
            }
            properties.setOrigin(x * ratio, y * ratio);
            // Applies the same view ratio as the origin and divides by density, matching the units
            // used in the clamp; in the example 1 × 2 / 2 gives scale 1.
            properties.setScale(scale * ratio / density);
        }
    }

    @Override
    public Bitmap createInitialTextPreview(TemplateElementBean element, int existingWidthPx) {
        // identityMap holds only type-2 elements, so any other element gets no preview and null is
        // returned.
        Integer textIndex = activity.identityMap.get(element);
        if (textIndex == null) {
            return null;
        }
        String text = activity.getString(
                R.string.text_replacement_placeholder_label, textIndex);

        int maxWidthPx = DisplayUtil.dp2px(activity, 128f);
        int maxHeightPx = DisplayUtil.dp2px(activity, 56f);
        // Width is the existing width clamped to 1 px..128 dp and height is that width capped at
        // 56 dp, so a zero or negative existing width yields a 1×1 bitmap and both sizes stay
        // positive as Bitmap.createBitmap requires.
        int widthPx = Math.max(1, Math.min(Math.max(1, existingWidthPx), maxWidthPx));
        int heightPx = Math.min(maxHeightPx, widthPx);
        heightPx = Math.max(1, heightPx);
        Bitmap bitmap = Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        int yellow = ContextCompat.getColor(activity, R.color.yellow_ffdf00);
        float strokeWidth = Math.max(1f, DisplayUtil.dp2px(activity, 2f));
        // Insetting the rectangle by half the stroke width keeps the whole stroke inside the
        // bitmap instead of clipping its outer half.
        float strokeInset = strokeWidth / 2f;
        Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(yellow);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        RectF outerRect = new RectF(
                strokeInset,
                strokeInset,
                widthPx - strokeInset,
                heightPx - strokeInset);
        float radius = DisplayUtil.dp2px(activity, 8f);
        canvas.drawRoundRect(outerRect, radius, radius, strokePaint);

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(yellow);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setTextSize(DisplayUtil.dp2px(activity, 18f));
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Ascent is negative and descent positive, so subtracting their mean from the vertical
        // centre puts the text's visual middle at the bitmap's middle.
        float baseline = heightPx / 2f - (fontMetrics.ascent + fontMetrics.descent) / 2f;
        canvas.drawText(text, widthPx / 2f, baseline, textPaint);
        return bitmap;
    }

    @Override
    public boolean isPageAlive() {
        return activity.isAlive();
    }

    @Override
    public void onTemplateElementsAvailable(List elements) {
        // Replaces rather than appends, and clears lastSticker so the next restore records its
        // first text sticker afresh.
        activity.elements.clear();
        activity.elements.addAll(elements);
        activity.lastSticker = null;
        // 含 text_replace_320_ 前缀的底图表示坐标已在 320 基准下，无需再按画布尺寸换算。
        boolean previewSource = false;
        for (TemplateElementBean element : (List<TemplateElementBean>) elements) {
            if (element != null
                    && element.getType() == 0
                    && element.getClientElementId() != null
                    && element.getClientElementId().startsWith("text_replace_320_")) {
                previewSource = true;
                break;
            }
        }
        activity.usesPreviewScale = previewSource;

        // Numbers text elements from 1 in the order they arrive, the index shown in the
        // placeholder preview; the list rows below are numbered separately after sorting.
        activity.identityMap.clear();
        int textIndex = 1;
        for (TemplateElementBean element : (List<TemplateElementBean>) elements) {
            if (element != null && element.getType() == 2) {
                activity.identityMap.put(element, textIndex++);
            }
        }

        // 左侧列表只收录文字元素，按排序后的位置从 1 开始编号。
        TextRowAdapter adapter = activity.textRowAdapter;
        List<TemplateElementBean> textElements = new ArrayList<>();
        for (TemplateElementBean element : (List<TemplateElementBean>) activity.elements) {
            if (element != null && element.getType() == 2) {
                textElements.add(element);
            }
        }
        // Comparator 0 orders by start frame with missing frames last, then by z-index.
        Collections.sort(textElements, new MultiKeyComparator(0));
        ArrayList<TextRow> rows = adapter.rows;
        // The removal of the old count is reported before the new rows are announced, so each
        // notification matches the adapter's size at that step; an empty old or new list sends no
        // notification.
        int oldSize = rows.size();
        rows.clear();
        if (oldSize > 0) {
            adapter.notifyItemRangeRemoved(0, oldSize);
        }
        for (int i = 0; i < textElements.size(); i++) {
            rows.add(new TextRow(textElements.get(i), i + 1));
        }
        if (!rows.isEmpty()) {
            adapter.notifyItemRangeInserted(0, rows.size());
        }
    }

    @Override
    public void onTemplateStickerRestored(TemplateElementBean element, Sticker sticker) {
        if (element.getType() == 2) {
            // Keeps only the first text sticker restored since the last element update, which
            // onTemplateRestoreFinished later selects.
            if (activity.lastSticker == null) {
                activity.lastSticker = sticker;
            }
            // 按同一对象或相同的 clientElementId 找到对应列表项并绑定贴纸。
            TextRowAdapter adapter = activity.textRowAdapter;
            for (int i = 0; i < adapter.rows.size(); i++) {
                TextRow row = (TextRow) adapter.rows.get(i);
                TemplateElementBean rowElement = row.element;
                boolean matches = rowElement == element;
                if (!matches) {
                    String clientElementId = rowElement.getClientElementId();
                    // Falls back to clientElementId when the restored element is a different
                    // object; null or empty ids never match, and the loop stops at the first
                    // matching row.
                    matches = clientElementId != null && !clientElementId.isEmpty()
                            && clientElementId.equals(element.getClientElementId());
                }
                if (matches) {
                    row.sticker = sticker;
                    adapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    @Override
    public void onTemplateAnimationRestored(
            List drawables, Sticker sticker, DiyAnimatedImage animationImage) {
        activity.gifEditorController.addAnimatedSticker(sticker, animationImage);
    }

    @Override
    public void onTemplateRestoreFinished(boolean hasMainSticker) {
        // ready is cleared whether or not a main sticker exists; selection only happens when one
        // does, using the sticker saved in onTemplateStickerRestored, which is still null if no
        // text sticker was restored.
        activity.ready = false;
        if (hasMainSticker) {
            activity.selectAndRefresh(activity.lastSticker);
        }
        // Skipped when the layout is null; otherwise the layout is enabled once restore finishes.
        if (activity.stickerLayout != null) {
            activity.stickerLayout.setEnabled(true);
        }
    }
}
