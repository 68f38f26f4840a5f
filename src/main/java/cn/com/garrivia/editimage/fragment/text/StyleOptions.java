/*
 * Holds the mutable style of a piece of text in four parts: text colour and alpha, plus optional
 * background, stroke and shadow settings. Each part is a small holder with public fields, created
 * by the constructor and owned by this instance. copy builds an independent deep copy field by
 * field. reset restores every part in place by calling each part's own reset.
 */
package cn.com.garrivia.editimage.fragment.text;

import android.graphics.Color;

public class StyleOptions {
    public TextStyle textStyle;
    public BackgroundStyle background;
    public StrokeStyle stroke;
    public ShadowStyle shadow;

    /**
     * Every instance gets four new part objects, so two StyleOptions only share a part if someone
     * assigns one of these public fields directly.
     */
    public StyleOptions() {
        this.textStyle = new TextStyle();                   // 创建文字样式
        this.background = new BackgroundStyle();            // 创建背景样式
        this.stroke = new StrokeStyle();                    // 创建描边样式
        this.shadow = new ShadowStyle();                    // 创建阴影样式

    }

    /**
     *  复制 StyleOptions
     *
     * 注意:对象引用的内部类,也要创建一个新的
     */
    public StyleOptions copy() {
        // 创建新的StyleOptions
        StyleOptions newOptions = new StyleOptions();
        // textStyle
        newOptions.textStyle.color = this.textStyle.color;
        newOptions.textStyle.alpha = this.textStyle.alpha;
        // background
        newOptions.background.enabled = this.background.enabled;
        newOptions.background.color = this.background.color;
        newOptions.background.alpha = this.background.alpha;
        newOptions.background.corner = this.background.corner;
        // stroke
        newOptions.stroke.enabled = this.stroke.enabled;
        newOptions.stroke.color = this.stroke.color;
        newOptions.stroke.alpha = this.stroke.alpha;
        newOptions.stroke.width = this.stroke.width;
        // shadow
        newOptions.shadow.enabled = this.shadow.enabled;
        newOptions.shadow.color = this.shadow.color;
        newOptions.shadow.intensity = this.shadow.intensity;
        newOptions.shadow.radius = this.shadow.radius;

        // Each field of all four parts is copied above. A field added to a nested class needs a
        // matching line here, or the copy will keep that field's initializer value instead of the
        // source's value.
        return newOptions;
    }

    /**
     * 重置 所有属性
     */
    public void reset(){
        // The four part objects are reset in place rather than replaced, so any code holding a
        // reference to, say, this.stroke sees the new values.
        this.textStyle.reset();
        this.background.reset();
        this.stroke.reset();
        this.shadow.reset();
    }

    /**
     * 文字样式
     */
    public static class TextStyle {
        public int color = Color.BLACK;                                     // 字体颜色
        /**
         * Kept apart from color; the int colour is an ARGB value that also carries its own alpha
         * byte.
         */
        public float alpha = 1;                                             // 字体透明度 [0 ~ 1]

        public void reset(){
            this.color = Color.BLACK;
            this.alpha = 1;
        }
    }

    /**
     * 背景样式
     */
    public static class BackgroundStyle {
        public boolean enabled = false;                                     // 是否启用 背景
        public int color = 0xff00ff6f;                                      // 背景颜色
        public float alpha = 1;                                             // 背景透明度 [0 ~ 1]
        public float corner = 25;                                           // 背景圆角 [0 ~ ∞]

        /**
         * The values restored here are the ones written in this method; the field initializers
         * above are not reused.
         */
        public void reset(){
            this.enabled = false;
            this.color = Color.WHITE;
            this.alpha = 1;
            this.corner = 0;
        }
    }

    /**
     * 描边样式
     */
    public static class StrokeStyle {
        public boolean enabled = false;                                     // 是否启用 描边
        public int color = Color.YELLOW;                                    // 描边颜色
        public float alpha = 1;                                             // 描边透明度 [0 ~ 1]
        public float width = 3;                                             // 描边宽度 [0 ~ ∞]

        /**
         * As with the background, the reset values are the ones listed here rather than the
         * initial field values above.
         */
        public void reset(){
            this.enabled = false;
            this.color = Color.BLACK;
            this.alpha = 1;
            this.width = 0;
        }
    }

    /**
     * 阴影样式
     */
    public static class ShadowStyle {
        public boolean enabled = false;                                     // 是否启用 阴影
        /**
         * Like the other colours, stored as a packed ARGB int.
         */
        public int color = 0x55000000;                                      // 阴影颜色
        public float intensity = 1;                                         // 阴影强度/透明度 [0 ~ 1]
        public float radius = 10;                                           // 阴影半径/宽度 [0 ~ ∞]

        /**
         * The reset values are the ones listed here, not the initial field values above.
         */
        public void reset(){
            this.enabled = false;
            this.color = 0x55000000;
            this.intensity = 1;
            this.radius = 4;
        }
    }
}
