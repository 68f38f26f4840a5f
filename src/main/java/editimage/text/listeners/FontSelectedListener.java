/*
 * Records a font picked in the font list on TextFontFragment, resolves its typeface and typeface
 * key through FontProcessor, and then forwards it to the fragment's font-change listener.
 */
package editimage.text.listeners;

import cn.com.garrivia.editimage.adapter.FontAdapter;
import cn.com.garrivia.editimage.bean.FontItemData;
import cn.com.garrivia.editimage.fragment.text.TextFontFragment;
import cn.com.garrivia.editimage.processor.FontProcessor;

/**
 * 字体条目选择监听器。
 * <p>onFontSelected：font 为 null 时忽略；否则 selectedFont=font, typeface=getTypeface(font), typefaceKey=getTypefaceKey(font), 通知fontChangedListener</>
 */
public final class FontSelectedListener implements FontAdapter.OnFontSelectedListener {
    public final TextFontFragment fragment;

    public FontSelectedListener(TextFontFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFontSelected(FontItemData font) {
        if (font == null) {
            return;
        }
        fragment.selectedFont = font;
        fragment.typeface = FontProcessor.getTypeface(font);
        fragment.typefaceKey = FontProcessor.getTypefaceKey(font);

        // selectedFont was just set from a non-null font, so only the listener check can skip the
        // callback; with no listener the choice is stored but nobody is told.
        if (fragment.listener != null && fragment.selectedFont != null) {
            fragment.listener.onFontChanged(fragment.selectedFont);
        }
    }
}
