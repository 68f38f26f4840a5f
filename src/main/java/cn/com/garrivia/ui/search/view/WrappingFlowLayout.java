/*
 * Adds nothing to FlowLayoutAVariety; both constructors pass straight through, so the view can be
 * built in code or inflated from XML.
 */
package cn.com.garrivia.ui.search.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.garrivia.ui.view.FlowLayoutAVariety;

/**
 * The search screen's keyword chips wrap onto new lines: the app's flow layout.
 */
public class WrappingFlowLayout extends FlowLayoutAVariety {

    public WrappingFlowLayout(Context context) {
        super(context);
    }

    public WrappingFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
