/*
 * Edits a template sticker. start() passes the template id, user id and pre-action as intent
 * extras. getData() reads them, checks ownership, fetches the template's elements and loads the
 * main image first on a single-thread executor. When the main sticker arrives, onMainStickerLoaded
 * records the bitmap size, applies the stored main element and posts the remaining elements.
 * loadElementBitmap and applyElementToSticker share a per-template bitmap cache keyed by
 * resolveTemplateId(), so an owned id set by updateOwnedTemplateId changes the keys from then on,
 * and buildUploadTemplateElements turns on-screen stickers back into elements measured in
 * main-image pixels.
 */
package cn.com.garrivia.editimage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.garrivia.editimage.OwnershipCallback;
import cn.com.garrivia.R;
import cn.com.garrivia.bean.CommonResult;
import cn.com.garrivia.bean.TemplateElementBean;
import cn.com.garrivia.cache.AppCacheManager;
import cn.com.garrivia.editimage.callback.MergeImageCallback;
import cn.com.garrivia.editimage.host.EditImageModule;
import cn.com.garrivia.editimage.host.TemplateOwnershipHost;
import cn.com.garrivia.editimage.processor.BackgroundRemovalProcessor;
import cn.com.garrivia.editimage.processor.BitmapProcessor;
import cn.com.garrivia.editimage.processor.ElementBitmapCache;
import cn.com.garrivia.editimage.processor.FaceExtractionProcessor;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.network.ApiEndpoints;
import cn.com.garrivia.selector.ImagePickerLauncher;
import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.stickerview.text.TextProperties;
import cn.com.garrivia.utils.UriUtils;

import com.pinefield.modulenetlib.OkHttpUtils;
import com.pinefield.modulenetlib.callback.GenericsBeanCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import okhttp3.Call;
import app.advertising.callback.MultiCallbackConsumer;
import app.task.ActivityTask;

/**
 * 大师贴纸编辑窗口
 */
public class EditImageTemplateActivity extends EditImageActivity implements TemplateOwnershipHost {

    // 静态常量
    public static final int DEFAULT_VALUE = 0;

    // 线程池与处理器
    public final ExecutorService cachedExecutor = Executors.newCachedThreadPool();
    /**
     * Runs main-image loading one task at a time; onDestroy shuts it down, and the element-list
     * callback treats isShutdown() as the sign that the screen has gone.
     */
    public final ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
    public BackgroundRemovalProcessor backgroundRemovalProcessor;
    public FaceExtractionProcessor faceExtractionProcessor;

    // 基础数据
    public Long ownedTemplateId;
    /**
     * Template id from the intent, where 0 (DEFAULT_VALUE) means none was passed;
     * resolveTemplateId uses it only when no positive owned id is set.
     */
    public Long templateId = null;
    public Integer userId = null;
    public Integer beforeAction = null;

    // 图片信息
    public int textMaxWidth = 0;
    // 主图素材
    public TemplateElementBean mainElementBean = null;
    /**
     * Full element list from the server, held from the response until the main sticker loads,
     * reset when no usable main element exists, and handed off once in onMainStickerLoaded.
     */
    public List<TemplateElementBean> pendingElements = null;
    /**
     * Pixel size of the loaded main bitmap, at least 1; both stay 1 until onMainStickerLoaded
     * runs, and buildUploadTemplateElements divides by them.
     */
    public float sourceWidthScale = 1f;
    public float sourceHeightScale = 1f;

