package cn.com.garrivia.stickerview;

import android.graphics.Bitmap;

import cn.com.garrivia.stickerview.text.TextProperties;

import java.util.UUID;

/**
 * 贴纸属性数据类，只负责数据存储和属性管理。
 */
public final class StickerProperties {
    public final int type;

    // ==== 通用属性 ====
    public String id = java.util.UUID.randomUUID().toString();
    public String sourceUrl = "";
    public String text = "";

    public long pasterId;
    public boolean eraserMode;

    /**
     * -1 marks "not set"; setOrigin applies no range check, so callers can also store -1
     * legitimately.
     */
    public float originX = -1;
    public float originY = -1;
    public float scale = 1;
    public float alpha = 1;

    // ==== 状态标志 ====
    public boolean beautySupported = true;
    public boolean focused;
    public boolean visible = true;
    public boolean focusCancelable = true;
    public boolean stretchMainToFit;

    // ==== 美颜参数 ====
    public int beautySmooth;
    public int beautyWhiteSkin;

    // ==== 镜像 ====
    public boolean mirrored;
    public float rotation;

    // ==== 贴图 ====
    public Bitmap bitmap;
    public Bitmap mirroredBitmap;

    // ==== 文字样式 ====
    public TextProperties textProperties = new TextProperties();

    // ==== 滤镜 ====
    public int filterType;

    /**
     * 根据实际贴纸类型构造属性对象。
     *
     * @param type 贴纸类型，值参考 {@link StickerType}。
     * @throws IllegalArgumentException 当类型无效时抛出异常。
     */
    public StickerProperties(int type) {
        // Only codes in MAIN..TEXT are accepted; type is final, so a sticker can never change kind
        // later.
        if (!StickerType.isValid(type)) {
            throw new IllegalArgumentException("Unknown sticker type: " + type);
        }
        this.type = type;
    }

    // ========== 只读属性（构造后不可变） ==========

    /**
     * 获取贴纸类型。
     *
     * @return 类型码，参考 {@link StickerType}。
     */
    public int getType() {
        return type;
    }

    // ========== 通用属性 ==========

    /**
     * 获取贴纸的唯一标识符。
     *
     * <p>若标识符为空，调用时会自动生成一个 UUID。</p>
     *
     * @return 贴纸的唯一标识符字符串，不会为 {@code null}。
     */
    public String getId() {
        // Regenerating here means the ID of a cleared sticker changes between the clearing and the
        // next read.
        if (id == null || id.isEmpty()) {
            id = java.util.UUID.randomUUID().toString();
        }
        return id;
    }

    /**
     * 设置贴纸的唯一标识符。
     *
     * @param id 新的唯一标识符，{@code null} 或空字符串不会生效。
     */
    public void setId(String id) {
        if (id != null && !id.isEmpty()) {
            this.id = id;
        }
    }

    /**
     * 获取贴纸关联的贴纸 ID。
     *
     * @return 关联 ID，未设置时为 0。
     */
    public long getPasterId() {
        return pasterId;
    }

    /**
     * 设置贴纸关联的贴纸 ID。
     *
     * @param pasterId 关联 ID，负数会被归一为 0。
     */
    public void setPasterId(long pasterId) {
        // Example: -5 is stored as 0, the same value as "not set".
        this.pasterId = Math.max(0L, pasterId);
    }

    /**
     * 获取贴纸关联的资源来源地址。
     *
     * @return 资源来源地址，未设置时为空字符串。
     */
    public String getSourceUrl() {
        return sourceUrl;
    }

