/*
 * Saves a GIF editing project as a new timestamped JSON file under the project directory, streamed
 * through JsonWriter. The file holds project metadata, a frameList with one entry per usable
 * frame, and an elementList with the selected frames as type "0" elements followed by the stickers
 * whose type is not "0". While writing, it caches every usable frame bitmap in GifBaseFrameCache
 * and the bitmaps of stickers other than type "2" in ElementBitmapCache, keyed by project path,
 * project id and element id. The static frameDurationMs is shared state:
 * createGifProjectSaveBundle sets it first, and computeFrameRange divides by it, so calling
 * computeFrameRange on its own uses the last value set (1000 at first).
 */
package cn.com.garrivia.gif.service;

import snapshot.SnapshotTask;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.JsonWriter;
import android.util.Log;

import androidx.annotation.Nullable;

import cn.com.garrivia.gif.manager.GifFrameManager;
import cn.com.garrivia.gif.model.GifFrame;
import cn.com.garrivia.gif.timeline.StickerTrack;
import cn.com.garrivia.processor.ElementBitmapCache;
import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.stickerview.operation.StyleOptions;
import cn.com.garrivia.stickerview.operation.TextAllOptions;
import cn.com.garrivia.editgif.utils.GifTemplateValueUtils;
import cn.com.garrivia.utils.StringUtil;
import cn.com.garrivia.utils.UriUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * GIF import project storage service.
 * <p>
 * 负责 GIF 导入模式的工程保存：
 * <ul>
 *     <li>将有效的 base 帧图写入帧缓存</li>
 *     <li>生成 frameList（含每帧 selected 标记与时长）写入 JSON</li>
 *     <li>生成 elementList：选中的 base 帧与外来贴纸/文字元素，并缓存元素位图</li>
 * </ul>
 * </p>
 */
public class GifToJsonConvert {

    /**
     * Milliseconds per frame, used to turn sticker times into frame positions. It is static, so
     * every instance shares it and each save call overwrites it.
     */
    public static long frameDurationMs = 1000l;