    /**
     * 启动编辑页面。
     *
     * @param context    启动时使用的上下文
     * @param templateId 大师贴纸模板 ID
     */
    public static void start(Context context, Long templateId, Integer userId, Integer beforeAction) {
        // A null id shows a toast and starts nothing.
        if (templateId == null) {
            Toast.makeText(context, R.string.no_choose, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(context, EditImageTemplateActivity.class);
        // These extra keys must match the ones read in getData().
        intent.putExtra("input_template_id", templateId);
        intent.putExtra("input_user_id", userId);
        intent.putExtra("input_before_action", beforeAction);
        context.startActivity(intent);
    }

    // 构造外部调用的素材参数
    @NonNull
    public List<TemplateElementBean> buildUploadTemplateElements(@Nullable List<Sticker> stickers) {
        List<TemplateElementBean> elements =
                TemplateDataConvert.buildElements(stickers);
        // 这里的素材格式与保存值确定需要处理坐标值
        // 默认值都是编辑器处理过的值
        ArrayList<TemplateElementBean> uploadElements = new ArrayList<>(elements.size());
        // Each factor is on-screen layout size per main-image pixel, and every divisor is clamped
        // to at least 1 so an unlaid-out view or unloaded bitmap cannot divide by zero. Example: a
        // 1080-wide layout showing a 2160-wide bitmap gives wFactor 0.5.
        float maxWidth = Math.max(1f, mainImageLayout.getWidth());
        float maxHeight = Math.max(1f, mainImageLayout.getHeight());
        float wFactor = maxWidth / Math.max(1f, sourceWidthScale);
        float hFactor = maxHeight / Math.max(1f, sourceHeightScale);
        // The 0.01 floor keeps the density multiplier above zero.
        float density = Math.max(0.01f, getResources().getDisplayMetrics().density);
        for (int i = 0; i < elements.size(); i++) {
            TemplateElementBean source = elements.get(i);
            // 图片缩放处理原始值
            float orix = source.getOrix();
            float oriy = source.getOriy();
            float scale = source.getScale() == null ? 1f : source.getScale().floatValue();
            // Type 0 is the main image, pinned to origin 0,0 at scale 1.
            if (source.getType() == 0) {
                // 主图不做相对缩放处理
                orix = 0f;
                oriy = 0f;
                scale = 1f;
            } else {
                // Positions, negative ones included, are converted to main-image pixels.
                orix = orix / wFactor;
                oriy = oriy / hFactor;
                // Scale uses the width factor only. With wFactor 0.5, orix 100 becomes 200 and
                // scale 0.5 becomes 1.0.
                scale = scale / wFactor;
                // Type 2, which TemplateDataConvert treats as text, is also multiplied by screen
                // density: with density 3 a scale of 1.0 becomes 3.0.
                if (source.getType() == 2) {
                    scale = scale * density;
                }
            }
            // The layer is the sticker's list position i, so upload order follows the layout's
            // sticker order.
            uploadElements.add(TemplateDataConvert.copyElementForUpload(source,
                    i,
                    source.getStartFrame(),
                    source.getEndFrame(),
                    orix,
                    oriy,
                    scale));
        }
        return uploadElements;
    }

    @Override
    public void getData() {
        // Absent extras come back as 0, and a template id of 0 stops here with nothing loaded.
        templateId = getIntent().getLongExtra("input_template_id", DEFAULT_VALUE);
        userId = getIntent().getIntExtra("input_user_id", DEFAULT_VALUE);
        beforeAction = getIntent().getIntExtra("input_before_action", DEFAULT_VALUE);
        if (templateId == DEFAULT_VALUE) {
            return;
        }
        // The tip task, the ownership check and the element request all start here; none of them
        // waits for another.
        TemplateTipRunnable getDataAction = new TemplateTipRunnable(this, 4);
        cachedExecutor.execute(getDataAction);
        verifyOwnership(null);
        // 初始化远程数据
        OkHttpUtils.get().url(ApiEndpoints.TEMPLATE_ELEMENT_LIST_URL)
                .addHeader("tenant-id", "1")
                .addParams("templateId", String.valueOf(templateId))
                .build().execute(new GenericsBeanCallback<CommonResult<List<TemplateElementBean>>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        TipsUtil.show(EditImageTemplateActivity.this, e.getMessage());
                    }

                    @Override
                    public void onResponse(CommonResult<List<TemplateElementBean>> response, int id) {
                        // A shut-down executor means onDestroy has run, so a late response is
                        // dropped.
                        if (singleExecutor.isShutdown()) {
                            return;
                        }
                        List<TemplateElementBean> elements = response.getData();
                        if (elements == null || elements.isEmpty()) {
                            TipsUtil.show(EditImageTemplateActivity.this, R.string.no_elements);
                            return;
                        }
                        // Stored before the main element is checked, so every failure branch below
                        // reaches the reset at the end.
                        pendingElements = elements;
                        TemplateElementBean mainElement = null;
                        // Only the first type-0 element is used as the main image.
                        for (TemplateElementBean element : elements) {
                            if (element.getType() == 0) {
                                mainElement = element;
                                break;
                            }
                        }
                        // A main element needs at least one of a client id, full URL or picture
                        // URL; otherwise the same missing-main tip is shown.
                        if (mainElement == null) {
                            TipsUtil.show(EditImageTemplateActivity.this, R.string.main_image_missing);
                        } else if (isNullOrEmpty(mainElement.getClientElementId())
                                && isNullOrEmpty(mainElement.getFullUrl())
                                && isNullOrEmpty(mainElement.getPicUrl())) {
                            TipsUtil.show(EditImageTemplateActivity.this, R.string.main_image_missing);
                        } else {
                            // Kept until onMainStickerLoaded applies it; the early return leaves
                            // pendingElements in place for that call.
                            mainElementBean = mainElement;
                            // 加载主图素材
                            TemplateElementRunnable getMainAction = new TemplateElementRunnable(EditImageTemplateActivity.this,
                                    mainElement, EditImageTemplateActivity.this);
                            singleExecutor.execute(getMainAction);
                            return;
                        }
                        // Reached only on failure; dropping the list means onMainStickerLoaded has
                        // nothing to post.
                        pendingElements = null;
                    }
                });
        // A positive pre-action opens the gallery right away, without waiting for the element
        // list.
        if (beforeAction > 0) {
            ImagePickerLauncher.openGallery(this,
                    true,
                    false,
                    new TemplateUriConsumer(this, this, beforeAction, 0),
                    new TemplateTipRunnable(this, 5));
        }
    }

