/*
 * Opens one template by id, loads it through DiyTemplateController with a
 * TextReplacementTemplateHost, and keeps the canvas disabled while ready is true. Tapping a text
 * sticker swaps the tools bar for TextEditorFragment, every text change redraws the TextRowAdapter
 * rows, and closing the editor swaps back and resumes GIF playback. Ownership is checked
 * asynchronously with the user id, and the title shows the template id only once the template
 * proves to be the user's. On upload, buildUploadTemplateElements maps sticker positions and
 * scales from the view back to background pixels, and onDestroy closes the controllers, task
 * runner and asset repository in a fixed order.
 */
package cn.com.garrivia.ui.textReplacement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.function.Consumer;

import app.task.ActivityTask;
import app.task.TemplateClickListener;
import app.task.TemplateEditorHost;
import app.task.TextReplacementTemplateHost;
import app.task.TextRowAdapter;
import cn.com.garrivia.R;
import cn.com.garrivia.advertising.ylh.YLHFullScreenAd;
import cn.com.garrivia.bean.TemplateElementBean;
import cn.com.garrivia.databinding.ActivityDiyEditorBinding;
import cn.com.garrivia.databinding.TextReplacementPanelBinding;
import cn.com.garrivia.editimage.AbstractMergeActivity;
import cn.com.garrivia.editimage.MergeDialogController;
import cn.com.garrivia.editimage.TemplateDataConvert;
import cn.com.garrivia.editimage.callback.MergeImageCallback;
import cn.com.garrivia.editimage.fragment.text.TextEditorFragment;
import cn.com.garrivia.editimage.host.TemplateOwnershipHost;
import cn.com.garrivia.editimage.utils.DisplayUtil;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.stickerview.StickerLayout;
import cn.com.garrivia.stickerview.StickerManager;
import cn.com.garrivia.ui.diy.DiyGifEditorController;
import cn.com.garrivia.ui.diy.DiyMergeTaskRunner;
import cn.com.garrivia.ui.diy.DiyStickerAssetRepository;
import cn.com.garrivia.ui.diy.DiyTemplateController;
import cn.com.garrivia.ui.diy.StickerImagePair;
import cn.com.garrivia.utils.AppUtils;
import cn.com.garrivia.utils.UserProfileUtil;

/**
 * Text-replacement template (editor type 3): shows the template with a row per text, the user
 * replaces the texts, and the merge goes through ad 11 to the save dialog. Texts are placed on a
 * 320-wide base, which {@link TextReplacementTemplateHost} maps to the view.
 */
