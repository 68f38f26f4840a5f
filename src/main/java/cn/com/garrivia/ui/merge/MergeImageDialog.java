/*
 * Full-screen dialog that shows a merged image or GIF and offers download, share and upload
 * actions. It either displays a file it was given or starts the activity's merge, with
 * MergeCompletionCallback receiving the result. updateMergeImageDisplay fills the shared state
 * (mergedFile, name, stickers, template type and id); the click listeners and uploadResult read
 * that state, and the listeners ignore taps until mergedFile is set. uploadResult chooses one of
 * three upload paths by the activity's concrete type. Ads load unless adFree is set, and every
 * teardown path goes through releaseResources.
 */
package cn.com.garrivia.ui.merge;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.advertising.ylh.YLHBannerAd;
import cn.com.garrivia.advertising.ylh.YLHFullScreenAd;
import cn.com.garrivia.bean.TemplateBean;
import cn.com.garrivia.bean.TemplateElementBean;
import cn.com.garrivia.bean.enums.TemplateEditorTypeEnum;
import cn.com.garrivia.databinding.DialogMergeExpressionBinding;
import cn.com.garrivia.editgif.GifComposeConfirmActivity;
import cn.com.garrivia.editgif.GifEditTemplateActivity;
import cn.com.garrivia.editgif.GifTemplateUploadService;
import cn.com.garrivia.editimage.AbstractMergeActivity;
import cn.com.garrivia.editimage.EditImageActivity;
import cn.com.garrivia.editimage.EditImageTemplateActivity;
import cn.com.garrivia.editimage.MergeDialogController;
import cn.com.garrivia.editimage.TemplateDataConvert;
import cn.com.garrivia.editimage.utils.DisplayUtil;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.network.ApiEndpoints;
import cn.com.garrivia.stickerview.BaseSticker;
import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.ui.diy.DiyEditorActivity;
import cn.com.garrivia.ui.textReplacement.TextReplacementTemplateActivity;
import cn.com.garrivia.utils.AppUtils;
import cn.com.garrivia.utils.MediaFileTypeResolver;
import cn.com.garrivia.utils.UserProfileUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pinefield.modulenetlib.OkHttpUtils;
import com.pinefield.modulenetlib.request.RequestCall;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import dispatch.ResultDispatchRunnable;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import storage.FileCacheUtils;

public final class MergeImageDialog extends Dialog implements MergeDialogController {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * This activity also holds a reference back to the dialog through setMergeDialog, and the
     * dialog clears that reference when it releases its resources.
     */
    public final AbstractMergeActivity activity;
    public final YLHBannerAd bannerAd = new YLHBannerAd();
    /**
     * When true, no banner is loaded and showAdThenRun runs actions straight away without the
     * full-screen ad.
     */
    public final boolean adFree;
    public final YLHFullScreenAd fullScreenAd = new YLHFullScreenAd();
    public final DialogMergeExpressionBinding binding;
    public final MergeSaveController downloadController;
    public final ExpressionUploadController uploadController;
    /**
     * Stays null until updateMergeImageDisplay accepts a valid file, and uploadResult refuses to
     * upload while it is null.
     */
    public File mergedFile;
    /**
     * Always passed through validateFile, so it is either null or a readable, non-empty regular
     * file at the moment it was set.
     */
    public File gifTemplateFile;
    /**
     * Set by updateMergeImageDisplay, which puts the untitled string in place of an empty name.
     */
    public String expressionName = "";
    public List stickers;
    public Integer templateType;
    /**
     * A null or zero id means the upload creates a new template, so uploadResult sends the
     * activity's source type with it.
     */
    public Long templateId;
    /**
     * When true, showAdThenRun skips the full-screen ad even if the dialog is not ad-free.
     */
    public boolean skipAds;
    /**
     * Set once by dismiss. It makes later dismiss calls no-ops and makes isActivityAlive return
     * false.
     */
    public boolean dismissed;

    /**
     * Ads are on and needsMerge is true, so the dialog starts by asking the activity to merge.
     */
    public MergeImageDialog(@NonNull AbstractMergeActivity activity) {
        this(activity, null, null, false, true, null);
    }

    public MergeImageDialog(@NonNull AbstractMergeActivity activity, boolean adFree) {
        this(activity, null, null, adFree, true, null);
    }

