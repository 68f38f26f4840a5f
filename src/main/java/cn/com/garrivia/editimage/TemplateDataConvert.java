/*
 * Converts between editor stickers and the template beans exchanged with the server. buildElements
 * reads each sticker's properties into a TemplateElementBean, and convertToTemplateData wraps that
 * list in a TemplateBean. convertToTextProperties goes the other way, rebuilding text styling from
 * a saved element with fixed defaults. copyElementForUpload rebuilds an element with a new layer,
 * frames and geometry, while elementSourceIdentity and sourceIdentity reduce an element's links to
 * the string used as a cache key.
 */
package cn.com.garrivia.editimage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.garrivia.bean.TemplateBean;
import cn.com.garrivia.bean.TemplateElementBean;
import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.stickerview.StickerProperties;
import cn.com.garrivia.stickerview.text.StyleProperties;
import cn.com.garrivia.stickerview.text.TextProperties;
import cn.com.garrivia.utils.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 编辑页模板数据转换工具。
 */
public final class TemplateDataConvert {

    @NonNull
    public static List<TemplateElementBean> buildElements(@Nullable List<Sticker> stickers) {
        // Null or empty input gives an immutable empty list.
        if (stickers == null || stickers.isEmpty()) {
            return Collections.emptyList();
        }
        ArrayList<TemplateElementBean> elements = new ArrayList<>(stickers.size());
        // index counts every slot, null ones included, so a skipped null leaves a gap in the layer
        // numbers: stickers [a, null, b] give layers 0 and 2.
        for (int index = 0; index < stickers.size(); index++) {
            Sticker sticker = stickers.get(index);
            if (sticker == null) {
                continue;
            }
            StickerProperties container = sticker.getProperties();
            // Type 2 is the text sticker type, and only it reads text properties.
            boolean textSticker = container.getType() == 2;
            TextProperties textProperties = textSticker ? container.getTextProperties() : null;
            StyleProperties textStyle = textProperties == null ? null : textProperties.styleProperties;
            String sourceUrl = container.getSourceUrl().trim();
            // Only remote links are kept, reduced to their extracted URI path; a local source is
            // stored as null.
            String sourceUri = UriUtils.isRemoteUrl(sourceUrl) ? UriUtils.extractUriPathFromSignedUrl(sourceUrl) : null;
            // A paster id of 0 or less is stored as null.
            Long pasterId = container.getPasterId() > 0L ? container.getPasterId() : null;
            // Frames are always 0 to 0 here, and the full URL is left null.
            TemplateElementBean.Builder builder = TemplateElementBean.builder(container.getType(), index, container.getOriginX(), container.getOriginY())
                    .identity(container.getId(), pasterId)
                    .frames(0L, 0L)
                    .source(sourceUri, null)
                    .transform(container.isMirrored(), container.getScale(), container.getRotation(), container.getAlpha())
                    .imageEffects(container.getFilterType(), container.getBeautySmooth(), container.getBeautyWhiteSkin());
            // 只有带样式的文字贴纸才写入文字相关字段
            TemplateElementBean element = textProperties != null && textStyle != null
                    ? builder.textContent(container.getText())
                    .textLayout(textProperties.textSize,
                            textProperties.textSpacing,
                            textProperties.alignmentType,
                            textProperties.typefaceKey,
                            textProperties.getTextAnimationType())
                    .textFill(textStyle.textStyle.color,
                            textStyle.textStyle.alpha)
                    .textBackground(textStyle.background.enabled,
                            textStyle.background.color,
                            textStyle.background.alpha,
                            textStyle.background.corner)
                    .textStroke(textStyle.stroke.enabled,
                            textStyle.stroke.color,
                            textStyle.stroke.alpha,
                            textStyle.stroke.width)
                    .textShadow(textStyle.shadow.enabled,
                            textStyle.shadow.color,
                            textStyle.shadow.intensity,
                            textStyle.shadow.radius)
                    .build()
                    : builder.build();
            elements.add(element);
        }
        return elements;
    }

    @NonNull
    public static TemplateBean convertToTemplateData(@Nullable Long id,
                                                     @NonNull String name,
                                                     boolean animationEnabled,
                                                     boolean isShare,
                                                     @Nullable Integer editorType,
                                                     @Nullable Integer sourceType,
                                                     @Nullable List<Sticker> stickers) {
        // The name also fills the keyword, and the category is fixed at 0.
        TemplateBean template = new TemplateBean();
        template.setId(id);
        template.setName(name);
        template.setKeyword(name);
        template.setCategoryId(0);
        template.setGif(animationEnabled);
        template.setShare(isShare);
        template.setEditorType(editorType);
        template.setSourceType(sourceType);
        template.setElementList(buildElements(stickers));
        return template;
    }

