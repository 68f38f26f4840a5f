package cn.com.garrivia.editgif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.Nullable;

import cn.com.garrivia.editgif.bean.GifFrameBean;
import cn.com.garrivia.editgif.controller.GifPlaybackController;
import cn.com.garrivia.editgif.service.GifFrameManager;
import cn.com.garrivia.editgif.timeline.FrameTimelineEditorView;
import cn.com.garrivia.editgif.timeline.StickerTrack;
import cn.com.garrivia.editgif.timeline.StickerTrackType;
import cn.com.garrivia.editimage.EditImageActivity;
import cn.com.garrivia.editimage.host.FrameEditHost;
import cn.com.garrivia.stickerview.BaseSticker;
import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.stickerview.StickerManager;

public class GifEditActivity extends EditImageActivity
        implements FrameEditHost, GifFrameManager.OnFrameChangedListener, GifPlaybackController.OnPlaybackStateChangedListener {

    protected GifFrameManager frameManager;
    private FrameTimelineEditorView frameTimelineView;
    private boolean isExporting;
    private ImageView ivAddImage;
    private ImageView ivFrameSelect;
    private GifPlaybackController playbackController;
    private TextView tvGifInfo;
    private int exportStartFrame = 0;
    private int exportEndFrameExclusive = -1;

    // 轨道联动：StickerView 的 Sticker <-> 时间轨道 StickerTrack
    private final java.util.Map<Sticker, StickerTrack> stickerToTrack = new java.util.IdentityHashMap<>();
    private final java.util.Map<StickerTrack, Sticker> trackToSticker = new java.util.IdentityHashMap<>();
    // 重建主贴纸时暂存的非主贴纸，同步时间轨道时一并计入
    @Nullable
    private java.util.ArrayList<Sticker> pendingNonMainStickersForRecreate = null;

    protected int currentDisplayFrameIndex = 0;
    private int lastRenderedOriginalFrameIndex = -1;
    private int lastRenderedDisplayIdentity = -1;
    private String lastRenderedFrameKey = "";
    protected int exportW = 320;
    protected int exportH = 320;
    private final Paint previewPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private boolean gifCropEnabled = false;
    private final RectF gifCropUv = new RectF(0.0F, 0.0F, 1.0F, 1.0F);
    private float gifCropBaseCanvasAspect = -1.0F;
    private boolean gifCropSuspendForTool = false;

    /**
     * 同步：StickerManager 当前贴纸列表 -> 时间轨道贴纸 Track 列表。
     * <p>
     * - 用 IdentityHashMap 保证 Sticker->Track 稳定映射
     * - 过滤 mainSticker
     * - 新增贴纸：默认从当前帧所在时间起 3s
     * - 删除贴纸：移除对应 track
     */
    public void syncTimelineTracksFromStickerManager() {
        if (frameTimelineView == null || frameManager == null) {
            return;
        }
        final int frameCount = frameManager.getSelectedFrames().size();
        ensureExportRangeInit(frameCount);

        final java.util.List<Sticker> stickers = StickerManager.getInstance().getStickerList();
        final java.util.ArrayList<Sticker> pendingNonMain = pendingNonMainStickersForRecreate;

        // 把暂存的非主贴纸合并进来用于构建轨道
        java.util.List<Sticker> merged = stickers;
        if (pendingNonMain != null && !pendingNonMain.isEmpty()) {
            final int size = (stickers == null ? 0 : stickers.size()) + pendingNonMain.size();
            java.util.ArrayList<Sticker> tmp = new java.util.ArrayList<>(size);
            if (stickers != null) {
                tmp.addAll(stickers);
            }
            tmp.addAll(pendingNonMain);
            merged = tmp;
        }

        final java.util.ArrayList<StickerTrack> newTracks = new java.util.ArrayList<>();
        final java.util.IdentityHashMap<Sticker, Boolean> alive = new java.util.IdentityHashMap<>();
        final java.util.HashSet<String> aliveIds = new java.util.HashSet<>();

        // A null sticker list is treated as empty, so every existing mapping below counts as
        // removed and all persisted track states are pruned.
        if (merged == null) {
            merged = new java.util.ArrayList<>();
        }
        for (Sticker sticker : merged) {
            if (sticker == null) {
                continue;
            }
            // 排除主贴纸（GIF 底图主层）
            if (sticker.getProperties().getType() == 0) {
                continue;
            }
            // 去重：同一个 Sticker 只生成一个轨道
            if (alive.put(sticker, Boolean.TRUE) != null) {
                continue;
            }

            String sid = null;
            try {
                sid = sticker.getProperties().getId();
            } catch (Throwable ignore) {
            }
            // Without a usable id the identity hash is used as the key, which differs between
            // instances, so persisted state for such a sticker only lasts as long as that object
            // does.
            if (sid == null || sid.isEmpty()) {
                sid = String.valueOf(System.identityHashCode(sticker));
            }
            aliveIds.add(sid);

            // 读取持久化的轨道状态（新建 Track 时优先使用其时间区间）
            GifFrameManager.StickerTrackState persisted = null;
            try {
                persisted = frameManager.getStickerTrackState(sid);
            } catch (Throwable ignore) {
            }

            StickerTrack track = stickerToTrack.get(sticker);
            if (track == null) {
                StickerTrackType type = (2 == sticker.getProperties().getType())
                        ? StickerTrackType.TEXT
                        : StickerTrackType.STICKER;
                final String label = (type == StickerTrackType.TEXT)
                        ? safeText(sticker.getProperties().getText())
                        : getString(AppResourceIds.string.sticker);
                final Bitmap thumb = (type == StickerTrackType.TEXT)
                        ? null
                        : createStickerTrackThumbnail(sticker.getProperties().getCurrentBitmap());

                long start;
                long end;
                // A persisted range of exactly 0 to 0 counts as "nothing stored" and falls back to
                // the default range.
                if (persisted != null && (persisted.desiredStartMs != 0L || persisted.desiredEndMs != 0L)) {
                    start = persisted.desiredStartMs;
                    end = persisted.desiredEndMs;
                    if (start < 0L) {
                        start = 0L;
                    }
                    if (end < 0L) {
                        end = 0L;
                    }
                    // end <= start 时做最小防护（避免轨道宽度为 0）
                    if (end <= start) {
                        // Example: a persisted range of 5000..3000 becomes 5000..6000, so a track
                        // never has zero or negative width.
                        end = start + 1000L;
                    }
                } else {
                    // 默认：从当前帧所在时间（每帧 1s）起 3s
                    int currentFrame = currentDisplayFrameIndex;
                    if (currentFrame < 0) {
                        currentFrame = 0;
                    }
                    if (currentFrame >= frameCount) {
                        currentFrame = Math.max(0, frameCount - 1);
                    }
                    // The timeline uses one second per frame, so with the current display frame at
                    // 4 the new track spans 4000..7000 ms. The index is clamped into
                    // 0..frameCount-1 first; with zero frames it starts at 0.
                    start = currentFrame * 1000L;
                    end = start + 3000L;
                    // 区间无效时至少 1s
                    if (end <= start) {
                        end = start + 1000L;
                    }
                }
                track = new StickerTrack(type, label, thumb, start, end);
                stickerToTrack.put(sticker, track);

                // 首次创建轨道时：把轨道区间与用户编辑标记写回 FrameManager
                try {
                    // The userEdited flag is passed through unchanged; this sync never marks a
                    // range as user-edited.
                    frameManager.putStickerTrackState(sid, track.getDesiredStartMs(), track.getDesiredEndMs(),
                            persisted != null && persisted.userEdited);
                } catch (Throwable ignore) {
                }
            } else {
                // 文本贴纸内容变更后，同步更新轨道标签
                if (track.getTrackType() == StickerTrackType.TEXT) {
                    track.setLabel(safeText(sticker.getProperties().getText()));
                }

                // 已存在 track：校正区间（避免出现 0 宽度）
                long s = track.getDesiredStartMs();
                long e = track.getDesiredEndMs();
                if (s < 0L) {
                    s = 0L;
                    track.setDesiredStartMs(s);
                }
                if (e < 0L) {
                    e = 0L;
                    track.setDesiredEndMs(e);
                }
                if (e <= s) {
                    track.setDesiredEndMs(s + 1000L);
                }

                // 持久化同步当前轨道区间
                try {
                    frameManager.putStickerTrackState(sid, track.getDesiredStartMs(), track.getDesiredEndMs(),
                            persisted != null && persisted.userEdited);
                } catch (Throwable ignore) {
                }
            }
            // The reverse map is refilled on every pass so that it agrees with stickerToTrack
            // after the cleanup loop below.
            trackToSticker.put(track, sticker);
            newTracks.add(track);
        }

        // 清理已删除贴纸映射，随后清理其持久化状态
        java.util.Iterator<java.util.Map.Entry<Sticker, StickerTrack>> it = stickerToTrack.entrySet().iterator();
        // A mapping is dropped only when its sticker was not seen in this pass, so reused tracks
        // keep their identity and their edited range.
        while (it.hasNext()) {
            final java.util.Map.Entry<Sticker, StickerTrack> e = it.next();
            if (alive.containsKey(e.getKey())) {
                continue;
            }
            final StickerTrack removed = e.getValue();
            trackToSticker.remove(removed);
            it.remove();
        }

        try {
            // Persisted states are pruned by id, not by instance, so a sticker that is being
            // recreated keeps its state as long as it shows up in this pass (for example through
            // the pending list).
            frameManager.pruneStickerTrackStates(aliveIds);
        } catch (Throwable ignore) {
        }

        // 更新时间轨道视图
        frameTimelineView.setStickerTracks(newTracks);
        // 按当前帧刷新一遍贴纸显隐
        applyStickerVisibilityForFrame(currentDisplayFrameIndex);
    }


    @Override
    public void toggleActiveFrameMirror() {
        if (frameManager == null) {
            return;
        }
        final GifFrameBean bean = frameManager.getCurrentFrame();
        if (bean == null) {
            return;
        }
        final Bitmap source = bean.getFrameBitmap();
        if (source == null || source.isRecycled()) {
            return;
        }
        final int w = source.getWidth();
        final int h = source.getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }

        try {
            final Matrix flip = new Matrix();
            // Scaling by -1 around the centre mirrors the frame horizontally and keeps it in the
            // same bounds.
            flip.preScale(-1f, 1f, w / 2f, h / 2f);
            final Bitmap dst = Bitmap.createBitmap(source, 0, 0, w, h, flip, true);
            if (dst == null) {
                return;
            }
            dst.setHasAlpha(true);
            try {
                dst.setDensity(source.getDensity());
            } catch (Throwable ignore) {
            }

            // 清除缓存的缩略图与编辑结果，再替换帧图
            try {
                // The cached thumbnail and edited bitmap come from the unmirrored image, so they
                // are cleared before the new frame bitmap is set. Otherwise previews and effects
                // would show stale content.
                bean.setThumbnailBitmap(null);
            } catch (Throwable ignore) {
            }
            try {
                bean.setEditedBitmap(null);
            } catch (Throwable ignore) {
            }

            bean.setFrameBitmap(dst);
            // The render key includes the identity hash of the frame bitmap, so the new bitmap
            // forces a redraw rather than a cache hit.
            updateCurrentFrameDisplay();
        } catch (Throwable t) {
            Log.w("GifEditActivity", "toggleActiveFrameMirror failed", t);
            return;
        }

        // 刷新底部时间轴
        try {
            if (frameTimelineView != null) {
                frameTimelineView.invalidate();
            }
        } catch (Throwable ignore) {
        }
    }

    public void updateCurrentFrameDisplay() {
        final GifFrameBean currentBean = frameManager.getCurrentFrame();
        if (currentBean == null || mainImageLayout == null) {
            return;
        }

        final int index = frameManager.getCurrentFrameIndex();
        final Bitmap srcBitmap = currentBean.getFrameBitmap();
        if (srcBitmap == null) {
            return;
        }

        // 导出中使用导出尺寸；否则按“主画布分辨率”构建帧图层。
        final int targetW;
        final int targetH;
        // During export the frame is always rendered at the export size, whatever the size of the
        // view.
        if (isExporting && exportW > 0 && exportH > 0) {
            targetW = exportW;
            targetH = exportH;
        } else {
            final int viewW = mainImageLayout.getWidth();
            final int viewH = mainImageLayout.getHeight();
            if (viewW > 0 && viewH > 0) {
                targetW = viewW;
                targetH = viewH;
            } else {
                // 兜底：view 尚未 layout 时退回 export 尺寸
                targetW = (exportW > 0) ? exportW : frameManager.getGifWidth();
                targetH = (exportH > 0) ? exportH : frameManager.getGifHeight();
            }
        }

        // 防抖：同一帧 Bitmap + 同一目标分辨率 + 同一特效参数下，不重复生成/替换主贴纸。
        final String key = index
                + "|" + System.identityHashCode(srcBitmap)
                + "|" + targetW + "x" + targetH
                + ((!gifCropEnabled)
                ? "|crop=off"
                : (gifCropSuspendForTool)
                ? "|crop=suspend"
                : ("|crop=" + gifCropUv.left + "," + gifCropUv.top + "," + gifCropUv.right + "," + gifCropUv.bottom + "|base=" + gifCropBaseCanvasAspect))
                + "|f=" + currentBean.getFilterType()
                + "|bs=" + currentBean.getBeautySmooth()
                + "|bw=" + currentBean.getBeautyWhiteSkin()
                + "|a=" + currentBean.getAlphaRatio();
        // The key covers frame index, bitmap identity, target size, crop state and effect
        // parameters; if any of these changes the frame is rebuilt. Display index and sticker
        // visibility are still refreshed on a hit, because those depend on state the key does not
        // include.
        if (key.equals(lastRenderedFrameKey)) {
            // 缓存命中跳过渲染时，也同步一次显示索引与贴纸显隐
            int dIndex = frameManager.getSelectedDisplayIndexFromOriginalIndex(index);
            if (dIndex >= 0) {
                currentDisplayFrameIndex = dIndex;
            }
            applyStickerVisibilityForFrame(currentDisplayFrameIndex);
            applyPendingStickerMatrixOpIfNeeded(targetW, targetH);
            return;
        }
        lastRenderedFrameKey = key;
        lastRenderedOriginalFrameIndex = index;
        lastRenderedDisplayIdentity = System.identityHashCode(srcBitmap);

        // 复用主贴纸底图，避免反复创建大 Bitmap（480x480 约 0.9MB）。
        BaseSticker current = mainImageLayout.getMainSticker();
        // The existing bitmap is reused only if it is still alive, has exactly the target size and
        // is mutable, since it is drawn into in place; otherwise a new main sticker is built.
        if (current != null
                && current.getProperties().getCurrentBitmap() != null
                && !current.getProperties().getCurrentBitmap().isRecycled()
                && current.getProperties().getCurrentBitmap().getWidth() == targetW
                && current.getProperties().getCurrentBitmap().getHeight() == targetH
                && current.getProperties().getCurrentBitmap().isMutable()) {
            Bitmap dst = current.getProperties().getCurrentBitmap();
            // The bitmap is cleared to transparent first, so that letterbox areas of a frame with
            // a different aspect ratio do not keep pixels from the previous frame.
            dst.eraseColor(0);
            Canvas canvas = new Canvas(dst);
            final Rect srcRect = computeGifCropSrcRect(srcBitmap);
            // 以 contain 方式居中绘制到整个主画布
            int sw = srcRect != null ? srcRect.width() : srcBitmap.getWidth();
            int sh = srcRect != null ? srcRect.height() : srcBitmap.getHeight();
            // Contain fit. Example: a 200x100 source into 320x320 gives scale 1.6, a 320x160 draw
            // and dy 80, centred with transparent bands above and below.
            float scale = Math.min(targetW * 1f / sw, targetH * 1f / sh);
            float drawW = sw * scale;
            float drawH = sh * scale;
            float dx = (targetW - drawW) / 2f;
            float dy = (targetH - drawH) / 2f;
            canvas.drawBitmap(srcBitmap, srcRect, new RectF(dx, dy, dx + drawW, dy + drawH), previewPaint);
            // 刷新 mainSticker 绘制
            mainImageLayout.invalidate();
        } else {
            // 创建 Bitmap，初始化为全透明
            Bitmap newBitmap = Bitmap.createBitmap(targetW, targetH, Bitmap.Config.ARGB_8888);
            // 确保新 Bitmap 有 alpha 通道
            newBitmap.setHasAlpha(true);
            Canvas canvas = new Canvas(newBitmap);
            // 初始化为全透明
            canvas.drawColor(0);

            final Rect srcRect = computeGifCropSrcRect(srcBitmap);
            int sw = srcRect != null ? srcRect.width() : srcBitmap.getWidth();
            int sh = srcRect != null ? srcRect.height() : srcBitmap.getHeight();
            float scale = Math.min(targetW * 1f / sw, targetH * 1f / sh);
            float drawW = sw * scale;
            float drawH = sh * scale;
            float dx = (targetW - drawW) / 2f;
            float dy = (targetH - drawH) / 2f;
            canvas.drawBitmap(srcBitmap, srcRect, new RectF(dx, dy, dx + drawW, dy + drawH), previewPaint);

            Sticker main = new Sticker(this, newBitmap, 0);
            mainImageLayout.setMainSticker(main);
        }

        // 有帧特效时异步应用
        if (hasFrameEffects(currentBean)) {
            // Effects are applied after the base frame is drawn, so the plain frame shows first
            // and is replaced once processing finishes.
            requestApplyFrameEffectsAsync(currentBean, srcBitmap, targetW, targetH, index);
        }

        // 同步当前显示帧索引（从原始帧索引转换到筛选后的显示索引）
        int dIndex = frameManager.getSelectedDisplayIndexFromOriginalIndex(index);
        if (dIndex >= 0) {
            currentDisplayFrameIndex = dIndex;
        }

        // 按需应用待处理的贴纸矩阵操作
        applyPendingStickerMatrixOpIfNeeded(targetW, targetH);

        applyStickerVisibilityForFrame(currentDisplayFrameIndex);
    }

    public void updateFrameSelectButtonsState() {
        boolean hasFrames = isFrameDataReadyForFrameSelect();
        // ivFrameSelect 和 ivAddImage 始终显示，只控制可点击状态
        setEnabledWithAlpha(ivFrameSelect, hasFrames);
        setEnabledWithAlpha(ivAddImage, hasFrames);
    }

    public void updateFrameTimelineView() {
        if (frameTimelineView == null) {
            return;
        }
        final java.util.List<GifFrameBean> selectedFrames = frameManager.getSelectedFrames();
        final java.util.ArrayList<android.graphics.Bitmap> previews = new java.util.ArrayList<>();
        for (int i = 0; i < selectedFrames.size(); i++) {
            final GifFrameBean bean = selectedFrames.get(i);
            Bitmap preview = null;
            if (bean != null) {
                preview = bean.getThumbnailBitmap();
                // Preview priority is thumbnail, then edited bitmap, then raw frame. A null bean
                // adds a null entry so positions stay aligned with the frame indices.
                if (preview == null) {
                    preview = bean.getEditedBitmap();
                }
                if (preview == null) {
                    preview = bean.getFrameBitmap();
                }
            }
            previews.add(preview);
        }
        // 时间轴上每帧固定 1 秒
        frameTimelineView.setFrames(previews, 1000L);
        // 帧数变化后，按新帧数整理导出范围
        ensureExportRangeInit(previews.size());
        updateGifInfo();

        // 帧列表发生变化后，重新同步贴纸轨道
        syncTimelineTracksFromStickerManager();
    }

    /**
     * 更新GIF信息显示：导出范围内的帧数与按播放速度换算后的时长
     */
    public void updateGifInfo() {
        if (tvGifInfo == null || frameManager == null) {
            return;
        }

        final java.util.List<GifFrameBean> frames = frameManager.getSelectedFrames();
        final int total = frames.size();
        ensureExportRangeInit(total);

        int start = exportStartFrame;
        int end = exportEndFrameExclusive;
        // Both bounds are clamped into 0..total and swapped if they are reversed, so the loop
        // below never leaves the list. An end of -1 (unset) that is still -1 after init becomes 0.
        start = Math.max(0, Math.min(start, total));
        end = Math.max(0, Math.min(end, total));
        if (end < start) {
            int t = start;
            start = end;
            end = t;
        }

        // 只统计范围内的总帧数
        int rangeCount = Math.max(0, end - start);

        // 计算范围内的总时长（毫秒）
        long totalDurationMs = 0;
        for (int i = start; i < end; i++) {
            // Unlike the timeline, the info text sums the real frame durations.
            totalDurationMs += frames.get(i).getDuration();
        }

        float playbackSpeed = playbackController != null
                ? playbackController.getSpeedMultiplier()
                : 1.0f;
        // A zero or negative speed would divide by zero or give a negative time, so it falls back
        // to 1x.
        if (playbackSpeed <= 0f) {
            playbackSpeed = 1.0f;
        }
        double adjustedDurationMs = totalDurationMs / (double) playbackSpeed;
        if (adjustedDurationMs < 0) {
            adjustedDurationMs = 0;
        }
        final String durationStr;
        // Under one second the time is shown as whole milliseconds rounded up, so for example 0.4
        // ms shows as "1ms"; from one second on it uses one decimal place in the default locale.
        if (adjustedDurationMs < 1000.0) {
            durationStr = ((long) Math.ceil(adjustedDurationMs)) + "ms";
        } else {
            final double seconds = adjustedDurationMs / 1000.0;
            durationStr = String.format(java.util.Locale.getDefault(), "%.1fs", seconds);
        }

        // The range frame count selects the plural form and is also the first format argument.
        String text = getResources().getQuantityString(
                AppResourceIds.plurals.gif_frame_duration_format,
                rangeCount,
                rangeCount,
                durationStr
        );

        tvGifInfo.setText(text);
    }

    private Rect computeGifCropSrcRect(Bitmap bitmap) {
        return computeGifCropSrcRect(bitmap, false);
    }

    /**
     * Limits a normalised crop coordinate to the 0..1 range.
     */
    private static float clamp01(float f) {
        if (f < 0.0F) {
            return 0.0F;
        }
        if (f > 1.0F) {
            return 1.0F;
        }
        return f;
    }

    private void logBitmapReaperStats(String s) {
    }

    public long getGifTemplateIdForSave() {
        return 0L;
    }

    public boolean shouldHandleStartIntentOnCreate() {
        return true;
    }

    @Override
    public boolean shouldLoadBannerAd() {
        return true;
    }

    public boolean shouldReturnToExistingTemplateEditor() {
        return false;
    }

    @Override
    public boolean shouldShowFullScreenAd() {
        return true;
    }

    @Override
    public boolean shouldTextBottomGalleryFollowKeyboardHeight() {
        return true;
    }

    public void updateResolutionLabel() {
    }
}
