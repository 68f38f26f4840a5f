/*
 * Opens a GIF editor prefilled from a stored template. The static start methods pass a template
 * id, a user id and a public flag through the intent. onCreate then either loads the template or,
 * when frames are already loaded, only re-checks ownership. Loading fetches the template JSON on a
 * worker thread and resolves one bitmap and duration per frame, plus preloaded element bitmaps,
 * into a RestoredGifTemplate that is posted back to the main thread. A load token lets only the
 * newest load apply; a stale result has its bitmaps recycled. On the main thread the frames go to
 * the frame manager and each non-base element becomes a sticker, mapped from template coordinates
 * into the editor view and clamped inside it.
 */
package cn.com.garrivia.editgif;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.com.garrivia.editgif.bean.GifFrameBean;
import cn.com.garrivia.editgif.host.EditGifModule;
import cn.com.garrivia.editimage.host.TemplateOwnershipHost;
import cn.com.garrivia.editimage.processor.BitmapProcessor;
import cn.com.garrivia.editimage.processor.ElementBitmapCache;
import cn.com.garrivia.editimage.processor.FontProcessor;
import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.stickerview.StickerProperties;
import cn.com.garrivia.stickerview.text.StyleProperties;
import cn.com.garrivia.stickerview.text.TextProperties;