    @NonNull
    public static TextProperties convertToTextProperties(@NonNull TemplateElementBean element) {
        // Missing values take fixed defaults: size 20, and spacing, alignment and animation 0.
        TextProperties textProperties = new TextProperties(
                intOrDefault(element.getTextSize(), 20),
                intOrDefault(element.getTextSpacing(), 0),
                intOrDefault(element.getTextAlignType(), 0),
                element.getTextTypefaceKey(),
                intOrDefault(element.getTextAnimationType(), 0)
        );
        StyleProperties style = new StyleProperties();
        // Text and stroke default to opaque black, the background to opaque white and the shadow
        // to partly transparent black. Every alpha defaults to 1, and each toggle is on only when
        // stored as true, so null means off.
        style.textStyle.color = intOrDefault(element.getTextColor(), 0xFF000000);
        style.textStyle.alpha = floatOrDefault(element.getTextAlpha(), 1f);
        style.background.enabled = Boolean.TRUE.equals(element.getTextBgEnabled());
        style.background.color = intOrDefault(element.getTextBgColor(), 0xFFFFFFFF);
        style.background.alpha = floatOrDefault(element.getTextBgAlpha(), 1f);
        style.background.corner = floatOrDefault(element.getTextBgCorner(), 0f);
        style.stroke.enabled = Boolean.TRUE.equals(element.getTextStrokeEnabled());
        style.stroke.color = intOrDefault(element.getTextStrokeColor(), 0xFF000000);
        style.stroke.alpha = floatOrDefault(element.getTextStrokeAlpha(), 1f);
        style.stroke.width = floatOrDefault(element.getTextStrokeWidth(), 0f);
        style.shadow.enabled = Boolean.TRUE.equals(element.getTextShadowEnabled());
        style.shadow.color = intOrDefault(element.getTextShadowColor(), 0x55000000);
        style.shadow.intensity = floatOrDefault(element.getTextShadowIntensity(), 0f);
        style.shadow.radius = floatOrDefault(element.getTextShadowRadius(), 0f);
        textProperties.styleProperties = style;
        return textProperties;
    }

    @NonNull
    public static TemplateElementBean copyElementForUpload(@NonNull TemplateElementBean original,
                                                           int layer,
                                                           @Nullable Long startFrame,
                                                           @Nullable Long endFrame) {
        // Keeps the element's own position and scale, with a missing scale read as 1.
        return copyElementForUpload(original,
                layer,
                startFrame,
                endFrame,
                original.getOrix(),
                original.getOriy(),
                floatOrDefault(original.getScale(), 1f));
    }

    @NonNull
    public static TemplateElementBean copyElementForUpload(@NonNull TemplateElementBean original,
                                                           int layer,
                                                           @Nullable Long startFrame,
                                                           @Nullable Long endFrame,
                                                           float orix,
                                                           float oriy,
                                                           float scale) {
        // The picture URL is kept. When it is blank and the full URL is remote, the URI path
        // extracted from the full URL takes its place, and the full URL itself is not copied.
        String picUrl = original.getPicUrl();
        if ((picUrl == null || picUrl.trim().isEmpty()) && UriUtils.isRemoteUrl(original.getFullUrl())) {
            picUrl = UriUtils.extractUriPathFromSignedUrl(original.getFullUrl());
        }
        // A null mirror reads as false, rotation as 0, alpha as 1 and image effects as 0. Text
        // fields pass through as stored, nulls included, and the element's name becomes the text
        // content.
        return TemplateElementBean.builder(original.getType(), layer, orix, oriy)
                .identity(original.getClientElementId(), original.getPasterId())
                .frames(startFrame, endFrame)
                .source(picUrl, null)
                .transform(Boolean.TRUE.equals(original.getMirror()), scale,
                        floatOrDefault(original.getRotate(), 0f),
                        floatOrDefault(original.getAlpha(), 1f))
                .imageEffects(intOrDefault(original.getFilterType(), 0),
                        intOrDefault(original.getBeautySmooth(), 0),
                        intOrDefault(original.getBeautyWhiteSkin(), 0))
                .textContent(original.getName())
                .textLayout(original.getTextSize(), original.getTextSpacing(), original.getTextAlignType(),
                        original.getTextTypefaceKey(), original.getTextAnimationType())
                .textFill(original.getTextColor(), original.getTextAlpha())
                .textBackground(original.getTextBgEnabled(), original.getTextBgColor(),
                        original.getTextBgAlpha(), original.getTextBgCorner())
                .textStroke(original.getTextStrokeEnabled(), original.getTextStrokeColor(),
                        original.getTextStrokeAlpha(), original.getTextStrokeWidth())
                .textShadow(original.getTextShadowEnabled(), original.getTextShadowColor(),
                        original.getTextShadowIntensity(), original.getTextShadowRadius())
                .build();
    }

    /**
     * 素材来源标识,用作本地缓存的匹配键
     */
    @NonNull
    public static String elementSourceIdentity(@Nullable TemplateElementBean element) {
        // A null element gives the empty string.
        if (element == null) {
            return "";
        }
        // A non-blank trimmed picture URL is the key as is; otherwise the key comes from the full
        // URL.
        String picUrl = element.getPicUrl() == null ? "" : element.getPicUrl().trim();
        if (!picUrl.isEmpty()) {
            return picUrl;
        }
        return sourceIdentity(element.getFullUrl());
    }

    @NonNull
    public static String sourceIdentity(@Nullable String source) {
        // Null or blank input gives the empty string.
        String value = source == null ? "" : source.trim();
        if (value.isEmpty()) {
            return "";
        }
        // A remote link is replaced by its extracted URI path when one is found; other values, and
        // remote links with no path, are returned trimmed.
        if (UriUtils.isRemoteUrl(value)) {
            String uriPath = UriUtils.extractUriPathFromSignedUrl(value);
            if (uriPath != null) {
                value = uriPath;
            }
        }
        return value;
    }

    /**
     * Null-safe unboxing: a null Integer returns the default instead of throwing.
     */
    public static int intOrDefault(@Nullable Integer value, int defaultValue) {
        return value != null ? value : defaultValue;
    }

    /**
     * Same rule for Float, used for the alpha, corner, width and scale defaults.
     */
    public static float floatOrDefault(@Nullable Float value, float defaultValue) {
        return value != null ? value : defaultValue;
    }
}