    @Override
    public Long getOwnedTemplateId() {
        return ownedTemplateId;
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * Copies saved element settings onto a sticker, then stores the sticker's unmirrored opaque
     * bitmap in the template's element cache. The id and paster id are written only when present
     * and positive, so the sticker keeps its own otherwise. Missing alpha, filter and beauty
     * values fall back to 1, 0 and 0.
     */
    public final void applyElementToSticker(TemplateElementBean element, Sticker sticker) {
        if (sticker == null || element == null) {
            return;
        }
        // 获取素材的ID信息
        String clientElementId = element.getClientElementId();
        if (clientElementId != null && !clientElementId.isEmpty()) {
            sticker.getProperties().setId(clientElementId);
        }
        Long pasterId = element.getPasterId();
        if (pasterId != null && pasterId > 0L) {
            sticker.getProperties().setPasterId(pasterId);
        }
        // 获取链接信息
        String sourceUrl = isNullOrEmpty(element.getFullUrl())
                ? element.getPicUrl()
                : element.getFullUrl();
        sticker.getProperties().setSourceUrl(sourceUrl);

        // 应用透明度等参数
        float alpha = element.getAlpha() == null ? 1f : element.getAlpha();
        sticker.setAlpha(alpha);
        int filterType = element.getFilterType() == null ? 0 : element.getFilterType();
        sticker.setFilterType(filterType);
        int beautySmooth = element.getBeautySmooth() == null ? 0 : element.getBeautySmooth();
        int beautyWhiteSkin = element.getBeautyWhiteSkin() == null ? 0 : element.getBeautyWhiteSkin();
        sticker.setBeauty(beautySmooth, beautyWhiteSkin);
        Bitmap originalBitmap = sticker.getOriginalOpaqueBitmapWithoutMirror();
        // Without a live bitmap nothing is cached.
        if (originalBitmap == null || originalBitmap.isRecycled()) {
            return;
        }
        // 回写到本地缓存
        Bitmap projectCacheBitmap = originalBitmap;
        // Keyed by the sticker's id, which is the element's client id when one was set above, so a
        // later loadElementBitmap for the same element can hit this entry.
        ElementBitmapCache.put(AppCacheManager.makerDir(this),
                resolveTemplateId(),
                sticker.getProperties().getId(),
                TemplateDataConvert.elementSourceIdentity(element),
                projectCacheBitmap);
    }

    /**
     * Tries three sources in order: the cache entry matching template id, client id and source
     * identity; a fresh load from the full or picture URL; then a project cache entry matched by
     * template id and client id alone. Returns null when all three fail.
     */
    public final Bitmap loadElementBitmap(Context context, TemplateElementBean element) {
        long resolvedTemplateId = resolveTemplateId();
        String clientElementId = element.getClientElementId();
        String sourceIdentity = TemplateDataConvert.elementSourceIdentity(element);
        // 匹配本地素材文件信息
        Bitmap projectBitmap = ElementBitmapCache.get(AppCacheManager.makerDir(context),
                resolvedTemplateId,
                clientElementId,
                sourceIdentity);
        if (projectBitmap != null) {
            Log.d("Sticker_Tag", "ELEMENT_CACHE_HIT id=" + clientElementId + " templateId=" + resolvedTemplateId);
            return projectBitmap;
        }
        // 素材文件不存在,执行网络远程获取
        String sourceUrl = isNullOrEmpty(element.getFullUrl())
                ? element.getPicUrl()
                : element.getFullUrl();
        String sourceUrlValue = sourceUrl == null ? null : sourceUrl;
        Uri uri = UriUtils.parseUri(sourceUrlValue);
        Bitmap loaded = uri == null ? null : BitmapProcessor.loadBitmapFromUri(context, uri);
        if (loaded != null) {
            // 访问远程服务加载成功后
            // 写入到本地文件目录
            if (clientElementId != null && !clientElementId.isEmpty()){
                ElementBitmapCache.put(AppCacheManager.makerDir(context),
                        resolvedTemplateId,
                        clientElementId,
                        sourceIdentity,
                        loaded);
            }
            return loaded;
        }
        // This fallback does not match on source identity, so it can return a bitmap cached for an
        // earlier source of the same element.
        Bitmap fallback = ElementBitmapCache.getProject(AppCacheManager.makerDir(context), resolvedTemplateId, clientElementId);
        if (fallback != null) {
            Log.w("Sticker_Tag", "ELEMENT_PROJECT_CACHE_FALLBACK id=" + clientElementId
                    + " templateId=" + resolvedTemplateId + " remoteSource=" + sourceUrlValue);
        }
        return fallback;
    }

    /**
     * Prefers a positive owned id, then a positive intent id, else 0. Example: owned null and
     * intent 42 give 42; after updateOwnedTemplateId(7) the result is 7.
     */
    public final long resolveTemplateId() {
        if (ownedTemplateId != null && ownedTemplateId > DEFAULT_VALUE) {
            return ownedTemplateId;
        }
        return templateId != null && templateId > DEFAULT_VALUE ? templateId : DEFAULT_VALUE;
    }

    @Override
    public void mergeImage(MergeImageCallback callback) {
        List<Sticker> stickers = mainImageLayout.getStickers();
        // The export name is the untitled string when the text is empty, else at most its first 20
        // characters: a 25-character text keeps characters 0 to 19.
        String mergeFileText = mStickerText.isEmpty() ?
                getString(R.string.untitled) :
                ((mStickerText.length() > 20) ?
                 mStickerText.substring(DEFAULT_VALUE, 20)
                 : mStickerText);
        MultiCallbackConsumer exportTask = new MultiCallbackConsumer(
                4,
                this,
                callback,
                mergeFileText, stickers);
        exportMergedFile(exportTask);
    }

    @Override
    public void onDestroy() {
        // Executors shut down first so late callbacks see isShutdown; processors are closed and
        // nulled before the superclass teardown.
        ExecutorService executorService = cachedExecutor;
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdown();
        }
        singleExecutor.shutdown();
        if (backgroundRemovalProcessor != null) {
            backgroundRemovalProcessor.close();
            backgroundRemovalProcessor = null;
        }
        if (faceExtractionProcessor != null) {
            faceExtractionProcessor.close();
            faceExtractionProcessor = null;
        }
        super.onDestroy();
    }

