/*
 * Runs the image editor: a picture Uri from the launching intent is decoded on a single background
 * thread, then on the main thread it becomes the base sticker of a StickerLayout whose container
 * is resized to the picture's aspect ratio. Tool panels are fragments in a non-swiping ViewPager,
 * chosen by an integer mode whose values match the pager pages, and the mode plus the canvas
 * aspect ratios are the state they share with this activity. Optional start-up effects (cartoon,
 * sketch, grayscale, background removal) and face extraction run on the same executor and hand
 * bitmaps back through mainHandler, checking isFinishing/isDestroyed and handing bitmaps nobody
 * will use to BitmapReaper. Saving applies the active tool, waits for pending sticker renders,
 * then shows the host's merge dialog, and mergeImage exports the layout to a file. The static
 * methods at the end take the activity as an argument and expose its private fields and steps.
 */
package cn.com.garrivia.editimage;

import cn.com.garrivia.R;

import ai.onnxruntime.OrtException;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.IntentCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import cn.com.garrivia.editimage.callback.MergeImageCallback;
import cn.com.garrivia.editimage.controller.EditImageLayerPopupController;
import cn.com.garrivia.editimage.cutout.ShapeCutoutContract;
import cn.com.garrivia.editimage.databinding.ActivityEditImageBinding;
import cn.com.garrivia.editimage.dialog.ModelDownloadDialog;
import cn.com.garrivia.editimage.enums.ImageEffectType;
import cn.com.garrivia.editimage.fragment.BaseEditFragment;
import cn.com.garrivia.editimage.fragment.BeautyFragment;
import cn.com.garrivia.editimage.fragment.CanvasFragment;
import cn.com.garrivia.editimage.fragment.CropFragment;
import cn.com.garrivia.editimage.fragment.DeformFragment;
import cn.com.garrivia.editimage.fragment.EraserFragment;
import cn.com.garrivia.editimage.fragment.FilterFragment;
import cn.com.garrivia.editimage.fragment.MainMenuFragment;
import cn.com.garrivia.editimage.fragment.OpacityFragment;
import cn.com.garrivia.editimage.fragment.PaintFragment;
import cn.com.garrivia.editimage.fragment.RotateFragment;
import cn.com.garrivia.editimage.fragment.StickerToolFragment;
import cn.com.garrivia.editimage.fragment.TextToolFragment;
import cn.com.garrivia.editimage.host.EditImageModule;
import cn.com.garrivia.editimage.processor.AiModelManager;
import cn.com.garrivia.editimage.processor.AnimeGanProcessor;
import cn.com.garrivia.editimage.processor.BackgroundRemovalProcessor;
import cn.com.garrivia.editimage.processor.BitmapProcessor;
import cn.com.garrivia.editimage.processor.FaceExtractionProcessor;
import cn.com.garrivia.editimage.processor.SketchProcessor;
import cn.com.garrivia.editimage.utils.ClickUtil;
import cn.com.garrivia.editimage.utils.DisplayUtil;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.editimage.view.CropImageView;
import cn.com.garrivia.editimage.view.DeformOverlayView;
import cn.com.garrivia.editimage.view.EraserCanvasView;
import cn.com.garrivia.editimage.view.NonSwipeViewPager;
import cn.com.garrivia.editimage.view.PaintCanvasView;
import cn.com.garrivia.editimage.view.RotateImageView;
import cn.com.garrivia.stickerview.BaseSticker;
import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.stickerview.StickerLayout;
import cn.com.garrivia.stickerview.StickerManager;
import cn.com.garrivia.stickerview.StickerProperties;
import cn.com.garrivia.stickerview.text.TextProperties;
import cn.com.garrivia.stickerview.utils.BitmapReaper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.function.Consumer;

/**
 * 图片编辑的Activity
 *
 */
public class EditImageActivity extends AbstractMergeActivity implements StickerLayout.OnStickerClickListener, View.OnClickListener, StickerManager.OnFocusChangedListener, StickerLayout.OnStickerDeletedListener {
    /**
     * Marks initialImageEffectType as having no start-up effect; getData falls back to it when the
     * extra is missing, and it is written back once an effect finishes or fails, so the effect
     * never runs a second time.
     */
    private static final int NO_INITIAL_IMAGE_EFFECT = -1;
    /**
     * Intent extra keys written by the static start methods and read by getData: the two Uri
     * extras are Parcelable, template source type and effect type are ints, and the text-tool key
     * is a boolean.
     */
    public static final String EXTRA_TEMPLATE_SOURCE_TYPE = "template_source_type";
    public static final String EXTRA_OPEN_TEXT_TOOL = "open_text_tool";
    public static final String EXTRA_IMAGE_EFFECT_TYPE = "image_effect_type";
    public static final String EXTRA_INPUT_MAIN_URI = "input_main_uri";
    public static final String EXTRA_INPUT_STICKER_URI = "input_sticker_uri";

    // modes
    private int mode = 0;          // 编辑模式，默许无

    public android.widget.ViewFlipper bannerFlipper;
    protected TextView tvTitle;
    public View tv320Size;
    public View tv960Size;
    public View tv1024Size;
    public View tv1280Size;
    public TextView tvSelectedSize;
    public View ivSelectedState;
    public View llSelectedSize;
    public View dismissMask;
    public View llImageSize;
    public NonSwipeViewPager bottomGallery;          // 底部按钮
    private ActivityEditImageBinding binding;
    public StickerLayout mainImageLayout;
    public RelativeLayout rlWorkSpace;
    public RelativeLayout rlMainImageContainer;
    public CropImageView mCropPanel;         // 剪裁操作面板
    public RotateImageView mRotatePanel;           // 旋转操作面板
    public android.widget.LinearLayout llLayerList;
    public PaintCanvasView mPaintView;       // 画笔面板
    public EraserCanvasView mEraserView;//橡皮面板
    public DeformOverlayView mDeformView;//变形面板
    private Bitmap mainBitmap;       // 用于显示的主图
    /**
     * Returned by getUploadTemplateSourceType; stays 1 when the intent carries no source type.
     */
    private int templateSourceType = 1;
    /**
     * Read by the background image load (loadImageBitmap) and by the effect pipeline to pick which
     * effect runs.
     */
    private int initialImageEffectType = NO_INITIAL_IMAGE_EFFECT;
    /**
     * One-shot flag: onMainImageBitmapLoaded clears it the first time a main sticker is set, so
     * the text tool opens once per launch.
     */
    private boolean openTextToolAfterLoad;
    /**
     * When true, saveMergedBitmap crops the exported bitmap to its non-transparent bounds before
     * writing it.
     */
    private boolean textCanvasProject;
    /**
     * Written on the main thread by setImageEffectProcessing and read on the executor thread in
     * loadMainImageInBackground to decide whether a failed load must end the effect with an error.
     */
    private boolean imageEffectProcessing;
    /**
     * Blocks a second save from starting while a tool is being applied or sticker renders are
     * pending; cleared by finishWaitForStickerEffects or on any early exit.
     */
    private boolean preparingForSave;
    /**
     * Set by resetOpTimes after a merge completes and reported by canAutoExit.
     */
    protected boolean isBeenSaved = false;
    /**
     * True when onCreate received a saved state; initView then reuses the fragments the
     * FragmentManager restored instead of creating new ones.
     */
    private boolean isRestoringFromSavedState = false;
    /**
     * Keeps the global layout listener from being added twice and lets
     * removeWorkspaceLayoutListener skip when nothing was added.
     */
    private boolean workspaceLayoutListenerRegistered;
    public String mStickerText = "";
    private final EditImageLayerPopupController layerPopupController = new EditImageLayerPopupController();
    /**
     * Read from resources in onCreate; resizeMainImage uses it both as padding around the canvas
     * and as the smallest workspace size it will lay out against.
     */
    float pointStrokeWidth = 0; // 涂鸦边界点的宽度
    /**
     * Last workspace size seen by mGlobalLayoutListener; 0 until the first layout pass.
     */
    private int workSpaceWidth = 0;
    private int workSpaceHeight = 0;
    /**
     * Set by onBottomGalleryHeightChanged when a tool (mode other than 0) is open; resizeMainImage
     * then pins the canvas to the top instead of centring it.
     */
    private boolean alignCanvasToTop;
    /**
     * Output size handed to exportWholeBitmap and the animated export; selectImageSize sets it to
     * 320, 960, 1024 or 1280.
     */
    protected int imageSize = 320;//最近选择的生成图片尺寸
    /**
     * Width divided by height of the last main bitmap, set in loadMainImage; resizeMainImage falls
     * back to it when asked for ratio 0.
     */
    public float oriCanvasAspectRatio = 1.0F;
    /**
     * Stays -1 until the first resizeMainImage call; the layout listeners only resize when it is
     * positive.
     */
    public float currentCanvasAspectRatio = -1.0F;
    /**
     * Copy of the current ratio taken by removeExtraBackgroundForCrop before the canvas is reset
     * to the original ratio for cropping.
     */
    public float beforeCropAspectRatio = -1.0F;

    // 工作区尺寸变化时，按当前画布比例重新调整主图容器
    private final ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = () -> {
        // Runs on every layout pass of the view tree, so it compares against the stored size and
        // returns when nothing changed; resizeMainImage sets new layout params on a child of the
        // workspace, which starts another pass that this check stops from looping.
        int width = this.binding.rlWorkSpace.getWidth();
        int height = this.binding.rlWorkSpace.getHeight();
        if (width == this.workSpaceWidth && height == this.workSpaceHeight) {
            return;
        }
        this.workSpaceWidth = width;
        this.workSpaceHeight = height;
        if (this.currentCanvasAspectRatio > 0) {
            resizeMainImage(this.currentCanvasAspectRatio);
        }
    };
    
    // 供子类访问的 Fragment（关键）
    private MainMenuFragment mMainMenuFragment;
    /**
     * Fragment fields are filled in initView, either freshly created or taken from a restored
     * FragmentManager, before the pager adapter is attached.
     */
    public StickerToolFragment stickerToolFragment;      // 贴纸编辑面板
    public FilterFragment filterFragment;        // 滤镜列表面板
    public CropFragment mCropFragment;          // 剪切面板
    public CanvasFragment mCanvasFragment;            // 画布操作面板
    public OpacityFragment mOpacityFragment;           // 透明度操作面板
    public RotateFragment mRotateFragment;           // 旋转操作面板
    public TextToolFragment mTextToolFragment;//文字编辑面板
    public PaintFragment mPaintFragment;
    public BeautyFragment mBeautyFragment;
    public EraserFragment mEraserFragment;
    public DeformFragment mDeformFragment;