    /**
     * 将 GIF 工程序列化为 JSON 文件；失败时删除该文件并返回 null。
     */
    @Nullable
    public File createGifProjectSaveBundle(String projectName, Long projectId, String currentProjectPath, int sourceType,
                                           int gifCanvasWidth, int gifCanvasHeight, long gifDurationMs, long defaultFrameDelayMs,
                                           List<GifFrame> frames, List<Sticker> stickers,
                                           Map<Sticker, StickerTrack> stickerTrackMap,
                                           @Nullable Map<String, GifFrameManager.StickerTrackState> stickerTrackStates) {
        // This must be set before computeFrameRange runs below. A delay of zero makes
        // computeFrameRange divide by zero as soon as a sticker is written while some frame is
        // selected; the catch then deletes the file and returns null.
        frameDurationMs = defaultFrameDelayMs;
        File tempFile = null;
        try {
            // A null result means the data directory could not be made. Nothing was opened yet, so
            // there is nothing to clean up.
            tempFile = createProjectDataFile(currentProjectPath);
            if (tempFile == null) {
                return null;
            }
            // The resources close in reverse order, so JsonWriter and the 256 KB buffer are
            // flushed before the file is returned.
            try (FileOutputStream fos = new FileOutputStream(tempFile);
                 BufferedOutputStream bos = new BufferedOutputStream(fos, 256 * 1024);
                 OutputStreamWriter osw = new OutputStreamWriter(bos, StandardCharsets.UTF_8);
                 JsonWriter writer = new JsonWriter(osw)) {
                writer.beginObject();
                // projectId is a boxed Long that is unboxed here, so a null id throws and the
                // catch returns null. An id of zero or less leaves the "id" key out.
                if (projectId > 0) {
                    writer.name("id").value(projectId);
                }
                // When projectName is null, both "name" and "keyword" fall back to "gif_project".
                writer.name("name").value(projectName != null ? projectName : "gif_project");
                writer.name("keyword").value(projectName != null ? projectName : "gif_project");
                writer.name("categoryId").value(0L);
                writer.name("sourceType").value(sourceType);
                writer.name("gifCanvasWidth").value(gifCanvasWidth);
                writer.name("gifCanvasHeight").value(gifCanvasHeight);
                writer.name("gifDurationMs").value(gifDurationMs);
                writer.name("gifLoop").value("INFINITE");
                writer.name("gifSizePercent").value(100L);
                writer.name("isShare").value(false);
                writer.name("frameList").beginArray();
                // Null frames and frames whose bitmap is null or recycled are skipped, but
                // displayIndex keeps the list position. For example, frames [A, null, C] give
                // displayIndex 0 and 2.
                for (int i = 0; i < frames.size(); i++) {
                    GifFrame frame = frames.get(i);
                    if (frame == null || frame.getFrameBitmap() == null || frame.getFrameBitmap().isRecycled()) {
                        continue;
                    }
                    // Durations are clamped to at least 1 ms, so a frame with duration 0 or below
                    // is saved as 1.
                    long duration = Math.max(1L, frame.getDuration());
                    // The id combines the frame's own index with its list position. For example,
                    // frameIndex 5 at position 2 gives "base_frame_5_2". The element key in the
                    // next loop is built the same way, so frameList entries, elements and cache
                    // keys match.
                    String clientElementId = "base_frame_" + frame.getFrameIndex() + "_" + i;
                    writer.beginObject();
                    writer.name("displayIndex").value(i);
                    writer.name("clientElementId").value(clientElementId != null ? clientElementId : "");
                    writer.name("selected").value(frame.isSelected());
                    writer.name("durationMs").value(duration);
                    writer.endObject();
                }
                writer.endArray();
                writer.name("elementList").beginArray();

                // Base frames: cache every valid frame, write only the selected ones as elements.
                for (int i = 0; i < frames.size(); i++) {
                    GifFrame frame = frames.get(i);
                    if (frame == null || frame.getFrameBitmap() == null || frame.getFrameBitmap().isRecycled()) {
                        continue;
                    }
                    String elementKey = "base_frame_" + frame.getFrameIndex() + "_" + i;
                    Bitmap opaqueBitmap = frame.getFrameBitmap();
                    // The frame is cached before the selected check, so unselected frames are
                    // cached too, even though they get no element.
                    GifBaseFrameCache.putFrame(currentProjectPath, projectId, elementKey, opaqueBitmap);
                    if (!frame.isSelected()) {
                        continue;
                    }

                    writer.beginObject();
                    writer.name("clientElementId").value(elementKey != null ? elementKey : "");
                    // Each base frame uses its list position as its z-index and covers only its
                    // own frame. For example, position 3 gives startFrame 3 and endFrame 4.
                    writer.name("type").value("0");
                    writer.name("zindex").value(i);
                    writer.name("name").value("base_frame_" + i);
                    writer.name("orix").value(GifTemplateValueUtils.round1(0f));
                    writer.name("oriy").value(GifTemplateValueUtils.round1(0f));
                    writer.name("scale").value(GifTemplateValueUtils.round1(1f));
                    writer.name("rotate").value(GifTemplateValueUtils.round1(0f));
                    writer.name("mirror").value(false);
                    writer.name("alpha").value(GifTemplateValueUtils.round2(frame.getAlphaRatio()));
                    writer.name("startFrame").value(i);
                    writer.name("endFrame").value(i + 1);
                    writer.name("filterType").value(frame.getFilterType());
                    writer.name("beautySmooth").value(frame.getBeautySmooth());
                    writer.name("beautyWhiteSkin").value(frame.getBeautyWhiteSkin());
                    // Base frames carry the default text keys, so every element has the same key
                    // set.
                    writeDefaultTextOptions(writer);
                    writer.endObject();
                }

                // External stickers and texts: write elements, cache bitmaps of non-text stickers.
                if (stickers != null && !stickers.isEmpty()) {
                    // Sticker z-indices start at frames.size(), above every base frame. The
                    // counter grows only for stickers that are actually written.
                    int zIndex = frames.size();
                    for (Sticker sticker : stickers) {
                        if (sticker == null) {
                            continue;
                        }
                        // Stickers of type "0" are skipped here; "0" is the type written for base
                        // frames.
                        if ("0".equals(sticker.getStickerType())) {
                            continue;
                        }
                        String clientElementId = sticker.getStickerId();
                        Bitmap opaqueBitmap = sticker.getOriginalOpaqueBitmapWithoutMirror();

                        SnapshotTask transform = extractTransform(sticker);
                        // stickerTrackMap is read without a null check, so it must be non-null
                        // whenever stickers is not empty. Otherwise the catch returns null.
                        StickerTrack track = stickerTrackMap.get(sticker);
                        long trackStartMs = track != null ? track.getDesiredStartMs() : 0L;
                        long trackEndMs;
                        if (track != null) {
                            trackEndMs = track.getDesiredEndMs();
                        } else {
                            // Without a track the sticker spans all selected frames.
                            int selectedCount = 0;
                            for (GifFrame frame : frames) {
                                if (frame != null && frame.isSelected()) {
                                    selectedCount++;
                                }
                            }
                            // This uses the fixed frameDurationMs, not each frame's own duration.
                            // For example, 100 ms with 4 selected frames gives an end of 400 ms.
                            trackEndMs = frameDurationMs * selectedCount;
                        }

                        // An export state found under the sticker's id replaces both times,
                        // whether they came from a track or from the fallback above.
                        GifFrameManager.StickerTrackState exportState =
                                stickerTrackStates != null ? stickerTrackStates.get(clientElementId) : null;
                        if (exportState != null) {
                            trackStartMs = exportState.desiredStartMs;
                            trackEndMs = exportState.desiredEndMs;
                        }
                        int[] range = computeFrameRange(trackStartMs, trackEndMs, frames);
                        int startFrame = range[0];
                        int endFrame = range[1];

                        writer.beginObject();
                        // "id" is written only when the parsed sticker id is above zero.
                        // "clientElementId" is always written as the raw string.
                        long id = StringUtil.parseLong(clientElementId);
                        if (id > 0) {
                            writer.name("id").value(id);
                        }
                        writer.name("clientElementId").value(clientElementId != null ? clientElementId : "");
                        long pasterId = sticker.getPasterId();
                        if (pasterId > 0) {
                            writer.name("pasterId").value(pasterId);
                        }
                        // "picUrl" is written only for remote URLs, and holds the path taken from
                        // the signed URL rather than the full URL.
                        if (UriUtils.INSTANCE.isRemoteUrl(sticker.getFullUrl())) {
                            String uriPath = UriUtils.INSTANCE.extractUriPathFromSignedUrl(sticker.getFullUrl());
                            writer.name("picUrl").value(uriPath);
                        }
                        writer.name("type").value(sticker.getStickerType());
                        writer.name("zindex").value(zIndex);
                        writer.name("name").value(sticker.getText());
                        writer.name("orix").value(GifTemplateValueUtils.round1(transform.x));
                        writer.name("oriy").value(GifTemplateValueUtils.round1(transform.y));
                        writer.name("scale").value(GifTemplateValueUtils.round1(transform.scale));
                        writer.name("rotate").value(GifTemplateValueUtils.round1(transform.rotation));
                        writer.name("mirror").value(sticker.isMirror());
                        writer.name("alpha").value(GifTemplateValueUtils.round2(sticker.getAlphaRatio()));
                        writer.name("startFrame").value(startFrame);
                        writer.name("endFrame").value(endFrame);
                        writer.name("filterType").value(sticker.getFilterType());
                        writer.name("beautySmooth").value(sticker.getSmooth());
                        writer.name("beautyWhiteSkin").value(sticker.getWhiteSkin());

                        // Type "2" stickers are handled as text: their bitmap is not cached, and
                        // their own text options are written. All other types get the defaults.
                        if (opaqueBitmap != null && !opaqueBitmap.isRecycled() && !"2".equals(sticker.getStickerType())) {
                            ElementBitmapCache.put(currentProjectPath, projectId, clientElementId, opaqueBitmap);
                        }
                        if ("2".equals(sticker.getStickerType())) {
                            writeTextOptions(writer, sticker.getTextAllOptions());
                        } else {
                            writeDefaultTextOptions(writer);
                        }
                        writer.endObject();
                        zIndex++;
                    }
                }

                writer.endArray();
                writer.endObject();
            }
            return tempFile;
        } catch (Throwable e) {
            Log.e("GifProjectStorageService", "createGifProjectSaveBundle", e);
            if (tempFile != null) {
                try {
                    //noinspection ResultOfMethodCallIgnored
                    tempFile.delete();
                } catch (Throwable ignored) {
                    // Ignore temp file cleanup failure.
                }
            }
            return null;
        }
    }

