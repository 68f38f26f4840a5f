// Stand-in for the GridColorPicker library view (com.panshen.gridcolorpicker): an empty view that
// only holds the picker's place in fragment_edit_image_text_color (whose binding nothing uses).
package com.panshen.gridcolorpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GridColorPicker extends View {
    public GridColorPicker(Context context) {
        super(context);
    }

    public GridColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