    /**
     * needsMerge is false, so the given file is shown directly; if it fails validation, the user
     * gets the invalid-data tip.
     */
    public MergeImageDialog(@NonNull AbstractMergeActivity activity, @NonNull File editedFile, @NonNull String filename, boolean adFree) {
        this(activity, editedFile, filename, adFree, false, null);
    }

    public MergeImageDialog(@NonNull AbstractMergeActivity activity, @NonNull File editedFile, @NonNull String filename, boolean adFree, @Nullable File gifTemplateFile) {
        this(activity, editedFile, filename, adFree, false, gifTemplateFile);
    }

    /**
     * When needsMerge is true, or either editedFile or filename is null, the dialog starts in the
     * merging state and asks the activity to merge; otherwise it shows the given file straight
     * away.
     */
    public MergeImageDialog(
            AbstractMergeActivity activity,
            File editedFile,
            String filename,
            boolean adFree,
            boolean needsMerge,
            File gifTemplateFile) {
        // The dialog's look comes from the merge_dialog style resource.
        super(activity, AppResources.style.merge_dialog);

        this.activity = activity;
        this.adFree = adFree;
        // An unusable GIF template file is stored as null, and the GIF upload path then refuses to
        // save.
        this.gifTemplateFile = validateFile(gifTemplateFile);
        this.binding = DialogMergeExpressionBinding.inflate(getLayoutInflater());
        this.downloadController = new MergeSaveController(activity, this.binding.llDownloadExpression);
        this.uploadController = new ExpressionUploadController(activity, this.binding, new MergeCompletionCallback(this));

        // Registration happens before mergeImage is called below, so the activity already holds
        // this dialog when the merge starts.
        activity.setMergeDialog(this);
        setContentView(this.binding.getRoot());
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams dialogLayoutParams = dialogWindow.getAttributes();
            // The window is sized to the full screen and centred at offset zero.
            dialogLayoutParams.width = DisplayUtil.getScreenWidth();
            dialogLayoutParams.height = DisplayUtil.getScreenHeight();
            dialogLayoutParams.x = 0;
            dialogLayoutParams.y = 0;
            dialogWindow.setAttributes(dialogLayoutParams);
            dialogWindow.setGravity(Gravity.CENTER);
        }
        // Back presses and outside touches cannot close the dialog; the close icon calls dismiss.
        setCancelable(false);
        this.binding.ivClose.setOnClickListener(new DismissClickListener(this));
        this.binding.llDownloadExpression.setOnClickListener(new DownloadClickListener(this));
        this.binding.llShareExpression.setOnClickListener(new ShareClickListener(this));
        this.binding.llUploadExpression.setOnClickListener(new UploadClickListener(this));

