/*
 * Builds a sticker-editing screen from intent extras: canvas size, an optional image URI with
 * background-removal and text flags, and an optional template id with user id. onCreate turns
 * these extras into one DiyEditorState. It then wires helper controllers that share the binding,
 * that state, the sticker repository and the sticker factory. Next it starts sticker-group
 * loading, the ownership check, image import and template loading. Picked stickers and text come
 * back through listener callbacks and go through the factory onto the main layout, with imported
 * animation paused first. Ownership results return through updateOwnedTemplateId, and onDestroy
 * closes every helper in a fixed order.
 */
package cn.com.garrivia.ui.diy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ToolsDragHandleTouchListener;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.IntentCompat;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.advertising.ylh.YLHBannerAd;
import cn.com.garrivia.advertising.ylh.YLHFullScreenAd;
import cn.com.garrivia.bean.enums.TemplateSourceEnum;
import cn.com.garrivia.databinding.ActivityDiyEditorBinding;
import cn.com.garrivia.editimage.AbstractMergeActivity;
import cn.com.garrivia.editimage.MergeDialogController;
import cn.com.garrivia.editimage.bean.StickerGroupData;
import cn.com.garrivia.editimage.callback.MergeImageCallback;
import cn.com.garrivia.editimage.dialog.ModelDownloadDialog;
import cn.com.garrivia.editimage.enums.StickerApplyMode;
import cn.com.garrivia.editimage.fragment.text.TextEditorFragment;
import cn.com.garrivia.editimage.host.EditImageModule;
import cn.com.garrivia.editimage.host.StickerSelectionListener;
import cn.com.garrivia.editimage.host.TemplateOwnershipHost;
import cn.com.garrivia.editimage.processor.AiModelManager;
import cn.com.garrivia.editimage.utils.DisplayUtil;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.stickerview.StickerLayout;
import cn.com.garrivia.stickerview.StickerManager;
import cn.com.garrivia.ui.view.WatermarkView;
import cn.com.garrivia.utils.AppUtils;
import cn.com.garrivia.utils.SpHelper;
import cn.com.garrivia.utils.UserProfileUtil;
import stickers.StickerFactory;
import tasks.PostedTask;
import app.task.MultiListenerCallback;

import java.util.List;
import java.util.function.Consumer;

/**
 * DIY 表情编辑页面，负责加载模板、导入本地图片、高级抠图、添加贴纸和合成保存。
 */
