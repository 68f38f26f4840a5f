/*
 * Restores a saved GIF project from the server into the inherited GIF editor. onCreate reads the
 * template and user ids from the intent and runs an ownership check, which sets mTemplateId and
 * the title. It then fetches the project JSON on a worker thread and builds a RestoredGifProject:
 * frames sorted by display index, elements sorted by z-index, one base bitmap and duration per
 * frame, and preloaded bitmaps for the other elements, with disk caches consulted before
 * downloads. The result is posted to the main thread and applied only if its request id is still
 * the latest and the page is alive. The static JSON helpers read each field under several
 * alternative key spellings and take the first key that is present.
 */
package cn.com.garrivia.gif;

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

import cn.com.garrivia.R;
import cn.com.garrivia.gif.model.GifFrame;
import cn.com.garrivia.gif.service.GifBaseFrameCache;
import cn.com.garrivia.network.ApiEndpoints;
import cn.com.garrivia.processor.ElementBitmapCache;
import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.stickerview.operation.StyleOptions;
import cn.com.garrivia.stickerview.operation.TextAllOptions;
import cn.com.garrivia.utils.UserInfoUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GIF 工程恢复页（template 链路）。
 *
 * <p>该 Activity 从 gif-project 接口拉取工程快照，恢复 GIF 编辑所需的核心数据：多帧 bitmap、每帧 duration、
 * frame/element 属性，并应用到 {@link GifEditActivity} 的 UI 状态上。
 */
public class GifEditTemplateActivity extends GifEditActivity {

    /**
     * Intent extra keys written by start and restartFromSavedTemplate and read back in onCreate.
     */
    public static final String EXTRA_INPUT_TEMPLATE_ID = "input_template_id";
    public static final String EXTRA_INPUT_USER_ID = "input_user_id";
    /** 输入 templateId。 */
    public long inputTemplateId = 0L;
    /** 输入 userId：用于 verifyBelongYou；<=0 表示不校验。 */
    public int inputUserId = 0;
    /** 当前 gif project id（templateId）；用于后续保存复用。 */
    public Long mTemplateId = null;
    /**
     * Each restore increments this value. Results posted back are dropped unless their captured id
     * still equals the current value, so a later restore supersedes earlier ones.
     */
    public final AtomicInteger restoreRequestCounter = new AtomicInteger(0);
    /**
     * Carries restore results and errors from the worker thread to the main looper, where the UI
     * and frameManager are touched.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** 当前页面 Activity 弱引用，用于重复进入时结束旧实例。 */
    public static WeakReference<GifEditTemplateActivity> currentActivityRef = new WeakReference<>(null);

    /**
     * Holds everything a restore produces off the main thread. frameBitmaps and frameDurations
     * line up index for index with frameItems. The identity maps and set key on the JSON object
     * instances themselves, so two elements with equal content stay distinct, and lookups must use
     * the exact objects stored in frameItems and elementItems.
     */
    public static final class RestoredGifProject {
        public JSONObject projectJson;
        public final ArrayList<Bitmap> frameBitmaps = new ArrayList<>();
        public final ArrayList<Long> frameDurations = new ArrayList<>();
        public final ArrayList<JSONObject> frameItems = new ArrayList<>();
        public final ArrayList<JSONObject> elementItems = new ArrayList<>();
        /**
         * Filled only for non-base elements that yielded a usable, non-recycled bitmap.
         */
        public final IdentityHashMap<JSONObject, Bitmap> elementBitmaps = new IdentityHashMap<>();
        /**
         * Maps each frame item to the base element chosen for it; a frame with no match has no
         * entry.
         */
        public final IdentityHashMap<JSONObject, JSONObject> frameBaseElements = new IdentityHashMap<>();
        public final Set<JSONObject> baseElements = Collections.newSetFromMap(new IdentityHashMap<>());
        /**
         * Id strings gathered from frame items and from chosen base elements; only the log lines
         * in restoreProject read them.
         */
        public final HashSet<String> baseElementIds = new HashSet<>();
    }