        // The merging indicator is shown and the action and switch rows are hidden until a result
        // arrives.
        if (needsMerge || editedFile == null || filename == null) {
            this.binding.llMarging.setVisibility(View.VISIBLE);
            this.binding.llExpressionActions.setVisibility(View.GONE);
            this.binding.llSwitchRow.setVisibility(View.GONE);
            try {
                activity.mergeImage(new MergeCompletionCallback(this));
            } catch (RuntimeException e) {
                Log.e("Sticker_Tag", "Unable to merge image", e);
                if (isActivityAlive()) {
                    this.binding.llMarging.setVisibility(View.GONE);
                    TipsUtil.show(AppUtils.getApp(), AppResources.string.invalid_data_try_again);
                }
            }
        } else {
            // validateFile rejects the edited file unless it is a readable non-empty regular file.
            updateMergeImageDisplay(null, filename, editedFile, null, 0);
        }
        // When ads are on, a 300 by 60 banner is loaded into bannerContainer; otherwise the
        // container is removed from the layout.
        if (!this.adFree) {
            bannerAd.loadBannerAd(17, this.activity, this.binding.bannerContainer, 300.0F, 60.0F);
        } else {
            this.binding.bannerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The action runs at once only when the dialog is ad-free or skipAds is set. Otherwise the
     * runnable goes to the full-screen ad's loadAdvertising, and that call decides when it runs.
     */
    public static void showAdThenRun(MergeImageDialog dialog, int adId, Runnable runnable) {
        if (dialog.adFree || dialog.skipAds) {
            runnable.run();
        } else {
            dialog.fullScreenAd.loadAdvertising(adId, dialog.activity, runnable);
        }
    }

    /**
     * Returns null for a null path, a directory or missing file, an unreadable file, or a
     * zero-length file; for example, an empty 0-byte PNG becomes null. Otherwise it returns the
     * same File.
     */
    public static File validateFile(File file) {
        return file == null || !file.isFile() || !file.canRead() || file.length() <= 0 ? null : file;
    }

    /**
     * False once the dialog is dismissed or the activity is finishing or destroyed. It guards UI
     * updates that may arrive late.
     */
    public final boolean isActivityAlive() {
        return !dismissed && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Frees both controllers, the activity registration, the Glide preview and both ads. Each ad's
     * onDestroy is wrapped on its own, so a failure in one still lets the next run.
     */
    public final void releaseResources() {
        DialogMergeExpressionBinding dialogBinding = binding;
        uploadController.close();
        downloadController.close();

        // The activity's reference is cleared only when it still points at this dialog, so a newer
        // dialog registered since then keeps its registration.
        if (activity.getMergeDialog() == this) {
            activity.setMergeDialog(null);
        }
        try {
            // If Glide cannot clear the view, the preview drawable is set to null by hand instead.
            Glide.with(activity).clear(dialogBinding.ivMergeExpression);
        } catch (RuntimeException e) {
            Log.w("Sticker_Tag", "Unable to clear merge preview", e);
            dialogBinding.ivMergeExpression.setImageDrawable(null);
        }

        try {
            bannerAd.onDestroy();
        } catch (RuntimeException e) {
            Log.w("Sticker_Tag", "Unable to release merge banner", e);
        }
        try {
            fullScreenAd.onDestroy();
        } catch (RuntimeException e) {
            Log.w("Sticker_Tag", "Unable to release merge full-screen ad", e);
        }
    }

    @Override
    public void show() {
        // Showing on a finishing or destroyed activity would attach a window to a dead token, so
        // resources are released and nothing is shown.
        if (activity.isFinishing() || activity.isDestroyed()) {
            releaseResources();
            return;
        }
        try {
            super.show();
        } catch (RuntimeException e) {
            Log.w("Sticker_Tag", "Unable to attach merge dialog window", e);
            releaseResources();
        }
    }

    @Override
    public void dismiss() {
        // A second call returns early, so resources are released only once through this path.
        if (dismissed) {
            return;
        }
        dismissed = true;
        releaseResources();
        // Resources are released before the window is removed; an exception from a window that is
        // already detached is only logged.
        try {
            super.dismiss();
        } catch (RuntimeException e) {
            Log.w("Sticker_Tag", "Merge dialog window is already detached", e);
        }
    }

    /**
     * Validates the file first. A rejected file hides the merging indicator and shows a tip, or
     * does nothing if the activity is gone, and leaves the stored state unchanged. An accepted
     * file is stored with its metadata and loaded into the preview.
     */
    public final void updateMergeImageDisplay(
            Long mergedImageEntityId,
            String name,
            File file,
            List stickers,
            Integer templateType) {
        File safeFile = validateFile(file);
        DialogMergeExpressionBinding dialogBinding = binding;
        if (safeFile == null) {
            if (!isActivityAlive()) {
                return;
            }
            dialogBinding.llMarging.setVisibility(View.GONE);
            TipsUtil.show(AppUtils.getApp(), AppResources.string.invalid_data_try_again);
            return;
        }
        // An empty or null name is replaced by the untitled string resource.
        String safeName = TextUtils.isEmpty(name) ? getContext().getString(AppResources.string.untitled) : name;
        mergedFile = safeFile;
        expressionName = safeName;
        this.stickers = stickers;
        this.templateType = templateType;
        this.templateId = mergedImageEntityId;
        // GIFs are loaded as animations with DATA disk caching, and the upload label changes to
        // save_gif. Other images use ALL caching.
        boolean animated = MediaFileTypeResolver.isGif(safeFile);
        if (animated) {
            dialogBinding.tvUploadExpression.setText(AppResources.string.save_gif);
            Glide.with(activity)
                    .asGif()
                    .load(safeFile)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(dialogBinding.ivMergeExpression);
        } else {
            Glide.with(activity)
                    .load(safeFile)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(dialogBinding.ivMergeExpression);
        }
        // The view switches from the merging state to the action and switch rows only after a
        // valid file is stored.
        dialogBinding.llMarging.setVisibility(View.GONE);
        dialogBinding.llExpressionActions.setVisibility(View.VISIBLE);
        dialogBinding.llSwitchRow.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the GIF template file, storing null when the new file is unusable.
     */
    public void updateGifTemplateDataFile(@Nullable File file) {
        gifTemplateFile = validateFile(file);
    }

    @Override
    @Nullable
    public Long getTemplateId() {
        return templateId;
    }

    @Override
    public void setTemplateId(@Nullable Long templateId) {
        this.templateId = templateId;
    }

    /**
     * Uploads the current result along one of three paths chosen by activity type: GIF template
     * upload, image template save, or plain expression save. Each path marks the controller as
     * uploading before its request starts.
     */
    @Override
    public void uploadResult() {
        File file = mergedFile;
        if (file == null) {
            TipsUtil.show(AppUtils.getApp(), AppResources.string.save_failed_file_empty);
            return;
        }
        String name = expressionName;
        Long templateId = this.templateId;
        Integer templateType = this.templateType;
        List stickers = this.stickers;
        File gifTemplateFile = this.gifTemplateFile;
        ExpressionUploadController localController = uploadController;
        // When the controller is unavailable, the method returns quietly without a tip.
        if (!localController.isAvailable()) {
            return;
        }
        AbstractMergeActivity mergeActivity = localController.activity;
        DialogMergeExpressionBinding dialogBinding = localController.binding;
        // GIF compose and GIF template activities need both the merged file and a GIF template
        // file.
        if (mergeActivity instanceof GifComposeConfirmActivity || mergeActivity instanceof GifEditTemplateActivity) {
            dialogBinding.tvUploadExpression.setText(AppResources.string.save_gif);
            // The template file is checked again here because it may have changed on disk since it
            // was stored.
            if (gifTemplateFile == null || !gifTemplateFile.isFile() || !gifTemplateFile.canRead() || gifTemplateFile.length() <= 0) {
                gifTemplateFile = null;
            }
            if (gifTemplateFile == null) {
                TipsUtil.show(AppUtils.getApp(), AppResources.string.save_failed_gif_template_empty);
                return;
            }
            localController.setUploading(true);
            // The public switch's state is sent with the upload, and TemplateUploadCallback
            // reports back to the controller.
            GifTemplateUploadService.upload(
                    mergeActivity,
                    file,
                    gifTemplateFile,
                    dialogBinding.switchPublic.isChecked(),
                    new TemplateUploadCallback(localController));
            return;
        }
        // Image template editors save a template with structured element data.
        if (mergeActivity instanceof EditImageActivity
                || mergeActivity instanceof EditImageTemplateActivity
                || mergeActivity instanceof DiyEditorActivity
                || mergeActivity instanceof TextReplacementTemplateActivity) {
            dialogBinding.tvUploadExpression.setText(AppResources.string.save_template);
            // A null templateType, or one that fromId does not recognise, stops the upload with a
            // tip.
            TemplateEditorTypeEnum editorType = templateType == null ? null : TemplateEditorTypeEnum.fromId(templateType);
            if (editorType == null) {
                TipsUtil.show(AppUtils.getApp(), AppResources.string.invalid_template_source_try_again);
                return;
            }
            List<TemplateElementBean> uploadElementList = null;
            if (mergeActivity instanceof TextReplacementTemplateActivity) {
                TextReplacementTemplateActivity textActivity = (TextReplacementTemplateActivity) mergeActivity;
                // An animated text template needs the merged file to be a GIF with at least two
                // background frames; for example, a GIF with one frame is rejected.
                if (textActivity.requiresAnimatedGifUpload()
                        && (!MediaFileTypeResolver.isGif(file)
                        || textActivity.getAnimatedBackgroundFrameCount() < 2)) {
                    TipsUtil.show(AppUtils.getApp(), AppResources.string.save_failed_animated_text_template_not_gif);
                    return;
                }
                uploadElementList = textActivity.buildUploadTemplateElements(stickers);
            } else if (mergeActivity instanceof EditImageTemplateActivity) {
                uploadElementList = ((EditImageTemplateActivity) mergeActivity).buildUploadTemplateElements(stickers);
            }

            localController.setUploading(true);
            boolean isPublic = dialogBinding.switchPublic.isChecked();
            // sourceType is sent only for new templates. For example, templateId 42 gives null,
            // while null or 0 asks the activity for its source type.
            Integer sourceType = templateId == null || templateId == 0
                    ? mergeActivity.getUploadTemplateSourceType()
                    : null;
            ExpressionUploadRequest request = new ExpressionUploadRequest(localController, templateId);
            Context applicationContext = mergeActivity.getApplicationContext();
            // Stickers are cached under templateId, or under 0 when the template has no id yet.
            FileCacheUtils.cacheStickers(
                    applicationContext,
                    templateId == null ? 0 : templateId,
                    stickers
            );
            TemplateBean templateData = TemplateDataConvert.convertToTemplateData(
                    templateId,
                    name,
                    MediaFileTypeResolver.isGif(file),
                    isPublic,
                    templateType,
                    sourceType,
                    stickers);
            // Elements built by the text or template activity replace the list made by
            // convertToTemplateData.
            if (uploadElementList != null) {
                templateData.setElementList(uploadElementList);
            }
            // Non-GIF templates attach each element's image: new stickers as base64, the rest by source URL.
            if (templateType.intValue() != TemplateEditorTypeEnum.GIF.getId()) {
                List<TemplateElementBean> elementBeanList = templateData.getElementList();
                if (elementBeanList != null && stickers != null && !stickers.isEmpty()) {
                    // Stickers are indexed by property id. If two stickers share an id, the later
                    // one wins.
                    HashMap<Object, BaseSticker> stickerById = new HashMap<>();
                    for (Object stickerObject : stickers) {
                        // Every non-null entry in stickers must be a Sticker, or this cast throws
                        // ClassCastException.
                        BaseSticker baseSticker = (Sticker) stickerObject;
                        if (baseSticker != null) {
                            stickerById.put(baseSticker.getProperties().getId(), baseSticker);
                        }
                    }
                    for (int elementIndex = 0; elementIndex < elementBeanList.size(); elementIndex++) {
                        TemplateElementBean elementBean = elementBeanList.get(elementIndex);
                        // Elements of type 2 are skipped entirely.
                        if (elementBean == null || elementBean.getType() == 2) {
                            continue;
                        }
                        // Elements are matched by client element id first. If that fails, the
                        // sticker at the same index is used when its type matches; for example,
                        // element 3 falls back to stickers.get(3).
                        BaseSticker matchedSticker = stickerById.get(elementBean.getClientElementId());
                        if (matchedSticker == null
                                && elementIndex < stickers.size()) {
                            BaseSticker candidate = (Sticker) stickers.get(elementIndex);
                            if (candidate != null
                                    && candidate.getProperties().getType()
                                    == elementBean.getType()) {
                                matchedSticker = candidate;
                            }
                        }
                        // Elements without a paster id upload their image as base64.
                        if (elementBean.getType() != 2
                                && (elementBean.getPasterId() == null
                                || elementBean.getPasterId() <= 0)) {
                            String uploadImageBase64 = null;
                            if (matchedSticker != null) {
                                // The sticker's unmirrored opaque bitmap is encoded as PNG, where
                                // the quality value of 100 has no effect, and then as Base64 with
                                // NO_WRAP, so the string has no line breaks.
                                Bitmap stickerBitmap = matchedSticker.getOriginalOpaqueBitmapWithoutMirror();
                                if (stickerBitmap != null && !stickerBitmap.isRecycled()) {
                                    try (ByteArrayOutputStream output =
                                                 new ByteArrayOutputStream()) {
                                        if (stickerBitmap.compress(
                                                Bitmap.CompressFormat.PNG,
                                                100,
                                                output)) {
                                            uploadImageBase64 = Base64.encodeToString(
                                                    output.toByteArray(),
                                                    Base64.NO_WRAP);
                                        }
                                    } catch (RuntimeException error) {
                                        // An encoding failure leaves the Base64 value null, so the
                                        // element is logged as missing its image and uploaded
                                        // without one.
                                        uploadImageBase64 = null;
                                        Log.w(
                                                "Sticker_Tag",
                                                "ELEMENT_UPLOAD_IMAGE_ENCODE_FAILED id="
                                                        + matchedSticker.getProperties().getId(),
                                                error);
                                    } catch (IOException error) {
                                        uploadImageBase64 = null;
                                    }
                                }
                            }
                            if (uploadImageBase64 != null) {
                                elementBean.setPicBase64(uploadImageBase64);
                            } else {
                                Log.w(
                                        "Sticker_Tag",
                                        "ELEMENT_UPLOAD_IMAGE_MISSING id="
                                                + elementBean.getClientElementId());
                            }
                        } else {
                            // Elements that have a paster id send no Base64. Their picUrl is
                            // filled from the matched sticker's source only when it is blank.
                            elementBean.setPicBase64(null);
                            String sourceIdentity =
                                    elementBean.getPicUrl();
                            if ((sourceIdentity == null
                                    || sourceIdentity.trim().isEmpty())
                                    && matchedSticker != null) {
                                elementBean.setPicUrl(
                                        TemplateDataConvert.sourceIdentity(
                                                matchedSticker.getProperties()
                                                        .getSourceUrl()));
                            }
                        }
                    }
                }
            }
            // Multipart POST with the template JSON in the data part and the merged file in the
            // file part, using the MIME type resolved from the file.
            RequestCall call = OkHttpUtils.post()
                    .url(ApiEndpoints.TEMPLATE_SAVE_URL)
                    .addHeader("Authorization", UserProfileUtil.getAccessToken())
                    .addHeader("tenant-id", "1")
                    .addObjectPart("data", "", templateData)
                    .addFile("file", file.getName(), file, MediaType.parse(MediaFileTypeResolver.resolveMimeType(file)))
                    .build();
            call.execute(new ImageTemplateUploadCallback(applicationContext, request, mergeActivity, stickers));
            // The underlying Call is kept on the controller after the request starts.
            localController.uploadCall = call.getCall();
        } else {
            // Any other activity saves a plain expression, and the label depends on whether the
            // file is a GIF.
            dialogBinding.tvUploadExpression.setText(
                    MediaFileTypeResolver.isGif(file) ? AppResources.string.save_gif : AppResources.string.save_expression);
            localController.setUploading(true);
            boolean isPublic = dialogBinding.switchPublic.isChecked();
            Integer sourceType = mergeActivity.getUploadTemplateSourceType();
            ExpressionUploadCallback callback = new ExpressionUploadCallback(localController);
            Context applicationContext = mergeActivity.getApplicationContext();
            Call call = null;
            HttpUrl createUrl = HttpUrl.parse(ApiEndpoints.EXPRESSION_SAVE_URL);
            // HttpUrl.parse returns null for a malformed endpoint. The parse-error message is then
            // posted to the callback on the main thread, and no request is sent.
            if (createUrl == null) {
                String message = applicationContext.getString(AppResources.string.save_failed_response_parse_error);
                UiHandlerHolder.mainHandler.post(new ResultDispatchRunnable(callback, message, 8, null));
            } else {
                boolean animated = MediaFileTypeResolver.isGif(file);
                HttpUrl.Builder urlBuilder = createUrl.newBuilder()
                        .addQueryParameter("name", name)
                        .addQueryParameter("tags", name)
                        .addQueryParameter("isShare", String.valueOf(isPublic));
                if (animated) {
                    urlBuilder.addQueryParameter("isGif", "1");
                }
                if (sourceType != null) {
                    urlBuilder.addQueryParameter("sourceType", String.valueOf(sourceType));
                }
                // An animated upload gets a .gif suffix unless it already ends in one, ignoring
                // case; for example, cat becomes cat.gif and Cat.GIF stays as it is.
                String uploadName = animated && !name.toLowerCase(Locale.ROOT).endsWith(".gif") ? name.concat(".gif") : name;
                RequestCall requestCall = OkHttpUtils.post()
                        .addFile("file", uploadName, file)
                        .url(urlBuilder.build().toString())
                        .addHeader("tenant-id", "1")
                        .addHeader("Authorization", UserProfileUtil.getAccessToken())
                        .build();
                requestCall.execute(new ExpressionUploadResponseCallback(applicationContext, callback));
                call = requestCall.getCall();
            }
            // uploadCall is null when the endpoint URL could not be parsed.
            localController.uploadCall = call;
        }
    }
}