    @Override
    public void onMainStickerLoaded(Sticker mainSticker) {
        super.onMainStickerLoaded(mainSticker);
        Bitmap mainBitmap = mainSticker == null ? null : mainSticker.getProperties().getCurrentBitmap();
        if (mainBitmap != null && !mainBitmap.isRecycled()) {
            // Records the bitmap's pixel size, at least 1, for buildUploadTemplateElements.
            sourceWidthScale = Math.max(1f, mainBitmap.getWidth());
            sourceHeightScale = Math.max(1f, mainBitmap.getHeight());
        }
        if (mainSticker != null) {
            mainSticker.getProperties().setStretchMainToFit(true);
        }
        // The main element is applied once and then cleared, so a later reload of the main sticker
        // does not apply it again.
        if (mainElementBean != null) {
            applyElementToSticker(mainElementBean, mainSticker);
            mainElementBean = null;
        }
        // 主图就绪后恢复其余待处理的素材
        List<TemplateElementBean> elements = pendingElements;
        // Cleared before posting so the remaining elements are queued only once; posting to the
        // layout runs the task after the current UI work.
        pendingElements = null;
        if (elements != null) {
            mainImageLayout.post(new ActivityTask(17, this, elements));
        }
    }

    @Override
    @NonNull
    public Bitmap renderTextBitmap(@NonNull String text, int maxWidth, @NonNull TextProperties textProperties) {
        return BitmapProcessor.textToTemplateBitmapWithStyle(text, maxWidth, textProperties);
    }

    @Override
    public void updateOwnedTemplateId(@Nullable Long id) {
        Log.d("Sticker_Tag", "Update owned template id: " + id);
        // Changes resolveTemplateId, and with it the cache keys used from here on.
        ownedTemplateId = id;
        if (id == null) {
            tvTitle.setText(getString(R.string.edit_image_title_no_id));
        } else {
            tvTitle.setText(getString(R.string.edit_image_title_with_id, id));
        }
    }

    @Override
    public void verifyOwnership(Consumer<Boolean> listener) {
        // Ownership is checked against the user id from the intent; the listener may be null, as
        // it is in getData.
        EditImageModule.requireHost()
                .verifyTemplateOwner(userId,
                new OwnershipCallback(3, this, listener));
    }
}
