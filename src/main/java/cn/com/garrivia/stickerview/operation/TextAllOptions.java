/*
 * Holds the text size, spacing, alignment, typeface and a StyleOptions for one text item. The
 * no-argument constructor sets 20, 0, left alignment, the bold default typeface and fresh styles.
 * The three-argument constructor runs it first, then overrides size, spacing and alignment.
 */
package cn.com.garrivia.stickerview.operation;

import android.graphics.Typeface;

public class TextAllOptions {
    public static final int ALIGMENT_LEFT = 0;
    public static final int ALIGMENT_CENTER = 1;
    public static final int ALIGMENT_RIGHT = 2;
    public static final int ALIGMENT_SIDE = 3;
    public int mTextSize;
    public int mTextSpacing;
    public int mTextAlignType;

    public Typeface mTypeface;

    public StyleOptions mStyleOptions;

    public TextAllOptions() {
        this.mTextSize = 20;
        this.mTextSpacing = 0;
        this.mTextAlignType = ALIGMENT_LEFT;
        mTypeface = Typeface.DEFAULT_BOLD;

        mStyleOptions = new StyleOptions();
    }

    public TextAllOptions(int textSize, int textSpacing, int textAlignType) {
        this();
        this.mTextSize = textSize;
        this.mTextSpacing = textSpacing;
        this.mTextAlignType = textAlignType;
    }
}
