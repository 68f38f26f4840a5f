/*
 * Serializes an edited GIF's frames and overlaid stickers into a JSON template file under a cache
 * directory, and hands each frame and non-text sticker bitmap to side caches keyed by template id
 * and element id. createGifTemplateSaveBundle drives the whole path: it creates a timestamped file
 * through createGifTemplateDataFile, then streams one object with a frameList and an elementList
 * through a single JsonWriter. For each sticker it calls computeStickerTransform,
 * computeSelectedFrameRange and one of the two text-property writers. The static helpers keep no
 * state, while the bundle method gets its cache directory from EditGifModule.requireHost().
 */
package cn.com.garrivia.editgif.service;

import strings.StringBuilds;

import download.StickerTransform;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.JsonWriter;
import android.util.Log;

import androidx.annotation.Nullable;

import cn.com.garrivia.editgif.bean.GifFrameBean;
import cn.com.garrivia.editgif.host.EditGifModule;
import cn.com.garrivia.editgif.timeline.StickerTrack;
import cn.com.garrivia.editgif.utils.GifTemplateValueUtils;
import cn.com.garrivia.editimage.processor.ElementBitmapCache;
import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.stickerview.text.StyleProperties;
import cn.com.garrivia.stickerview.text.TextProperties;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class GifTemplateSerializer {

    /**
     * Returns a path inside the "gif_template_data" subfolder, creating the folder first if
     * needed, or null when the folder cannot be created. The file itself is not created here, and
     * two calls in the same millisecond yield the same path.
     */
    public static File createGifTemplateDataFile(String cacheRootPath) {
        File root = new File(cacheRootPath, "gif_template_data");
        if (!root.exists() && !root.mkdirs()) {
            Log.w("GifTemplateStorageService", "newGifTemplateDataCacheFile: mkdirs failed " + root.getAbsolutePath());
            return null;
        }
        return new File(root, "gif_template_data_" + System.currentTimeMillis() + ".json");
    }

    /**
     * Reduces the sticker's affine matrix to an origin, one uniform scale and a rotation in
     * degrees. A sticker without a matrix gets the identity values: origin 0,0, scale 1, rotation
     * 0.
     */
    public static StickerTransform computeStickerTransform(Sticker sticker) {
        StickerTransform result = new StickerTransform();
        Matrix matrix = sticker.getMatrix();
        if (matrix == null) {
            result.originX = 0f;
            result.originY = 0f;
            result.scale = 1f;
            result.rotation = 0f;
            return result;
        }

        // Android's getValues fills a row-major 3x3 array, so MSCALE_X and MSKEW_Y form the image
        // of the x axis and MSKEW_X and MSCALE_Y the image of the y axis.
        float[] values = new float[9];
        sticker.getMatrix().getValues(values);

        // Each axis scale is the length of its column, which strips rotation out. For example, a
        // scale of 2 rotated by 90 degrees stores MSCALE_X 0 and MSKEW_Y 2, and the hypotenuse
        // gives scaleX 2.
        float scaleX = (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
        float scaleY = (float) Math.hypot(values[Matrix.MSKEW_X], values[Matrix.MSCALE_Y]);
        float scale;
        // Averages the two axis scales when both are non-degenerate, falls back to whichever one
        // is usable, and uses 1 when both collapse to zero so the saved scale is never zero.
        if (scaleX > 1e-6f && scaleY > 1e-6f) {
            scale = (scaleX + scaleY) / 2f;
        } else if (scaleX > 1e-6f) {
            scale = scaleX;
        } else if (scaleY > 1e-6f) {
            scale = scaleY;
        } else {
            scale = 1f;
        }

        // The rotation is the angle of the transformed x axis. In the 90-degree example, atan2(2,
        // 0) gives 90.
        float rotation = (float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
        result.originX = values[Matrix.MTRANS_X];
        result.originY = values[Matrix.MTRANS_Y];
        result.scale = scale;
        // Normalizes the angle into the half-open range (-180, 180], so -180 is stored as 180 and
        // 270 as -90.
        while (rotation <= -180f) {
            rotation += 360f;
        }
        while (rotation > 180f) {
            rotation -= 360f;
        }
        result.rotation = rotation;
        return result;
    }

    /**
     * Maps a time window measured along the selected frames only onto indices in the full frame
     * list, returning [start, endExclusive]. Assumes frameDurationMs is positive; the caller
     * passes at least 1.
     */
    public static int[] computeSelectedFrameRange(long startMs, long endMs, List<GifFrameBean> frameBeans, long frameDurationMs) {
        // An empty list still yields a one-frame range starting at 0.
        if (frameBeans.isEmpty()) {
            return new int[]{0, 1};
        }

        ArrayList<Integer> selectedIndices = new ArrayList<>();
        for (int frameIndex = 0; frameIndex < frameBeans.size(); frameIndex++) {
            GifFrameBean frameBean = frameBeans.get(frameIndex);
            if (frameBean == null || !frameBean.isSelected()) {
                continue;
            }
            selectedIndices.add(frameIndex);
        }

        // With nothing selected, the whole list is used.
        if (selectedIndices.isEmpty()) {
            return new int[]{0, frameBeans.size()};
        }

        // The start time is floored to a position among the selected frames and clamped to a valid
        // position. Example: selected indices [1, 2, 4], a duration of 100 and startMs 50 give
        // position 0.
        int startOrder = Math.max(0, Math.min((int) Math.max(0L, Math.max(0L, startMs) / frameDurationMs), selectedIndices.size() - 1));
        // The end time is rounded up with (end + d - 1) / d and clamped to the selected count. In
        // the example, endMs 250 gives (250 + 99) / 100 = 3.
        int endOrderExclusive = Math.max(0, Math.min((int) Math.max(0L, (Math.max(0L, endMs) + frameDurationMs - 1L) / frameDurationMs), selectedIndices.size()));
        // A zero-length window, such as start and end both 0, is widened to exactly one selected
        // frame.
        if (endOrderExclusive <= startOrder) {
            endOrderExclusive = Math.min(selectedIndices.size(), startOrder + 1);
        }

        // Converts positions back to real list indices. The example gives [1, 5], which also spans
        // the unselected index 3 because the range is contiguous in the full list.
        int startFrame = selectedIndices.get(startOrder);
        int endFrameExclusive = selectedIndices.get(endOrderExclusive - 1) + 1;
        if (endFrameExclusive <= startFrame) {
            endFrameExclusive = Math.min(frameBeans.size(), startFrame + 1);
        }
        return new int[]{startFrame, endFrameExclusive};
    }

    /**
     * Writes the same nineteen keys as writeTextProperties for non-text elements: numeric zeros
     * for size, spacing, alignment and animation, and JSON nulls for the typeface and all style
     * fields.
     */
    public static void writeDefaultTextProperties(JsonWriter writer) throws IOException {
        writer.name("textSize").value(0L);
        writer.name("textSpacing").value(0L);
        writer.name("textAlignType").value(0L);
        writer.name("textTypefaceKey").nullValue();
        writer.name("textAnimationType").value(0L);
        writer.name("textColor").nullValue();
        writer.name("textAlpha").nullValue();
        writer.name("textBgEnabled").nullValue();
        writer.name("textBgColor").nullValue();
        writer.name("textBgAlpha").nullValue();
        writer.name("textBgCorner").nullValue();
        writer.name("textStrokeEnabled").nullValue();
        writer.name("textStrokeColor").nullValue();
        writer.name("textStrokeAlpha").nullValue();
        writer.name("textStrokeWidth").nullValue();
        writer.name("textShadowEnabled").nullValue();
        writer.name("textShadowColor").nullValue();
        writer.name("textShadowIntensity").nullValue();
        writer.name("textShadowRadius").nullValue();
    }

    /**
     * A null TextProperties falls back to the default keys. A non-null one with null
     * styleProperties writes only the first five keys and omits the fourteen style keys instead of
     * writing them as null.
     */
    public static void writeTextProperties(JsonWriter writer, @Nullable TextProperties textProperties) throws IOException {
        if (textProperties == null) {
            writeDefaultTextProperties(writer);
            return;
        }

        writer.name("textSize").value(textProperties.textSize);
        writer.name("textSpacing").value(textProperties.textSpacing);
        writer.name("textAlignType").value(textProperties.alignmentType);
        writer.name("textTypefaceKey").value(textProperties.typefaceKey);
        writer.name("textAnimationType").value(textProperties.getTextAnimationType());

        StyleProperties styleProperties = textProperties.styleProperties;
        if (styleProperties != null) {
            writer.name("textColor").value(styleProperties.textStyle.color);
            writer.name("textAlpha").value(styleProperties.textStyle.alpha);
            writer.name("textBgEnabled").value(styleProperties.background.enabled);
            writer.name("textBgColor").value(styleProperties.background.color);
            writer.name("textBgAlpha").value(styleProperties.background.alpha);
            writer.name("textBgCorner").value(styleProperties.background.corner);
            writer.name("textStrokeEnabled").value(styleProperties.stroke.enabled);
            writer.name("textStrokeColor").value(styleProperties.stroke.color);
            writer.name("textStrokeAlpha").value(styleProperties.stroke.alpha);
            writer.name("textStrokeWidth").value(styleProperties.stroke.width);
            writer.name("textShadowEnabled").value(styleProperties.shadow.enabled);
            writer.name("textShadowColor").value(styleProperties.shadow.color);
            writer.name("textShadowIntensity").value(styleProperties.shadow.intensity);
            writer.name("textShadowRadius").value(styleProperties.shadow.radius);
        }
    }

    /**
     * Writes the complete template JSON and returns its file, or null when inputs are missing, the
     * folder cannot be made, or anything throws while writing or caching. The id key and the cache
     * namespace both come from templateId, treated as 0 when it is null.
     */
    @Nullable
    public File createGifTemplateSaveBundle(
        String templateName,
        @Nullable Long templateId,
        @Nullable String cacheRootPath,
        int sourceType,
        int gifCanvasWidth,
        int gifCanvasHeight,
        int editorWidth,
        int editorHeight,
        long gifDurationMs,
        long frameDurationMs,
        List<GifFrameBean> frameBeans,
        @Nullable List<Sticker> stickers,
        Map<Sticker, StickerTrack> stickerTracks,
        @Nullable Map<String, GifFrameManager.StickerTrackState> stickerTrackStates) {
        // Checks for a usable cache root, frames and track map before any file is created.
        // stickers and stickerTrackStates may be null.
        if (cacheRootPath == null || cacheRootPath.trim().isEmpty() || frameBeans == null || stickerTracks == null) {
            Log.e("GifTemplateStorageService", "Cannot save an incomplete GIF template");
            return null;
        }
        final Long effectiveTemplateId = templateId;
        final String effectiveName = templateName != null ? templateName : "gif_template";
        File templateFile = null;
        try {
            templateFile = createGifTemplateDataFile(cacheRootPath);
            if (templateFile == null) {
                return null;
            }
            // The writer chain is closed in reverse order by try-with-resources, so the JsonWriter
            // is flushed through the 256 KB buffer into the file before it is returned.
            try (FileOutputStream outputStream = new FileOutputStream(templateFile);
                 BufferedOutputStream buffered = new BufferedOutputStream(outputStream, 256 * 1024);
                 OutputStreamWriter outputStreamWriter = new OutputStreamWriter(buffered, StandardCharsets.UTF_8);
                 JsonWriter writer = new JsonWriter(outputStreamWriter)) {
                // Clamped to at least 1 ms because computeSelectedFrameRange divides by it and the
                // fallback end time multiplies it.
                final long safeFrameDuration = Math.max(1L, frameDurationMs);
                final long templateIdValue = effectiveTemplateId != null ? effectiveTemplateId.longValue() : 0L;
                writer.beginObject();
                // An absent or non-positive template id leaves out the "id" key entirely, while
                // the bitmap caches are still keyed with 0.
                if (templateIdValue > 0L) {
                    writer.name("id").value(templateIdValue);
                }
                writer.name("name").value(effectiveName);
                writer.name("keyword").value(effectiveName);
                writer.name("categoryId").value(0L);
                writer.name("editorType").value(2L);
                writer.name("sourceType").value(sourceType);
                writer.name("gifCanvasWidth").value(gifCanvasWidth);
                writer.name("gifCanvasHeight").value(gifCanvasHeight);
                writer.name("gifDurationMs").value(gifDurationMs);
                writer.name("gifLoop").value("INFINITE");
                writer.name("gifSizePercent").value(100L);
                writer.name("isShare").value(false);
                // frameList records the timing of every frame that has a live bitmap, selected or
                // not. displayIndex is the list position, so skipped null or recycled frames leave
                // gaps.
                writer.name("frameList");
                writer.beginArray();
                for (int frameOrder = 0; frameOrder < frameBeans.size(); frameOrder++) {
                    GifFrameBean frameBean = frameBeans.get(frameOrder);
                    if (frameBean == null) {
                        continue;
                    }
                    Bitmap originalFrameBitmap = frameBean.getFrameBitmap();
                    if (originalFrameBitmap == null || originalFrameBitmap.isRecycled()) {
                        continue;
                    }
                    // A zero or negative frame duration is stored as 1 ms.
                    final long durationMs = Math.max(1L, frameBean.getDuration());
                    // The id combines the bean's own frame index with its list position. For
                    // example, frame index 7 at position 3 gives "base_frame_7_3". The element
                    // loop rebuilds the identical string, which links each frame entry to its
                    // element and cache entry.
                    final String stickerId = "base_frame_" + frameBean.getFrameIndex()
                        + "_" + frameOrder;
                    writer.beginObject();
                    writer.name("displayIndex").value(frameOrder);
                    writer.name("clientElementId").value(stickerId != null ? stickerId : "");
                    writer.name("selected").value(frameBean.isSelected());
                    writer.name("durationMs").value(durationMs);
                    writer.endObject();
                }
                writer.endArray();
                // elementList starts with one base-frame element per selected frame with a live
                // bitmap, followed by the non-base stickers.
                writer.name("elementList");
                writer.beginArray();
                for (int index = 0; index < frameBeans.size(); index++) {
                    GifFrameBean frameBean = frameBeans.get(index);
                    if (frameBean == null) {
                        continue;
                    }
                    Bitmap frameBitmap = frameBean.getFrameBitmap();
                    if (frameBitmap == null || frameBitmap.isRecycled()) {
                        continue;
                    }
                    final String stickerId = "base_frame_" + frameBean.getFrameIndex()
                        + "_" + index;
                    // Every live frame bitmap is cached, including unselected frames, before the
                    // selection check below skips writing their element.
                    GifBaseFrameCache.putFrame(
                        EditGifModule.requireHost().getMarkerCacheDir(),
                        templateIdValue,
                        stickerId,
                        frameBitmap);
                    if (!frameBean.isSelected()) {
                        continue;
                    }
                    writer.beginObject();
                    writer.name("clientElementId").value(stickerId != null ? stickerId : "");
                    writer.name("type").value(0L);
                    // A base frame's zindex and frame span come from its list position, so each
                    // base element covers exactly one frame, index to index + 1, with an identity
                    // transform.
                    writer.name("zindex").value(index);
                    writer.name("name").value("base_frame_" + index);
                    writer.name("orix").value(GifTemplateValueUtils.round1(0.0));
                    writer.name("oriy").value(GifTemplateValueUtils.round1(0.0));
                    writer.name("scale").value(GifTemplateValueUtils.round1(1.0));
                    writer.name("rotate").value(GifTemplateValueUtils.round1(0.0));
                    writer.name("mirror").value(false);
                    writer.name("alpha").value(GifTemplateValueUtils.round2(frameBean.getAlphaRatio()));
                    writer.name("startFrame").value(index);
                    writer.name("endFrame").value(index + 1);
                    writer.name("filterType").value(frameBean.getFilterType());
                    writer.name("beautySmooth").value(frameBean.getBeautySmooth());
                    writer.name("beautyWhiteSkin").value(frameBean.getBeautyWhiteSkin());
                    writeDefaultTextProperties(writer);
                    writer.endObject();
                }
                // Sticker z-indexes start at the frame count, so every sticker stacks above all
                // base-frame indexes. zIndex only advances for stickers that are actually written.
                if (stickers != null) {
                    int zIndex = frameBeans.size();
                    for (Sticker sticker : stickers) {
                        if (sticker == null) {
                            continue;
                        }
                        // Type 0 is the type written for base frames above, so stickers of that
                        // type are not emitted a second time.
                        if (0 == sticker.getProperties().getType()) {
                            continue;
                        }
                        final String stickerId = sticker.getProperties().getId();
                        Bitmap originalBitmap = sticker.getOriginalOpaqueBitmapWithoutMirror();
                        StickerTransform transform = computeStickerTransform(sticker);
                        // Keep stored sticker transforms in the saved canvas's pixel space.
                        if (gifCanvasWidth > 0 && gifCanvasHeight > 0
                            && editorWidth > 0 && editorHeight > 0) {
                            // Assumes the editor shows the canvas scaled by one uniform factor.
                            // For example, a 480-wide editor on a 240-wide canvas gives
                            // contentScale 2. The origin is moved relative to the image's top-left
                            // corner and then divided by that factor, and the scale is divided by
                            // the same factor.
                            float contentScale = (float) editorWidth / (float) gifCanvasWidth;
                            if (contentScale > 0f && !Float.isNaN(contentScale) && !Float.isInfinite(contentScale)) {
                                float imageLeft = StringBuilds.computeQuotient(gifCanvasWidth, contentScale, editorWidth, 2.0f);
                                float imageTop = StringBuilds.computeQuotient(gifCanvasHeight, contentScale, editorHeight, 2.0f);
                                transform.originX = (transform.originX - imageLeft) / contentScale;
                                transform.originY = (transform.originY - imageTop) / contentScale;
                                transform.scale = transform.scale / contentScale;
                            }
                        }
                        // Timing comes first from the live track for this sticker object, then
                        // from the saved state looked up by sticker id, and otherwise spans all
                        // selected frames.
                        StickerTrack stickerTrack = stickerTracks.get(sticker);
                        GifFrameManager.StickerTrackState stickerState = stickerTrackStates != null
                            ? stickerTrackStates.get(stickerId)
                            : null;
                        long startDurationMs;
                        long endDurationMs;
                        if (stickerTrack != null) {
                            startDurationMs = stickerTrack.getDesiredStartMs();
                            endDurationMs = stickerTrack.getDesiredEndMs();
                        } else if (stickerState != null) {
                            startDurationMs = stickerState.desiredStartMs;
                            endDurationMs = stickerState.desiredEndMs;
                        } else {
                            // Fallback window: from 0 to the selected count times the frame
                            // duration. For example, 4 selected frames at 100 ms give 0 to 400,
                            // which covers every selected frame.
                            startDurationMs = 0L;
                            int selectedCount = 0;
                            if (!frameBeans.isEmpty()) {
                                for (GifFrameBean frameBean : frameBeans) {
                                    if (frameBean != null && frameBean.isSelected()) {
                                        selectedCount++;
                                    }
                                }
                            }
                            endDurationMs = selectedCount * safeFrameDuration;
                        }
                        // Converts the millisecond window into real frame indices, so the stored
                        // startFrame and endFrame are list indices rather than times.
                        int[] frameRange = computeSelectedFrameRange(startDurationMs, endDurationMs, frameBeans, safeFrameDuration);
                        int startFrame = frameRange[0];
                        int endFrame = frameRange[1];
                        writer.beginObject();
                        // A numeric positive sticker id is also written as "id". Other ids are
                        // only kept as clientElementId.
                        long stickerJsonId = GifTemplateValueUtils.parseLong(stickerId);
                        if (stickerJsonId > 0L) {
                            writer.name("id").value(stickerJsonId);
                        }
                        writer.name("clientElementId").value(stickerId != null ? stickerId : "");
                        long paterId = sticker.getProperties().getPasterId();
                        if (paterId > 0L) {
                            writer.name("pasterId").value(paterId);
                        }
                        // picUrl is written only for remote sources, and holds the value returned
                        // by extractRemotePath rather than the full source URL.
                        if (GifTemplateValueUtils.isRemoteUrl(sticker.getProperties().getSourceUrl())) {
                            String remotePath = GifTemplateValueUtils.extractRemotePath(sticker.getProperties().getSourceUrl());
                            writer.name("picUrl").value(remotePath);
                        }
                        writer.name("type").value(sticker.getProperties().getType());
                        writer.name("zindex").value(zIndex);
                        writer.name("name").value(sticker.getProperties().getText());
                        writer.name("orix").value(GifTemplateValueUtils.round1(transform.originX));
                        writer.name("oriy").value(GifTemplateValueUtils.round1(transform.originY));
                        writer.name("scale").value(GifTemplateValueUtils.round1(transform.scale));
                        writer.name("rotate").value(GifTemplateValueUtils.round1(transform.rotation));
                        writer.name("mirror").value(sticker.getProperties().isMirrored());
                        writer.name("alpha").value(GifTemplateValueUtils.round2(sticker.getProperties().getAlpha()));
                        writer.name("startFrame").value(startFrame);
                        writer.name("endFrame").value(endFrame);
                        writer.name("filterType").value(sticker.getProperties().getFilterType());
                        writer.name("beautySmooth").value(sticker.getProperties().getBeautySmooth());
                        writer.name("beautyWhiteSkin").value(sticker.getProperties().getBeautyWhiteSkin());
                        // Type 2 is the text type, handled by writeTextProperties below, and its
                        // bitmap is not cached. Other sticker bitmaps are cached under the same
                        // template id and element id written to the JSON.
                        if (originalBitmap != null && !originalBitmap.isRecycled()
                            && 2 != sticker.getProperties().getType()) {
                            ElementBitmapCache.put(
                                EditGifModule.requireHost().getMarkerCacheDir(),
                                templateIdValue,
                                stickerId,
                                originalBitmap);
                        }
                        if (2 == sticker.getProperties().getType()) {
                            writeTextProperties(writer, sticker.getProperties().getTextProperties());
                        } else {
                            writeDefaultTextProperties(writer);
                        }
                        writer.endObject();
                        zIndex++;
                    }
                }
                writer.endArray();
                writer.endObject();
            }
            return templateFile;
        } catch (Throwable error) {
            Log.e("GifTemplateStorageService", "createGifTemplateSaveBundle", error);
            if (templateFile != null) {
                try {
                    templateFile.delete();
                } catch (Throwable ignored) {
                }
            }
            return null;
        }
    }
}