    // 底部ViewPager适配器
    private EditImagePagerAdapter mBottomGalleryAdapter;
    /**
     * One thread runs every background job (main image load, sticker load, shape cutout decode,
     * start-up effect, face extraction) in the order submitted; onDestroy shuts it down with
     * shutdownNow.
     */
    private final ExecutorService imageExecutor = Executors.newSingleThreadExecutor();
    /**
     * All results from the executor return to the UI through this handler; onDestroy removes its
     * pending callbacks so none run on a destroyed activity.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final SketchProcessor sketchProcessor = new SketchProcessor();
    /**
     * Created lazily by obtainAnimeGanProcessor and closed and cleared by releaseAnimeGanProcessor
     * after each cartoon run, so a new one is made per run.
     */
    private AnimeGanProcessor animeGanProcessor;
    /**
     * Created lazily and initialised once by ensureFaceExtractionInitialized; onDestroy closes it
     * and clears the reference.
     */
    private FaceExtractionProcessor faceExtractionProcessor;
    private AlertDialog faceTypeDialog;
    @Nullable
    private ModelDownloadDialog modNetDownloadDialog;
    @Nullable
    private Runnable pendingModNetAction;

    /**
     * Registered in onCreate; its result goes to onShapeCutoutResult.
     */
    private ActivityResultLauncher<Intent> shapeCutoutLauncher;
    /**
     * A null file from the cutout screen shows the failure tip at once; otherwise the file is
     * decoded on the executor and the bitmap is added back on the main thread.
     */
    private void addShapeCutoutResult(@Nullable File outputFile) {
        if (outputFile == null) {
            TipsUtil.show(this, R.string.shape_cutout_failed);
            return;
        }
        imageExecutor.execute(() -> postShapeCutoutBitmap(outputFile));
    }
    private void addSticker(Uri uri) {
        if (uri == null) {
            return;
        }
        // The canvas size is read here on the main thread and passed into the job, so the
        // background thread never reads mainBitmap; with no main image both are 0 and the sticker
        // is not resized.
        int canvasWidth = mainBitmap == null ? 0 : mainBitmap.getWidth();
        int canvasHeight = mainBitmap == null ? 0 : mainBitmap.getHeight();
        imageExecutor.execute(() -> loadInputStickerFromUri(uri, canvasWidth, canvasHeight));
    }
    /**
     * Entered from the save button. Mode 0 is the main menu, which has nothing to apply, so saving
     * goes straight to waiting for sticker renders; any other mode first lets its fragment apply
     * its edit and then continues from the callback.
     */
    private void applyCurrentToolBeforeSave() {
        if (preparingForSave || isFinishing() || isDestroyed()) {
            return;
        }
        preparingForSave = true;
        Runnable saveAfterApplyTask = () -> waitForStickerEffectsBeforeSave();
        BaseEditFragment activeToolFragment = mode == 0 ? null : getToolFragment(mode);
        if (activeToolFragment == null) {
            saveAfterApplyTask.run();
            return;
        }
        try {
            activeToolFragment.applyImageAndThen(saveAfterApplyTask);
        } catch (RuntimeException e) {
            preparingForSave = false;
            android.util.Log.e("EditImage_Tag", "Unable to apply active tool before export", e);
            TipsUtil.show(this, R.string.error_processing_image);
        }
    }
    /**
     * The dialog reference is dropped first so the next runWhenModNetReady builds a new dialog,
     * and the action is taken and cleared before it runs so it runs once even if it asks for the
     * model again.
     */
    private void continuePendingModNetAction() {
        modNetDownloadDialog = null;
        Runnable action = pendingModNetAction;
        pendingModNetAction = null;
        if (action != null && !isFinishing() && !isDestroyed()) {
            action.run();
        }
    }
    /**
     * Uses the pager page rather than the mode field; pages 2, 7, 9 and 11 (filter, beauty,
     * opacity, deform) get the new focused sticker and every other page ignores it.
     */
    private void dispatchFocusStickerChangedToActiveTool(Sticker focusSticker) {
        try {
            if (bottomGallery == null) {
                return;
            }
            int pos = bottomGallery.getCurrentItem();
            BaseEditFragment fragment = null;
            if (pos == 2) {
                fragment = filterFragment;
            } else if (pos == 7) {
                fragment = mBeautyFragment;
            } else if (pos == 9) {
                fragment = mOpacityFragment;
            } else if (pos == 11) {
                fragment = mDeformFragment;
            }
            if (fragment != null) {
                fragment.onFocusStickerChanged(focusSticker);
            }
        } catch (RuntimeException ignored) {
        }
    }
    private void endStickerEditingSession() {
        // An id of 0 or less means no session is open or it was already ended; zeroing it
        // afterwards keeps finish and onDestroy from ending the same session twice.
        if (stickerEditingSessionId <= 0) {
            return;
        }
        StickerManager.getInstance().endEditingSession(stickerEditingSessionId);
        stickerEditingSessionId = 0L;
    }
    /**
     * Synchronized because both the executor (face extraction) and the main thread (cartoon
     * start-up) call it. The processor object is reused, so a failed initialize is attempted again
     * on the next call.
     */
    private synchronized boolean ensureFaceExtractionInitialized() {
        if (faceExtractionInitialized) {
            return true;
        }
        if (faceExtractionProcessor == null) {
            faceExtractionProcessor = new FaceExtractionProcessor();
        }
        faceExtractionInitialized = faceExtractionProcessor.initialize();
        return faceExtractionInitialized;
    }
    @Nullable
    private <T extends Fragment> T findRestoredBottomGalleryFragment(int pageIndex, Class<T> fragmentClass) {
        try {
            if (bottomGallery == null) {
                return null;
            }
            String tag = "android:switcher:" + bottomGallery.getId() + ":" + pageIndex;
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
            if (!fragmentClass.isInstance(fragment)) {
                return null;
            }
            return fragmentClass.cast(fragment);
        } catch (RuntimeException ignored) {
            return null;
        }
    }
    /**
     * The flag is reset so the effect is not retried, and the processing overlay is removed so the
     * editor is usable with whatever image is shown.
     */
    private void finishInitialImageEffectWithError() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        initialImageEffectType = NO_INITIAL_IMAGE_EFFECT;
        setImageEffectProcessing(false);
        TipsUtil.show(this, R.string.process_image_failed);
    }
    @Nullable
    private Bitmap fitStickerToMainCanvas(@Nullable Bitmap sticker, int canvasWidth, int canvasHeight) {
        if (sticker == null) {
            return null;
        }
        if (canvasWidth <= 0 || canvasHeight <= 0
                || (sticker.getWidth() == canvasWidth && sticker.getHeight() == canvasHeight)) {
            return sticker;
        }

        Bitmap fitted = Bitmap.createScaledBitmap(sticker, canvasWidth, canvasHeight, true);
        // createScaledBitmap can hand back the same object, so the input is only queued for
        // release when a new bitmap was made.
        if (fitted != sticker) {
            BitmapReaper.enqueue(sticker);
        }
        return fitted;
    }
    /**
     * Mode numbers equal the pager pages used in initView (0 main menu through 11 deform); an
     * unknown mode gives null, which handleEditorBack treats as leaving the editor.
     */
    private BaseEditFragment getToolFragment(int mode) {
        switch (mode) {
            case 0:
                return mMainMenuFragment;
            case 1:
                return stickerToolFragment;
            case 2:
                return filterFragment;
            case 3:
                return mCropFragment;
            case 8:
                return mCanvasFragment;
            case 9:
                return mOpacityFragment;
            case 4:
                return mRotateFragment;
            case 5:
                return mTextToolFragment;
            case 6:
                return mPaintFragment;
            case 7:
                return mBeautyFragment;
            case 10:
                return mEraserFragment;
            case 11:
                return mDeformFragment;
            default:
                return null;
        }
    }
    /**
     * Back goes to the fragment of the current mode, including the main menu at mode 0; the
     * activity only finishes here when the mode has no fragment.
     */
    private void handleEditorBack() {
        BaseEditFragment toolFragment = getToolFragment(mode);
        if (toolFragment != null) {
            toolFragment.backToMain();
        } else {
            finish();
        }
    }
    private void initView() {
        bannerFlipper = binding.bannerFlipper;
        tvTitle = binding.tvTitle;
        binding.saveBtn.setOnClickListener(new ToolbarClickListener(this));//保存
        mainImageLayout = binding.mainImageLayout;
        mainImageLayout.setOnStickerClickListener(this);
        mainImageLayout.setOnStickerDeletedListener(this);
        StickerManager.getInstance().setOnFocusChangedListener(this);
        rlWorkSpace = binding.rlWorkSpace;
        llLayerList = binding.llLayerList;

        rlMainImageContainer = binding.rlMainImageContainer;
        // Registers the layout listener that resizes the canvas whenever the workspace size
        // changes.
        listenerWorkSpaceViewTree();
        binding.backBtn.setOnClickListener(new BackClickListener(this));
        llLayerList.setOnClickListener(new LayerListClickListener(this));
        // 初始化剪切面板
        mCropPanel = binding.cropPanel;
        mRotatePanel = binding.rotatePanel;    // 初始化旋转面板
        mPaintView = binding.paintCanvasView;
        mEraserView = binding.eraserCanvasView;
        mDeformView = binding.deformOverlay;

        // 选择尺寸的视图
        tv320Size = binding.tv320Size;
        tv960Size = binding.tv960Size;
        tv1024Size = binding.tv1024Size;
        tv1280Size = binding.tv1280Size;
        tvSelectedSize = binding.tvSelectedSize;
        ivSelectedState = binding.ivSelectedState;
        dismissMask = binding.dismissMask;
            
        // 设置监听器
        dismissMask.setOnClickListener(this);
        tv320Size.setOnClickListener(this);
        tv960Size.setOnClickListener(this);
        tv1024Size.setOnClickListener(this);
        tv1280Size.setOnClickListener(this);

        llSelectedSize = binding.llSelectedSize;
        llImageSize = binding.llImageSize;
        // 标记当前面板状态 (0:未展开)
        llSelectedSize.setTag(0);
        llSelectedSize.setOnClickListener(new SelectedSizeClickListener(this));

        // 底部按钮
        bottomGallery = binding.bottomGallery;

        // 初始化Fragment
        mBottomGalleryAdapter = new EditImagePagerAdapter(this, getSupportFragmentManager());
        // After a configuration change the FragmentManager has already recreated the page
        // fragments; reusing them keeps one instance per page, and a new one is made only when a
        // page was not restored.
        if (isRestoringFromSavedState) {
            mMainMenuFragment = findRestoredBottomGalleryFragment(0, MainMenuFragment.class);
            if (mMainMenuFragment == null) {
                mMainMenuFragment = MainMenuFragment.newInstance();
            }

            stickerToolFragment = findRestoredBottomGalleryFragment(1, StickerToolFragment.class);
            if (stickerToolFragment == null) {
                stickerToolFragment = StickerToolFragment.newInstance();
            }

            filterFragment = findRestoredBottomGalleryFragment(2, FilterFragment.class);
            if (filterFragment == null) {
                filterFragment = FilterFragment.newInstance();
            }

            mCropFragment = findRestoredBottomGalleryFragment(3, CropFragment.class);
            if (mCropFragment == null) {
                mCropFragment = CropFragment.newInstance();
            }

            mCanvasFragment = findRestoredBottomGalleryFragment(8, CanvasFragment.class);
            if (mCanvasFragment == null) {
                mCanvasFragment = CanvasFragment.newInstance();
            }

            mOpacityFragment = findRestoredBottomGalleryFragment(9, OpacityFragment.class);
            if (mOpacityFragment == null) {
                mOpacityFragment = OpacityFragment.newInstance();
            }

            mRotateFragment = findRestoredBottomGalleryFragment(4, RotateFragment.class);
            if (mRotateFragment == null) {
                mRotateFragment = RotateFragment.newInstance();
            }

            mTextToolFragment = findRestoredBottomGalleryFragment(5, TextToolFragment.class);
            if (mTextToolFragment == null) {
                mTextToolFragment = TextToolFragment.newInstance();
            }

            mPaintFragment = findRestoredBottomGalleryFragment(6, PaintFragment.class);
            if (mPaintFragment == null) {
                mPaintFragment = PaintFragment.newInstance();
            }

            mBeautyFragment = findRestoredBottomGalleryFragment(7, BeautyFragment.class);
            if (mBeautyFragment == null) {
                mBeautyFragment = BeautyFragment.newInstance();
            }

            mEraserFragment = findRestoredBottomGalleryFragment(10, EraserFragment.class);
            if (mEraserFragment == null) {
                mEraserFragment = EraserFragment.newInstance();
            }

            mDeformFragment = findRestoredBottomGalleryFragment(11, DeformFragment.class);
            if (mDeformFragment == null) {
                mDeformFragment = DeformFragment.newInstance();
            }
        } else {
            mMainMenuFragment = MainMenuFragment.newInstance();
            stickerToolFragment = StickerToolFragment.newInstance();
            filterFragment = FilterFragment.newInstance();
            mCropFragment = CropFragment.newInstance();
            mCanvasFragment = CanvasFragment.newInstance();
            mOpacityFragment = OpacityFragment.newInstance();
            mRotateFragment = RotateFragment.newInstance();
            mTextToolFragment = TextToolFragment.newInstance();
            mPaintFragment = PaintFragment.newInstance();
            mBeautyFragment = BeautyFragment.newInstance();
            mEraserFragment = EraserFragment.newInstance();
            mDeformFragment = DeformFragment.newInstance();
        }

        // Attached after all twelve fragment fields hold an instance.
        bottomGallery.setAdapter(mBottomGalleryAdapter);
        try {
            StickerLayout stickerLayout = binding.mainImageLayout;
            if (stickerLayout != null) {
                stickerLayout.setOnFocusClearedListener(new FocusClearedListener(this));
            }
        } catch (RuntimeException ignore) {
        }
    }
    /**
     * requireViewById throws IllegalArgumentException when no view with that id is in the layout,
     * which this turns into false.
     */
    private boolean isAnchorAvailable(int anchorId) {
        try {
            ViewCompat.requireViewById(binding.getRoot(), anchorId);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
    /**
     * Only these four effect types start the effect pipeline in getData; any other value,
     * including -1, loads the image without an effect.
     */
    private boolean isSupportedInitialImageEffect(int imageEffectType) {
        return imageEffectType == ImageEffectType.CARTOON.getId()
                || imageEffectType == ImageEffectType.SKETCH.getId()
                || imageEffectType == ImageEffectType.GRAYSCALE.getId()
                || imageEffectType == ImageEffectType.REMOVAL_BACKGROUND.getId();
    }
    /**
     * Runs on the main thread after loadInputStickerFromUri; if the activity is going away the
     * bitmap is released instead of added. The sticker starts at the origin with type 1 and the
     * scale from resolveCanvasStickerScale.
     */
    private void addStickerBitmap(Bitmap sticker) {
        if (isFinishing() || isDestroyed()) {
            BitmapReaper.enqueue(sticker);
            return;
        }
        StickerProperties props = new StickerProperties(1);
        props.setOrigin(0, 0);
        float initialScale = resolveCanvasStickerScale(sticker);
        props.setScale(initialScale);
        Sticker stickerInstance = new Sticker(this, sticker, props);
        binding.mainImageLayout.addSticker(stickerInstance, false, initialScale);
    }
    /**
     * Runs on the executor: decodes the Uri, stretches the result to the main image size, then
     * posts it to addStickerBitmap; a null bitmap or any exception shows the load-failure tip
     * through the main thread.
     */
    private void loadInputStickerFromUri(Uri stickerUri, int canvasWidth, int canvasHeight) {
        try {
            Bitmap sticker = BitmapProcessor.loadBitmapFromUri(this, stickerUri);
            sticker = fitStickerToMainCanvas(sticker, canvasWidth, canvasHeight);
            if (sticker == null) {
                showTipIfActive(this, R.string.get_image_failed);
                return;
            }
            Bitmap fittedSticker = sticker;
            mainHandler.post(() -> addStickerBitmap(fittedSticker));
        } catch (Exception e) {
            android.util.Log.e("EditImage_Tag", "load input sticker failed", e);
            showTipIfActive(this, R.string.get_image_failed);
        }
    }
    /**
     * Cutout stickers are added at scale 1 with type 1; a null or recycled decode result shows the
     * cutout failure tip.
     */
    private void addShapeCutoutBitmap(Bitmap cutoutBitmap) {
        if (isFinishing() || isDestroyed()) {
            BitmapReaper.enqueue(cutoutBitmap);
            return;
        }
        if (cutoutBitmap == null || cutoutBitmap.isRecycled()) {
            TipsUtil.show(this, R.string.shape_cutout_failed);
            return;
        }
        Sticker stickerInstance = new Sticker(this, cutoutBitmap, 1);
        binding.mainImageLayout.addSticker(stickerInstance, false, 1f);
    }
    /**
     * Runs on the executor; decodeFile returns null for a missing or unreadable file, which
     * addShapeCutoutBitmap reports as a failure.
     */
    private void postShapeCutoutBitmap(File cutoutFile) {
        Bitmap bitmap = BitmapFactory.decodeFile(cutoutFile.getAbsolutePath());
        mainHandler.post(() -> addShapeCutoutBitmap(bitmap));
    }
    /**
     * Falls back to the bottom gallery when the requested anchor is missing, then sets the params
     * again so the constraint change is laid out.
     */
    private void applyWorkSpaceBottomConstraint(int anchorId) {
        int safeAnchorId = isAnchorAvailable(anchorId) ? anchorId : R.id.bottom_gallery;
        androidx.constraintlayout.widget.ConstraintLayout.LayoutParams layoutParams =
                (androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) binding.rlWorkSpace.getLayoutParams();
        layoutParams.bottomToTop = safeAnchorId;
        binding.rlWorkSpace.setLayoutParams(layoutParams);
    }
    /**
     * When the host's animated export fails, the error is logged and a still image of the whole
     * layout is exported and saved instead, so the caller still receives a file.
     */
    private void onExportMergedFileFailed(Consumer<File> callback, Throwable error) {
        android.util.Log.e("EditImage_Tag", "exportAnimatedImage failed", error);
        if (isFinishing() || isDestroyed()) {
            return;
        }
        android.graphics.Bitmap bitmap = binding.mainImageLayout.exportWholeBitmap(imageSize);
        callback.accept(saveMergedBitmap(bitmap));
    }
    private void runInitialImageEffectWhenModelReady() {
        processInitialImageEffectWhenModelReady(mainBitmap);
    }
    private void addStickerFromGetData(Uri stickerUri) {
        addSticker(stickerUri);
    }
    private void hidePanelViews() {
        llImageSize.setVisibility(View.GONE);
        dismissMask.setVisibility(View.GONE);
    }
    /**
     * Runs on the main thread after a background decode; a finishing activity releases the bitmap
     * instead of showing it.
     */
    private void loadMainImageOrRecycle(Bitmap bitmap, Runnable callback) {
        if (isFinishing() || isDestroyed()) {
            BitmapReaper.enqueue(bitmap);
            return;
        }
        loadMainImage(bitmap, callback);
    }
    /**
     * Runs on the executor. A decoded bitmap is posted to the main thread; a null result or
     * exception is silent unless a start-up effect is waiting, in which case the effect is ended
     * with an error.
     */
    private void loadMainImageInBackground(Uri imageUri, Runnable callback) {
        try {
            Bitmap bitmap = loadImageBitmap(imageUri);
            if (bitmap != null) {
                mainHandler.post(() -> loadMainImageOrRecycle(bitmap, callback));
            } else if (imageEffectProcessing) {
                mainHandler.post(() -> finishInitialImageEffectWithError());
            }
        } catch (Exception e) {
            android.util.Log.e("EditImage_Tag", "onFailure: setImageUri", e);
            if (imageEffectProcessing) {
                mainHandler.post(() -> finishInitialImageEffectWithError());
            }
        }
    }
    /**
     * Posted after the main sticker is set, so the text tool opens over a loaded canvas; it opens
     * page 5 through the main menu fragment.
     */
    private void showTextToolAfterLoad() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        mMainMenuFragment.showFragment(5, mTextToolFragment);
    }
    /**
     * Runs after the container has been resized for the new ratio. Passing the bitmap that is
     * already the main bitmap keeps the existing sticker and only runs the callback.
     */
    private void onMainImageBitmapLoaded(Bitmap bitmap, Runnable callback) {
        if (isFinishing() || isDestroyed()) {
            // The current main bitmap is still in use, so only a different bitmap is released.
            if (bitmap != mainBitmap) {
                BitmapReaper.enqueue(bitmap);
            }
            return;
        }

        // The crop fragment gets the original ratio before the sticker changes, so its
        // original-ratio option matches the new image.
        mCropFragment.updateOriRatio(oriCanvasAspectRatio);
        if (mainBitmap == null || mainBitmap != bitmap) {
            mainBitmap = bitmap;
            Sticker mainSticker = new Sticker(this, bitmap, 0);
            onMainStickerLoaded(mainSticker);
            binding.mainImageLayout.setMainSticker(mainSticker);
            if (openTextToolAfterLoad) {
                openTextToolAfterLoad = false;
                binding.mainImageLayout.post(() -> showTextToolAfterLoad());
            }
        }
        if (callback != null) {
            callback.run();
        }
    }
    /**
     * Reports a result with a null first argument and type 1, then marks the work as saved so
     * canAutoExit returns true.
     */
    private void onMergeImageCompleted(MergeImageCallback callback, String stickerText, List stickerList, File bitmap) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        callback.onMergeCompleted(null, stickerText, bitmap, stickerList, 1);
        resetOpTimes();
    }
    /**
     * Results other than RESULT_OK, such as a cancelled cutout, are ignored without a tip.
     */
    private void onShapeCutoutResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            addShapeCutoutResult(ShapeCutoutContract.getOutputFile(result.getData()));
        }
    }
    /**
     * The source bitmaps are released first, never the face bitmap itself; the face is then added
     * as a type 1 sticker at scale 1, or released if the activity is going away.
     */
    private void onFaceExtractionResult(Bitmap originalBitmap, Bitmap sourceBitmap, Bitmap faceBitmap) {
        recycleFaceSourceBitmaps(originalBitmap, sourceBitmap, faceBitmap);
        if (isFinishing() || isDestroyed() || faceBitmap == null) {
            if (faceBitmap != null) {
                BitmapReaper.enqueue(faceBitmap);
            }
            return;
        }
        Sticker faceSticker = new Sticker(this, faceBitmap, 1);
        binding.mainImageLayout.addSticker(faceSticker, false, 1f);
    }
    private void postFaceExtractionResult(Bitmap originalBitmap, Bitmap sourceBitmap, Bitmap faceBitmap) {
        mainHandler.post(() -> onFaceExtractionResult(originalBitmap, sourceBitmap, faceBitmap));
    }
    /**
     * Source bitmaps are released even when the activity is finishing; the tip is only shown while
     * it is active.
     */
    private void onFaceExtractionFailed(Bitmap bitmap, Bitmap sourceBitmap, Context tipContext) {
        recycleFaceSourceBitmaps(bitmap, sourceBitmap, null);
        if (!isFinishing() && !isDestroyed()) {
            TipsUtil.show(tipContext, R.string.face_extraction_failed);
        }
    }
    private void postFaceExtractionFailure(Bitmap bitmap, Bitmap sourceBitmap, Context tipContext, String tip) {
        mainHandler.post(() -> onFaceExtractionFailed(bitmap, sourceBitmap, tipContext));
    }
    /**
     * Runs on the executor. The model is initialised, the image decoded and, for the sketch type,
     * turned into a sketch; the original and the source both go to extractFace, whose callbacks
     * post the outcome to the main thread, which releases them.
     */
    private void runFaceExtractionImage(Context tipContext, Uri imageUri, int imageType) {
        try {
            if (!ensureFaceExtractionInitialized()) {
                showTipIfActive(tipContext, R.string.model_not_initialized);
                return;
            }

            Bitmap bitmap = BitmapProcessor.loadBitmapFromUri(this, imageUri);
            if (bitmap == null) {
                showTipIfActive(tipContext, R.string.get_image_failed);
                return;
            }

            boolean sketchMode = imageType == ImageEffectType.SKETCH.getId();
            Bitmap sourceBitmap;
            if (sketchMode) {
                sourceBitmap = sketchProcessor.createSketchEffect(bitmap);
            } else {
                sourceBitmap = bitmap;
            }
            // Only reached in sketch mode when the sketch fails; the decoded original is released
            // since nothing else holds it.
            if (sourceBitmap == null) {
                BitmapReaper.enqueue(bitmap);
                showTipIfActive(tipContext, R.string.process_image_failed);
                return;
            }

            faceExtractionProcessor.extractFace(
                    bitmap,
                    sourceBitmap,
                    sketchMode,
                    faceBitmap -> postFaceExtractionResult(bitmap, sourceBitmap, faceBitmap),
                    error -> postFaceExtractionFailure(bitmap, sourceBitmap, tipContext, error));
        } catch (Exception e) {
            android.util.Log.e("EditImage_Tag", "processFaceExtractionImage failed", e);
            showTipIfActive(tipContext, R.string.error_processing_image);
        }
    }
    /**
     * Adapts the untyped face list from the detector to the typed call; the list is passed through
     * unchanged.
     */
    private void processInitialImageEffectWithDetectedFaces(Bitmap sourceBitmap, List retainedFaces) {
        List<Rect> exclusionRects = retainedFaces;
        processInitialImageEffectWithFaces(sourceBitmap, exclusionRects);
    }
    /**
     * A failed detection does not stop the cartoon effect: it runs over the whole image with no
     * face regions.
     */
    private void onCartoonFaceDetectionFailed(Bitmap sourceBitmap, String tip) {
        android.util.Log.w("EditImage_Tag", "Cartoon face detection failed; continue with full image: " + tip);
        processInitialImageEffectWithFaces(sourceBitmap, Collections.emptyList());
    }
    /**
     * Called once the model is available; the overlay that was hidden during the download dialog
     * is shown again before processing.
     */
    private void startInitialImageEffectWhenReady(Bitmap bitmap) {
        if (!isFinishing() && !isDestroyed()) {
            setImageEffectProcessing(true);
            processInitialImageEffect(bitmap);
        }
    }
    private static Bitmap createAnimeBitmap(AnimeGanProcessor processor, Bitmap srcBitmap) throws OrtException {
        return processor.createAnimeBitmap(srcBitmap);
    }
    /**
     * Runs after the effect result became the main image; the bitmap it replaced is released
     * unless it is the same object.
     */
    private void onInitialImageEffectFinished(Bitmap originalBitmap, Bitmap resultBitmap) {
        initialImageEffectType = NO_INITIAL_IMAGE_EFFECT;
        setImageEffectProcessing(false);
        if (originalBitmap != null && originalBitmap != resultBitmap) {
            BitmapReaper.enqueue(originalBitmap);
        }
    }
    /**
     * Runs on the main thread with the executor's result; null or recycled means the effect failed
     * or threw, which ends with the error tip.
     */
    private void onInitialImageEffectBitmap(Bitmap resultBitmap) {
        if (isFinishing() || isDestroyed()) {
            if (resultBitmap != null) {
                BitmapReaper.enqueue(resultBitmap);
            }
            return;
        }

        if (resultBitmap == null || resultBitmap.isRecycled()) {
            finishInitialImageEffectWithError();
            return;
        }
        // Captured before loadMainImage, because that call later replaces mainBitmap with the
        // result.
        Bitmap originalBitmap = mainBitmap;
        loadMainImage(resultBitmap, () -> onInitialImageEffectFinished(originalBitmap, resultBitmap));
    }
    /**
     * Runs on the executor and always posts an outcome: a result bitmap, or null when the model
     * failed to initialise, the type was not handled, or an error was caught. For cartoon, face
     * crops are prepared separately at up to 1024 pixels, the whole image is shrunk to the import
     * limit and converted with face regions scaled to that size, then the prepared faces are
     * blended back at the original size.
     */
    private void runInitialImageEffect(int imageType, Bitmap mainBitmap, List<Rect> retainedFaces) {
        Bitmap resultBitmap = null;
        try {
            if (imageType == ImageEffectType.CARTOON.getId()) {
                AnimeGanProcessor processor = obtainAnimeGanProcessor();
                Bitmap inferenceInput = null;
                List<FaceExtractionProcessor.PreparedCartoonFace> preparedFaces = Collections.emptyList();
                try {
                    if (processor.initialize(getApplicationContext())) {
                        int originalWidth = mainBitmap.getWidth();
                        int originalHeight = mainBitmap.getHeight();
                        if (faceExtractionProcessor != null) {
                            preparedFaces = faceExtractionProcessor.prepareCartoonFaces(
                                    mainBitmap,
                                    retainedFaces,
                                    1024,
                                    faceInput -> createAnimeBitmap(processor, faceInput));
                        }
                        // Face regions were found on the full-size image, so scaleFaceRegions maps
                        // them to the reduced inference size before they are passed in.
                        inferenceInput = BitmapProcessor.resizeToImportLimit(mainBitmap);
                        resultBitmap = processor.createAnimeBitmap(
                                inferenceInput,
                                scaleFaceRegions(
                                        retainedFaces,
                                        originalWidth,
                                        originalHeight,
                                        inferenceInput.getWidth(),
                                        inferenceInput.getHeight()),
                                null);
                        if (faceExtractionProcessor != null) {
                            resultBitmap = faceExtractionProcessor.blendPreparedCartoonFaces(
                                    resultBitmap,
                                    preparedFaces,
                                    originalWidth,
                                    originalHeight);
                        }
                    }
                } finally {
                    // Cleanup runs whether conversion succeeded or threw: prepared face crops are
                    // freed, the reduced copy is recycled only when it is a separate bitmap, and
                    // the processor is closed.
                    if (faceExtractionProcessor != null) {
                        faceExtractionProcessor.recyclePreparedCartoonFaces(preparedFaces);
                    }
                    if (inferenceInput != null && inferenceInput != mainBitmap && !inferenceInput.isRecycled()) {
                        inferenceInput.recycle();
                    }
                    releaseAnimeGanProcessor(processor);
                }
            } else if (imageType == ImageEffectType.SKETCH.getId()) {
                resultBitmap = sketchProcessor.createSketchEffect(mainBitmap);
            } else if (imageType == ImageEffectType.GRAYSCALE.getId()) {
                resultBitmap = sketchProcessor.createGreyEffect(mainBitmap);
            } else if (imageType == ImageEffectType.REMOVAL_BACKGROUND.getId()) {
                BackgroundRemovalProcessor processor = new BackgroundRemovalProcessor();
                try {
                    if (processor.initialize(getApplicationContext())) {
                        resultBitmap = processor.removeBackground(mainBitmap);
                    }
                } finally {
                    // The background removal processor is made per run and closed even when
                    // initialize or removal throws.
                    processor.close();
                }
            }
        } catch (Exception | LinkageError error) {
            android.util.Log.e("EditImage_Tag", "Initial image effect processing failed, type=" + imageType, error);
        } catch (OutOfMemoryError error) {
            android.util.Log.e("EditImage_Tag", "Initial image effect ran out of memory, type=" + imageType, error);
        }

        // A result produced after the activity began finishing is released here instead of being
        // posted.
        if (isFinishing() || isDestroyed()) {
            if (resultBitmap != null) {
                BitmapReaper.enqueue(resultBitmap);
            }
            return;
        }
        Bitmap effectBitmap = resultBitmap;
        mainHandler.post(() -> onInitialImageEffectBitmap(effectBitmap));
    }
    private void processSelectedFaceImage(int imageType, Uri imageUri) {
        runFaceExtractionImage(this, imageUri, imageType);
    }
    private void onSelectImageFailed() {
        TipsUtil.show(this, R.string.open_image_failed);
    }
    /**
     * Used when a fragment was not yet attached at showBottomGalleryFragment time; after the pager
     * lays out it calls onShow only if the fragment now has an activity.
     */
    private void showBottomGalleryFragmentNow(BaseEditFragment fragment) {
        try {
            if (!isFinishing() && !isDestroyed() && fragment.getActivity() != null) {
                fragment.onShow();
            }
        } catch (RuntimeException ignore) {
        }
    }
    /**
     * Runs after a post so the panel has a measured height: it starts one full height above its
     * place and slides down while fading in over 300 ms.
     */
    private void showPanelNow() {
        llImageSize.setTranslationY(-llImageSize.getHeight());
        dismissMask.setVisibility(View.VISIBLE);
        llImageSize.setVisibility(View.VISIBLE);
        llImageSize.animate()
                .translationY(0)
                .alpha(1f)
                .setDuration(300)
                .start();
    }
    private void launchShapeCutoutPicker(Uri uri) {
        shapeCutoutLauncher.launch(ShapeCutoutContract.createIntent(this, uri));
    }
    private void onShapeCutoutPickerFailed() {
        TipsUtil.show(this, R.string.open_image_failed);
    }
    private void showTipIfActiveNow(Context context, int messageRes) {
        if (!isFinishing() && !isDestroyed()) {
            TipsUtil.show(context, messageRes);
        }
    }
    /**
     * The last step of saving: the flag is cleared, selection handles are removed so they are not
     * drawn into the output, then the save flow starts.
     */
    private void finishWaitForStickerEffects() {
        preparingForSave = false;
        if (isFinishing() || isDestroyed()) {
            return;
        }
        StickerManager.getInstance().clearSelection();
        doSaveImage();
    }
    /**
     * Skipped when already registered or when the observer is no longer alive, since adding to a
     * dead observer throws.
     */
    private void listenerWorkSpaceViewTree() {
        View workSpace = binding.rlWorkSpace;
        if (workSpace == null || workspaceLayoutListenerRegistered) {
            return;
        }
        ViewTreeObserver observer = workSpace.getViewTreeObserver();
        if (!observer.isAlive()) {
            return;
        }
        observer.addOnGlobalLayoutListener(mGlobalLayoutListener);
        workspaceLayoutListenerRegistered = true;
    }
    /**
     * Cartoon input is decoded at original resolution because runInitialImageEffect reduces it
     * itself and blends faces at full size; other effects use the normal loader.
     */
    @Nullable
    private Bitmap loadImageBitmap(Uri imageUri) {
        if (initialImageEffectType == ImageEffectType.CARTOON.getId()) {
            return BitmapProcessor.loadOriginalBitmapFromUri(this, imageUri);
        }
        return BitmapProcessor.loadBitmapFromUri(this, imageUri);
    }
    /**
     * Synchronized with releaseAnimeGanProcessor so a release cannot clear the field between the
     * null check and the return.
     */
    private synchronized AnimeGanProcessor obtainAnimeGanProcessor() {
        if (animeGanProcessor == null) {
            animeGanProcessor = new AnimeGanProcessor();
        }
        return animeGanProcessor;
    }
    private void processFaceExtractionImage(Context tipContext, Uri imageUri, int imageType) {
        imageExecutor.execute(() -> runFaceExtractionImage(tipContext, imageUri, imageType));
    }
    /**
     * Non-cartoon effects go straight to the executor. Cartoon first tries face detection so faces
     * can be handled separately; if the model cannot initialise or detection fails, the cartoon
     * runs over the whole image.
     */
    private void processInitialImageEffect(@Nullable Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            finishInitialImageEffectWithError();
            return;
        }
        if (initialImageEffectType != ImageEffectType.CARTOON.getId()) {
            processInitialImageEffectWithFaces(bitmap, Collections.emptyList());
            return;
        }
        if (!ensureFaceExtractionInitialized()) {
            processInitialImageEffectWithFaces(bitmap, Collections.emptyList());
            return;
        }
        faceExtractionProcessor.detectFaceRegions(
                bitmap,
                faces -> processInitialImageEffectWithDetectedFaces(bitmap, faces),
                error -> onCartoonFaceDetectionFailed(bitmap, error));
    }
    /**
     * Background removal needs a downloaded model, so the overlay is hidden while the download
     * dialog may show, and the effect starts from the dialog's completion callback; every other
     * effect starts at once.
     */
    private void processInitialImageEffectWhenModelReady(@Nullable Bitmap bitmap) {
        if (initialImageEffectType != ImageEffectType.REMOVAL_BACKGROUND.getId()) {
            processInitialImageEffect(bitmap);
            return;
        }
        setImageEffectProcessing(false);
        runWhenModNetReady(() -> startInitialImageEffectWhenReady(bitmap));
    }
    /**
     * The effect type is copied into a local so the job uses the type chosen now even if the field
     * is reset before it runs.
     */
    private void processInitialImageEffectWithFaces(@NonNull Bitmap bitmap, @NonNull List<Rect> retainedFaces) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        final int imageType = initialImageEffectType;
        final List<Rect> exclusionRects = retainedFaces;
        final Bitmap sourceBitmap = bitmap;
        try {
            imageExecutor.execute(() -> runInitialImageEffect(imageType, sourceBitmap, exclusionRects));
        } catch (RejectedExecutionException ignored) {
            // Activity is being destroyed and the image effect executor was shut down.
        }
    }
    /**
     * Releases the decoded image and the effect source without releasing the same object twice or
     * the face result. For example without sketch mode the source equals the original, so only the
     * original is queued.
     */
    private static void recycleFaceSourceBitmaps(Bitmap bitmap, Bitmap sourceBitmap, Bitmap faceBitmap) {
        if (bitmap != null && bitmap != faceBitmap && !bitmap.isRecycled()) {
            BitmapReaper.enqueue(bitmap);
        }
        if (sourceBitmap != null && sourceBitmap != bitmap && sourceBitmap != faceBitmap && !sourceBitmap.isRecycled()) {
            BitmapReaper.enqueue(sourceBitmap);
        }
    }
    /**
     * Always closes the given processor, but clears the field only if it still points to that
     * instance.
     */
    private synchronized void releaseAnimeGanProcessor(AnimeGanProcessor processor) {
        processor.close();
        if (animeGanProcessor == processor) {
            animeGanProcessor = null;
        }
    }
    /**
     * Removes the listener only when it was added and the observer is still alive, then marks it
     * removed either way.
     */
    private void removeWorkspaceLayoutListener() {
        View workSpace = binding.rlWorkSpace;
        if (workSpace == null || !workspaceLayoutListenerRegistered) {
            return;
        }
        ViewTreeObserver observer = workSpace.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.removeOnGlobalLayoutListener(mGlobalLayoutListener);
        }
        workspaceLayoutListenerRegistered = false;
    }
    /**
     * Returns the larger of the two width and height ratios so the sticker covers the whole
     * layout; for a 1080x810 layout and a 540x540 sticker that is max(2.0, 1.5) = 2.0. A zero-size
     * sticker or an unmeasured layout gives 1.
     */
    private float resolveCanvasStickerScale(@NonNull Bitmap sticker) {
        if (binding.mainImageLayout == null || sticker.getWidth() <= 0 || sticker.getHeight() <= 0) {
            return 1f;
        }
        int canvasWidth = binding.mainImageLayout.getWidth();
        int canvasHeight = binding.mainImageLayout.getHeight();
        // Scale the sticker to cover the canvas; fall back to 1 while the layout is not measured.
        return canvasWidth > 0 && canvasHeight > 0
                ? Math.max((float) canvasWidth / sticker.getWidth(),
                        (float) canvasHeight / sticker.getHeight())
                : 1f;
    }
    /**
     * Rotate arrow downward
     */
    private void rotateArrowDown(View arrowView) {
        // Turns the size arrow from 0 to 180 degrees over 300 ms; rotateArrowUp plays the reverse.
        ObjectAnimator animator = ObjectAnimator.ofFloat(arrowView, "rotation", 0f, 180f);
        animator.setDuration(300);
        animator.setInterpolator(new android.view.animation.DecelerateInterpolator());
        animator.start();
    }
    /**
     * Rotate arrow upward
     */
    private void rotateArrowUp(View arrowView) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(arrowView, "rotation", 180f, 0f);
        animator.setDuration(300);
        animator.setInterpolator(new android.view.animation.DecelerateInterpolator());
        animator.start();
    }
    /**
     * The bitmap passed in is recycled before returning, as is any cropped copy, so callers must
     * not use it after this call. The file comes from saveBitmapOriginal and is returned even when
     * cleanup runs.
     */
    private File saveMergedBitmap(Bitmap exportedBitmap) {
        Bitmap outputBitmap = exportedBitmap;
        if (textCanvasProject) {
            outputBitmap = BitmapProcessor.cropTransparentBounds(exportedBitmap);
        }

        try {
            return BitmapProcessor.saveBitmapOriginal(outputBitmap);
        } finally {
            if (outputBitmap != exportedBitmap && outputBitmap != null && !outputBitmap.isRecycled()) {
                outputBitmap.recycle();
            }
            if (exportedBitmap != null && !exportedBitmap.isRecycled()) {
                exportedBitmap.recycle();
            }
        }
    }
    /**
     * Multiplies each rectangle by the width and height scale and clamps to the scaled image. For
     * example 4000x3000 reduced to 2000x1500 gives scale 0.5, so a face at (1000, 800, 1600, 1400)
     * becomes (500, 400, 800, 700). Empty or null input, or a zero original size, gives an empty
     * list.
     */
    private List<Rect> scaleFaceRegions(List<Rect> retainedFaces, int originalWidth, int originalHeight, int scaledWidth, int scaledHeight) {
        if (retainedFaces == null || retainedFaces.isEmpty() || originalWidth <= 0 || originalHeight <= 0) {
            return Collections.emptyList();
        }

        float scaleX = (float) scaledWidth / originalWidth;
        float scaleY = (float) scaledHeight / originalHeight;
        List<Rect> scaledFaces = new ArrayList<>(retainedFaces.size());
        for (Rect face : retainedFaces) {
            scaledFaces.add(new Rect(
                    Math.max(0, Math.round(face.left * scaleX)),
                    Math.max(0, Math.round(face.top * scaleY)),
                    Math.min(scaledWidth, Math.round(face.right * scaleX)),
                    Math.min(scaledHeight, Math.round(face.bottom * scaleY))));
        }
        return scaledFaces;
    }
    /**
     * The host opens the gallery; the chosen Uri goes to face extraction with this effect type,
     * and a failed pick shows the open-image tip.
     */
    private void selectImageForFaceExtraction(int imageType) {
        EditImageModule.requireHost().openGallery(
                this,
                uri -> processSelectedFaceImage(imageType, uri),
                () -> onSelectImageFailed());
    }
    /**
     * While processing, the overlay is shown and save, size picker, layer list and tool pager are
     * disabled and dimmed to 0.45 alpha; false restores them.
     */
    private void setImageEffectProcessing(boolean processing) {
        imageEffectProcessing = processing;
        binding.imageEffectProcessingOverlay.setVisibility(processing ? View.VISIBLE : View.GONE);
        binding.saveBtn.setEnabled(!processing);
        binding.llSelectedSize.setEnabled(!processing);
        binding.llLayerList.setEnabled(!processing);
        bottomGallery.setEnabled(!processing);
        float alpha = processing ? 0.45f : 1f;
        binding.saveBtn.setAlpha(alpha);
        binding.llSelectedSize.setAlpha(alpha);
        binding.llLayerList.setAlpha(alpha);
        bottomGallery.setAlpha(alpha);
    }
    /**
     * The host decides what the merge dialog does; this only guards against a finishing activity.
     */
    private void showMergeDialog() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        EditImageModule.requireHost().showMergeDialog(this);
    }
    /**
     * 显示面板
     */
    private void showPanel() {
        llImageSize.setVisibility(View.INVISIBLE);
        llImageSize.setAlpha(0f);
        llImageSize.post(() -> showPanelNow());
    }
    /**
     * Lets background threads show a tip; the activity state is checked on the main thread when
     * the tip is about to appear.
     */
    private void showTipIfActive(Context context, int messageRes) {
        mainHandler.post(() -> showTipIfActiveNow(context, messageRes));
    }

    /**
     * Set inside the synchronized initializer and read there; volatile keeps the value visible
     * across the executor and main threads.
     */
    private volatile boolean faceExtractionInitialized = false;
    /**
     * Session id from StickerManager.beginEditingSession in onCreate; endStickerEditingSession
     * ends it and resets it to 0.
     */
    private long stickerEditingSessionId;

    /**
     * A null image Uri shows a "no choice" toast and starts nothing; the other start methods
     * follow the same rule.
     */
    public static void start(Context context, Uri imageUri, int templateSourceType){
        if (imageUri == null){
            Toast.makeText(context, R.string.no_choose, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(context, EditImageActivity.class);
        intent.putExtra(EXTRA_INPUT_MAIN_URI, imageUri);
        intent.putExtra(EXTRA_TEMPLATE_SOURCE_TYPE, templateSourceType);
        context.startActivity(intent);
    }
    /**
     * Same as start but with the text-tool extra set, which makes getData treat the project as a
     * text canvas and open the text tool after loading.
     */
    public static void startAnimationText(Context context, Uri imageUri, int templateSourceType){
        if (imageUri == null){
            Toast.makeText(context, R.string.no_choose, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(context, EditImageActivity.class);
        intent.putExtra(EXTRA_INPUT_MAIN_URI, imageUri);
        intent.putExtra(EXTRA_TEMPLATE_SOURCE_TYPE, templateSourceType);
        intent.putExtra(EXTRA_OPEN_TEXT_TOOL, true);
        context.startActivity(intent);
    }
    public static void startWithEffect(Context context, Uri imageUri, int templateSourceType, int imageEffectType){
        if (imageUri == null){
            Toast.makeText(context, R.string.no_choose, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(context, EditImageActivity.class);
        intent.putExtra(EXTRA_INPUT_MAIN_URI, imageUri);
        intent.putExtra(EXTRA_TEMPLATE_SOURCE_TYPE, templateSourceType);
        intent.putExtra(EXTRA_IMAGE_EFFECT_TYPE, imageEffectType);
        context.startActivity(intent);
    }
    /**
     * Both Uris are required. FLAG_ACTIVITY_NEW_TASK is added for a non-Activity context, which
     * Android requires when starting an activity outside an activity task.
     */
    public static void startWithSticker(Context context, Uri imageUri, Uri stickerUri, int templateSourceType){
        if (imageUri == null || stickerUri == null) {
            Toast.makeText(context, R.string.no_choose, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(context, EditImageActivity.class);
        intent.putExtra(EXTRA_INPUT_MAIN_URI, imageUri);
        intent.putExtra(EXTRA_INPUT_STICKER_URI, stickerUri);
        intent.putExtra(EXTRA_TEMPLATE_SOURCE_TYPE, templateSourceType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    /**
     * Runs after the active tool has applied its edit; the layout calls back once pending sticker
     * renders are done, so the saved image includes them.
     */
    private void waitForStickerEffectsBeforeSave() {
        if (isFinishing()
                || isDestroyed()
                || binding.mainImageLayout == null) {
            preparingForSave = false;
            return;
        }
        binding.mainImageLayout.runAfterPendingRenders(
                () -> finishWaitForStickerEffects());
    }
    /**
     * Text (5) and eraser (10) end the workspace at the bottom line; other modes end it at the
     * tool pager. The params are changed in place, so a second call with the same target returns
     * early, and the posted call sets them again so the change is laid out.
     */
    public void applyWorkSpaceBottomConstraintForTool(int mode) {
        if (binding.rlWorkSpace == null) {
            return;
        }
        int anchorId = getWorkSpaceBottomAnchorIdForTool(mode);
        if (!isAnchorAvailable(anchorId)) {
            anchorId = R.id.bottom_gallery;
        }
        androidx.constraintlayout.widget.ConstraintLayout.LayoutParams layoutParams =
                (androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) binding.rlWorkSpace.getLayoutParams();
        int currentAnchorId = layoutParams.bottomToTop;
        if (currentAnchorId == anchorId) {
            return;
        }
        layoutParams.bottomToTop = anchorId;
        final int targetAnchorId = anchorId;
        binding.rlWorkSpace.post(() -> applyWorkSpaceBottomConstraint(targetAnchorId));
    }
    public boolean canAutoExit() {
        return isBeenSaved;
    }
    /**
     * Clears the selection in the layout and hides the sticker tools in the main menu.
     */
    public void clearStickerFocus() {
        if (binding.mainImageLayout != null) {
            binding.mainImageLayout.clearStickerSelection();
        }
        onStickerFocusCanceled();
    }
    /**
     * Fast repeated taps are dropped. When full-screen ads are on, the merge dialog opens from the
     * host's ad callback; otherwise it opens at once.
     */
    public void doSaveImage() {
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (shouldShowFullScreenAd()) {
            EditImageModule.requireHost().loadFullScreenAd(
                    this,
                    () -> showMergeDialog());
        } else {
            // 普通保存模式：显示合并对话框
            showMergeDialog();
        }
    }
    /**
     * An animated export is used when any type 2 sticker has a non-zero text animation type;
     * otherwise a still image of the whole layout at imageSize is saved and handed to the callback
     * on the calling thread.
     */
    public void exportMergedFile(Consumer<File> callback) {
        boolean hasAnimatedText = false;
        for (BaseSticker sticker : binding.mainImageLayout.getStickers()) {
            if (sticker instanceof Sticker
                    && sticker.getProperties().getType() == 2
                    && sticker.getProperties().getTextProperties().getTextAnimationType() != 0) {
                hasAnimatedText = true;
                break;
            }
        }
        if (hasAnimatedText) {
            EditImageModule.requireHost().exportAnimatedImage(
                    binding.mainImageLayout,
                    imageSize,
                    textCanvasProject,
                    callback,
                    error -> onExportMergedFileFailed(callback, error));
            return;
        }
        android.graphics.Bitmap bitmap = binding.mainImageLayout.exportWholeBitmap(imageSize);
        callback.accept(saveMergedBitmap(bitmap));
    }
    @Override
    public void finish() {
        endStickerEditingSession();
        super.finish();
    }
    /**
     * Reads the launch extras and loads the main image. A supported effect takes priority over a
     * sticker, so a sticker Uri is ignored when an effect is requested; with no image Uri nothing
     * loads.
     */
    public void getData(){
        Intent intent = getIntent();
        this.templateSourceType = intent.getIntExtra(EXTRA_TEMPLATE_SOURCE_TYPE, 1);
        this.textCanvasProject = intent.getBooleanExtra(EXTRA_OPEN_TEXT_TOOL, false);
        openTextToolAfterLoad = textCanvasProject;
        this.initialImageEffectType = intent.getIntExtra(EXTRA_IMAGE_EFFECT_TYPE, NO_INITIAL_IMAGE_EFFECT);
        Uri imageUri = IntentCompat.getParcelableExtra(intent, EXTRA_INPUT_MAIN_URI, Uri.class);
        Uri stickerUri = IntentCompat.getParcelableExtra(intent, EXTRA_INPUT_STICKER_URI, Uri.class);
        if (imageUri != null){
            if (isSupportedInitialImageEffect(initialImageEffectType)) {
                // The overlay goes up before the load starts so the user cannot edit the original
                // while the effect is pending.
                setImageEffectProcessing(true);
                loadMainImage(imageUri, () -> runInitialImageEffectWhenModelReady());
            } else if (stickerUri != null) {
                loadMainImage(imageUri, () -> addStickerFromGetData(stickerUri));
            } else {
                loadMainImage(imageUri);
            }
        }
    }
    public Bitmap getMainBit() {
        return mainBitmap;
    }
    public String getStickerGroupActivity() {
        return EditImageActivity.class.getName();
    }
    /**
        设置文案底部操作面板的高度
        @param keyboardHeight 键盘状态下的键盘高度
        @param normalHeight 底部操作面板的正常高度
        @return 最终设置的面板高度
        */
    public int getTextBottomGalleryHeightWhenKeyboardOpenPx(int keyboardHeight, int normalHeight) {
        int safeKeyboardHeight = Math.max(0, keyboardHeight);
        int safeNormalHeight = Math.max(0, normalHeight);
        if (!shouldTextBottomGalleryFollowKeyboardHeight()) {
            return safeNormalHeight;
        }
        return safeKeyboardHeight + safeNormalHeight;
    }
    @Override
    public Integer getUploadTemplateSourceType() {
        return templateSourceType;
    }
    /**
     * Picks the view the workspace bottom is constrained to for a given mode.
     */
    public int getWorkSpaceBottomAnchorIdForTool(int mode) {
        if (mode == 5
                || mode == 10) {
            return R.id.imageBottomLine;
        }
        return R.id.bottom_gallery;
    }
    /**
     * Slides the panel up by its own height while fading out, and hides it and the mask once the
     * animation ends.
     */
    public void hidePanel() {
        llImageSize.animate()
                .translationY(-llImageSize.getHeight())
                .alpha(0f)
                .setDuration(300)
                .withEndAction(() -> hidePanelViews())
                .start();
    }
    public void loadMainImage(Uri uri) {
        loadMainImage(uri, null);
    }
    /**
     * The title is the sticker text cut to its first 20 characters, or the "untitled" string when
     * there is none; the sticker list is read now, before export.
     */
    @Override
    public void mergeImage(MergeImageCallback callback) {
        List<Sticker> stickerList = binding.mainImageLayout.getStickers();
        String stickerText;
        if (!mStickerText.isEmpty()) {
            stickerText = mStickerText.length() > 20 ?
                    mStickerText.substring(0, 20) :
                    mStickerText;
        } else {
            stickerText = getString(R.string.untitled);
        }
        exportMergedFile(file -> onMergeImageCompleted(callback, stickerText, stickerList, file));
    }
    /**
     * Canvas alignment follows whether a tool is open. A listener is added that resizes the canvas
     * once the pager's height actually changes, if a ratio is set.
     */
    public void onBottomGalleryHeightChanged() {
        if (bottomGallery == null || binding.rlWorkSpace == null) {
            return;
        }
        alignCanvasToTop = mode != 0;
        bottomGallery.requestLayout();
        // 底部面板高度变化后重新调整画布
        bottomGallery.addOnLayoutChangeListener(
                (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                    if (bottom - top != oldBottom - oldTop && currentCanvasAspectRatio > 0) {
                        resizeMainImage(currentCanvasAspectRatio);
                    }
                });
    }
    /**
     * Size buttons pick their output size and close the panel; tapping the mask only closes it.
     */
    @Override
    public void onClick(View v) {
        //防止点击一次，多次触发的问题
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (v == tv320Size) {
            selectImageSize(320);
        } else if (v == tv960Size) {
            selectImageSize(960);
        } else if (v == tv1024Size) {
            selectImageSize(1024);
        } else if (v == tv1280Size) {
            selectImageSize(1280);
        } else if (v == dismissMask) {
            // 点击遮罩层时收起面板
            rotateArrowUp(ivSelectedState);
            hidePanel();
            llSelectedSize.setTag(0);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shapeCutoutLauncher = registerForActivityResult(
                new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                result -> onShapeCutoutResult(result));
        getOnBackPressedDispatcher().addCallback(this,
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        handleEditorBack();
                    }
                });
        isRestoringFromSavedState = savedInstanceState != null;
        stickerEditingSessionId = StickerManager.getInstance().beginEditingSession(
                isRestoringFromSavedState);
        pointStrokeWidth = getResources().getDimension(R.dimen.point_stroke_width);
        binding = ActivityEditImageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        applyDefaultSystemBarInsets(binding.getRoot());

        if (shouldLoadBannerAd()) {
            EditImageModule.requireHost().loadBannerAd(
                    this,
                    binding.bannerContainer,
                    DisplayUtil.getScreenWidthDp(),
                    60);
        }
        initView();
        getData();
    }
    @Override
    public void onDeleted(Sticker sticker) {
        mMainMenuFragment.showStickerTools(false, null);
    }
    @Override
    public void onDestroy() {
        removeWorkspaceLayoutListener();
        pendingModNetAction = null;
        if (modNetDownloadDialog != null) {
            modNetDownloadDialog.detach();
            modNetDownloadDialog = null;
        }
        mainHandler.removeCallbacksAndMessages(null);
        imageExecutor.shutdownNow();
        layerPopupController.dismiss();
        if (faceTypeDialog != null) {
            if (faceTypeDialog.isShowing()) {
                faceTypeDialog.dismiss();
            }
            faceTypeDialog = null;
        }
        if (faceExtractionProcessor != null) {
            faceExtractionProcessor.close();
            faceExtractionProcessor = null;
        }
        StickerManager.getInstance().clearOnFocusChangedListener(this);
        if (isFinishing()) {
            endStickerEditingSession();
        }

        EditImageModule.requireHost().destroyAds(this);
        BitmapReaper.flushDelayed(1000);
        super.onDestroy();
    }
    @Override
    public void onFocusChanged(Sticker focusSticker) {
        mMainMenuFragment.showStickerTools(true, focusSticker);
        // 把focus sticker信息转发到当前 Tab（滤镜/美颜/透明度/形变）
        dispatchFocusStickerChangedToActiveTool(focusSticker);
    }
    @Override
    public void onStickerClick(Sticker sticker) {
        // 点击文字元素，进入编辑文字界面
        if (sticker.getProperties().getType() == 2) {
            // 显示文字工具
            mMainMenuFragment.showFragment(5, mTextToolFragment);
            mTextToolFragment.onClickTextSticker(sticker);
        }
    }
    public void onStickerFocusCanceled() {
        try {
            if (mMainMenuFragment != null) {
                mMainMenuFragment.showStickerTools(false, null);
            }
        } catch (RuntimeException ignore) {
        }
    }
    public final void postToMainThread(Runnable action) {
        if (action != null) {
            mainHandler.post(action);
        }
    }
    /**
     * The current ratio is saved first, then 0 makes resizeMainImage return to the original image
     * ratio for cropping.
     */
    public void removeExtraBackgroundForCrop() {
        beforeCropAspectRatio = currentCanvasAspectRatio;
        // Update canvas size for cropping
        resizeMainImage(0);
    }
    @NonNull
    public Bitmap renderTextBitmap(@NonNull String text, int textColor, @NonNull TextProperties textProperties) {
        return BitmapProcessor.textToBitmapWithStyle(text, textColor, textProperties);
    }
    /**
     * A recycled bitmap is not loaded, but the callback still runs so the caller's flow continues.
     */
    public void replaceMainBitmapAndThen(@NonNull Bitmap bitmap, @NonNull Runnable callback) {
        if (bitmap.isRecycled()) {
            callback.run();
            return;
        }
        loadMainImage(bitmap, callback);
    }
    // 重置操作次数，判断能否自动退出更改
    public void resetOpTimes() {
        isBeenSaved = true;
    }
    /**
     * Fits a box of the given ratio into the workspace less the stroke padding, then adds the
     * padding back. For a 1080x1500 workspace, 10 px padding and ratio 4:3: 1.333 is wider than
     * 1070/1490, so width is 1080 and height 1070/1.333+10, about 812. Ratio 0 means the original
     * ratio, and values within 1% of 1 snap to square.
     */
    public void resizeMainImage(float newRatio) {
        if (rlMainImageContainer == null || binding.rlWorkSpace == null) {
            return;
        }

        if (newRatio == 0) {
            newRatio = oriCanvasAspectRatio;
        }
        if (newRatio > 0.99 && newRatio < 1.01f) {
            newRatio = 1f;
        }
        currentCanvasAspectRatio = newRatio;

        // Before layout the workspace can be 0 or smaller than the padding, which would give a
        // zero or negative size, so the resize is retried after the next layout.
        if (binding.rlWorkSpace.getWidth() <= pointStrokeWidth
                || binding.rlWorkSpace.getHeight() <= pointStrokeWidth) {
            final float ratioAfterLayout = newRatio;
            binding.rlWorkSpace.post(() -> resizeMainImage(ratioAfterLayout));
            return;
        }

        float maskPaddingWidth = pointStrokeWidth;
        float maskPaddingHeight = pointStrokeWidth;
        float newWidth;
        float newHeight;
        float containerWidth = binding.rlWorkSpace.getWidth() - maskPaddingWidth;
        float containerHeight = binding.rlWorkSpace.getHeight() - maskPaddingHeight;
        if (newRatio > (containerWidth / containerHeight)) {
            newWidth = containerWidth + maskPaddingWidth;
            newHeight = containerWidth / newRatio + maskPaddingHeight;

        } else {
            newHeight = containerHeight + maskPaddingHeight;
            newWidth = containerHeight * newRatio + maskPaddingWidth;
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                (int) newWidth, (int) newHeight);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(alignCanvasToTop
                ? RelativeLayout.ALIGN_PARENT_TOP
                : RelativeLayout.CENTER_VERTICAL);
        rlMainImageContainer.setLayoutParams(lp);
    }
    /**
     * Runs the action at once when the model is present. Otherwise it is kept as pending: a
     * running download shows its dialog again, an open dialog is left alone, and a new dialog is
     * made for the missing size. Bytes round up to whole MB with at least 1: 5,500,000 bytes is
     * 5.25 MB and shows as 6.
     */
    public final void runWhenModNetReady(@NonNull Runnable action) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        AiModelManager aiModelManager = AiModelManager.getInstance(this);
        if (aiModelManager.hasModNetModel()) {
            action.run();
            return;
        }

        pendingModNetAction = action;
        if (modNetDownloadDialog != null) {
            if (modNetDownloadDialog.isDownloadRunning()) {
                if (!modNetDownloadDialog.isShowing()) {
                    modNetDownloadDialog.showForeground();
                }
                return;
            }
            if (modNetDownloadDialog.isShowing()) {
                return;
            }
        }

        long totalDownloadBytes = aiModelManager.getMissingModNetDownloadBytes();
        long totalDownloadMb = Math.max(1L, (totalDownloadBytes + 1024L * 1024L - 1L) / (1024L * 1024L));
        modNetDownloadDialog = ModelDownloadDialog.createForModNet(
                this,
                aiModelManager,
                totalDownloadMb,
                () -> continuePendingModNetAction());
        modNetDownloadDialog.show();
    }
    /**
     * 选择图片尺寸
     * @param size 图片尺寸
     */
    public void selectImageSize(int size) {
        imageSize = size;
        tvSelectedSize.setText(getString(R.string.canvas_size_short, size));
        rotateArrowUp(ivSelectedState);
        hidePanel();
        llSelectedSize.setTag(0);
    }
    /**
     * The focused sticker is told about the new mode first: under the text tool (5) its focus
     * cannot be cancelled, and under the eraser (10) it enters eraser mode.
     */
    public void setFragmentMode(int mode) {
        Sticker sticker = StickerManager.getInstance().getActiveSticker();
        if (sticker != null) {
            sticker.setFocusCancelable(mode != 5);
            sticker.getProperties().setEraserMode(mode == 10);
        }
        this.mode = mode;
    }
    /**
     * The workspace bottom is adjusted before switching pages. A fragment that is not attached yet
     * gets onShow after the pager's next layout; runtime errors while showing are ignored.
     */
    public void showBottomGalleryFragment(int mode, BaseEditFragment fragment) {
        applyWorkSpaceBottomConstraintForTool(mode);
        bottomGallery.setCurrentItem(mode);
        try {
            if (fragment != null && fragment.getActivity() != null) {
                fragment.onShow();
            } else if (bottomGallery != null && fragment != null) {
                bottomGallery.post(() -> showBottomGalleryFragmentNow(fragment));
            }
        } catch (RuntimeException ignore) {
        }
    }
    /**
     * The host opens the gallery and the picked Uri starts the shape cutout screen.
     */
    public void showShapeCutoutPicker() {
        EditImageModule.requireHost().openGallery(
                this,
                uri -> launchShapeCutoutPicker(uri),
                () -> onShapeCutoutPickerFailed());
    }
    /**
     * A null Uri is ignored; otherwise decoding runs on the executor and the callback runs after
     * the image is shown.
     */
    private void loadMainImage(Uri uri, @Nullable Runnable restoreAction) {
        if (uri == null){
            return;
        }
        imageExecutor.execute(() -> loadMainImageInBackground(uri, restoreAction));
    }
    public void loadMainImage(Bitmap bitmap) {
        loadMainImage(bitmap, null);
    }
    /**
     * The ratio is set and the container resized first, and the sticker is set in a post so it
     * lands in the resized container; the bitmap must have a non-zero height.
     */
    private void loadMainImage(Bitmap bitmap, @Nullable Runnable restoreAction) {
        oriCanvasAspectRatio = (float) bitmap.getWidth() / bitmap.getHeight();
        resizeMainImage(oriCanvasAspectRatio);
        rlMainImageContainer.post(() -> onMainImageBitmapLoaded(bitmap, restoreAction));
    }
    /**
     * Empty hooks that subclasses may override; onMainStickerLoaded runs just before the main
     * sticker is set on the layout.
     */
    public void commitCurrentFrameMainBitmap() {}
    public void onMainStickerLoaded(Sticker sticker) {}
    /**
        是否显示Banner广告
        */
    public boolean shouldLoadBannerAd() {
        return true;
    }
    /**
        是否需要展示全屏广告
        @return true 显示，false 不显示
        */
    public boolean shouldShowFullScreenAd() {
        return true;
    }
    /**
        定义在编辑图片或文案界面时，底部操作组件的高度是否跟随键盘高度动态变化！
        @return true 底部操作组件的高度随着键盘高度变化，false 不随着变化
        */
    public boolean shouldTextBottomGalleryFollowKeyboardHeight() {
        return true;
    }

    // Static entries for the glue classes (listeners, runnables, callbacks) that stand for this
    // activity's lambdas.
    public static ActivityEditImageBinding getBinding(EditImageActivity a) { return a.binding; }
    public static EditImageLayerPopupController getLayerPopupController(EditImageActivity a) { return a.layerPopupController; }
    public static int modeOf(EditImageActivity a) { return a.mode; }
    public static BaseEditFragment forwardGetToolFragment(EditImageActivity a, int mode) { return a.getToolFragment(mode); }
    public static void forwardApplyCurrentToolBeforeSave(EditImageActivity a) { a.applyCurrentToolBeforeSave(); }
    /**
     * forwardShowPanelNow runs showPanel, the deferred path that waits for layout, and
     * forwardShowPanel runs showPanelNow, which animates at once.
     */
    public static void forwardShowPanelNow(EditImageActivity a) { a.showPanel(); }
    public static void forwardShowPanel(EditImageActivity a) { a.showPanelNow(); }
    public static void forwardHidePanel(EditImageActivity a) { a.hidePanelViews(); }
    public static void forwardRotateArrowDown(EditImageActivity a, View v) { a.rotateArrowDown(v); }
    public static void forwardRotateArrowUp(EditImageActivity a, View v) { a.rotateArrowUp(v); }
    public static void forwardShowMergeDialog(EditImageActivity a) { a.showMergeDialog(); }
    public static void forwardSelectImageFailure(EditImageActivity a) { a.onSelectImageFailed(); }
    public static void forwardShowShapeCutoutFailure(EditImageActivity a) { a.onShapeCutoutPickerFailed(); }
    public static void forwardWaitForStickerEffectsBeforeSave(EditImageActivity a) { a.waitForStickerEffectsBeforeSave(); }
    public static void forwardSaveAfterStickerEffects(EditImageActivity a) { a.finishWaitForStickerEffects(); }
    public static void forwardShowTextTool(EditImageActivity a) { a.showTextToolAfterLoad(); }
    public static void forwardFinishInitialImageEffectWithError(EditImageActivity a) { a.finishInitialImageEffectWithError(); }
    public static void forwardProcessInitialImageEffectWhenModelReady(EditImageActivity a) { a.runInitialImageEffectWhenModelReady(); }
    public static void forwardProcessInitialImageEffectWhenReady(EditImageActivity a, Bitmap b) { a.startInitialImageEffectWhenReady(b); }
    public static void forwardProcessInitialImageEffectFailure(EditImageActivity a, Bitmap b, String tip) { a.onCartoonFaceDetectionFailed(b, tip); }
    public static void applyStickerList(EditImageActivity a, Bitmap b, List faces) { a.processInitialImageEffectWithDetectedFaces(b, faces); }
    /**
     * Runs the effect on the calling thread, so it belongs on a background thread; it posts its
     * result to the main thread when done.
     */
    public static void forwardProcessInitialImageEffectWithFaces(EditImageActivity a, int type, Bitmap b, List faces) { a.runInitialImageEffect(type, b, faces); }
    public static void forwardLoadProcessedBitmap(EditImageActivity a, Bitmap b) { a.onInitialImageEffectBitmap(b); }
    public static void forwardLoadMainImageBitmap(EditImageActivity a, Bitmap b, Runnable callback) { a.onMainImageBitmapLoaded(b, callback); }
    public static void forwardLoadMainImageOrRecycle(EditImageActivity a, Bitmap b, Runnable callback) { a.loadMainImageOrRecycle(b, callback); }
    public static void forwardAddStickerBitmap(EditImageActivity a, Bitmap b) { a.addStickerBitmap(b); }
    public static void forwardAddStickerFromUri(EditImageActivity a, Uri uri, int width, int height) { a.loadInputStickerFromUri(uri, width, height); }
    public static void forwardAddShapeCutoutBitmap(EditImageActivity a, Bitmap b) { a.addShapeCutoutBitmap(b); }
    public static void processEditedImageForLayout(EditImageActivity a, File file) { a.postShapeCutoutBitmap(file); }
    public static void handleSavedImageUri(EditImageActivity a, Uri uri) { a.launchShapeCutoutPicker(uri); }
    public static void showEditFragment(EditImageActivity a, BaseEditFragment fragment) { a.showBottomGalleryFragmentNow(fragment); }
    public static void forwardShapeCutoutResult(EditImageActivity a, ActivityResult result) { a.onShapeCutoutResult(result); }
    public static void forwardContinuePendingModNetAction(EditImageActivity a) { a.continuePendingModNetAction(); }
    /**
     * Static so it can be handed to prepareCartoonFaces as a converter without holding the
     * activity; it can throw OrtException from the model.
     */
    public static Bitmap forwardCreateAnimeBitmap(AnimeGanProcessor p, Bitmap b) throws OrtException { return createAnimeBitmap(p, b); }
    public static void forwardHandleImageUri(EditImageActivity a, int type, Uri uri) { a.processSelectedFaceImage(type, uri); }
    public static void forwardProcessFaceExtractionImage(EditImageActivity a, Context c, Uri uri, int type) { a.runFaceExtractionImage(c, uri, type); }
    public static void forwardProcessFaceExtractionLoaded(EditImageActivity a, Bitmap b, Bitmap source, Context c, String tip) { a.postFaceExtractionFailure(b, source, c, tip); }
    public static void handleFaceExtraction(EditImageActivity a, Bitmap b, Bitmap source, Context c) { a.onFaceExtractionFailed(b, source, c); }
    public static void forwardFaceExtractionResult(EditImageActivity a, Bitmap b, Bitmap source, Bitmap face) { a.postFaceExtractionResult(b, source, face); }
    public static void forwardRecordFaceExtractionResult(EditImageActivity a, Bitmap b, Bitmap source, Bitmap face) { a.onFaceExtractionResult(b, source, face); }
    public static void forwardMergeCompleted(EditImageActivity a, MergeImageCallback callback, String text, List stickers, File file) { a.onMergeImageCompleted(callback, text, stickers, file); }
}