    /**
     * Reads translation, average scale and rotation (degrees in (-180, 180]) from the sticker matrix.
     */
    public static SnapshotTask extractTransform(Sticker sticker) {
        // A sticker with no matrix gets the identity values: origin at 0,0, scale 1 and rotation
        // 0.
        SnapshotTask result = new SnapshotTask();
        Matrix matrix = sticker.getMatrix();
        if (matrix == null) {
            result.x = 0f;
            result.y = 0f;
            result.scale = 1f;
            result.rotation = 0f;
            return result;
        }
        float[] matrixValues = new float[9];
        sticker.getMatrix().getValues(matrixValues);
        // Each scale is the length of a matrix column, so it holds under rotation. For example,
        // scale 2 rotated 90° has MSCALE_X 0 and MSKEW_Y 2, which gives scaleX 2.
        float scaleX = (float) Math.hypot(matrixValues[Matrix.MSCALE_X], matrixValues[Matrix.MSKEW_Y]);
        float scaleY = (float) Math.hypot(matrixValues[Matrix.MSKEW_X], matrixValues[Matrix.MSCALE_Y]);
        // The scale is the average of both axes when both are above 1e-6. If only one is, that one
        // is used; if neither is, the scale is 1.
        float scale = scaleX > 1e-6f && scaleY > 1e-6f
                ? (scaleX + scaleY) / 2f
                : (scaleX > 1e-6f ? scaleX : (scaleY > 1e-6f ? scaleY : 1f));
        // The angle comes from the first column. With the example above, atan2(2, 0) gives 90°.
        float rotation = (float) Math.toDegrees(Math.atan2(matrixValues[Matrix.MSKEW_Y], matrixValues[Matrix.MSCALE_X]));
        // The translation is read straight from the matrix, in the matrix's own coordinates.
        result.x = matrixValues[Matrix.MTRANS_X];
        result.y = matrixValues[Matrix.MTRANS_Y];
        result.scale = scale;
        // These loops keep the angle in (-180, 180]. An exact -180 from atan2 becomes 180.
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
     * Maps a time range in ms over the selected frames to a [start, end) range of frame indices.
     */
    public static int[] computeFrameRange(long startMs, long endMs, @Nullable List<GifFrame> frames) {
        // Null or empty frames give [0, 1].
        if (frames == null || frames.isEmpty()) {
            return new int[]{0, 1};
        }
        // Time is counted over selected frames only, in steps of frameDurationMs, and then mapped
        // back to list positions.
        List<Integer> selectedIndices = new ArrayList<>();
        for (int i = 0; i < frames.size(); i++) {
            GifFrame frame = frames.get(i);
            if (frame != null && frame.isSelected()) {
                selectedIndices.add(i);
            }
        }
        if (selectedIndices.isEmpty()) {
            // When no frame is selected, the range is the whole list: [0, size).
            return new int[]{0, frames.size()};
        }

        // The start rounds down and the end rounds up; negative times count as 0. For example, at
        // 100 ms with startMs 150 and endMs 320, rawStart is 1 and rawEnd is (320+99)/100 = 4.
        int rawStart = (int) Math.max(0L, Math.max(0L, startMs) / frameDurationMs);
        int rawEnd = (int) Math.max(0L, (Math.max(0L, endMs) + frameDurationMs - 1L) / frameDurationMs);
        // The start is clamped to the last selected slot and the end to the selected count. This
        // keeps both get calls below in bounds.
        int safeStart = Math.max(0, Math.min(rawStart, selectedIndices.size() - 1));
        int safeEnd = Math.max(0, Math.min(rawEnd, selectedIndices.size()));
        // An empty or inverted range is widened to one selected frame. For example, start and end
        // both at 200 ms give slots [2, 3).
        if (safeEnd <= safeStart) {
            safeEnd = Math.min(selectedIndices.size(), safeStart + 1);
        }

        // Slots become list positions. With selected positions [1,3,4,6,7] and slots [1,4), the
        // result is [3, 7), which also takes in the unselected position 5.
        int startFrame = selectedIndices.get(safeStart);
        int endFrame = selectedIndices.get(safeEnd - 1) + 1;
        if (endFrame <= startFrame) {
            endFrame = Math.min(frames.size(), startFrame + 1);
        }
        return new int[]{startFrame, endFrame};
    }

    /**
     * Null options fall back to the defaults. If mStyleOptions is null, only size, spacing and
     * alignment are written, and the 14 style keys are left out rather than written as null.
     * textStyle, background, stroke and shadow are read without null checks, so each must be
     * non-null.
     */
    public static void writeTextOptions(JsonWriter writer, TextAllOptions textAllOptions) throws IOException {
        if (textAllOptions == null) {
            writeDefaultTextOptions(writer);
            return;
        }
        writer.name("textSize").value(textAllOptions.mTextSize);
        writer.name("textSpacing").value(textAllOptions.mTextSpacing);
        writer.name("textAlignType").value(textAllOptions.mTextAlignType);
        StyleOptions styleOptions = textAllOptions.mStyleOptions;
        if (styleOptions == null) {
            return;
        }
        writer.name("textColor").value(styleOptions.textStyle.color);
        writer.name("textAlpha").value(styleOptions.textStyle.alpha);
        writer.name("textBgEnabled").value(styleOptions.background.enabled);
        writer.name("textBgColor").value(styleOptions.background.color);
        writer.name("textBgAlpha").value(styleOptions.background.alpha);
        writer.name("textBgCorner").value(styleOptions.background.corner);
        writer.name("textStrokeEnabled").value(styleOptions.stroke.enabled);
        writer.name("textStrokeColor").value(styleOptions.stroke.color);
        writer.name("textStrokeAlpha").value(styleOptions.stroke.alpha);
        writer.name("textStrokeWidth").value(styleOptions.stroke.width);
        writer.name("textShadowEnabled").value(styleOptions.shadow.enabled);
        writer.name("textShadowColor").value(styleOptions.shadow.color);
        writer.name("textShadowIntensity").value(styleOptions.shadow.intensity);
        writer.name("textShadowRadius").value(styleOptions.shadow.radius);
    }

    /**
     * Writes 0 for size, spacing and alignment and an explicit null for each of the 14 style keys.
     * Non-text elements therefore carry the same keys as text ones.
     */
    public static void writeDefaultTextOptions(JsonWriter writer) throws IOException {
        writer.name("textSize").value(0L);
        writer.name("textSpacing").value(0L);
        writer.name("textAlignType").value(0L);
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
     * 创建 GIF 工程 JSON 临时文件。
     */
    public static File createProjectDataFile(String currentProjectPath) {
        File baseDir = new File(currentProjectPath, "gif_project_data");
        // An existing directory is used as is. If creating it fails, a warning is logged and null
        // is returned.
        if (!baseDir.exists() && !baseDir.mkdirs()) {
            android.util.Log.w("GifProjectStorageService",
                    "newGifProjectDataCacheFile: mkdirs failed " + baseDir.getAbsolutePath());
            return null;
        }
        // Only the File object is built here; the file itself appears when it is first opened for
        // writing. Two calls in the same millisecond give the same name.
        return new File(baseDir, "gif_project_data_" + System.currentTimeMillis() + ".json");
    }


}