    /**
     * Rejects a non-positive template id with a toast and launches nothing. The user id is passed
     * as given; onCreate skips the ownership check when it is not positive.
     */
    public static void start(Context context, long templateId, int userId) {
        if (templateId <= 0L) {
            Toast.makeText(context, R.string.toast_template_id_invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(context, GifEditTemplateActivity.class);
        intent.putExtra(EXTRA_INPUT_TEMPLATE_ID, templateId);
        intent.putExtra(EXTRA_INPUT_USER_ID, userId);
        context.startActivity(intent);
    }

    /** 结束已打开的编辑页后，以保存的模板重新进入。 */
    public static void restartFromSavedTemplate(Context context, long templateId, int userId) {
        if (templateId <= 0L) {
            Toast.makeText(context, R.string.toast_template_id_invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        // Each finish is wrapped on its own, so a failure closing one old page never stops the
        // other close or the new launch.
        try {
            GifEditTemplateActivity activity = currentActivityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        } catch (Throwable ignored) {
        }
        try {
            // The instance held by GifEditActivity.instanceRef is finished as well; a failed cast
            // or lookup is swallowed by the catch.
            GifEditActivity activity = (GifEditActivity) GifEditActivity.instanceRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        } catch (Throwable ignored) {
        }
        Intent intent = new Intent(context, GifEditTemplateActivity.class);
        intent.putExtra(EXTRA_INPUT_TEMPLATE_ID, templateId);
        intent.putExtra(EXTRA_INPUT_USER_ID, userId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any early return, so restartFromSavedTemplate can find and finish this
        // instance even if the restore later fails or never starts.
        currentActivityRef = new WeakReference<>(this);
        inputTemplateId = getIntent().getLongExtra(EXTRA_INPUT_TEMPLATE_ID, 0L);
        inputUserId = getIntent().getIntExtra(EXTRA_INPUT_USER_ID, 0);
        // When frames are already loaded (for example after a configuration change kept state in
        // the parent), the restore is skipped so the frames are not fetched and replaced again;
        // the ids are still read and the ownership check still sets mTemplateId and the title.
        if (hasLoadedGifFrames()) {
            verifBelongYouAndFlush(null);
            return;
        }
        // Without a positive id there is nothing to fetch, so the page closes at once.
        if (inputTemplateId <= 0) {
            Toast.makeText(this, R.string.toast_template_id_invalid, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The ownership answer arrives through BelongCheckCallback when a user id is given; the
        // restore below does not wait for it.
        verifBelongYouAndFlush(null);
        // Sets the title from mTemplateId as it stands now, which may be before the ownership
        // callback has run.
        refreshTitle();
        // Copied into a final local so the worker uses the id as it is now, even though
        // onGifProjectMetadataRestored may change inputTemplateId later.
        final long templateId = inputTemplateId;
        if (templateId <= 0) {
            Toast.makeText(this, R.string.toast_template_id_invalid, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        showLoading("正在恢复GIF制作…");
        // The id of this restore, compared again on the main thread before anything is applied or
        // shown.
        final int requestId = restoreRequestCounter.incrementAndGet();
        // The fetch, the bitmap downloads, the cache reads and the base64 decoding all run on this
        // thread; only applyRestoredGifProject and the error toast run on the main thread.
        new Thread(() -> {
            try {
                final JSONObject gifProjectResponse = fetchGifProjectJson(templateId);
                final RestoredGifProject restoredProject = restoreProject(gifProjectResponse);
                mainHandler.post(() -> {
                    // A newer restore, a finishing page or a destroyed page means these bitmaps
                    // are discarded and not applied.
                    if (requestId != restoreRequestCounter.get() || isFinishing() || isDestroyed()) {
                        return;
                    }
                    applyRestoredGifProject(restoredProject);
                });
            } catch (Throwable t) {
                Log.e("GifEditTemplateActivity", "gif project restore failed", t);
                mainHandler.post(() -> {
                    // The same staleness guard as for success, so a superseded request shows no
                    // error toast.
                    if (requestId != restoreRequestCounter.get() || isFinishing() || isDestroyed()) {
                        return;
                    }
                    hideLoading();
                    Toast.makeText(this, "恢复GIF工程失败: " + t.getMessage(), Toast.LENGTH_SHORT).show();
                });
            }
        }, "gif-project-restore").start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a real finish clears the static reference, and only while it still points to this
        // instance. A newer page that registered in the meantime therefore stays reachable.
        if (!isFinishing()) return;
        try {
            GifEditTemplateActivity top = currentActivityRef.get();
            if (top == this) {
                currentActivityRef.clear();
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public boolean shouldHandleStartIntentOnCreate() {
        // Always false for this page, which loads its frames through the project restore rather
        // than from a start intent.
        return false;
    }

    @Override
    public long getGifProjectIdForSave() {
        // Returns 0 when mTemplateId is null; flushTemplateId sets it to null whenever it is given
        // a non-positive id.
        return mTemplateId != null ? mTemplateId : 0L;
    }

    public void flushTemplateId(long newTemplateId) {
        // Non-positive ids become null, so getGifProjectIdForSave returns 0 and the title leaves
        // out the id. For example, flushTemplateId(0) after a skipped ownership check.
        mTemplateId = newTemplateId > 0 ? newTemplateId : null;
        refreshTitle();
    }

    /**
     * The source type is stored for saving even if no project id is found. The id is read from
     * "id", then from "templateId", then falls back to inputTemplateId; for example
     * {"id":0,"templateId":42} gives 42. mTemplateId is replaced only when it is already set, so a
     * project whose ownership was never confirmed gains no save id here.
     */
    public void onGifProjectMetadataRestored(JSONObject project) {
        int sourceType = optIntAny(project, 0, "sourceType", "source_type");
        gifProjectSourceTypeForSave = sourceType;
        long projectId = project.optLong("id", 0L);
        if (projectId <= 0) {
            projectId = project.optLong("templateId", inputTemplateId);
        }
        if (projectId <= 0) return;
        inputTemplateId = projectId;
        if (mTemplateId != null) {
            mTemplateId = projectId;
        }
        refreshTitle();
    }

    public final void refreshTitle() {
        // tvTitle belongs to the parent and may be null. Any exception is swallowed, so a title
        // failure never interrupts the restore or the ownership callback.
        try {
            if (tvTitle == null) return;
            if (mTemplateId != null && mTemplateId > 0) {
                tvTitle.setText(getString(R.string.gif_edit_template_title_with_id, mTemplateId));
            } else {
                tvTitle.setText(getString(R.string.gif_edit_template_title));
            }
        } catch (Throwable ignored) {
        }
    }

    /** 校验作品是否属于当前用户，并据此刷新 mTemplateId 与标题。 */
    public void verifBelongYouAndFlush(@Nullable Consumer<Boolean> onNotBelongDelete) {
        // With no user id the check is skipped and treated as not owned: the id is cleared and the
        // callback, if any, receives FALSE. Otherwise BelongCheckCallback receives this page and
        // the callback.
        int userId = inputUserId;
        if (userId <= 0) {
            flushTemplateId(0L);
            if (onNotBelongDelete != null) onNotBelongDelete.accept(Boolean.FALSE);
            return;
        }
        UserInfoUtil.INSTANCE.verifyBelongYou(userId, new BelongCheckCallback(this, onNotBelongDelete));
    }

    /**
     * Blocking GET that is called only from the restore thread, with a new OkHttpClient per call
     * and the current access token. A non-2xx status throws IOException, an unparsable body throws
     * JSONException, and a non-success code or a missing data object throws IllegalStateException.
     * Only the inner data object is returned.
     */
    public static JSONObject fetchGifProjectJson(long templateId) throws IOException, JSONException {
        String url = ApiEndpoints.BASE_URL + "/app-api/sticker/gif-project/get?id=" + templateId;
        Request request = new Request.Builder()
                .url(url)
                .addHeader("tenant-id", "1")
                .addHeader("Authorization", UserInfoUtil.INSTANCE.getAccessToken())
                .get()
                .build();
        OkHttpClient client = new OkHttpClient();
        try (Response response = client.newCall(request).execute()) {
            String responseBody = response.body() != null ? response.body().string() : "";
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            JSONObject root = new JSONObject(responseBody);
            // code==0 与 code==1008009001 都按成功处理
            int code = root.optInt("code", -1);
            if (code != 0 && code != 1008009001) {
                throw new IllegalStateException(root.optString("msg", "接口返回失败"));
            }
            JSONObject data = root.optJSONObject("data");
            if (data == null) {
                throw new IllegalStateException("接口data为空");
            }
            return data;
        }
    }

    /**
     * Runs on the worker thread. It throws when there are no frames or when any frame gets no
     * bitmap, which fails the whole restore. It reads inputTemplateId as the fallback project id.
     */
    public final RestoredGifProject restoreProject(JSONObject gifProject) {
        RestoredGifProject project = new RestoredGifProject();
        project.projectJson = gifProject;
        // The frame list may sit under any of these keys and may also be a JSON string that holds
        // an array (see optJSONArrayAny).
        JSONArray frameList = optJSONArrayAny(gifProject, "frameList", "frame_list", "frames",
                "templateFrameList", "template_frame_list", "stickerTemplateFrameList", "sticker_template_frame_list");
        if (frameList == null || frameList.length() == 0) {
            throw new IllegalStateException("工程帧为空");
        }
        // Entries that are not objects are dropped. Each frame's own base id is collected now,
        // before any element is matched.
        for (int i = 0; i < frameList.length(); i++) {
            JSONObject item = frameList.optJSONObject(i);
            if (item != null) {
                project.frameItems.add(item);
                String bid = baseElementIdOf(item);
                if (!bid.isEmpty()) project.baseElementIds.add(bid);
            }
        }
        // List.sort is stable, so frames with equal or missing displayIndex (missing counts as 0)
        // keep their server order. For example, indices 2,0,1 become 0,1,2, and the frame bitmaps
        // and durations follow this order.
        project.frameItems.sort(Comparator.comparingInt(item -> optIntAny(item, 0, "displayIndex", "display_index")));
        JSONArray elementList = optJSONArrayAny(gifProject, "elementList", "element_list", "elements",
                "templateElementList", "template_element_list", "stickerTemplateElementList", "sticker_template_element_list");
        if (elementList != null) {
            for (int i = 0; i < elementList.length(); i++) {
                JSONObject item = elementList.optJSONObject(i);
                if (item != null) {
                    project.elementItems.add(item);
                }
            }
        }
        // Ascending z-index, with a missing value counted as 0; equal values keep their list
        // order.
        project.elementItems.sort(Comparator.comparingInt(GifEditTemplateActivity::elementZIndex));
        Log.d("GifEditTemplateActivity", "GIF_PROJECT_PARSE frames=" + project.frameItems.size()
                + " elements=" + project.elementItems.size() + " baseElementIds=" + project.baseElementIds.size());
        // Keys both disk caches. optLongAny stops at the first key present, so an "id" of 0 is
        // returned as 0 rather than trying "templateId".
        long projectId = optLongAny(gifProject, inputTemplateId, "id", "templateId", "template_id");
        for (JSONObject frameItem : project.frameItems) {
            // Bitmap lookup order: cache by id, then the id-matched base element's download, then
            // the frame item's own url or base64, then a display-index base element from cache or
            // download. Each newly obtained bitmap is cached under the frame's base id and the
            // element's id.
            JSONObject baseElement = selectBaseElement(project.elementItems, frameItem, false);
            Bitmap bitmap = loadCachedBaseFrame(projectId, frameItem, baseElement);
            if (bitmap == null) {
                bitmap = baseElement != null ? bitmapFromProjectItem(baseElement) : null;
                cacheBaseFrame(projectId, frameItem, baseElement, bitmap);
            }
            // cacheBaseFrame ignores null, so a failed element attempt above wrote nothing before
            // the frame item's own picture is tried.
            if (bitmap == null) {
                bitmap = bitmapFromProjectItem(frameItem);
                cacheBaseFrame(projectId, frameItem, baseElement, bitmap);
            }
            // Only now is the looser display-index match tried. It is used only if it is a
            // different element, and it replaces baseElement only if it yields a bitmap.
            if (bitmap == null) {
                JSONObject fallbackBaseElement = selectBaseElement(project.elementItems, frameItem, true);
                if (fallbackBaseElement != null && fallbackBaseElement != baseElement) {
                    bitmap = loadCachedBaseFrame(projectId, frameItem, fallbackBaseElement);
                    if (bitmap == null) {
                        bitmap = bitmapFromProjectItem(fallbackBaseElement);
                        cacheBaseFrame(projectId, frameItem, fallbackBaseElement, bitmap);
                    }
                    if (bitmap != null) {
                        baseElement = fallbackBaseElement;
                    }
                }
            }
            // An id-matched base element is recorded even when the bitmap came from the frame
            // item. Its filter and beauty settings still apply, and it is kept out of the element
            // preload.
            if (baseElement != null) {
                project.frameBaseElements.put(frameItem, baseElement);
                project.baseElements.add(baseElement);
                String bid = resolveClientElementId(baseElement);
                if (!bid.isEmpty()) project.baseElementIds.add(bid);
            }
            // A single frame without a bitmap aborts the restore, so every returned project has
            // exactly one bitmap and one duration per frame item.
            if (bitmap == null) {
                Log.w("GifEditTemplateActivity", "GIF_PROJECT_FRAME_BITMAP_EMPTY displayIndex="
                        + optIntAny(frameItem, -1, "displayIndex", "display_index")
                        + " frameKeys=" + frameItem.names()
                        + " baseKeys=" + (baseElement != null ? baseElement.names() : null)
                        + " baseId=" + baseElementIdOf(frameItem));
                throw new IllegalStateException("帧素材为空: displayIndex=" + optIntAny(frameItem, -1, "displayIndex", "display_index"));
            }
            project.frameBitmaps.add(bitmap);
            // A missing duration defaults to 100 ms; zero or negative values become 1 ms, for
            // example -5 gives 1.
            long durationMs = optLongAny(frameItem, 100L, "durationMs", "duration_ms");
            project.frameDurations.add(Math.max(1L, durationMs));
        }
        int preloadedElements = 0;
        // Base elements are skipped because their pictures are already the frames. Every other
        // element is looked up in ElementBitmapCache by its resolved id before downloading. An
        // element with no bitmap is left out of elementBitmaps instead of failing the restore.
        for (JSONObject element : project.elementItems) {
            if (element == null) continue;
            if (isBaseFrameElement(project, element)) continue;
            String clientElementId = resolveClientElementId(element);
            Bitmap elementBmp = ElementBitmapCache.get(this, projectId, clientElementId);
            if (elementBmp != null) {
                Log.d("GifEditTemplateActivity", "ELEMENT_CACHE_HIT projectId=" + projectId + " id=" + clientElementId);
            }
            if (elementBmp == null) {
                elementBmp = bitmapFromProjectItem(element);
                if (elementBmp != null && !elementBmp.isRecycled()) {
                    String elemClientId = resolveClientElementId(element);
                    // An element with no resolvable id is still preloaded but is not cached.
                    if (!elemClientId.isEmpty()) {
                        ElementBitmapCache.put(this, projectId, elemClientId, elementBmp);
                    }
                }
            }
            if (elementBmp == null || elementBmp.isRecycled()) continue;
            project.elementBitmaps.put(element, elementBmp);
            preloadedElements++;
        }
        // nonBase is the element count minus the number of distinct base id strings, floored at 0;
        // it does not reflect elements skipped in the loop.
        Log.d("GifEditTemplateActivity", "GIF_PROJECT_PRELOAD_ELEMENTS bitmaps=" + preloadedElements
                + " nonBase=" + Math.max(0, project.elementItems.size() - project.baseElementIds.size()));
        return project;
    }

    @Nullable
    public final Bitmap loadCachedBaseFrame(long projectId, JSONObject frameItem, @Nullable JSONObject baseElement) {
        String baseId = baseElementIdOf(frameItem);
        Bitmap bitmap = GifBaseFrameCache.getFrame(this, projectId, baseId);
        if (bitmap != null) {
            Log.d("GifEditTemplateActivity", "GIF_BASE_FRAME_CACHE_HIT projectId=" + projectId + " id=" + baseId);
            return bitmap;
        }
        String baseElementClientId = resolveClientElementId(baseElement);
        if (!baseElementClientId.isEmpty() && !baseElementClientId.equals(baseId)) {
            bitmap = GifBaseFrameCache.getFrame(this, projectId, baseElementClientId);
            if (bitmap != null) {
                Log.d("GifEditTemplateActivity", "GIF_BASE_FRAME_CACHE_HIT projectId=" + projectId + " id=" + baseElementClientId);
                return bitmap;
            }
        }
        return null;
    }

    public final void cacheBaseFrame(long projectId, JSONObject frameItem, @Nullable JSONObject baseElement, @Nullable Bitmap bitmap) {
        // Writes the same bitmap under both ids, so either lookup in loadCachedBaseFrame hits next
        // time. Null or recycled bitmaps are skipped, and an empty id is never used as a key.
        if (bitmap == null || bitmap.isRecycled()) return;
        String baseId = baseElementIdOf(frameItem);
        if (!baseId.isEmpty()) {
            GifBaseFrameCache.putFrame(getCacheDir(), projectId, baseId, bitmap);
        }
        String baseElementClientId = resolveClientElementId(baseElement);
        if (!baseElementClientId.isEmpty() && !baseElementClientId.equals(baseId)) {
            GifBaseFrameCache.putFrame(getCacheDir(), projectId, baseElementClientId, bitmap);
        }
    }

    @Nullable
    public final JSONObject selectBaseElement(ArrayList<JSONObject> elementList, JSONObject frameItem, boolean allowDisplayIndexFallback) {
        if (elementList == null || elementList.isEmpty() || frameItem == null) return null;
        String targetBaseId = baseElementIdOf(frameItem);
        for (JSONObject item : elementList) {
            if (item == null) continue;
            String elementClientId = resolveClientElementId(item);
            // An id match that is not a base element is passed over without testing its numeric
            // id.
            if (!targetBaseId.isEmpty() && targetBaseId.equals(elementClientId)) {
                if (isBaseElement(item)) {
                    return item;
                }
                continue;
            }
            long elementId = item.optLong("id", 0L);
            // Covers elements whose resolved id came from clientElementId while the frame refers
            // to their numeric id.
            if (!targetBaseId.isEmpty() && elementId > 0 && targetBaseId.equals(String.valueOf(elementId)) && isBaseElement(item)) {
                return item;
            }
        }
        if (!allowDisplayIndexFallback) {
            return null;
        }
        int targetDisplayIndex = optIntAny(frameItem, -1, "displayIndex", "display_index");
        if (targetDisplayIndex < 0) return null;
        for (JSONObject item : elementList) {
            // isBaseElement returns false for null, so null entries are skipped here too.
            if (!isBaseElement(item)) continue;
            int start = optIntAny(item, -1, "startFrame", "start_frame");
            int end = optIntAny(item, -1, "endFrame", "end_frame");
            if (start >= 0 && end > start && targetDisplayIndex >= start && targetDisplayIndex < end) {
                return item;
            }
            // Accepts a start match even when end is missing or not after start.
            if (start == targetDisplayIndex) return item;
        }
        return null;
    }

    public final boolean isBaseElement(JSONObject element) {
        // An element is base when its type is "0", when its name or client id starts with base_,
        // or when its type is MAIN_STICKER or BASE_FRAME ignoring case. firstNonEmpty takes the
        // first non-empty key, so a name of "logo" hides a clientElementId of "base_frame_1".
        if (element == null) return false;
        if ("0".equals(firstNonEmpty(element, "type", "elementType", "element_type"))) {
            return true;
        }
        String name = firstNonEmpty(element, "name", "clientElementId", "client_element_id");
        if (name.startsWith("base_frame_") || name.startsWith("base_")) return true;
        String type = firstNonEmpty(element, "type", "elementType", "element_type");
        return "MAIN_STICKER".equalsIgnoreCase(type) || "BASE_FRAME".equalsIgnoreCase(type);
    }

    public void applyRestoredGifProject(RestoredGifProject project) {
        // Runs on the main thread. Metadata is applied first, then the frames go into
        // frameManager, then frame i gets the settings of frameItems.get(i), the same order
        // frameBitmaps was built in. The loading indicator stays up until the canvas ratio
        // callback runs. Any failure hides loading, shows a toast and closes the page.
        try {
            onGifProjectMetadataRestored(project.projectJson);
            frameManager.initFrames(project.frameBitmaps, project.frameDurations);
            // The export size is restored only when both canvas dimensions are positive.
            int canvasW = optIntAny(project.projectJson, 0, "gifCanvasWidth", "gif_canvas_width");
            int canvasH = optIntAny(project.projectJson, 0, "gifCanvasHeight", "gif_canvas_height");
            if (canvasW > 0 && canvasH > 0) {
                restoreExportGifSizeFromProject(canvasW, canvasH);
            }
            for (int i = 0; i < project.frameItems.size(); i++) {
                GifFrame gifFrame = frameManager.getFrame(i);
                JSONObject frameItem = project.frameItems.get(i);
                if (gifFrame == null || frameItem == null) continue;
                // A frame without a base element gets the defaults: filter 0, beauty 0 and alpha
                // 1, because the opt helpers return the fallback for a null object. selected
                // defaults to true.
                JSONObject baseElement = project.frameBaseElements.get(frameItem);
                gifFrame.setSelected(optBooleanAny(frameItem, true, "selected"));
                gifFrame.setFilterType(optIntAny(baseElement, 0, "filterType", "filter_type"));
                gifFrame.setBeautySmooth(optIntAny(baseElement, 0, "beautySmooth", "beauty_smooth"));
                gifFrame.setBeautyWhiteSkin(optIntAny(baseElement, 0, "beautyWhiteSkin", "beauty_white_skin"));
                gifFrame.setAlphaRatio((float) optDoubleAny(baseElement, 1.0, "alpha"));
            }
            updateFrameSelectButtonsState();
            updateFrameTimelineView();
            updateResolutionLabel();
            updateGifInfo();
            syncOriCanvasAspectRatioFromCurrentFrameIfPossible();
            // Loading is hidden only in this callback, and not at all if the page is already going
            // away.
            ensureDefaultCanvasOriginalRatioAndThen(() -> {
                if (isFinishing() || isDestroyed()) return;
                hideLoading();
            });
        } catch (Throwable t) {
            Log.e("GifEditTemplateActivity", "applyRestoredGifProject", t);
            hideLoading();
            Toast.makeText(this, "恢复GIF工程失败: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /** 按元素 JSON 中的坐标、缩放与旋转为 sticker 设置矩阵。 */
    public static void applyElementMatrix(Sticker sticker, JSONObject element) {
        // Builds a uniform scale and rotation about the origin, followed by a translation to (x,
        // y). For example, x=10, y=20, scale 2 and rotate 90 give rows [0,-2,10], [2,0,20],
        // [0,0,1]. A coordinate of exactly -1, which is also what an unreadable value yields,
        // counts as missing and leaves the matrix unchanged.
        if (element == null) {
            return;
        }
        // Both axes need some key present; otherwise the sticker keeps its current matrix.
        if (hasAny(element, "orix", "oriX", "ori_x", "x", "left") && hasAny(element, "oriy", "oriY", "ori_y", "y", "top")) {
            float x = (float) optDoubleAny(element, -1.0, "orix", "oriX", "ori_x", "x", "left");
            float y = (float) optDoubleAny(element, -1.0, "oriy", "oriY", "ori_y", "y", "top");
            if (x != -1.0F && y != -1.0F) {
                float scale = (float) optDoubleAny(element, 1.0, "scale", "scaleRatio", "scale_ratio");
                double radians = (float) Math.toRadians((float) optDoubleAny(element, 0.0, "rotate", "rotation", "degree"));
                float cos = (float) Math.cos(radians) * scale;
                float sin = (float) Math.sin(radians) * scale;
                Matrix matrix = new Matrix();
                matrix.setValues(new float[]{cos, -sin, x, sin, cos, y, 0.0F, 0.0F, 1.0F});
                sticker.setMatrix(matrix);
                sticker.notifyMatrixChanged();
            }
        }
    }

    public static TextAllOptions parseTextOptions(JSONObject element) {
        // Each field falls back to the default of a fresh TextAllOptions or StyleOptions when it
        // is absent, and a null element returns all defaults. Each field is read under a single
        // camelCase key, unlike the multi-key helpers. For a non-null element, mStyleOptions is
        // replaced by a new StyleOptions.
        TextAllOptions options = new TextAllOptions();
        if (element == null) {
            return options;
        }
        options.mTextSize = element.optInt("textSize", options.mTextSize);
        options.mTextSpacing = element.optInt("textSpacing", options.mTextSpacing);
        options.mTextAlignType = element.optInt("textAlignType", options.mTextAlignType);
        StyleOptions styleOptions = new StyleOptions();
        StyleOptions.TextStyle textStyle = styleOptions.textStyle;
        textStyle.color = element.optInt("textColor", textStyle.color);
        textStyle.alpha = (float) element.optDouble("textAlpha", textStyle.alpha);
        StyleOptions.BackgroundStyle background = styleOptions.background;
        background.enabled = element.optBoolean("textBgEnabled", background.enabled);
        background.color = element.optInt("textBgColor", background.color);
        background.alpha = (float) element.optDouble("textBgAlpha", background.alpha);
        background.corner = (float) element.optDouble("textBgCorner", background.corner);
        StyleOptions.StrokeStyle stroke = styleOptions.stroke;
        stroke.enabled = element.optBoolean("textStrokeEnabled", stroke.enabled);
        stroke.color = element.optInt("textStrokeColor", stroke.color);
        stroke.alpha = (float) element.optDouble("textStrokeAlpha", stroke.alpha);
        stroke.width = (float) element.optDouble("textStrokeWidth", stroke.width);
        StyleOptions.ShadowStyle shadow = styleOptions.shadow;
        shadow.enabled = element.optBoolean("textShadowEnabled", shadow.enabled);
        shadow.color = element.optInt("textShadowColor", shadow.color);
        shadow.intensity = (float) element.optDouble("textShadowIntensity", shadow.intensity);
        shadow.radius = (float) element.optDouble("textShadowRadius", shadow.radius);
        options.mStyleOptions = styleOptions;
        return options;
    }

    public static String resolveClientElementId(JSONObject element) {
        // Priority: clientElementId, then a positive numeric id, then template or element ids;
        // returns "" when none is found. For example, {"clientElementId":"0","id":7} gives "7",
        // because "0" is rejected.
        String clientId = firstValidId(element, "clientElementId", "client_element_id");
        if (!clientId.isEmpty()) {
            return clientId;
        }
        long id = optLongAny(element, 0L, "id");
        if (id > 0L) {
            return String.valueOf(id);
        }
        String templateElementId = firstValidId(element, "templateElementId", "template_element_id", "elementId", "element_id");
        if (!templateElementId.isEmpty()) {
            return templateElementId;
        }
        return "";
    }

    /** 返回第一个非空且不为 "0"/"null"/"undefined" 的取值（已去除首尾空白）。 */
    public static String firstValidId(JSONObject object, String... keys) {
        if (object != null) {
            for (String key : keys) {
                if (key == null) continue;
                // optString turns non-string values into text, so a numeric id 12 is returned as
                // "12".
                String value = object.optString(key, "");
                if (value == null) continue;
                String trimmed = value.trim();
                if (!trimmed.isEmpty() && !"0".equals(trimmed) && !"null".equalsIgnoreCase(trimmed)
                        && !"undefined".equalsIgnoreCase(trimmed)) {
                    return trimmed;
                }
            }
        }
        return "";
    }

    public static String baseElementIdOf(JSONObject frameItem) {
        // The frame's reference to its base element. The frame's own clientElementId is tried
        // before the base, template and element id keys.
        return firstValidId(frameItem, "clientElementId", "client_element_id", "baseElementId", "base_element_id",
                "templateElementId", "template_element_id", "elementId", "element_id");
    }

    /** 将相对地址补全为可下载的绝对地址。 */
    public static String toAbsoluteUrl(String url) {
        String trimmed = url.trim();
        if (!trimmed.startsWith("http://") && !trimmed.startsWith("https://") && !trimmed.startsWith("content://")
                && !trimmed.startsWith("file://")) {
            if (trimmed.startsWith("//")) {
                return "https:" + trimmed;
            }
            if (trimmed.startsWith("/")) {
                return ApiEndpoints.BASE_URL + trimmed;
            }
            trimmed = ApiEndpoints.BASE_URL + "/" + trimmed;
        }
        return trimmed;
    }

    /**
     * 将 displayIndex 区间 [start, end) 换算为已选中帧中的下标区间；
     * 没有命中的选中帧时返回截断到 [0, frameCount) 的原区间。
     */
    public static int[] selectedFrameRange(RestoredGifProject project, int start, int end, int frameCount) {
        // Unselected frames are not counted, so the returned indices count selected frames only.
        // For example, with displayIndex 0 to 4 where frame 1 is unselected and the range is
        // [2,4), the selected positions are d0=0, d2=1, d3=2 and d4=3. d2 and d3 hit, which gives
        // [1,3). The hit test uses the unclamped start and end.
        if (frameCount <= 0) {
            return new int[]{0, 0};
        }
        int lastIndex = frameCount - 1;
        int clampedStart = Math.max(0, Math.min(start, lastIndex));
        int clampedEnd = Math.max(clampedStart + 1, Math.min(end, frameCount));
        if (project != null) {
            ArrayList<JSONObject> frames = project.frameItems;
            if (frames != null && !frames.isEmpty()) {
                int firstSelected = -1;
                int selectedCount = 0;
                int endSelected = -1;
                for (int i = 0; i < frames.size(); i++) {
                    JSONObject frame = frames.get(i);
                    if (frame != null && optBooleanAny(frame, true, "selected")) {
                        int displayIndex = optIntAny(frame, i, "displayIndex", "display_index");
                        if (displayIndex >= start && displayIndex < end) {
                            if (firstSelected < 0) {
                                firstSelected = selectedCount;
                            }
                            endSelected = selectedCount + 1;
                        }
                        selectedCount++;
                    }
                }
                if (firstSelected >= 0 && endSelected > firstSelected) {
                    int rangeStart = Math.max(0, Math.min(firstSelected, lastIndex));
                    return new int[]{rangeStart, Math.max(rangeStart + 1, Math.min(endSelected, frameCount))};
                }
            }
        }
        return new int[]{clampedStart, clampedEnd};
    }

    /** 为元素生成在 usedKeys 中唯一的标识，并登记到 usedKeys。 */
    public static String uniqueElementKey(JSONObject element, int index, HashSet<String> usedKeys) {
        // Falls back to a key built from the index and the identity hash, then appends _1, _2 and
        // so on until the key is unused. For example, with "a" and "a_1" taken, "a" becomes "a_2".
        String key = resolveClientElementId(element);
        if (key.isEmpty()) {
            long id = optLongAny(element, 0L, "id");
            key = id > 0L ? String.valueOf(id) : "";
        }
        if (key.isEmpty()) {
            key = "restored_element_" + Math.max(0, index) + "_" + System.identityHashCode(element);
        }
        int suffix = 1;
        String candidate = key;
        while (usedKeys.contains(candidate)) {
            candidate = key + "_" + suffix;
            suffix++;
        }
        usedKeys.add(candidate);
        return candidate;
    }

    public static int elementZIndex(@Nullable JSONObject element) {
        // Absent, under all three spellings, counts as 0.
        return optIntAny(element, 0, "zindex", "zIndex", "z_index");
    }

    public static boolean hasAny(@Nullable JSONObject object, String... keys) {
        // Checks presence only: a key that holds JSON null still counts.
        if (object != null && keys != null) {
            for (String key : keys) {
                if (key != null && object.has(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static int jsonArrayLength(@Nullable JSONObject object, String... keys) {
        // Returns -1 for a missing or unparsable array, which keeps it distinct from an empty
        // array (0).
        JSONArray array = optJSONArrayAny(object, keys);
        return array != null ? array.length() : -1;
    }

    public static boolean optBooleanAny(@Nullable JSONObject object, boolean fallback, String... keys) {
        // Only the first key present is read. Numbers are true when their int value is non-zero
        // (0.5 truncates to 0, so false). Strings accept 1, 0, true and false. Anything else goes
        // to optBoolean with the fallback.
        if (object != null && keys != null) {
            for (String key : keys) {
                if (key != null && object.has(key)) {
                    Object value = object.opt(key);
                    if (value instanceof Boolean) {
                        return (Boolean) value;
                    }
                    if (value instanceof Number) {
                        return ((Number) value).intValue() != 0;
                    }
                    if (value instanceof String) {
                        String text = ((String) value).trim();
                        if ("1".equals(text)) {
                            return true;
                        }
                        if ("0".equals(text)) {
                            return false;
                        }
                        if ("true".equalsIgnoreCase(text)) {
                            return true;
                        }
                        if ("false".equalsIgnoreCase(text)) {
                            return false;
                        }
                    }
                    return object.optBoolean(key, fallback);
                }
            }
        }
        return fallback;
    }

    public static double optDoubleAny(@Nullable JSONObject object, double fallback, String... keys) {
        // Stops at the first key present even when its value cannot be converted, and then returns
        // the fallback instead of trying later keys. For example, {"x":"abc","left":5} with keys x
        // and left gives the fallback.
        if (object != null && keys != null) {
            for (String key : keys) {
                if (key != null && object.has(key)) {
                    return object.optDouble(key, fallback);
                }
            }
        }
        return fallback;
    }

    public static int optIntAny(@Nullable JSONObject object, int fallback, String... keys) {
        // Same first-present rule; a fractional value is truncated, so 2.9 gives 2.
        if (object != null && keys != null) {
            for (String key : keys) {
                if (key != null && object.has(key)) {
                    return object.optInt(key, fallback);
                }
            }
        }
        return fallback;
    }

    /** 取第一个存在的数组字段；字段为字符串时尝试按 JSON 数组解析。 */
    @Nullable
    public static JSONArray optJSONArrayAny(@Nullable JSONObject object, String... keys) {
        // Unlike the scalar helpers, a key holding a value that is neither an array nor parsable
        // array text is passed over, and later keys are still tried.
        if (object != null && keys != null) {
            for (String key : keys) {
                if (key != null && object.has(key)) {
                    JSONArray array = object.optJSONArray(key);
                    if (array != null) {
                        return array;
                    }
                    String text = object.optString(key, "");
                    if (!text.isEmpty()) {
                        try {
                            return new JSONArray(text);
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }
        }
        return null;
    }

    public static long optLongAny(@Nullable JSONObject object, long fallback, String... keys) {
        // Same first-present rule as optIntAny, with the fallback when the value cannot be
        // converted.
        if (object != null && keys != null) {
            for (String key : keys) {
                if (key != null && object.has(key)) {
                    return object.optLong(key, fallback);
                }
            }
        }
        return fallback;
    }

    /** 先按 URL 下载，失败时再尝试解码 base64 字段。 */
    @Nullable
    public Bitmap bitmapFromProjectItem(JSONObject item) {
        // Blocking network and decode work, called from the restore thread. Each decoded image is
        // copied into a mutable ARGB_8888 bitmap. A failed download is logged and falls through to
        // base64, where any data-URI prefix up to the first comma is stripped. Returns null when
        // neither source yields an image.
        String url = itemUrl(item);
        if (!url.isEmpty()) {
            Bitmap downloaded = null;
            try {
                Request request = new Request.Builder().url(toAbsoluteUrl(url)).get().build();
                try (Response response = new OkHttpClient().newCall(request).execute()) {
                    if (response.isSuccessful() && response.body() != null) {
                        Bitmap decoded = BitmapFactory.decodeStream(response.body().byteStream());
                        if (decoded != null) {
                            downloaded = decoded.copy(Bitmap.Config.ARGB_8888, true);
                        }
                    }
                }
            } catch (Throwable t) {
                Log.w("GifEditTemplateActivity", "downloadBitmap failed url=" + url, t);
                downloaded = null;
            }
            if (downloaded != null) {
                return downloaded;
            }
        }
        Bitmap bitmap = null;
        String base64 = firstNonEmpty(item, "picBase64", "pic_base64", "frameBase64", "frame_base64", "imageBase64",
                "image_base64", "base64");
        if (!base64.isEmpty()) {
            try {
                int commaIndex = base64.indexOf(',');
                byte[] bytes = Base64.decode(commaIndex >= 0 ? base64.substring(commaIndex + 1) : base64, Base64.DEFAULT);
                Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (decoded != null) {
                    bitmap = decoded.copy(Bitmap.Config.ARGB_8888, true);
                }
            } catch (Throwable t) {
                Log.w("GifEditTemplateActivity", "decodeBase64Bitmap failed", t);
            }
        }
        return bitmap;
    }

    public String firstNonEmpty(@Nullable JSONObject object, String... keys) {
        // Unlike firstValidId it neither trims nor rejects "0", so a type of "0" comes back as is,
        // which isBaseElement and isBaseFrameElement rely on.
        if (object != null && keys != null) {
            for (String key : keys) {
                if (key != null) {
                    String value = object.optString(key, "");
                    if (value != null && !value.isEmpty()) {
                        return value;
                    }
                }
            }
        }
        return "";
    }

    public boolean isBaseFrameElement(@Nullable RestoredGifProject project, @Nullable JSONObject element) {
        // True for type "0", or for an element restoreProject chose as some frame's base.
        // Membership is checked by identity, so it must be the same instance taken from that
        // project's elementItems.
        if (element == null) {
            return false;
        }
        return "0".equals(firstNonEmpty(element, "type", "elementType", "element_type"))
                || project != null && project.baseElements.contains(element);
    }

    public String itemUrl(@Nullable JSONObject item) {
        // Returns the first non-empty of fullUrl, full_url, picUrl and pic_url, untrimmed, or ""
        // for a null item; toAbsoluteUrl trims it later.
        if (item == null) {
            return "";
        }
        return firstNonEmpty(item, "fullUrl", "full_url", "picUrl", "pic_url");
    }
}
