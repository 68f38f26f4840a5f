/*
 * Holds one renderable template element, a sticker or a text item, as a mutable set of fields read
 * through getters. Values are written either through public static setters that take the target
 * element as their first argument, or through the nested Builder, which creates one element up
 * front and fills it by calling those same static setters group by group. Primitive fields default
 * to zero and boxed fields to null, except the mirror flag and the three text effect switches,
 * which start as false. Every setter stays public and the builder keeps its reference, so an
 * element can still change after build().
 */
package cn.com.garrivia.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 模板可渲染元素（贴纸/文字）。
 *
 * 字段维度整理：
 * - 通用：id/类型/层级/偏移/变换/时间轴/贴纸ID。
 * - 文本：内容、颜色、文字样式、背景、描边、阴影。
 * - 贴纸：图片地址、Base64 图片数据、滤镜与美颜参数。
 */
@SuppressWarnings("unused")
public final class TemplateElementBean {
    /**
     * Type and layer order are primitives, so an element made with the no-argument constructor
     * reports 0 for both until a setter or the builder writes them.
     */
    private int type;
    private int zindex;

    /**
     * Boxed fields default to null and the getters pass that straight through, so null means the
     * value was never set or was explicitly cleared.
     */
    @Nullable
    private Long id;
    @Nullable
    private String clientElementId;
    @Nullable
    private Long pasterId;

    @Nullable
    private Long startFrame;
    @Nullable
    private Long endFrame;

    /**
     * The origin coordinates are primitive floats; the builder always sets both, while the bare
     * constructor leaves them at 0.0.
     */
    private float orix;
    private float oriy;
    /**
     * Starts as false rather than null, but setMirror accepts null and will replace it; transform
     * always stores a non-null value because it boxes a primitive.
     */
    @Nullable
    private Boolean mirror = false;
    @Nullable
    private Float scale;
    @Nullable
    private Float rotate;
    @Nullable
    private Float alpha;

    @Nullable
    private String picUrl;
    @Nullable
    private String fullUrl;
    /**
     * Only the instance setter setPicBase64 writes this field; the builder has no step for it, so
     * a built element keeps null until that setter is called.
     */
    @Nullable
    private String picBase64;

    @Nullable
    private String name;
    @Nullable
    private Integer textColor;
    @Nullable
    private Float textAlpha;
    @Nullable
    private Integer textSize;
    @Nullable
    private Integer textSpacing;
    @Nullable
    private Integer textAlignType;
    @Nullable
    private String textTypefaceKey;
    @Nullable
    private Integer textAnimationType;

    /**
     * The enabled flags for background, stroke and shadow start as false, yet their builder steps
     * and setters accept null, so passing null turns a getter result from false into null.
     */
    @Nullable
    private Boolean textBgEnabled = false;
    @Nullable
    private Integer textBgColor;
    @Nullable
    private Float textBgAlpha;
    @Nullable
    private Float textBgCorner;

    @Nullable
    private Boolean textStrokeEnabled = false;
    @Nullable
    private Integer textStrokeColor;
    @Nullable
    private Float textStrokeAlpha;
    @Nullable
    private Float textStrokeWidth;

    @Nullable
    private Boolean textShadowEnabled = false;
    @Nullable
    private Integer textShadowColor;
    @Nullable
    private Float textShadowIntensity;
    @Nullable
    private Float textShadowRadius;

    @Nullable
    private Integer filterType;
    @Nullable
    private Integer beautySmooth;
    @Nullable
    private Integer beautyWhiteSkin;

    /**
     * Leaves every field at its declared default; the builder uses this constructor to create its
     * single working instance.
     */
    public TemplateElementBean() {
    }

    /**
     * Passes 0 as the trailing argument of the public Builder constructor; for example builder(1,
     * 3, 10f, 20f) yields a builder whose element already has type 1, zindex 3, orix 10 and oriy
     * 20.
     */
    @NonNull
    public static Builder builder(int type, int zindex, float orix, float oriy) {
        return new Builder(type, zindex, orix, oriy, 0);
    }

    /**
     * Each step writes its group of fields onto the same element and returns the builder for
     * chaining; calling a step twice keeps only the later values, and a step given null overwrites
     * whatever an earlier step stored.
     */
    public static final class Builder {
        /**
         * Created once per builder and never replaced, so build returns this same object on every
         * call and the builder can still change it afterwards.
         */
        private final TemplateElementBean element = new TemplateElementBean();

        // 最后一个参数不参与构建，仅转交给私有构造器
        public Builder(int type, int zindex, float orix, float oriy, int ignored) {
            // Only the first four arguments reach the private constructor; the trailing int is
            // dropped here, so any value produces the same builder state.
            this(type, zindex, orix, oriy);
        }