public class DiyEditorActivity extends AbstractMergeActivity implements StickerSelectionListener,
        StickerLayout.OnStickerClickListener, TextEditorFragment.EditorStateListener, TemplateOwnershipHost {
    /**
     * Fallback for the template id and user id extras. A missing extra therefore fails both the
     * templateId > 0 check for template mode and the both-positive check in verifyOwnership.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Shared sticker creator for the import path, emoji selection and text input, and also handed
     * to expressionController; created in onCreate against mainImageLayout.
     */
    public StickerFactory stickerFactory;
    public DiyStickerLoader expressionController;

    /**
     * The banner is loaded in onCreate, and both ads are released in onDestroy.
     */
    public final YLHBannerAd bannerAd = new YLHBannerAd();
    public final YLHFullScreenAd fullScreenAd = new YLHFullScreenAd();

    public StickerLayout mainImageLayout;
    public ActivityDiyEditorBinding binding;
    public TextEditorFragment textEditorFragment;
    public DiyTemplateController templateController;
    /**
     * Written only by updateOwnedTemplateId; it stays null until ownership resolves, and it is set
     * to null directly when the ids do not qualify for a check.
     */
    public Long ownedTemplateId;
    /**
     * Assigned once in onCreate; getUploadTemplateSourceType still null-checks it before reading
     * flags.
     */
    public DiyEditorState params;
    public DiyEditorController importController;
    public ToolsDragController toolsDragController;
    public DiyStickerAssetRepository stickerRepository;
    public DiyEditorPager stickerGroupController;
    public DiyGifEditorController gifEditorController;
    public DiyMergeTaskRunner mergeTaskRunner;
    /**
     * Set only when an input URI was supplied; it makes onCreate overlay a WatermarkView on the
     * preview.
     */
    public boolean showWatermark;
    /**
     * True when the intent carried a positive template id.
     */
    public boolean templateMode;

    /**
     * 处理 onCreate。
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs first so the base merge activity is set up before any views or controllers are
        // built.
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String sourceActivity = intent.getStringExtra("BUNDLE_KEY_STICKER_SOURCE_ACTIVITY");
        // A missing or blank source falls back to the MakeDiyActivity class name; this value is
        // later passed to the sticker-group request.
        if (sourceActivity == null || sourceActivity.trim().isEmpty()) {
            sourceActivity = "cn.com.garrivia.ui.diy.MakeDiyActivity";
        }

        // ---- 基础参数 ----
        int canvasWidth = intent.getIntExtra("BUNDLE_KEY_DIY_CANVAS_WIDTH_PX", 320);
        // Zero, negative or missing sizes fall back to 320 px, which keeps the preview-height
        // division below from dividing by zero; for example a width extra of 0 becomes 320.
        if (canvasWidth <= 0) {
            canvasWidth = 320;
        }
        int canvasHeight = intent.getIntExtra("BUNDLE_KEY_DIY_CANVAS_HEIGHT_PX", 320);
        if (canvasHeight <= 0) {
            canvasHeight = 320;
        }

        // ---- 图片来源 ----
        Uri inputUri = IntentCompat.getParcelableExtra(intent, "BUNDLE_KEY_DIY_EXTRA_INPUT_URI", Uri.class);
        // Only read by the import step when inputUri is non-null.
        boolean removeBg = intent.getBooleanExtra("BUNDLE_KEY_DIY_REMOVE_BACKGROUND", false);

        // ---- 附加文字标记 ----
        boolean additiveText = intent.getBooleanExtra("BUNDLE_KEY_DIY_ADDITIVE_TEXT", false);

        // ---- 模板 ----
        long templateId = intent.getLongExtra("input_template_id", DEFAULT_VALUE);
        // With templateId, this decides whether verifyOwnership asks for a remote ownership check;
        // both must be positive.
        int userId = intent.getIntExtra("input_user_id", DEFAULT_VALUE);
        String templateName = intent.getStringExtra("BUNDLE_KEY_DIY_NAME");

        // One state object is shared by importController and expressionController, so all of them
        // see the same canvas size and flags.
        params = new DiyEditorState(
                templateId, userId, templateName, sourceActivity, inputUri,
                removeBg, additiveText,
                canvasWidth, canvasHeight
        );
        // The merge runner receives the size after the 320 px fallback, not the raw extras.
        mergeTaskRunner = new DiyMergeTaskRunner(this, canvasWidth, canvasHeight);

        // === 初始化视图 ===
        binding = ActivityDiyEditorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Applied to the root that setContentView just installed, so insets land on the displayed
        // hierarchy.
        applyDefaultSystemBarInsets(binding.getRoot());

        mainImageLayout = binding.mainImageLayout;
        // Sticker taps route to onStickerClick, which reacts only to text stickers.
        mainImageLayout.setOnStickerClickListener(this);
        stickerFactory = new StickerFactory(16, this, mainImageLayout, false);
        stickerRepository = new DiyStickerAssetRepository(this);

        // Each controller gets its own EditorActions wrapper around this activity rather than a
        // shared instance.
        importController = new DiyEditorController(
                this,
                binding,
                params,
                stickerRepository,
                new EditorActions(this)
        );

        // ---- 贴纸分组管理 ----
        stickerGroupController = new DiyEditorPager(
                this,
                binding,
                new StickerFragmentFactory(),
                params.additiveText,
                new EditorActions(this)
        );
        expressionController = new DiyStickerLoader(
                binding,
                params,
                stickerRepository,
                stickerFactory,
                stickerGroupController,
                new EditorActions(this)
        );
        // No image and no template means the screen only offers expressions. For example, URI null
        // with templateId 0 gives true; any URI or a positive templateId gives false.
        templateMode = params.templateId > 0L;
        boolean onlyExpression = params.inputUri == null && !templateMode;
        // Imported images get a watermark, while template-only or expression-only sessions do not.
        if (params.inputUri != null) {
            showWatermark = true;
        }
        gifEditorController = new DiyGifEditorController(
                binding,
                mainImageLayout,
                new EditorHostAdapter(this)
        );
        FrameLayout bannerView = binding.bannerContainer;
        float bannerDpWidth = DisplayUtil.getScreenWidthDp();
        float bannerDpHeight = 60;
        // The banner spans the full screen width in dp and is 60 dp tall.
        bannerAd.loadBannerAd(16, this, bannerView, bannerDpWidth, bannerDpHeight);
        // Composite, back, sketch and cutout buttons each get a listener bound to this activity.
        binding.cdComposite.setOnClickListener(new ProcessingGuardClickListener(this));
        binding.ivBack.setOnClickListener(new CloseClickListener(this));
        binding.cdFaceExtractionSketch.setOnClickListener(new SketchEffectClickListener(this));
        binding.cdShapeCutout.setOnClickListener(new GalleryPickClickListener(this));

        // ---- 预览区域 ----
        float fullWidth = DisplayUtil.getScreenWidth() * 0.9f;
        // Preview is 90% of screen width, and its height keeps the canvas aspect ratio. On a 1080
        // px screen the width is 972; a 320x640 canvas gives 972*640/320 = 1944 px. Multiplying
        // before dividing avoids losing precision in integer math.
        int previewW = (int) fullWidth;
        int previewH = previewW * params.canvasHeight / params.canvasWidth;
        ConstraintLayout.LayoutParams previewParams =
                new ConstraintLayout.LayoutParams(previewW, previewH);
        previewParams.topMargin = DisplayUtil.dp2px(10);
        previewParams.bottomMargin = DisplayUtil.dp2px(10);
        previewParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        previewParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        // Centered horizontally and placed under the banner with 10 dp margins above and below.
        previewParams.topToBottom = AppResources.id.banner_container;
        binding.rlPreview.setLayoutParams(previewParams);

        // Receives both canvas and preview sizes; its layout listener is attached to the main
        // layout a few lines below.
        toolsDragController = new ToolsDragController(
                binding,
                params.canvasWidth,
                params.canvasHeight,
                previewW,
                previewH
        );
        // The drag handle uses a touch listener and the tools panel uses a long-press drag
        // listener, and both drive the same controller.
        binding.toolsDragHandle.setOnTouchListener(new ToolsDragHandleTouchListener(1, toolsDragController));
        binding.clTools.setOnLongPressDragListener(new ToolsDragListener(toolsDragController));
        binding.mainImageLayout.addOnLayoutChangeListener(toolsDragController.layoutChangeListener);

        // ---- 文字编辑器 ----
        textEditorFragment = TextEditorFragment.newInstance();
        // Must follow newInstance because applyTextGroup returns early while the fragment is null;
        // it applies the first TEXT-mode group the pager currently holds.
        applyTextGroup(stickerGroupController.groups);
        textEditorFragment.setEditorStateListener(this);
        textEditorFragment.setMainImageLayout(mainImageLayout);
        // The transaction commits asynchronously, so the listener and layout are set on the
        // fragment before it is attached.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(AppResources.id.fl_text_all, textEditorFragment)
                .commit();

        // A single listener instance serves both the complete and cancel buttons of the text
        // panel.
        ApplyImageClickListener applyImageClickListener = new ApplyImageClickListener(this);
        binding.ivCompleteText.setOnClickListener(applyImageClickListener);
        binding.ivCancelText.setOnClickListener(applyImageClickListener);

        // ---- 加载贴纸分组（只请求一次）----
        DiyEditorPager pager = stickerGroupController;
        // The loading flag is raised before the request so a second pass cannot issue it again;
        // the two callback variants, 0 and 1, are handed to the sticker host together.
        if (!pager.loading) {
            pager.loading = true;
            EditImageModule.requireStickerHost().loadStickerGroups(params.sourceActivity,
                    new DiyStickerGroupsCallback(pager, 0), new DiyStickerGroupsCallback(pager, 1));
        }
        // Runs with no callback, so only updateOwnedTemplateId sees the result; without qualifying
        // ids it immediately clears the owner and title.
        verifyOwnership(null);

        // ---- 导入图片：需要去背景时先确认 AI 模型已就绪 ----
        DiyEditorController importer = importController;
        DiyEditorState importState = importer.editorState;
        Uri importUri = importState.inputUri;
        if (importUri != null) {
            // Background removal needs the ModNet model. Task variant 5 runs at once when the
            // model is present; otherwise it is parked on the importer while the model downloads.
            if (importState.removeBackground) {
                DiyActionRunnable removalTask = new DiyActionRunnable(5, importer, importUri);
                // Nothing is started for a finishing or destroyed page.
                if (importer.activityHolder.activity.isPageAlive()) {
                    AiModelManager modelManager = importer.aiModelManager;
                    if (modelManager.hasModNetModel()) {
                        removalTask.run();
                    } else {
                        // Parked rather than run, because removal cannot proceed without the
                        // model.
                        importer.pendingTask = removalTask;
                        ModelDownloadDialog downloadDialog = importer.modelDownloadDialog;
                        // An active download is reused: its dialog is only brought to the
                        // foreground if hidden, so a second download is never started here.
                        if (downloadDialog != null && downloadDialog.isDownloadRunning()) {
                            if (!downloadDialog.isShowing()) {
                                downloadDialog.showForeground();
                            }
                        } else if (downloadDialog == null || !downloadDialog.isShowing()) {
                            // 缺失字节数向上取整为 MB，至少 1
                            long missingMb = Math.max(1L,
                                    (modelManager.getMissingModNetDownloadBytes() + 1048575L) / 1048576L);
                            // The size shown to the user rounds up to whole MB with a floor of 1.
                            // For example, 3,000,000 missing bytes gives (3000000 + 1048575) /
                            // 1048576 = 3, and 0 missing bytes gives max(1, 0) = 1.
                            MultiListenerCallback readyCallback = new MultiListenerCallback(9, importer);
                            ModelDownloadDialog createdDialog = ModelDownloadDialog.createForModNet(
                                    importer.activity, modelManager, missingMb, readyCallback);
                            // Stored on the importer so a later pass can find the running download
                            // and reuse its dialog.
                            importer.modelDownloadDialog = createdDialog;
                            createdDialog.show();
                        }
                    }
                }
            } else {
                // Without removal, the URI string is handed straight to the repository with a load
                // consumer (variant 0) and an error consumer (variant 4).
                String imageSource = importUri.toString();
                DiyLoadConsumer loadedCallback = new DiyLoadConsumer(importer, imageSource, 0);
                DiyResultConsumer errorCallback = new DiyResultConsumer(importer, 4);
                importer.assetRepository.loadImage(imageSource, loadedCallback, errorCallback);
            }
        }

        // Built after import has started and loads the configured template even when templateId is
        // 0.
        templateController = new DiyTemplateController(this, binding, params.templateId, stickerRepository,
                new TemplateHostAdapter(this));
        templateController.loadConfiguredTemplate();

        // Expression-only sessions show the random-expression button with a debounced listener and
        // make sure groups are loaded; image or template sessions reset the loader instead.
        expressionController.ready = onlyExpression;
        if (!onlyExpression) {
            expressionController.reset();
        } else {
            ActivityDiyEditorBinding expressionBinding = expressionController.binding;
            expressionBinding.cvRandomExpression.setVisibility(View.VISIBLE);
            expressionBinding.cvRandomExpression.setOnClickListener(
                    new DebouncedClickListener(expressionController));
            expressionController.ensureGroupsLoaded();
        }
        // Added last so the watermark sits above the preview's other children.
        if (showWatermark) {
            View watermarkView = new WatermarkView(this, null);
            watermarkView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            binding.rlPreview.addView(watermarkView);
        }
    }

    /**
     * 关闭文字编辑面板并回到工具栏；空文字贴纸会被移除。
     */
    public void applyImage() {
        // The fragment is closed before the focused sticker is inspected.
        textEditorFragment.onClose();
        Sticker focusedTextSticker = StickerManager.getInstance().getFocusedTextSticker();
        // A focused text sticker left empty is deleted; a non-empty one is made focus-cancelable
        // again.
        if (focusedTextSticker != null && TextUtils.isEmpty(focusedTextSticker.getProperties().getText())) {
            mainImageLayout.removeSticker(focusedTextSticker);
        } else if (focusedTextSticker != null) {
            focusedTextSticker.setFocusCancelable(true);
        }
        // The selection is cleared and the panels are swapped back, then imported animation
        // resumes after being paused for text input.
        mainImageLayout.clearStickerSelection();
        binding.clTools.setVisibility(View.VISIBLE);
        binding.clTextTools.setVisibility(View.GONE);
        gifEditorController.resumeImportedAnimation();
    }

    /**
     * Leaving the text panel goes through the same cleanup as confirming it.
     */
    public void backToMain() {
        applyImage();
    }

    @Override
    @Nullable
    public Long getOwnedTemplateId() {
        return ownedTemplateId;
    }

    /**
     * 返回上传模板时使用的制作来源。
     *
     * @return Integer TemplateSourceEnum.ID_PHOTO 或 TemplateSourceEnum.DIY
     */
    @NonNull
    @Override
    public Integer getUploadTemplateSourceType() {
        // 去背景且附加文字的编辑按证件照来源处理。
        boolean idPhotoEditor = params != null && params.removeBackground && params.additiveText;
        // Only a session with both background removal and the text flag, as openIdPhoto sets up,
        // reports ID_PHOTO. Any other combination, or null params, reports DIY.
        return idPhotoEditor ? TemplateSourceEnum.ID_PHOTO.getId() : TemplateSourceEnum.DIY.getId();
    }

    /**
     * Only the first TEXT-mode group is applied; there is no effect with no fragment or no such
     * group.
     */
    public final void applyTextGroup(List<StickerGroupData> groups) {
        if (textEditorFragment == null) return;
        for (StickerGroupData group : groups) {
            if (group.getMode() == StickerApplyMode.TEXT) {
                textEditorFragment.setStickerGroup(group);
                break;
            }
        }
    }

    /**
     * 导入图片并创建成静态贴纸或动态贴纸。
     *
     * @param animatedImage 已解码的导入图片
     * @param filePath      DIY 导入源标识
     * @param group         导入贴纸所属分组
     * @param drawableResId 传给贴纸工厂的资源参数
     */
    public final void importImageAsSticker(DiyAnimatedImage animatedImage, String filePath, StickerGroupData group,
            Long drawableResId) {
        // Tracks the bitmap this method must free if an exception occurs before the sticker takes
        // it.
        Bitmap ownedFrame = null;
        try {
            // An animated image gives a copy of frame 0 as the sticker face; a still image gives
            // its single frame.
            Bitmap frame = animatedImage.isAnimated() ? animatedImage.copyFrame(0) : animatedImage.takeSingleFrame();
            ownedFrame = frame;
            Sticker sticker = stickerFactory.createSticker(frame, filePath, group, drawableResId);
            // If the factory returns no sticker, both the frame and the decoded image are freed
            // and nothing is added.
            if (sticker == null) {
                if (frame != null && !frame.isRecycled()) {
                    frame.recycle();
                }
                animatedImage.recycle();
                return;
            }
            // 帧已交给贴纸，之后失败时不再回收
            ownedFrame = null;
            // Animated images pass to gifEditorController together with the sticker and are not
            // recycled here; still images are recycled after the sticker is prepared.
            if (animatedImage.isAnimated()) {
                gifEditorController.addAnimatedSticker(sticker, animatedImage);
                return;
            }
            gifEditorController.prepareForSticker(sticker);
            animatedImage.recycle();
        } catch (RuntimeException | OutOfMemoryError throwable) {
            if (ownedFrame != null && !ownedFrame.isRecycled()) {
                ownedFrame.recycle();
            }
            animatedImage.recycle();
            Log.e("Sticker_Tag", "\u5bfc\u5165 DIY \u56fe\u7247\u5931\u8d25", throwable);
            TipsUtil.show(AppUtils.getApp(), AppResources.string.load_expression_failed);
        }
    }

    /**
     * Logs the error and shows the localized message, or unknown_error when it is null or empty.
     * Any merge dialog is dismissed and cleared.
     */
    public final void showMergeFailure(Throwable throwable) {
        String title = getString(AppResources.string.merge_image_failed);
        Log.e("Sticker_Tag", title, throwable);
        String message = throwable != null && !TextUtils.isEmpty(throwable.getLocalizedMessage())
                ? throwable.getLocalizedMessage()
                : getString(AppResources.string.unknown_error);
        TipsUtil.show(AppUtils.getApp(), AppResources.string.send_failed_with_reason, title, message);
        MergeDialogController dialog = getMergeDialog();
        if (dialog != null) {
            dialog.dismiss();
            setMergeDialog(null);
        }
    }

    /**
     * 判断当前页面是否还可以提交异步 UI 回调。
     *
     * @return boolean 页面存活返回 true，已销毁或正在销毁返回 false
     */
    public final boolean isPageAlive() {
        // Checked by the importer before starting background removal.
        return !isFinishing() && !isDestroyed();
    }

    /**
     * 等待当前贴纸渲染后启动合成。
     *
     * @param callback 合成完成或失败后的回调
     */
    @Override
    public void mergeImage(@NonNull MergeImageCallback callback) {
        // Merging is deferred until pending sticker renders finish, so the output reflects the
        // latest sticker state.
        mainImageLayout.runAfterPendingRenders(new PostedTask(15, this, callback));
    }

    // ========================================================================== //
    //  Activity 生命周期
    // ========================================================================== //

    /**
     * 处理 onResume。
     */
    @Override
    public void onResume() {
        // Resumes imported animation; the null check covers the field being unset.
        super.onResume();
        if (gifEditorController != null) {
            gifEditorController.resumeImportedAnimation();
        }
    }

    /**
     * 处理 onPause。
     */
    @Override
    public void onPause() {
        // Playback is paused before the superclass handles the pause.
        if (gifEditorController != null) {
            gifEditorController.pausePlayback();
        }
        super.onPause();
    }

    /**
     * 处理 onDestroy。
     */
    @Override
    public void onDestroy() {
        // Teardown order matters: the GIF controller closes, then all stickers are removed, and
        // only then does clearAfterCanvasRelease run. The repository closes after importController
        // and expressionController, which both hold it.
        if (templateController != null) {
            templateController.close();
        }
        if (toolsDragController != null) {
            toolsDragController.close();
        }
        if (mergeTaskRunner != null) {
            mergeTaskRunner.close();
        }
        if (gifEditorController != null) {
            gifEditorController.close();
        }
        if (mainImageLayout != null) {
            mainImageLayout.removeAllStickers();
        }
        if (gifEditorController != null) {
            gifEditorController.clearAfterCanvasRelease();
        }
        bannerAd.onDestroy();
        fullScreenAd.onDestroy();
        if (importController != null) {
            importController.close();
        }
        if (expressionController != null) {
            expressionController.close();
        }
        if (stickerRepository != null) {
            stickerRepository.close();
        }
        super.onDestroy();
    }

    // ========================================================================== //
    //  StickerSelectionListener（表情）
    // ========================================================================== //

    /**
     * 处理 onStickerSelected。
     */
    @Override
    public void onStickerSelected(@NonNull Bitmap bitmap, @Nullable String shareContent,
            @NonNull StickerGroupData group, @Nullable Long drawableResId) {
        // Playback is paused before a new sticker arrives. Non-empty share content is loaded
        // through the repository with result variants 0 and 1; otherwise the bitmap becomes a
        // sticker directly, and a null result is ignored.
        if (gifEditorController != null) {
            gifEditorController.pausePlayback();
        }
        if (!TextUtils.isEmpty(shareContent)) {
            stickerRepository.loadImage(
                    shareContent,
                    new StickerAndFaceResultConsumer(
                            this, bitmap, shareContent, group, drawableResId, 0),
                    new StickerAndFaceResultConsumer(
                            this, bitmap, shareContent, group, drawableResId, 1)
            );
            return;
        }
        Sticker sticker = stickerFactory.createSticker(bitmap, shareContent, group, drawableResId);
        if (sticker != null) {
            gifEditorController.prepareForSticker(sticker);
        }
    }

    // ========================================================================== //
    //  StickerSelectionListener（文字）
    // ========================================================================== //

    /**
     * 处理 onTextSelected。
     */
    @Override
    public void onTextSelected(@NonNull String textContent) {
        // Pauses imported animation and adds a text sticker with the chosen text.
        if (gifEditorController != null) {
            gifEditorController.pausePlayback();
        }
        stickerFactory.addTextSticker(textContent);
    }

    /**
     * 打开文字贴纸编辑面板。
     */
    public final void openTextStickerEditor(@NonNull Sticker sticker) {
        // Selects the sticker, swaps the tools panel for the text panel, and fills the editor
        // input with the sticker's current text.
        StickerManager.getInstance().selectSticker(sticker);
        binding.clTools.setVisibility(View.GONE);
        binding.clTextTools.setVisibility(View.VISIBLE);
        textEditorFragment.onShow();
        textEditorFragment.updateInputText(sticker.getProperties().getText());
    }

    // ========================================================================== //
    //  StickerLayout.OnStickerClickListener
    // ========================================================================== //

    /**
     * 处理 onStickerClick。
     */
    @Override
    public void onStickerClick(@NonNull Sticker sticker) {
        // 只有文字贴纸（类型 2）打开编辑面板，其他贴纸不做操作。
        if (sticker.getProperties().getType() != 2) {
            // Stickers of any type other than 2 are ignored.
            return;
        }
        openTextStickerEditor(sticker);
    }

    // ========================================================================== //
    //  TextEditorFragment.EditorStateListener
    // ========================================================================== //

    /**
     * 处理 onEditorHeightChanged。
     */
    @Override
    public void onEditorHeightChanged(int height) {
        // Negative heights are clamped, so -12 becomes 0.
        ViewGroup.LayoutParams layoutParams = binding.clTextTools.getLayoutParams();
        layoutParams.height = Math.max(0, height);
        binding.clTextTools.setLayoutParams(layoutParams);
    }

    /**
     * 处理 onTextChanged。
     */
    @Override
    public void onTextChanged(@NonNull String text) {
        // Forwards the focused text sticker, which may be null, to a hook that does nothing in
        // this class.
        onTextStickerContentChanged(StickerManager.getInstance().getFocusedTextSticker(), text);
    }

    /**
     * 处理 onTextStickerContentChanged。
     */
    public void onTextStickerContentChanged(@Nullable Sticker textSticker, @NonNull String text) {
    }

    /**
     * 更新编辑器标题。templateId 为空或为 0 时不展示 ID。
     */
    public void updateEditorTitle(@Nullable Long templateId) {
        // Null or 0 clears the title; 42 shows template_id_format filled with 42.
        binding.tvTitle.setText(templateId == null || templateId == 0L
                ? null
                : getString(AppResources.string.template_id_format, templateId));
    }

    /**
     * 记录当前拥有的模板 ID，保存画布尺寸并更新标题。
     */
    @Override
    public void updateOwnedTemplateId(@Nullable Long ownedTemplateId) {
        // 模板的编辑尺寸存入本地 SP
        this.ownedTemplateId = ownedTemplateId;
        // Canvas size is stored only for a positive owned id, existing state and an imported
        // image. For example, id 42 writes diy_template_config_42_width and _height, which
        // DiyEditorLauncher.openTemplate reads back.
        if (ownedTemplateId != null && ownedTemplateId > 0 && params != null) {
            // 仅导入图片时保存画布尺寸
            if (params.inputUri != null) {
                long templateId = ownedTemplateId;

                int w = params.canvasWidth;
                int h = params.canvasHeight;

                // Width and height are already positive after the fallback in onCreate, so this
                // check normally passes.
                if (templateId > 0 && w > 0 && h > 0) {
                    String tag = "diy_template_config_";
                    String keyW = tag + templateId + "_width";
                    String keyH = tag + templateId + "_height";
                    SpHelper.encode(keyW, w);
                    SpHelper.encode(keyH, h);
                }
            }
        }
        // The title tracks the owned id even when nothing is saved.
        updateEditorTitle(ownedTemplateId);
        // Any non-null, non-zero id, including a negative one, resets the expression loader.
        if (ownedTemplateId != null && ownedTemplateId != 0) {
            expressionController.reset();
        }
    }

    /**
     * 处理 verifyOwnership。
     */
    @Override
    public void verifyOwnership(@Nullable Consumer<Boolean> callback) {
        // Remote verification runs only when both ids are positive, with the result handled by
        // ResultHandler. Otherwise the owner is cleared and the callback, if present, receives
        // false.
        if (params.templateId > 0L && params.userId > 0) {
            UserProfileUtil.verifyBelongYou(params.userId, new ResultHandler(0, this, callback));
        } else {
            updateOwnedTemplateId(null);
            if (callback != null) {
                callback.accept(false);
            }
        }
    }

}
