package app.task;

import cn.com.garrivia.bean.TemplateElementBean;
import cn.com.garrivia.stickerview.Sticker;

/**
 * One text row of a text-replacement template: its element, its 1-based number and, once
 * restored, the sticker that shows it.
 */
public final class TextRow {
    public final TemplateElementBean element;
    public final int index;
    public Sticker sticker;

    public TextRow(TemplateElementBean element, int index) {
        this.element = element;
        this.index = index;
    }
}