        /**
         * Writes the four required values through the static setters; fields no later step touches
         * keep the constructor defaults.
         */
        private Builder(int type, int zindex, float orix, float oriy) {
            setType(element, type);
            setZindex(element, zindex);
            setOrix(element, orix);
            setOriy(element, oriy);
        }

        /**
         * Both values may be null and are stored as given.
         */
        public Builder identity(@Nullable String clientElementId, @Nullable Long pasterId) {
            setClientElementId(element, clientElementId);
            setPasterId(element, pasterId);
            return this;
        }

        /**
         * Stores start and end frames as given; nothing compares them, so an end before the start
         * or a null on either side is accepted.
         */
        public Builder frames(@Nullable Long startFrame, @Nullable Long endFrame) {
            setStartFrame(element, startFrame);
            setEndFrame(element, endFrame);
            return this;
        }

        /**
         * Takes primitives so, unlike the other steps, it can never store null; each value is
         * boxed, e.g. transform(true, 1.5f, 90f, 0.8f) stores Boolean.TRUE, 1.5f, 90f and 0.8f.
         */
        public Builder transform(boolean mirror, float scale, float rotate, float alpha) {
            setMirror(element, mirror);
            setScale(element, scale);
            setRotate(element, rotate);
            setAlpha(element, alpha);
            return this;
        }

        /**
         * Routes picUrl through setPicUrl2, the static counterpart of the instance setPicUrl; both
         * write the same field.
         */
        public Builder source(@Nullable String picUrl, @Nullable String fullUrl) {
            setPicUrl2(element, picUrl);
            setFullUrl(element, fullUrl);
            return this;
        }

        /**
         * The text content is stored in the name field, which getName returns.
         */
        public Builder textContent(@Nullable String name) {
            setName(element, name);
            return this;
        }

        public Builder textFill(@Nullable Integer textColor, @Nullable Float textAlpha) {
            setTextColor(element, textColor);
            setTextAlpha(element, textAlpha);
            return this;
        }

        /**
         * All five layout values are optional and written in one step; passing null for one clears
         * any earlier value for that field.
         */
        public Builder textLayout(@Nullable Integer textSize, @Nullable Integer textSpacing,
                                  @Nullable Integer textAlignType, @Nullable String textTypefaceKey,
                                  @Nullable Integer textAnimationType) {
            setTextSize(element, textSize);
            setTextSpacing(element, textSpacing);
            setTextAlignType(element, textAlignType);
            setTextTypefaceKey(element, textTypefaceKey);
            setTextAnimationType(element, textAnimationType);
            return this;
        }

        /**
         * The enabled flag is stored as given, so passing null clears the false default rather
         * than keeping it.
         */
        public Builder textBackground(@Nullable Boolean enabled, @Nullable Integer color,
                                      @Nullable Float alpha, @Nullable Float corner) {
            setTextBgEnabled(element, enabled);
            setTextBgColor(element, color);
            setTextBgAlpha(element, alpha);
            setTextBgCorner(element, corner);
            return this;
        }

        public Builder textStroke(@Nullable Boolean enabled, @Nullable Integer color,
                                  @Nullable Float alpha, @Nullable Float width) {
            setTextStrokeEnabled(element, enabled);
            setTextStrokeColor(element, color);
            setTextStrokeAlpha(element, alpha);
            setTextStrokeWidth(element, width);
            return this;
        }

        public Builder textShadow(@Nullable Boolean enabled, @Nullable Integer color,
                                  @Nullable Float intensity, @Nullable Float radius) {
            setTextShadowEnabled(element, enabled);
            setTextShadowColor(element, color);
            setTextShadowIntensity(element, intensity);
            setTextShadowRadius(element, radius);
            return this;
        }

        /**
         * Takes ints, so filter and beauty values are boxed and never null when set here, while
         * the static setters below also accept null.
         */
        public Builder imageEffects(int filterType, int beautySmooth, int beautyWhiteSkin) {
            setFilterType(element, filterType);
            setBeautySmooth(element, beautySmooth);
            setBeautyWhiteSkin(element, beautyWhiteSkin);
            return this;
        }

        /**
         * Returns the builder's own element, not a copy; later builder steps or setter calls still
         * change the object the caller holds.
         */
        @NonNull
        public TemplateElementBean build() {
            return element;
        }
    }

    /**
     * Static setters take the target element explicitly; they assign without checking range or
     * null, and the builder relies on them for every field it fills.
     */
    public static void setType(@NonNull TemplateElementBean element, int type) {
        element.type = type;
    }

    public static void setZindex(@NonNull TemplateElementBean element, int zindex) {
        element.zindex = zindex;
    }

    public static void setClientElementId(@NonNull TemplateElementBean element, @Nullable String clientElementId) {
        element.clientElementId = clientElementId;
    }