import util.FileCacheUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GifEditTemplateActivity extends GifEditActivity implements TemplateOwnershipHost {
    private static final String TAG = "GifEditTemplateActivity";
    private static final String EXTRA_INPUT_TEMPLATE_ID = "input_template_id";
    private static final String EXTRA_INPUT_USER_ID = "input_user_id";
    private static final String EXTRA_PUBLIC_TEMPLATE = "public_template";
    /**
     * Most recently created instance, held weakly so a finished activity can still be garbage
     * collected; the static finish helper and onDestroy read it.
     */
    private static WeakReference<GifEditTemplateActivity> activeActivityRef = new WeakReference<>(null);
    /**
     * Template id taken from the intent; onGifTemplateMetadataRestored may replace it with the id
     * found in the fetched metadata.
     */
    private long originalTemplateId = 0L;
    private int originalUserId = 0;
    /**
     * Set to the template id only after the host confirms ownership, otherwise null;
     * getGifTemplateIdForSave turns null into 0.
     */
    @Nullable private Long ownedTemplateId;
    /**
     * Incremented by each load; a background result is applied only while its captured token still
     * equals the current value.
     */
    private final AtomicInteger loadToken = new AtomicInteger(0);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created in onCreate before any load starts, because the worker thread reads and writes
     * base-frame bitmaps through it.
     */
    private GifBaseFrameResolver assetRepository;
    /**
     * Canvas size of the restored template, or 0 when unknown; the template-to-editor coordinate
     * mapping and text rendering width depend on it.
     */
    private int restoredTemplateCanvasWidth;
    private int restoredTemplateCanvasHeight;

    public static void start(Context context, long templateId, int userId) {
        startInternal(context, templateId, userId, false);
    }

    /**
     * Sets the public flag, which makes requestGifTemplateDetail ask the host for the public
     * detail endpoint instead of the private one.
     */
    public static void startPublicTemplate(Context context, long templateId, int userId) {
        startInternal(context, templateId, userId, true);
    }

    public static void restartFromSavedTemplate(Context context, long templateId, int userId) {
        restartFromSavedTemplateInternal(context, templateId, userId);
    }

    /**
     * A non-positive id shows a no-data toast and starts nothing, so the activity never launches
     * with an invalid template id.
     */
    private static void startInternal(Context context, long templateId, int userId, boolean publicTemplate) {
        if (templateId <= 0L) {
            Toast.makeText(context, AppResourceIds.string.no_data, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(context, GifEditTemplateActivity.class);
        intent.putExtra(EXTRA_INPUT_TEMPLATE_ID, templateId);
        intent.putExtra(EXTRA_INPUT_USER_ID, userId);
        intent.putExtra(EXTRA_PUBLIC_TEMPLATE, publicTemplate);
        context.startActivity(intent);
    }

    /**
     * Finishes any registered template editor, plus the one finishActivePlainGifEditActivity
     * targets, before launching a fresh one. No public flag is put, so the new instance reads
     * false and takes the private detail request.
     */
    public static void restartFromSavedTemplateInternal(Context context, long templateId, int userId) {
        if (templateId <= 0L) {
            Toast.makeText(context, AppResourceIds.string.no_data, Toast.LENGTH_SHORT).show();
            return;
        }
        finishActiveGifEditActivity();
        finishActivePlainGifEditActivity();
        Intent intent = new Intent(context, GifEditTemplateActivity.class);
        intent.putExtra(EXTRA_INPUT_TEMPLATE_ID, templateId);
        intent.putExtra(EXTRA_INPUT_USER_ID, userId);
        context.startActivity(intent);
    }

    /**
     * Errors are swallowed so a caller can invoke this whether or not an editor is alive.
     */
    public static void finishActiveGifEditActivity() {
        try {
            GifEditTemplateActivity activity = activeActivityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public boolean shouldReturnToExistingTemplateEditor() {
        return true;
    }

    @Override
    public boolean shouldHandleStartIntentOnCreate() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before loadTemplateFromIntent, since buildRestoredGifTemplate uses it on the
        // worker thread.
        assetRepository = new GifBaseFrameResolver(this);
        activeActivityRef = new WeakReference<>(this);
        // When the superclass already holds frames, the template is not fetched again; only the
        // ids are reread and ownership is re-verified so the save id and title are correct.
        if (!hasLoadedGifFrames()) {
            loadTemplateFromIntent();
        } else {
            originalTemplateId = getIntent().getLongExtra(EXTRA_INPUT_TEMPLATE_ID, 0L);
            originalUserId = getIntent().getIntExtra(EXTRA_INPUT_USER_ID, 0);
            verifyOwnership(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only when finishing and only if the reference still points here, so a newer
        // instance's registration is never erased by an older one being destroyed.
        if (isFinishing()) {
            try {
                if (activeActivityRef.get() == this) {
                    activeActivityRef.clear();
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Reads the intent ids, then starts the ownership check and the template load; an id of 0 or
     * less ends the activity at once.
     */
    private void loadTemplateFromIntent() {
        originalTemplateId = getIntent().getLongExtra(EXTRA_INPUT_TEMPLATE_ID, 0L);
        originalUserId = getIntent().getIntExtra(EXTRA_INPUT_USER_ID, 0);
        if (originalTemplateId <= 0L) {
            Toast.makeText(this, AppResourceIds.string.no_data, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The ownership check runs independently of the load; its result only sets ownedTemplateId
        // and refreshes the title.
        verifyOwnership(null);
        updateGifEditTitle();
        loadGifTemplate(originalTemplateId);
    }

    /**
     * Shows the owned id in the title only when ownership gave a positive id, otherwise the
     * generic title; a missing title view is skipped and errors are swallowed.
     */
    private void updateGifEditTitle() {
        try {
            if (tvTitle == null) {
                return;
            }
            Long id = ownedTemplateId;
            if (id != null && id > 0L) {
                tvTitle.setText(getString(AppResourceIds.string.edit_gif_title_with_id, ownedTemplateId));
            } else {
                tvTitle.setText(getString(AppResourceIds.string.edit_gif_title_no_id));
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public Long getOwnedTemplateId() {
        return ownedTemplateId;
    }

    @Override
    public void updateOwnedTemplateId(@Nullable Long templateId) {
        // Null or any value of 0 or less is stored as null, so a not-owned state is always
        // represented the same way.
        ownedTemplateId = templateId == null || templateId <= 0L ? null : templateId;
        updateGifEditTitle();
    }

    @Override
    public void verifyOwnership(Consumer<Boolean> callback) {
        // Without a positive user id the template is treated as not owned: the save id becomes 0
        // and any callback gets false without asking the host.
        if (originalUserId <= 0) {
            updateOwnedTemplateId(0L);
            if (callback != null) {
                callback.accept(Boolean.FALSE);
            }
            return;
        }
        // The host decides ownership for the user id; the result arrives through
        // onOwnershipVerified.
        EditGifModule.requireHost().verifyTemplateOwner(originalUserId,
                valid -> onOwnershipVerified(callback, valid));
    }

    private void onOwnershipVerified(Consumer<Boolean> callback, Boolean valid) {
        // A null answer counts as false, so only an explicit TRUE marks the template as owned.
        boolean result = Boolean.TRUE.equals(valid);
        if (result) {
            updateOwnedTemplateId(originalTemplateId);
        } else {
            updateOwnedTemplateId(0L);
        }
        Log.d("EditGif", "GifEditTemplateActivity verify owner=" + result
                + " templateId=" + originalTemplateId + " userId=" + originalUserId);
        if (callback != null) {
            callback.accept(result);
        }
    }

    /**
     * 0 tells the save path there is no owned template id, which is the case whenever ownership
     * was not confirmed.
     */
    @Override
    public long getGifTemplateIdForSave() {
        return ownedTemplateId != null ? ownedTemplateId : 0L;
    }

    /**
     * Shows the loading UI, takes a new token, and does the fetch and decode on a named worker
     * thread so the main thread stays responsive.
     */
    private void loadGifTemplate(long templateId) {
        if (templateId <= 0L) {
            Toast.makeText(this, AppResourceIds.string.no_data, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        showLoading(getString(AppResourceIds.string.restoring_gif_template));
        // Incrementing here invalidates any load still in flight; its result will fail the token
        // check in applyBuiltTemplate and be recycled.
        int token = loadToken.incrementAndGet();
        new Thread(new DeferredUiAction(this, templateId, token), "gif-template-restore").start();
    }

    /**
     * Static forwarders that let the runnable given to the worker thread reach the private restore
     * methods with the activity passed explicitly.
     */
    public static void handleRestoredFile(GifEditTemplateActivity activity, RestoredGifTemplate restored) {
        activity.applyRestoredGifTemplate(restored);
    }

    public static void buildTemplateInBackground(GifEditTemplateActivity activity, long templateId, int token) {
        activity.restoreTemplateInBackground(templateId, token);
    }

    /**
     * Runs off the main thread. Success and failure are both posted to mainHandler, because UI and
     * frame state may only be touched there. On failure the loading UI is hidden, a toast shows
     * the exception message and the activity finishes, but only if the token is still current and
     * the activity is alive.
     */
    private void restoreTemplateInBackground(long templateId, int token) {
        try {
            JSONObject templateJson = requestGifTemplateDetail(templateId);
            RestoredGifTemplate restored = buildRestoredGifTemplate(templateJson);
            mainHandler.post(() -> applyBuiltTemplate(token, restored));
        } catch (Throwable e) {
            Log.e(TAG, "loadGifTemplate", e);
            mainHandler.post(() -> {
                if (token == loadToken.get() && !isFinishing() && !isDestroyed()) {
                    hideLoading();
                    Toast.makeText(GifEditTemplateActivity.this,
                            getString(AppResourceIds.string.restore_gif_failed_with_reason, e.getMessage()),
                            Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }
    }

    /**
     * Chooses the public or private host request from the intent flag; network and JSON errors
     * propagate to restoreTemplateInBackground.
     */
    private JSONObject requestGifTemplateDetail(long templateId) throws IOException, JSONException {
        if (getIntent().getBooleanExtra(EXTRA_PUBLIC_TEMPLATE, false)) {
            return EditGifModule.requireHost().requestPublicGifTemplateDetail(templateId);
        }
        return EditGifModule.requireHost().requestGifTemplateDetail(templateId);
    }

    /**
     * Builds everything that can be prepared off the main thread. Frames are sorted by display
     * index and elements by z-index. Each frame gets a bitmap through a fallback chain, and every
     * non-base element's bitmap is preloaded. Any frame without a bitmap throws, aborting the
     * whole restore.
     */
    private RestoredGifTemplate buildRestoredGifTemplate(JSONObject root) {
        RestoredGifTemplate restored = new RestoredGifTemplate();
        restored.metadata = root;

        // The frame array may appear under any of several key spellings; whichever is found is
        // used the same way.
        JSONArray frameList = FileCacheUtils.optJSONArray(root, "frameList", "frame_list", "frames",
                "templateFrameList", "template_frame_list", "stickerTemplateFrameList", "sticker_template_frame_list");
        // An absent or empty frame array throws, which restoreTemplateInBackground turns into a
        // toast and finish.
        if (frameList == null || frameList.length() == 0) {
            throw new IllegalStateException(getString(AppResourceIds.string.gif_template_frames_empty));
        }
        for (int i = 0; i < frameList.length(); i++) {
            JSONObject frame = frameList.optJSONObject(i);
            if (frame != null) {
                restored.frames.add(frame);
                // Base element ids named by the frames are collected so they count as referenced;
                // empty ids are skipped.
                String baseElementId = GifBaseFrameResolver.extractBaseElementId(frame);
                if (!baseElementId.isEmpty()) {
                    restored.referencedIds.add(baseElementId);
                }
            }
        }
        // Orders frames by display index, missing indexes counting as 0. List.sort is stable, so
        // frames with equal indexes keep their JSON order.
        restored.frames.sort(Comparator.comparingInt(a -> FileCacheUtils.optInt(a, 0, "displayIndex", "display_index")));

        JSONArray elementList = FileCacheUtils.optJSONArray(root, "elementList", "element_list", "elements",
                "templateElementList", "template_element_list", "stickerTemplateElementList", "sticker_template_element_list");
        if (elementList != null) {
            for (int i = 0; i < elementList.length(); i++) {
                JSONObject element = elementList.optJSONObject(i);
                if (element != null) {
                    restored.elements.add(element);
                }
            }
        }
        // Ascending z-index, default 0, so later restoreTemplateElements adds lower layers first
        // and higher layers end up on top.
        restored.elements.sort(Comparator.comparingInt(GifEditTemplateActivity::elementZIndex));
        Log.d(TAG, "GIF_TEMPLATE_PARSE frames=" + restored.frames.size()
                + " elements=" + restored.elements.size()
                + " baseElementIds=" + restored.referencedIds.size());

        // Uses the id in the metadata when present, else the intent id; it keys the base-frame and
        // element bitmap caches.
        long templateId = FileCacheUtils.optLong(root, originalTemplateId, "id", "templateId", "template_id");
        // Per frame, the bitmap is sought in order: cached base frame, decoded base element,
        // decoded frame JSON, then an element found by display range. Each freshly decoded result
        // is cached.
        for (JSONObject frame : restored.frames) {
            JSONObject baseElement = findBaseFrameElement(restored.elements, frame, false);
            Bitmap frameBitmap = assetRepository.loadBaseFrame(templateId, frame, baseElement);
            if (frameBitmap == null) {
                Bitmap baseBitmap = baseElement != null ? bitmapFromTemplateItem(baseElement) : null;
                assetRepository.cacheBaseFrame(templateId, frame, baseElement, baseBitmap);
                frameBitmap = baseBitmap;
            }
            if (frameBitmap == null) {
                frameBitmap = bitmapFromTemplateItem(frame);
                assetRepository.cacheBaseFrame(templateId, frame, baseElement, frameBitmap);
            }
            // Last resort: findBaseFrameElement with the display fallback may return an element
            // matched by frame range rather than by id.
            if (frameBitmap == null) {
                JSONObject firstNonBaseElement = findBaseFrameElement(restored.elements, frame, true);
                if (firstNonBaseElement != null && firstNonBaseElement != baseElement) {
                    frameBitmap = assetRepository.loadBaseFrame(templateId, frame, firstNonBaseElement);
                    if (frameBitmap == null) {
                        frameBitmap = bitmapFromTemplateItem(firstNonBaseElement);
                        assetRepository.cacheBaseFrame(templateId, frame, firstNonBaseElement, frameBitmap);
                    }
                    // The base element is replaced only when that fallback element actually
                    // produced a bitmap, so frameElementMap never points at an element that gave
                    // nothing.
                    if (frameBitmap != null) {
                        baseElement = firstNonBaseElement;
                    }
                }
            }
            // Recording the base element both in the per-frame map and in the identity set keeps
            // it from being restored again as a sticker.
            if (baseElement != null) {
                restored.frameElementMap.put(frame, baseElement);
                restored.baseElements.add(baseElement);
                String baseElementStableId = GifBaseFrameResolver.extractElementId(baseElement);
                if (!baseElementStableId.isEmpty()) {
                    restored.referencedIds.add(baseElementStableId);
                }
            }
            // A frame with no bitmap after every fallback stops the restore, since the frame
            // manager needs one bitmap per frame.
            if (frameBitmap == null) {
                Log.w(TAG, "GIF_TEMPLATE_FRAME_BITMAP_EMPTY displayIndex="
                        + FileCacheUtils.optInt(frame, -1, "displayIndex", "display_index")
                        + " frameKeys=" + frame.names()
                        + " baseKeys=" + (baseElement != null ? baseElement.names() : null)
                        + " baseId=" + GifBaseFrameResolver.extractBaseElementId(frame));
                throw new IllegalStateException(getString(AppResourceIds.string.frame_media_empty_with_index,
                        FileCacheUtils.optInt(frame, -1, "displayIndex", "display_index")));
            }
            // frameBitmaps and frameDurations are appended in the sorted frame order, so index i
            // of each list matches frames.get(i).
            restored.frameBitmaps.add(frameBitmap);
            // Duration defaults to 100 ms and is raised to at least 1; a stored 0 or -5 both
            // become 1 ms.
            restored.frameDurations.add(Math.max(1L, FileCacheUtils.optLong(frame, 100L, "durationMs", "duration_ms")));
        }

        int prepared = 0;
        // Preloads bitmaps for non-base elements only; base elements were already consumed as
        // frame images.
        for (JSONObject element : restored.elements) {
            if (element == null || isBaseFrameElement(restored, element)) {
                continue;
            }
            String elementId = GifBaseFrameResolver.extractElementId(element);
            // The element cache is checked first by template id and element id; on a miss the
            // element is decoded and stored under its id, and an empty id is never cached.
            Bitmap bitmap = ElementBitmapCache.get(getApplicationContext(), templateId, elementId);
            if (bitmap != null) {
                Log.d("GifTemplateAssets", "Element cache hit: templateId=" + templateId + ", id=" + elementId);
            }
            if (bitmap == null) {
                bitmap = bitmapFromTemplateItem(element);
                if (bitmap != null && !bitmap.isRecycled()) {
                    String cacheId = GifBaseFrameResolver.extractElementId(element);
                    if (!cacheId.isEmpty()) {
                        ElementBitmapCache.put(getApplicationContext(), templateId, cacheId, bitmap);
                    }
                }
            }
            // Only live bitmaps go into elementBitmaps, keyed by the same JSONObject instance that
            // restoreTemplateElements will look up.
            if (bitmap != null && !bitmap.isRecycled()) {
                restored.elementBitmaps.put(element, bitmap);
                prepared++;
            }
        }
        Log.d(TAG, "GIF_TEMPLATE_PRELOAD_ELEMENTS bitmaps=" + prepared
                + " nonBase=" + Math.max(0, restored.elements.size() - restored.referencedIds.size()));
        return restored;
    }

    /**
     * Drops a result whose token is stale or whose activity is finishing or destroyed, recycling
     * its bitmaps since nothing else will use them.
     */
    private void applyBuiltTemplate(int token, RestoredGifTemplate restored) {
        if (token != loadToken.get() || isFinishing() || isDestroyed()) {
            recycleRestoredTemplateBitmaps(restored);
            return;
        }
        applyRestoredGifTemplate(restored);
    }

    /**
     * Takes the save source type and the real template id from the metadata: "id", then
     * "templateId", then the current id. The owned id follows the new value only when ownership
     * was already confirmed, so a not-owned template stays not owned.
     */
    public void onGifTemplateMetadataRestored(JSONObject metadata) {
        gifTemplateSourceTypeForSave = FileCacheUtils.optInt(metadata, 0, "sourceType", "source_type");
        long templateId = metadata.optLong("id", 0L);
        if (templateId <= 0L) {
            templateId = metadata.optLong("templateId", originalTemplateId);
        }
        if (templateId > 0L) {
            originalTemplateId = templateId;
            if (ownedTemplateId != null) {
                ownedTemplateId = templateId;
            }
            updateGifEditTitle();
        }
    }

    /**
     * Runs on the main thread. Any exception hides loading, shows a toast and finishes the
     * activity. Element stickers are added only after ensureDefaultCanvasOriginalRatioAndThen
     * invokes its callback.
     */
    public void applyRestoredGifTemplate(RestoredGifTemplate restored) {
        try {
            onGifTemplateMetadataRestored(restored.metadata);
            // Frames are passed in the same sorted order used for restored.frames, so frameManager
            // index i corresponds to restored.frames.get(i) in the loop below.
            frameManager.initFrames(restored.frameBitmaps, restored.frameDurations);
            int canvasWidth = FileCacheUtils.optInt(restored.metadata, 0, "gifCanvasWidth", "gif_canvas_width");
            int canvasHeight = FileCacheUtils.optInt(restored.metadata, 0, "gifCanvasHeight", "gif_canvas_height");
            // Missing canvas size falls back to the first frame's dimensions; with a 320x240 first
            // frame and no stored size, the canvas becomes 320x240.
            if ((canvasWidth <= 0 || canvasHeight <= 0) && !restored.frameBitmaps.isEmpty()) {
                Bitmap firstFrame = restored.frameBitmaps.get(0);
                if (firstFrame != null && !firstFrame.isRecycled()) {
                    canvasWidth = firstFrame.getWidth();
                    canvasHeight = firstFrame.getHeight();
                }
            }
            restoredTemplateCanvasWidth = Math.max(0, canvasWidth);
            restoredTemplateCanvasHeight = Math.max(0, canvasHeight);
            // The export size is restored only with a valid positive canvas size.
            if (canvasWidth > 0 && canvasHeight > 0) {
                restoreExportGifSizeFromTemplate(canvasWidth, canvasHeight);
            }
            // Frame settings come from the frame's base element, with defaults (no filter, no
            // beauty, alpha 1.0) when keys are absent; a frame's selected flag defaults to true.
            for (int i = 0; i < restored.frames.size(); i++) {
                GifFrameBean frame = frameManager.getFrame(i);
                JSONObject source = restored.frames.get(i);
                if (frame == null || source == null) {
                    continue;
                }
                JSONObject baseElement = restored.frameElementMap.get(source);
                frame.setSelected(FileCacheUtils.optBoolean(source, true, "selected"));
                frame.setFilterType(FileCacheUtils.optInt(baseElement, 0, "filterType", "filter_type"));
                frame.setBeautySmooth(FileCacheUtils.optInt(baseElement, 0, "beautySmooth", "beauty_smooth"));
                frame.setBeautyWhiteSkin(FileCacheUtils.optInt(baseElement, 0, "beautyWhiteSkin", "beauty_white_skin"));
                frame.setAlphaRatio((float) FileCacheUtils.optDouble(baseElement, 1.0, "alpha"));
            }
            updateFrameSelectButtonsState();
            updateFrameTimelineView();
            updateResolutionLabel();
            updateGifInfo();
            syncOriCanvasAspectRatioFromCurrentFrameIfPossible();
            // Element restoration waits for the canvas ratio step, because coordinate mapping
            // reads the editor view's current size.
            ensureDefaultCanvasOriginalRatioAndThen(() -> finishRestoringTemplate(restored));
        } catch (Throwable e) {
            Log.e(TAG, "applyRestoredGifTemplate", e);
            hideLoading();
            Toast.makeText(this, getString(AppResourceIds.string.restore_gif_template_failed_with_reason, e.getMessage()),
                    Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Adds the stickers, redraws the current frame, then removes the loading UI as the final step
     * of a successful restore.
     */
    private void finishRestoringTemplate(RestoredGifTemplate restored) {
        restoreTemplateElements(restored);
        updateCurrentFrameDisplay();
        hideLoading();
    }

    /**
     * Turns each non-base element into a sticker. Failures are caught per item, so one bad element
     * is logged and skipped without stopping the rest. Bitmaps left in elementBitmaps afterwards
     * are recycled and both maps cleared, so the restored object holds no bitmaps when done.
     */
    private void restoreTemplateElements(RestoredGifTemplate restored) {
        if (mainImageLayout == null) {
            return;
        }
        Set<String> restoredIds = new HashSet<>();
        int restoredCount = 0;
        int skippedBase = 0;
        int skippedEmpty = 0;
        for (JSONObject item : restored.elements) {
            try {
                if (isBaseFrameElement(restored, item)) {
                    skippedBase++;
                    continue;
                }
                // The type defaults to 1; type 2 is the only value rendered from text when no
                // preloaded bitmap exists.
                int stickerType = normalizeRestoredStickerType(item);
                StickerProperties properties = new StickerProperties(stickerType);
                String text = FileCacheUtils.optString(item, "name", "text", "content");
                Bitmap bitmap = restored.elementBitmaps.get(item);
                if (bitmap == null && 2 == stickerType) {
                    TextProperties textProperties = buildTextProperties(item);
                    // Text is rendered at the template canvas width when known, else the view
                    // width, and at least 1 pixel.
                    int templateTextTargetWidth = restoredTemplateCanvasWidth > 0
                            ? restoredTemplateCanvasWidth
                            : Math.max(1, mainImageLayout.getWidth());
                    bitmap = BitmapProcessor.textToBitmapWithStyle(
                            text,
                            templateTextTargetWidth,
                            textProperties);
                    properties.setTextProperties(textProperties);
                }
                if (bitmap == null) {
                    skippedEmpty++;
                    Log.w(TAG, "restoreTemplateElements skip: bitmap empty keys=" + item.names());
                    continue;
                }
                // "alpha" wins over "alphaRatio"; both missing gives 1.0.
                double alphaRatio = FileCacheUtils.optDouble(item, 1.0, "alphaRatio", "alpha_ratio");
                float alpha = (float) FileCacheUtils.optDouble(item, alphaRatio, "alpha");
                int filterType = FileCacheUtils.optInt(item, 0, "filterType", "filter_type");
                int beautySmooth = FileCacheUtils.optInt(item, 0, "beautySmooth", "beauty_smooth");
                int beautyWhiteSkin = FileCacheUtils.optInt(item, 0, "beautyWhiteSkin", "beauty_white_skin");
                // restoredCount, not the loop position, feeds the fallback id, so it counts only
                // successfully restored stickers.
                String stickerId = restoredElementStickerId(item, restoredCount, restoredIds);
                // -1 marks a missing coordinate; templateXToEditor and templateYToEditor pass -1
                // through unchanged.
                float x = (float) FileCacheUtils.optDouble(item, -1.0, "orix");
                float y = (float) FileCacheUtils.optDouble(item, -1.0, "oriy");
                float scale = templateScaleToEditor((float) FileCacheUtils.optDouble(item, 1.0, "scale"));
                properties.setId(stickerId);
                properties.setText(text);
                properties.setOrigin(templateXToEditor(x), templateYToEditor(y));
                properties.setMirrored(FileCacheUtils.optBoolean(item, false, "mirror"));
                properties.setScale(scale);
                properties.setRotation((float) FileCacheUtils.optDouble(item, 0.0, "rotate"));
                properties.setAlpha(alpha);
                properties.setFilterType(filterType);
                properties.setBeauty(beautySmooth, beautyWhiteSkin);
                long pasterId = FileCacheUtils.optLong(item, 0L, "pasterId", "paster_id");
                if (pasterId > 0L) {
                    properties.setPasterId(pasterId);
                }
                properties.setSourceUrl(item != null
                        ? FileCacheUtils.optString(item, "fullUrl", "full_url", "picUrl", "pic_url") : "");

                // The sticker receives its own mutable ARGB_8888 copy, which allows the preloaded
                // bitmap to be recycled further down.
                Sticker sticker = new Sticker(this, bitmap.copy(Bitmap.Config.ARGB_8888, true), properties);
                int[] timelineRange = null;
                if (frameManager != null) {
                    // Template frame numbers are translated into positions among the currently
                    // selected frames. With no "endFrame" key the range runs to the last template
                    // frame; with one, it is at least one frame long.
                    int selectedFrameCount = frameManager.getSelectedFrames().size();
                    int startFrame = Math.max(0, FileCacheUtils.optInt(item, 0, "startFrame", "start_frame"));
                    int endFrame = FileCacheUtils.hasAnyKey(item, "endFrame", "end_frame")
                            ? Math.max(startFrame + 1, FileCacheUtils.optInt(item, restored.frames.size(), "endFrame", "end_frame"))
                            : restored.frames.size();
                    timelineRange = templateFrameRangeToSelectedFrameRange(restored, startFrame, endFrame, selectedFrameCount);
                    Log.d(TAG, "GIF_TEMPLATE_RESTORE_RANGE id=" + stickerId
                            + " templateStartFrame=" + startFrame
                            + " templateEndFrame=" + endFrame
                            + " selectedStartFrame=" + timelineRange[0]
                            + " selectedEndFrame=" + timelineRange[1]);
                }
                // The range and then the template matrix are applied after the sticker is added,
                // so the matrix set by applyStickerTransformFromElement is the last one applied
                // here.
                mainImageLayout.addSticker(sticker, false, scale);
                if (timelineRange != null) {
                    restoreStickerTrackFrameRange(sticker, timelineRange[0], timelineRange[1]);
                }
                applyStickerTransformFromElement(sticker, item);
                try {
                    // Only a live bitmap that is the same one taken from the map is recycled; text
                    // bitmaps rendered above are not in the map, so remove returns null for them.
                    Bitmap removed = restored.elementBitmaps.remove(item);
                    if (removed == bitmap && removed != null && !removed.isRecycled()) {
                        removed.recycle();
                    }
                } catch (Throwable ignored) {
                }
                Log.d(TAG, "GIF_TEMPLATE_RESTORE_ELEMENT id=" + sticker.getProperties().getId()
                        + " type=" + sticker.getProperties().getType()
                        + " z=" + elementZIndex(item)
                        + " keys=" + item.names());
                restoredCount++;
            } catch (Throwable e) {
                Log.w(TAG, "restoreTemplateElements item failed", e);
            }
        }
        Log.d(TAG, "GIF_TEMPLATE_RESTORE_ELEMENTS total=" + restored.elements.size()
                + " restored=" + restoredCount
                + " skippedBase=" + skippedBase
                + " skippedBitmap=" + skippedEmpty);
        // Whatever is still mapped belongs to items that failed or were skipped after preloading,
        // so recycling it here frees the last restore bitmaps.
        for (Bitmap bitmap : restored.elementBitmaps.values()) {
            if (bitmap != null) {
                try {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                } catch (Throwable ignored) {
                }
            }
        }
        restored.elementBitmaps.clear();
        restored.pendingElementBitmaps.clear();
        // Timeline tracks are rebuilt from the sticker manager and visibility applied for the
        // displayed frame, after all stickers exist.
        syncTimelineTracksFromStickerManager();
        applyStickerVisibilityForFrame(currentDisplayFrameIndex);
    }

    private int normalizeRestoredStickerType(@Nullable JSONObject item) {
        return FileCacheUtils.optInt(item, 1, "type", "elementType", "element_type");
    }

    /**
     * Converts a template frame range [start, end) into a range over selected frames only.
     * Example: five frames with display indexes 0 to 4, frame 1 unselected, template range [2, 4).
     * Selected positions are 0:f0, 1:f2, 2:f3, 3:f4; f2 and f3 fall inside, giving [1, 3) with
     * selectedFrameCount 4. If no selected frame falls inside, the clamped plain range is returned
     * instead.
     */
    private int[] templateFrameRangeToSelectedFrameRange(@Nullable RestoredGifTemplate restored,
                                                         int templateStartFrame,
                                                         int templateEndFrame,
                                                         int selectedFrameCount) {
        // With no selected frames there is nothing to map onto, so an empty range {0, 0} is
        // returned.
        if (selectedFrameCount <= 0) {
            return new int[]{0, 0};
        }
        // Clamped fallback: start within [0, count-1], end within [start+1, count]. Start 7, end
        // 9, count 4 gives {3, 4}.
        int safeStartFrame = Math.max(0, Math.min(templateStartFrame, selectedFrameCount - 1));
        int safeEndFrame = Math.max(safeStartFrame + 1, Math.min(templateEndFrame, selectedFrameCount));
        if (restored == null || restored.frames == null || restored.frames.isEmpty()) {
            return new int[]{safeStartFrame, safeEndFrame};
        }
        // Map the template frame range onto positions among the selected frames only.
        int firstSelectedPosition = -1;
        int selectedEndPosition = -1;
        int selectedPosition = 0;
        for (int i = 0; i < restored.frames.size(); i++) {
            JSONObject frame = restored.frames.get(i);
            if (frame == null || !FileCacheUtils.optBoolean(frame, true, "selected")) {
                continue;
            }
            // A frame without a display index uses its list position, matching the order
            // established by the earlier sort.
            int displayIndex = FileCacheUtils.optInt(frame, i, "displayIndex", "display_index");
            if (displayIndex >= templateStartFrame && displayIndex < templateEndFrame) {
                if (firstSelectedPosition < 0) {
                    firstSelectedPosition = selectedPosition;
                }
                selectedEndPosition = selectedPosition + 1;
            }
            selectedPosition++;
        }
        // Guards against an empty match so the fallback always yields a range of at least one
        // frame.
        if (firstSelectedPosition < 0 || selectedEndPosition <= firstSelectedPosition) {
            return new int[]{safeStartFrame, safeEndFrame};
        }
        int adjustedStartFrame = Math.max(0, Math.min(firstSelectedPosition, selectedFrameCount - 1));
        int adjustedEndFrame = Math.max(adjustedStartFrame + 1, Math.min(selectedEndPosition, selectedFrameCount));
        return new int[]{adjustedStartFrame, adjustedEndFrame};
    }

    /**
     * Builds a sticker id unique within this restore: the element's stable id, else a positive
     * numeric "id", else a synthetic name from the index and identity hash. Duplicates get
     * suffixes, so three elements with id "a" become "a", "a_1" and "a_2".
     */
    private String restoredElementStickerId(@Nullable JSONObject item, int index, Set<String> restoredIds) {
        String id = GifBaseFrameResolver.extractElementId(item);
        if (id.isEmpty()) {
            long numericId = FileCacheUtils.optLong(item, 0L, "id");
            if (numericId > 0L) {
                id = String.valueOf(numericId);
            }
        }
        if (id.isEmpty()) {
            id = "restored_element_" + Math.max(0, index) + "_" + System.identityHashCode(item);
        }
        String uniqueId = id;
        int suffix = 1;
        while (restoredIds != null && restoredIds.contains(uniqueId)) {
            uniqueId = id + "_" + suffix;
            suffix++;
        }
        if (restoredIds != null) {
            restoredIds.add(uniqueId);
        }
        return uniqueId;
    }

    /**
     * Each text property keeps the default of a fresh TextProperties or StyleProperties when its
     * key is absent, so partial templates still render.
     */
    private TextProperties buildTextProperties(@Nullable JSONObject item) {
        TextProperties properties = new TextProperties();
        if (item == null) {
            return properties;
        }
        properties.textSize = FileCacheUtils.optInt(item, properties.textSize, "textSize", "text_size");
        properties.textSpacing = FileCacheUtils.optInt(item, properties.textSpacing, "textSpacing", "text_spacing");
        properties.alignmentType = FileCacheUtils.optInt(item, properties.alignmentType, "textAlignType", "text_align_type");
        properties.typefaceKey = FileCacheUtils.optString(item, "textTypefaceKey", "text_typeface_key");
        // Must follow the typefaceKey assignment, since applying the saved typeface depends on
        // that key.
        FontProcessor.applySavedTypeface(this, properties);
        properties.setTextAnimationType(FileCacheUtils.optInt(item, 0, "textAnimationType", "text_animation_type"));

        StyleProperties style = new StyleProperties();
        style.textStyle.color = FileCacheUtils.optInt(item, style.textStyle.color, "textColor", "text_color");
        style.textStyle.alpha = (float) FileCacheUtils.optDouble(item, style.textStyle.alpha, "textAlpha", "text_alpha");
        style.background.enabled = FileCacheUtils.optBoolean(item, style.background.enabled, "textBgEnabled", "text_bg_enabled");
        style.background.color = FileCacheUtils.optInt(item, style.background.color, "textBgColor", "text_bg_color");
        style.background.alpha = (float) FileCacheUtils.optDouble(item, style.background.alpha, "textBgAlpha", "text_bg_alpha");
        style.background.corner = (float) FileCacheUtils.optDouble(item, style.background.corner, "textBgCorner", "text_bg_corner");
        style.stroke.enabled = FileCacheUtils.optBoolean(item, style.stroke.enabled, "textStrokeEnabled", "text_stroke_enabled");
        style.stroke.color = FileCacheUtils.optInt(item, style.stroke.color, "textStrokeColor", "text_stroke_color");
        style.stroke.alpha = (float) FileCacheUtils.optDouble(item, style.stroke.alpha, "textStrokeAlpha", "text_stroke_alpha");
        style.stroke.width = (float) FileCacheUtils.optDouble(item, style.stroke.width, "textStrokeWidth", "text_stroke_width");
        style.shadow.enabled = FileCacheUtils.optBoolean(item, style.shadow.enabled, "textShadowEnabled", "text_shadow_enabled");
        style.shadow.color = FileCacheUtils.optInt(item, style.shadow.color, "textShadowColor", "text_shadow_color");
        style.shadow.intensity = (float) FileCacheUtils.optDouble(item, style.shadow.intensity, "textShadowIntensity", "text_shadow_intensity");
        style.shadow.radius = (float) FileCacheUtils.optDouble(item, style.shadow.radius, "textShadowRadius", "text_shadow_radius");
        properties.styleProperties = style;
        return properties;
    }

    /**
     * Scale from template pixels to view pixels, based on width only. A 480 wide canvas in a 1080
     * wide view gives 2.25. Unknown canvas width or an unmeasured view gives 1.
     */
    private float templateToEditorScale() {
        if (mainImageLayout == null || restoredTemplateCanvasWidth <= 0 || mainImageLayout.getWidth() <= 0) {
            return 1f;
        }
        return (float) mainImageLayout.getWidth() / restoredTemplateCanvasWidth;
    }

    /**
     * Scales and centres horizontally. Canvas 480 in a 1080 view: scale 2.25, offset (1080 - 1080)
     * / 2 = 0, so x 100 maps to 225.
     */
    private float templateXToEditor(float x) {
        if (x == -1f) {
            return x;
        }
        float scale = templateToEditorScale();
        float translateX = mainImageLayout == null ? 0f
                : (mainImageLayout.getWidth() - restoredTemplateCanvasWidth * scale) / 2f;
        return x * scale + translateX;
    }

    /**
     * Uses the width-based scale and centres vertically. Canvas 480x360 in a 1080x1500 view:
     * offset (1500 - 810) / 2 = 345, so y 100 maps to 225 + 345 = 570.
     */
    private float templateYToEditor(float y) {
        if (y == -1f) {
            return y;
        }
        float scale = templateToEditorScale();
        float translateY = mainImageLayout == null ? 0f
                : (mainImageLayout.getHeight() - restoredTemplateCanvasHeight * scale) / 2f;
        return y * scale + translateY;
    }

    private float templateScaleToEditor(float scale) {
        return scale * templateToEditorScale();
    }

    /**
     * Replaces the sticker's matrix with one built from the template origin, scale and rotation,
     * all mapped to view space, then keeps the sticker on screen. It is skipped when either
     * coordinate key is absent or equals the -1 marker.
     */
    private void applyStickerTransformFromElement(Sticker sticker, @Nullable JSONObject item) {
        if (sticker == null || item == null) {
            return;
        }
        // This accepts more key spellings than restoreTemplateElements used for the origin, so the
        // final placement can come from keys the properties step ignored.
        if (!FileCacheUtils.hasAnyKey(item, "orix", "oriX", "ori_x", "x", "left")
                || !FileCacheUtils.hasAnyKey(item, "oriy", "oriY", "ori_y", "y", "top")) {
            return;
        }
        float templateOriginX = (float) FileCacheUtils.optDouble(item, -1.0, "orix", "oriX", "ori_x", "x", "left");
        float templateOriginY = (float) FileCacheUtils.optDouble(item, -1.0, "oriy", "oriY", "ori_y", "y", "top");
        if (templateOriginX == -1f || templateOriginY == -1f) {
            return;
        }
        float scale = (float) FileCacheUtils.optDouble(item, 1.0, "scale", "scaleRatio", "scale_ratio");
        float rotation = (float) FileCacheUtils.optDouble(item, 0.0, "rotate", "rotation", "degree");
        Matrix matrix = buildStickerTransformMatrix(
                templateXToEditor(templateOriginX),
                templateYToEditor(templateOriginY),
                templateScaleToEditor(scale),
                rotation);
        sticker.setMatrix(matrix);
        clampStickerToEditorBounds(sticker);
    }

    /**
     * Computes the axis-aligned box of the sticker's four transformed corners and shifts it into
     * the view. A sticker that fits is pushed just inside; one larger than the view is centred on
     * that axis. Only translation changes.
     */
    private void clampStickerToEditorBounds(@Nullable Sticker sticker) {
        if (sticker == null || mainImageLayout == null
                || mainImageLayout.getWidth() <= 0 || mainImageLayout.getHeight() <= 0) {
            return;
        }
        // getDstPoints must hold four corner points as x,y pairs (eight floats); anything shorter
        // is left alone.
        float[] points = sticker.getDstPoints();
        if (points == null || points.length < 8) {
            return;
        }
        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        for (int i = 0; i < 8; i += 2) {
            minX = Math.min(minX, points[i]);
            maxX = Math.max(maxX, points[i]);
            minY = Math.min(minY, points[i + 1]);
            maxY = Math.max(maxY, points[i + 1]);
        }
        float viewW = mainImageLayout.getWidth();
        float viewH = mainImageLayout.getHeight();
        float stickerW = maxX - minX;
        float stickerH = maxY - minY;
        float dx = 0f;
        float dy = 0f;
        // Fits horizontally: in a 1000 wide view, minX -50 gives dx 50, while minX 900 and maxX
        // 1100 gives dx -100.
        if (stickerW <= viewW) {
            if (minX < 0f) {
                dx = -minX;
            }
            if (maxX + dx > viewW) {
                dx += viewW - (maxX + dx);
            }
        } else {
            // Too wide: a 1200 wide sticker at minX -300 in a 1000 view gets dx = -100 + 300 =
            // 200, spanning -100 to 1100, centred.
            dx = (viewW - stickerW) / 2f - minX;
        }
        if (stickerH <= viewH) {
            if (minY < 0f) {
                dy = -minY;
            }
            if (maxY + dy > viewH) {
                dy += viewH - (maxY + dy);
            }
        } else {
            dy = (viewH - stickerH) / 2f - minY;
        }
        // Shifts under 0.01 pixel are ignored, leaving the matrix untouched.
        if (Math.abs(dx) < 0.01f && Math.abs(dy) < 0.01f) {
            return;
        }
        // Works on a copy of the current matrix and adds the shift to its translation entries
        // only, preserving scale and rotation.
        Matrix matrix = new Matrix(sticker.getMatrix());
        float[] values = new float[9];
        matrix.getValues(values);
        values[Matrix.MTRANS_X] += dx;
        values[Matrix.MTRANS_Y] += dy;
        matrix.setValues(values);
        sticker.setMatrix(matrix);
    }

    /**
     * Builds a rotation-plus-uniform-scale matrix translated to (x, y). Rotation 90 and scale 2
     * give the rows [0, -2, x] and [2, 0, y].
     */
    private Matrix buildStickerTransformMatrix(float x, float y, float scale, float rotation) {
        float radians = (float) Math.toRadians(rotation);
        float cos = (float) Math.cos(radians) * scale;
        float sin = (float) Math.sin(radians) * scale;
        Matrix matrix = new Matrix();
        matrix.setValues(new float[]{
                cos, -sin, x,
                sin, cos, y,
                0f, 0f, 1f
        });
        return matrix;
    }

    /**
     * Missing z-index counts as 0, the lowest layer for the element sort.
     */
    private static int elementZIndex(@Nullable JSONObject element) {
        return FileCacheUtils.optInt(element, 0, "zindex", "zIndex", "z_index");
    }

    /**
     * First pass: the element whose stable id, or positive numeric "id", equals the frame's base
     * element id, provided it qualifies as a base candidate. When an element matches by stable id
     * but is not a candidate, its numeric id is not checked. Only with allowDisplayFallback, a
     * second pass returns the first candidate whose frame range covers the frame's display index,
     * or whose start equals it.
     */
    @Nullable
    private JSONObject findBaseFrameElement(List<JSONObject> elements, JSONObject frame, boolean allowDisplayFallback) {
        if (elements == null || elements.isEmpty() || frame == null) {
            return null;
        }
        String baseId = GifBaseFrameResolver.extractBaseElementId(frame);
        for (JSONObject element : elements) {
            if (element == null) {
                continue;
            }
            String elementStableId = GifBaseFrameResolver.extractElementId(element);
            if (!baseId.isEmpty() && baseId.equals(elementStableId)) {
                if (isBaseFrameElementCandidate(element)) {
                    return element;
                }
                continue;
            }
            long elementId = element.optLong("id", 0L);
            if (!baseId.isEmpty() && elementId > 0L && baseId.equals(String.valueOf(elementId))) {
                if (isBaseFrameElementCandidate(element)) {
                    return element;
                }
            }
        }
        // Without the fallback, only an id match can be returned.
        if (!allowDisplayFallback) {
            return null;
        }
        int displayIndex = FileCacheUtils.optInt(frame, -1, "displayIndex", "display_index");
        if (displayIndex >= 0) {
            for (JSONObject element : elements) {
                if (!isBaseFrameElementCandidate(element)) {
                    continue;
                }
                int start = FileCacheUtils.optInt(element, -1, "startFrame", "start_frame");
                int end = FileCacheUtils.optInt(element, -1, "endFrame", "end_frame");
                // Covers the range [start, end); an element with a start frame but no valid end
                // still matches when start equals the display index.
                if (start >= 0 && end > start && displayIndex >= start && displayIndex < end) {
                    return element;
                }
                if (start == displayIndex) {
                    return element;
                }
            }
        }
        return null;
    }

    @Nullable
    public Bitmap bitmapFromTemplateItem(JSONObject item) {
        Bitmap bitmap = null;
        if (item != null) {
            String url = FileCacheUtils.optString(item, "fullUrl", "full_url", "picUrl", "pic_url");
            if (!url.isEmpty()) {
                try {
                    Bitmap loaded = EditGifModule.requireHost().loadTemplateBitmap(url);
                    if (loaded != null) {
                        return loaded;
                    }
                } catch (RuntimeException e) {
                    Log.w("GifTemplateAssets", "Unable to load template bitmap: ".concat(url), e);
                }
            }
            String base64 = FileCacheUtils.optString(item, "picBase64", "pic_base64", "frameBase64", "frame_base64",
                    "imageBase64", "image_base64", "base64");
            // Malformed base64 throws IllegalArgumentException, which is logged; the method then
            // returns null.
            if (base64 != null && !base64.isEmpty()) {
                try {
                    // Drop any data-URI prefix up to the first comma.
                    int commaIndex = base64.indexOf(',');
                    byte[] bytes = Base64.decode(commaIndex >= 0 ? base64.substring(commaIndex + 1) : base64,
                            Base64.DEFAULT);
                    Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (decoded != null) {
                        bitmap = decoded.copy(Bitmap.Config.ARGB_8888, true);
                    }
                } catch (IllegalArgumentException e) {
                    Log.w("GifTemplateAssets", "Unable to decode template bitmap.", e);
                }
            }
        }
        return bitmap;
    }

    /**
     * An element counts as base when its type is 0 or when it was chosen as a frame's base element
     * during the build; the set is compared by identity, not JSON content.
     */
    public boolean isBaseFrameElement(@Nullable RestoredGifTemplate restored, @Nullable JSONObject item) {
        if (item == null) {
            return false;
        }
        return isBaseFrameElementType(item) || restored != null && restored.baseElements.contains(item);
    }

    /**
     * Broader test used while searching for base elements: type 0, a name starting with
     * "base_frame_" or "base_", or a string type of MAIN_STICKER or BASE_FRAME in any case.
     */
    private boolean isBaseFrameElementCandidate(@Nullable JSONObject item) {
        if (item == null) {
            return false;
        }
        if (isBaseFrameElementType(item)) {
            return true;
        }
        String name = FileCacheUtils.optString(item, "name", "clientElementId", "client_element_id");
        if (name.startsWith("base_frame_") || name.startsWith("base_")) {
            return true;
        }
        String type = FileCacheUtils.optString(item, "type", "elementType", "element_type");
        return "MAIN_STICKER".equalsIgnoreCase(type) || "BASE_FRAME".equalsIgnoreCase(type);
    }

    private boolean isBaseFrameElementType(@Nullable JSONObject item) {
        // Integer.MIN_VALUE as the default means an element with no type key is never treated as
        // type 0.
        return FileCacheUtils.optInt(item, Integer.MIN_VALUE, "type", "elementType", "element_type") == 0;
    }

    /**
     * Frees every bitmap the build produced when its result will not be applied; per-bitmap errors
     * are swallowed so one failure does not stop the others.
     */
    private void recycleRestoredTemplateBitmaps(RestoredGifTemplate restored) {
        if (restored == null) {
            return;
        }
        for (Bitmap bitmap : restored.frameBitmaps) {
            if (bitmap != null) {
                try {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                } catch (Throwable ignored) {
                }
            }
        }
        for (Bitmap bitmap : restored.elementBitmaps.values()) {
            if (bitmap != null) {
                try {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                } catch (Throwable ignored) {
                }
            }
        }
        restored.elementBitmaps.clear();
        restored.pendingElementBitmaps.clear();
    }

    /**
     * Result of the background build handed to the main thread. frames, frameBitmaps and
     * frameDurations are parallel lists in display order. The identity maps are keyed by the exact
     * JSONObject instances held in frames and elements, so lookups must use those same objects.
     */
    public static final class RestoredGifTemplate {
        public JSONObject metadata;
        public final ArrayList<Bitmap> frameBitmaps = new ArrayList<>();
        public final ArrayList<Long> frameDurations = new ArrayList<>();
        public final ArrayList<JSONObject> frames = new ArrayList<>();
        public final ArrayList<JSONObject> elements = new ArrayList<>();
        /**
         * Preloaded element bitmaps; restoreTemplateElements removes entries as stickers take
         * copies and recycles what remains.
         */
        public final IdentityHashMap<JSONObject, Bitmap> elementBitmaps = new IdentityHashMap<>();
        public final IdentityHashMap<JSONObject, Bitmap> pendingElementBitmaps = new IdentityHashMap<>();
        public final IdentityHashMap<JSONObject, JSONObject> frameElementMap = new IdentityHashMap<>();
        /**
         * Identity-based set of elements used as frame images; isBaseFrameElement uses it to keep
         * them out of the sticker layer.
         */
        public final Set<JSONObject> baseElements = Collections.newSetFromMap(new IdentityHashMap<JSONObject, Boolean>());
        /**
         * String ids of base elements named by frames or chosen during the build; an id added
         * twice is stored once.
         */
        public final HashSet<String> referencedIds = new HashSet<>();
    }
}