    /**
     * 设置贴纸关联的资源来源地址。
     *
     * @param sourceUrl 资源来源地址，传入 {@code null} 会清空为空字符串。
     */
    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl == null ? "" : sourceUrl;
    }

    /**
     * 获取贴纸的文本内容。
     *
     * @return 文本内容，未设置时为空字符串。
     */
    public String getText() {
        return text;
    }

    /**
     * 设置贴纸的文本内容。
     *
     * @param text 文本内容，传入 {@code null} 会清空为空字符串。
     */
    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    // ---- 原点坐标 ----

    /**
     * 获取贴纸原点的 X 坐标。
     *
     * @return X 坐标，未设置时为 -1。
     */
    public float getOriginX() {
        return originX;
    }

    /**
     * 获取贴纸原点的 Y 坐标。
     *
     * @return Y 坐标，未设置时为 -1。
     */
    public float getOriginY() {
        return originY;
    }

    /**
     * 设置贴纸原点坐标。
     *
     * @param originX X 坐标。
     * @param originY Y 坐标。
     */
    public void setOrigin(float originX, float originY) {
        this.originX = originX;
        this.originY = originY;
    }

    /**
     * 获取贴纸的缩放比例。
     *
     * @return 缩放比例，默认为 1。
     */
    public float getScale() {
        return scale;
    }

    /**
     * 设置贴纸的缩放比例。
     *
     * @param scale 缩放比例，必须大于 0 且为有限值；传入非法值会恢复为 1。
     */
    public void setScale(float scale) {
        // NaN has to be tested explicitly because NaN <= 0 is false. Example: 0, -2 and Infinity
        // all become 1.
        if (scale <= 0 || Float.isNaN(scale) || Float.isInfinite(scale)) {
            this.scale = 1;
            return;
        }
        this.scale = scale;
    }

    /**
     * 获取贴纸整体透明度。
     *
     * @return 透明度，范围为 {@code 0f..1f}。
     */
    public float getAlpha() {
        return alpha;
    }

    /**
     * 设置贴纸整体透明度。
     *
     * @param alpha 透明度，会被限制在 {@code 0f..1f}。
     */
    public void setAlpha(float alpha) {
        // A NaN alpha passes through these clamps unchanged, since Math.min and Math.max propagate
        // NaN.
        this.alpha = Math.max(0f, Math.min(1f, alpha));
    }

    /**
     * 判断贴纸是否可见。
     *
     * @return 是否可见。
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * 设置贴纸是否可见。
     *
     * @param visible 是否可见。
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * 判断当前贴纸是否处于选中（焦点）状态。
     *
     * @return 是否处于选中状态。
     */
    public boolean isFocused() {
        return focused;
    }

    /**
     * 判断贴纸的选中（焦点）状态是否可被取消。
     *
     * @return 焦点是否可取消。
     */
    public boolean isFocusCancelable() {
        return focusCancelable;
    }

    /**
     * 判断主贴纸是否允许拉伸适配容器。
     *
     * @return 是否允许拉伸适配容器。
     */
    public boolean isStretchMainToFit() {
        return stretchMainToFit;
    }

    /**
     * 设置主贴纸是否允许拉伸适配容器。
     *
     * @param stretchMainToFit 是否允许拉伸适配容器。
     */
    public void setStretchMainToFit(boolean stretchMainToFit) {
        this.stretchMainToFit = stretchMainToFit;
    }

    // ---- 贴图 ----

    /** 获取贴纸当前应使用的位图，镜像状态下返回镜像位图。 */
    public Bitmap getCurrentBitmap() {
        // Can return null when mirrored is true but no mirrored bitmap has been produced.
        return mirrored ? mirroredBitmap : bitmap;
    }

    // ---- 镜像 ----

    /** 返回贴纸当前是否处于镜像显示状态。 */
    public boolean isMirrored() {
        return mirrored;
    }

    /** 设置贴纸镜像状态。 */
    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    /** 获取贴纸当前的旋转角度。 */
    public float getRotation() {
        return rotation;
    }

    /** 设置贴纸当前的旋转角度。 */
    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    // ---- 美颜 ----

    /**
     * 获取贴纸的美颜是否可用。
     *
     * @return 是否支持美颜。
     */
    public boolean isBeautySupported() {
        return beautySupported;
    }

    /**
     * 设置贴纸的美颜是否可用。
     *
     * @param beautySupported 是否支持美颜。
     */
    public void setBeautySupported(boolean beautySupported) {
        this.beautySupported = beautySupported;
    }

    /** 获取贴纸的美颜磨皮强度。 */
    public int getBeautySmooth() {
        return beautySmooth;
    }

    /** 获取贴纸的美颜美白强度。 */
    public int getBeautyWhiteSkin() {
        return beautyWhiteSkin;
    }

    /** 设置贴纸的美颜参数。 */
    public void setBeauty(int beautySmooth, int beautyWhiteSkin) {
        // No range is enforced; the render task treats (0, 0) as "skip beauty".
        this.beautySmooth = beautySmooth;
        this.beautyWhiteSkin = beautyWhiteSkin;
    }

    // ---- 文字样式 ----

    /** 获取文字贴纸的当前样式属性。 */
    public TextProperties getTextProperties() {
        return textProperties;
    }

    /**
     * 设置文字贴纸的样式属性。
     *
     * @param properties 文字样式对象，传入 {@code null} 会重置为默认文字样式。
     */
    public void setTextProperties(TextProperties properties) {
        this.textProperties = properties == null ? new TextProperties() : properties;
    }

    // ---- 滤镜 ----

    /** 获取当前贴纸应用的滤镜类型。 */
    public int getFilterType() {
        return filterType;
    }

    /** 设置当前贴纸应用的滤镜类型，类型值参考 {@code ImageEffectProcessor}，0 表示无滤镜。 */
    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    // ---- 擦除模式 ----

    /** 返回贴纸是否处于擦除模式。 */
    public boolean isEraserMode() {
        return eraserMode;
    }

    /** 设置贴纸是否处于擦除模式。 */
    public void setEraserMode(boolean eraserMode) {
        this.eraserMode = eraserMode;
    }

}