    public static void setPasterId(@NonNull TemplateElementBean element, @Nullable Long pasterId) {
        element.pasterId = pasterId;
    }

    public static void setStartFrame(@NonNull TemplateElementBean element, @Nullable Long startFrame) {
        element.startFrame = startFrame;
    }

    public static void setEndFrame(@NonNull TemplateElementBean element, @Nullable Long endFrame) {
        element.endFrame = endFrame;
    }

    public static void setOrix(@NonNull TemplateElementBean element, float orix) {
        element.orix = orix;
    }

    public static void setOriy(@NonNull TemplateElementBean element, float oriy) {
        element.oriy = oriy;
    }

    /**
     * Accepts null, which replaces the false default; getMirror then returns null.
     */
    public static void setMirror(@NonNull TemplateElementBean element, @Nullable Boolean mirror) {
        element.mirror = mirror;
    }

    public static void setScale(@NonNull TemplateElementBean element, @Nullable Float scale) {
        element.scale = scale;
    }

    public static void setRotate(@NonNull TemplateElementBean element, @Nullable Float rotate) {
        element.rotate = rotate;
    }

    public static void setAlpha(@NonNull TemplateElementBean element, @Nullable Float alpha) {
        element.alpha = alpha;
    }

    /**
     * Same effect as the instance method setPicUrl, written as a static call so the builder can
     * reach it through the element reference.
     */
    public static void setPicUrl2(@NonNull TemplateElementBean element, @Nullable String picUrl) {
        element.picUrl = picUrl;
    }

    public static void setFullUrl(@NonNull TemplateElementBean element, @Nullable String fullUrl) {
        element.fullUrl = fullUrl;
    }

    public static void setName(@NonNull TemplateElementBean element, @Nullable String name) {
        element.name = name;
    }

    public static void setTextColor(@NonNull TemplateElementBean element, @Nullable Integer textColor) {
        element.textColor = textColor;
    }

    public static void setTextAlpha(@NonNull TemplateElementBean element, @Nullable Float textAlpha) {
        element.textAlpha = textAlpha;
    }

    public static void setTextSize(@NonNull TemplateElementBean element, @Nullable Integer textSize) {
        element.textSize = textSize;
    }

    public static void setTextSpacing(@NonNull TemplateElementBean element, @Nullable Integer textSpacing) {
        element.textSpacing = textSpacing;
    }

    public static void setTextAlignType(@NonNull TemplateElementBean element, @Nullable Integer textAlignType) {
        element.textAlignType = textAlignType;
    }

    public static void setTextTypefaceKey(@NonNull TemplateElementBean element, @Nullable String textTypefaceKey) {
        element.textTypefaceKey = textTypefaceKey;
    }

    public static void setTextAnimationType(@NonNull TemplateElementBean element, @Nullable Integer textAnimationType) {
        element.textAnimationType = textAnimationType;
    }

    /**
     * Accepts null just like the builder's textBackground step.
     */
    public static void setTextBgEnabled(@NonNull TemplateElementBean element, @Nullable Boolean textBgEnabled) {
        element.textBgEnabled = textBgEnabled;
    }

    public static void setTextBgColor(@NonNull TemplateElementBean element, @Nullable Integer textBgColor) {
        element.textBgColor = textBgColor;
    }

    public static void setTextBgAlpha(@NonNull TemplateElementBean element, @Nullable Float textBgAlpha) {
        element.textBgAlpha = textBgAlpha;
    }

    public static void setTextBgCorner(@NonNull TemplateElementBean element, @Nullable Float textBgCorner) {
        element.textBgCorner = textBgCorner;
    }

    public static void setTextStrokeEnabled(@NonNull TemplateElementBean element, @Nullable Boolean textStrokeEnabled) {
        element.textStrokeEnabled = textStrokeEnabled;
    }

    public static void setTextStrokeColor(@NonNull TemplateElementBean element, @Nullable Integer textStrokeColor) {
        element.textStrokeColor = textStrokeColor;
    }

    public static void setTextStrokeAlpha(@NonNull TemplateElementBean element, @Nullable Float textStrokeAlpha) {
        element.textStrokeAlpha = textStrokeAlpha;
    }

    public static void setTextStrokeWidth(@NonNull TemplateElementBean element, @Nullable Float textStrokeWidth) {
        element.textStrokeWidth = textStrokeWidth;
    }

    public static void setTextShadowEnabled(@NonNull TemplateElementBean element, @Nullable Boolean textShadowEnabled) {
        element.textShadowEnabled = textShadowEnabled;
    }

    public static void setTextShadowColor(@NonNull TemplateElementBean element, @Nullable Integer textShadowColor) {
        element.textShadowColor = textShadowColor;
    }