public class TextReplacementTemplateActivity extends AbstractMergeActivity
        implements TemplateOwnershipHost, TextEditorFragment.EditorStateListener, StickerLayout.OnStickerClickListener {
    /** Zero default of the template and user extras: 0 or less means none. */
    public static final int DEFAULT_FLAG = 0;

    public final YLHFullScreenAd fullScreenAd = new YLHFullScreenAd();
    public final ArrayList<TemplateElementBean> elements = new ArrayList<>();
    /** Placeholder number of each text element, by identity. */
    public final IdentityHashMap<TemplateElementBean, Integer> identityMap = new IdentityHashMap<>();
    public ActivityDiyEditorBinding binding;
    public StickerLayout stickerLayout;
    public DiyGifEditorController gifEditorController;
    public DiyMergeTaskRunner mergeTaskRunner;
    public DiyStickerAssetRepository assetRepository;
    public DiyTemplateController templateController;
    public TextRowAdapter textRowAdapter;
    public TextEditorFragment textEditorFragment;
    /** The first restored text sticker, selected when the restore finishes. */
    public Sticker lastSticker;
    /**
     * Set only in updateOwnedTemplateId: the template id once ownership is confirmed, otherwise
     * null.
     */
    public Long ownedTemplateId;
    public long templateId;
    /**
     * 0 when start got no user, and verifyOwnership then reports not owned without asking the
     * server.
     */
    public int userId;
    /** Pixel size of the template's background, set when it is restored. */
    public float canvasWidth = 1f;
    /**
     * Both scale positions from the 320 base back to background pixels in
     * buildUploadTemplateElements.
     */
    public float canvasHeight = 1f;
    /** True when the template's text positions are already on the 320 base. */
    public boolean usesPreviewScale;
    /** True while the template is being restored; the composite button waits for it. */
    public boolean ready;

    public static void start(@NonNull Context context, @Nullable Long templateId, @Nullable Integer userId) {
        // A missing or non-positive id shows a toast and launches nothing.
        if (templateId == null || templateId <= 0) {
            Toast.makeText(context, R.string.no_choose, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(context, TextReplacementTemplateActivity.class);
        intent.putExtra("input_template_id", templateId);
        // A null user is passed as DEFAULT_FLAG, which the screen treats as no user.
        intent.putExtra("input_user_id", userId == null ? DEFAULT_FLAG : userId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra falls back to DEFAULT_FLAG, the same 0 that start refuses.
        templateId = getIntent().getLongExtra("input_template_id", DEFAULT_FLAG);
        userId = getIntent().getIntExtra("input_user_id", DEFAULT_FLAG);
        binding = ActivityDiyEditorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        applyDefaultSystemBarInsets(binding.getRoot());
        stickerLayout = binding.mainImageLayout;
        stickerLayout.setOnStickerClickListener(this);
        // Only the text rows and the composite button are offered; the DIY tools stay hidden.
        binding.vpIndicator.setVisibility(View.GONE);
        binding.vpViewpager.setVisibility(View.GONE);
        binding.llFaceExtraction.setVisibility(View.GONE);
        binding.cvRandomExpression.setVisibility(View.GONE);
        binding.tvCategoryName.setVisibility(View.GONE);
        binding.templateTextRowsContainer.setVisibility(View.VISIBLE);
        // Shows the plain title until verifyOwnership answers.
        updateOwnedTemplateId(null);

        // The template is laid out on a square preview at 90% of the screen width.
        int previewSize = (int) (DisplayUtil.getScreenWidth() * 0.9f);
        ConstraintLayout.LayoutParams previewParams = new ConstraintLayout.LayoutParams(previewSize, previewSize);
        previewParams.topMargin = DisplayUtil.dp2px(10);
        previewParams.bottomMargin = DisplayUtil.dp2px(10);
        previewParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        previewParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        previewParams.topToBottom = R.id.banner_container;
        binding.rlPreview.setLayoutParams(previewParams);

        textRowAdapter = new TextRowAdapter(this);
        TextReplacementPanelBinding panel =
                TextReplacementPanelBinding.inflate(getLayoutInflater(), binding.templateTextRowsContainer, true);
        panel.rvTextReplacementRows.setLayoutManager(new LinearLayoutManager(this));
        panel.rvTextReplacementRows.setAdapter(textRowAdapter);

        textEditorFragment = TextEditorFragment.newInstance();
        textEditorFragment.setEditorStateListener(this);
        textEditorFragment.setMainImageLayout(stickerLayout);
        // The fragment goes into fl_text_all; commit schedules the add rather than doing it at
        // once.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_text_all, textEditorFragment).commit();

        binding.ivBack.setOnClickListener(new TemplateClickListener(this, 0));
        binding.cdComposite.setOnClickListener(new TemplateClickListener(this, 1));
        binding.ivCompleteText.setOnClickListener(new TemplateClickListener(this, 2));
        // Complete and cancel share action code 2, so the listener handles them alike.
        binding.ivCancelText.setOnClickListener(new TemplateClickListener(this, 2));

        // 320 by 320 matches the base the texts are placed on.
        mergeTaskRunner = new DiyMergeTaskRunner(this, 320, 320);
        gifEditorController = new DiyGifEditorController(binding, stickerLayout, new TemplateEditorHost(this));
        assetRepository = new DiyStickerAssetRepository(this);
        templateController = new DiyTemplateController(this, binding, templateId, assetRepository,
                new TextReplacementTemplateHost(this));
        // The canvas stays locked until the restore finishes.
        ready = templateId > 0;
        stickerLayout.setEnabled(!ready);
        // Runs before loading; with both ids positive, the answer arrives later through the server
        // callback.
        verifyOwnership(null);
        templateController.loadConfiguredTemplate();
    }

    public final boolean isAlive() {
        // Async callbacks check this so they don't touch a finishing or destroyed screen.
        return !isFinishing() && !isDestroyed();
    }

    /** Selects the sticker, if any, and redraws the text rows. */
    public final void selectAndRefresh(@Nullable Sticker sticker) {
        if (sticker != null) {
            StickerManager.getInstance().selectSticker(sticker);
            stickerLayout.invalidate();
        }
        // Rows are redrawn even when no sticker is given.
        textRowAdapter.notifyDataSetChanged();
    }

    /** Opens the text editor on a text sticker so its text can be replaced. */
    public final void editSticker(@Nullable Sticker sticker) {
        // Ignored while the template is still being restored.
        if (sticker == null || ready) {
            return;
        }
        // Playback pauses while editing; closeTextEditor resumes it.
        gifEditorController.pausePlayback();
        selectAndRefresh(sticker);
        binding.clTools.setVisibility(View.GONE);
        binding.clTextTools.setVisibility(View.VISIBLE);
        textEditorFragment.onShow();
        textEditorFragment.updateInputText(sticker.getProperties().getText());
    }

    public final void closeTextEditor() {
        // Reverses editSticker: the selection is cleared, the tools bar comes back, the rows are
        // redrawn and the animation resumes.
        textEditorFragment.onClose();
        stickerLayout.clearStickerSelection();
        binding.clTools.setVisibility(View.VISIBLE);
        binding.clTextTools.setVisibility(View.GONE);
        textRowAdapter.notifyDataSetChanged();
        gifEditorController.resumeImportedAnimation();
    }

    public final void showMergeError(Throwable throwable) {
        String title = getString(R.string.merge_image_failed);
        Log.e("Sticker_Tag", title, throwable);
        // A null throwable or an empty message falls back to the unknown-error text.
        String message = throwable != null && !TextUtils.isEmpty(throwable.getLocalizedMessage())
                ? throwable.getLocalizedMessage()
                : getString(R.string.unknown_error);
        TipsUtil.show(AppUtils.getApp(), R.string.send_failed_with_reason, title, message);
        // Any open merge dialog is dismissed and the reference dropped.
        MergeDialogController dialog = getMergeDialog();
        if (dialog != null) {
            dialog.dismiss();
            setMergeDialog(null);
        }
    }

    @Override
    public void mergeImage(@NonNull MergeImageCallback callback) {
        // The merge does not run at once; it is queued on the sticker layout behind its pending
        // renders, and the task carries the callback.
        stickerLayout.runAfterPendingRenders(new ActivityTask(0, this, callback));
    }

    /** Frame count of an animated background, 0 when the background is still. */
    public final int getAnimatedBackgroundFrameCount() {
        // Only the first type-0 pair counts; with none, the background is still and 0 is returned.
        for (StickerImagePair pair : gifEditorController.animatedStickers) {
            if (pair.sticker.getProperties().getType() == 0) {
                return pair.image.getFrameCount();
            }
        }
        return 0;
    }

    /** An animated background can only be saved as a GIF. */
    public final boolean requiresAnimatedGifUpload() {
        // For example, a background of 24 frames needs the GIF upload, while 0 frames does not.
        return getAnimatedBackgroundFrameCount() > 0;
    }

    /**
     * The stickers as template elements, positions back on the background's pixels and scales
     * undone as {@link TextReplacementTemplateHost} applied them, so the template reopens alike.
     */
    public List<TemplateElementBean> buildUploadTemplateElements(@Nullable List stickers) {
        List<TemplateElementBean> built = TemplateDataConvert.buildElements(stickers);
        // For example, a 960 px wide layout gives ratio 3; the width floor of 1 keeps the ratio
        // above 0 before layout.
        float ratio = Math.max(1f, stickerLayout.getWidth()) / 320f;
        // The floor keeps the scale from collapsing to 0.
        float density = Math.max(0.01f, getResources().getDisplayMetrics().density);
        ArrayList<TemplateElementBean> upload = new ArrayList<>(built.size());
        for (int i = 0; i < built.size(); i++) {
            TemplateElementBean source = built.get(i);
            float orix = 0f;
            float oriy = 0f;
            float scale = 1f;
            // Type 0 elements keep position 0,0 and scale 1; all others are converted.
            if (source.getType() != 0) {
                // For example, orix 480 with ratio 3 is 160 on the base; with canvasWidth 640 that
                // becomes 320 background pixels.
                orix = source.getOrix() / ratio * canvasWidth / 320f;
                oriy = source.getOriy() / ratio * canvasHeight / 320f;
                // A null scale counts as 1; for example, scale 2 at density 3 and ratio 3 stays 2.
                scale = (source.getScale() == null ? 1f : source.getScale()) * density / ratio;
            }
            // Start and end frames are copied unchanged, and i passes the element's place in the
            // list.
            upload.add(TemplateDataConvert.copyElementForUpload(source, i, source.getStartFrame(),
                    source.getEndFrame(), orix, oriy, scale));
        }
        return upload;
    }

    @Override
    public void onStickerClick(@NonNull Sticker sticker) {
        // Only type-2 stickers open the text editor; other taps do nothing here.
        if (sticker.getProperties().getType() == 2) {
            editSticker(sticker);
        }
    }

    @Override
    public void onEditorHeightChanged(int height) {
        ViewGroup.LayoutParams layoutParams = binding.clTextTools.getLayoutParams();
        // A negative height is clamped to 0.
        layoutParams.height = Math.max(0, height);
        binding.clTextTools.setLayoutParams(layoutParams);
    }

    @Override
    public void onTextChanged(String text) {
        // Each change redraws the rows, so they follow the text being typed.
        textRowAdapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public Long getOwnedTemplateId() {
        return ownedTemplateId;
    }

    @Override
    public void updateOwnedTemplateId(@Nullable Long templateId) {
        ownedTemplateId = templateId;
        // Null or 0 gives the plain title; any other id is shown in it.
        binding.tvTitle.setText(templateId == null || templateId == 0L
                ? getString(R.string.edit_text_replacement_title)
                : getString(R.string.edit_text_replacement_title_with_id, templateId));
    }

    /** The template is the user's own only when the server says the template's user is them. */
    @Override
    public void verifyOwnership(@Nullable Consumer<Boolean> callback) {
        // Without both ids there is nothing to check: the title is reset and false is reported at
        // once.
        if (templateId <= 0 || userId <= 0) {
            updateOwnedTemplateId(null);
            if (callback != null) {
                callback.accept(false);
            }
            return;
        }
        UserProfileUtil.verifyBelongYou(userId, owned -> {
            // The answer is dropped if the screen is finishing or destroyed.
            if (!isAlive()) {
                return;
            }
            // A null answer counts as not owned.
            boolean mine = Boolean.TRUE.equals(owned);
            updateOwnedTemplateId(mine ? templateId : null);
            if (callback != null) {
                callback.accept(mine);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (gifEditorController != null) {
            gifEditorController.resumeImportedAnimation();
        }
    }

    @Override
    public void onPause() {
        if (gifEditorController != null) {
            gifEditorController.pausePlayback();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The controllers and the task runner close first, then the stickers leave the layout, and
        // only then is clearAfterCanvasRelease called; the asset repository closes last, before
        // super.
        if (templateController != null) {
            templateController.close();
        }
        if (mergeTaskRunner != null) {
            mergeTaskRunner.close();
        }
        if (gifEditorController != null) {
            gifEditorController.close();
        }
        if (stickerLayout != null) {
            stickerLayout.removeAllStickers();
        }
        if (gifEditorController != null) {
            gifEditorController.clearAfterCanvasRelease();
        }
        fullScreenAd.onDestroy();
        if (assetRepository != null) {
            assetRepository.close();
        }
        super.onDestroy();
    }
}
