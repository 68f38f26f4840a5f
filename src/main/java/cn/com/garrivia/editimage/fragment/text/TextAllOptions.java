/*
 * Bundles text size, spacing, alignment code and a StyleOptions; each new instance gets its own
 * StyleOptions.
 */
package cn.com.garrivia.editimage.fragment.text;

public class TextAllOptions {
    public int mTextSize = 20;                                // 字体大小

    public int mTextSpacing = 0;                              // 字体间距

    public int mTextAlignType = 0;                            // 文字对齐方式

    public StyleOptions mStyleOptions = new StyleOptions();
}