    public static void setTextShadowIntensity(@NonNull TemplateElementBean element, @Nullable Float textShadowIntensity) {
        element.textShadowIntensity = textShadowIntensity;
    }

    public static void setTextShadowRadius(@NonNull TemplateElementBean element, @Nullable Float textShadowRadius) {
        element.textShadowRadius = textShadowRadius;
    }

    /**
     * Unlike imageEffects, these three setters accept null for the filter and beauty fields.
     */
    public static void setFilterType(@NonNull TemplateElementBean element, @Nullable Integer filterType) {
        element.filterType = filterType;
    }

    public static void setBeautySmooth(@NonNull TemplateElementBean element, @Nullable Integer beautySmooth) {
        element.beautySmooth = beautySmooth;
    }

    public static void setBeautyWhiteSkin(@NonNull TemplateElementBean element, @Nullable Integer beautyWhiteSkin) {
        element.beautyWhiteSkin = beautyWhiteSkin;
    }

    /**
     * Getters return fields as stored, with no defaults applied; boxed results are null when never
     * set.
     */
    public int getType() {
        return type;
    }

    public int getZindex() {
        return zindex;
    }

    @Nullable
    public String getClientElementId() {
        return clientElementId;
    }

    @Nullable
    public Long getPasterId() {
        return pasterId;
    }

    @Nullable
    public Long getStartFrame() {
        return startFrame;
    }

    @Nullable
    public Long getEndFrame() {
        return endFrame;
    }

    public float getOrix() {
        return orix;
    }

    public float getOriy() {
        return oriy;
    }

    @Nullable
    public Boolean getMirror() {
        return mirror;
    }

    @Nullable
    public Float getScale() {
        return scale;
    }

    @Nullable
    public Float getRotate() {
        return rotate;
    }

    @Nullable
    public Float getAlpha() {
        return alpha;
    }

    @Nullable
    public String getPicUrl() {
        return picUrl;
    }

    /**
     * Instance form of setPicUrl2; either one overwrites the value the other stored.
     */
    public void setPicUrl(@Nullable String picUrl) {
        this.picUrl = picUrl;
    }

    @Nullable
    public String getFullUrl() {
        return fullUrl;
    }

    @Nullable
    public String getPicBase64() {
        return picBase64;
    }

    /**
     * The only writer of picBase64 in this class.
     */
    public void setPicBase64(@Nullable String picBase64) {
        this.picBase64 = picBase64;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public Integer getTextColor() {
        return textColor;
    }

    @Nullable
    public Float getTextAlpha() {
        return textAlpha;
    }

    @Nullable
    public Integer getTextSize() {
        return textSize;
    }

    @Nullable
    public Integer getTextSpacing() {
        return textSpacing;
    }

    @Nullable
    public Integer getTextAlignType() {
        return textAlignType;
    }

    @Nullable
    public String getTextTypefaceKey() {
        return textTypefaceKey;
    }

    @Nullable
    public Integer getTextAnimationType() {
        return textAnimationType;
    }

    /**
     * Returns false until another value or null is written, since this field starts as false
     * unlike most boxed fields.
     */
    @Nullable
    public Boolean getTextBgEnabled() {
        return textBgEnabled;
    }

    @Nullable
    public Integer getTextBgColor() {
        return textBgColor;
    }

    @Nullable
    public Float getTextBgAlpha() {
        return textBgAlpha;
    }

    @Nullable
    public Float getTextBgCorner() {
        return textBgCorner;
    }

    @Nullable
    public Boolean getTextStrokeEnabled() {
        return textStrokeEnabled;
    }

    @Nullable
    public Integer getTextStrokeColor() {
        return textStrokeColor;
    }

    @Nullable
    public Float getTextStrokeAlpha() {
        return textStrokeAlpha;
    }

    @Nullable
    public Float getTextStrokeWidth() {
        return textStrokeWidth;
    }

    @Nullable
    public Boolean getTextShadowEnabled() {
        return textShadowEnabled;
    }

    @Nullable
    public Integer getTextShadowColor() {
        return textShadowColor;
    }

    @Nullable
    public Float getTextShadowIntensity() {
        return textShadowIntensity;
    }

    @Nullable
    public Float getTextShadowRadius() {
        return textShadowRadius;
    }

    @Nullable
    public Integer getFilterType() {
        return filterType;
    }

    @Nullable
    public Integer getBeautySmooth() {
        return beautySmooth;
    }

    @Nullable
    public Integer getBeautyWhiteSkin() {
        return beautyWhiteSkin;
    }

    /**
     * Nothing in this class writes id, so the result is null for elements produced by the builder
     * or constructor.
     */
    @Nullable
    public Long getId() {
        return id;
    }
}
