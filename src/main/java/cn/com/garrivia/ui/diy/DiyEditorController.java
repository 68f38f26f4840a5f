/*
 * Owns the editor's long-lived helpers: the image processor, a single-thread executor, the AI
 * model manager and two activity-result launchers whose callbacks route back here through
 * DiyActivityResultHandler. The UI helpers check that the page is alive before touching tips or
 * views. close tears everything down in a fixed order.
 */
package cn.com.garrivia.ui.diy;

import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import cn.com.garrivia.databinding.ActivityDiyEditorBinding;
import cn.com.garrivia.editimage.dialog.ModelDownloadDialog;
import cn.com.garrivia.editimage.processor.AiModelManager;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.utils.AppUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DiyEditorController implements AutoCloseable {

    public final DiyEditorActivity activity;
    public final ActivityDiyEditorBinding binding;

    public final DiyEditorState editorState;

    public final DiyImageProcessor resourceHolder;

    public final DiyStickerAssetRepository assetRepository;

    public final ActivityResultLauncher<Intent> importLauncher;
    public final ActivityResultLauncher<Intent> cutoutLauncher;
    public final AiModelManager aiModelManager;
    public final ExecutorService executor;
    public ModelDownloadDialog modelDownloadDialog;

    /** 待执行的任务。 */
    public DiyActionRunnable pendingTask;

    public final EditorActions activityHolder;

    public DiyEditorController(@NonNull DiyEditorActivity activity,
                               @NonNull ActivityDiyEditorBinding binding,
                               @NonNull DiyEditorState editorState,
                               @NonNull DiyStickerAssetRepository assetRepository,
                               @NonNull EditorActions activityHolder) {
        resourceHolder = new DiyImageProcessor();
        // One worker thread, so submitted tasks run one at a time in submission order.
        executor = Executors.newSingleThreadExecutor();
        this.activity = activity;
        this.binding = binding;
        this.editorState = editorState;
        this.assetRepository = assetRepository;
        this.activityHolder = activityHolder;
        aiModelManager = AiModelManager.getInstance(activity);

        // Both launchers are registered in the constructor because AndroidX requires
        // registerForActivityResult to be called before the activity reaches STARTED. The
        // controller therefore has to be built during activity creation. Code 0 routes to the
        // import path, and 1 to the cutout path.
        importLauncher = activity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new DiyActivityResultHandler(this, 0));

        cutoutLauncher = activity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new DiyActivityResultHandler(this, 1));
        resourceHolder.faceExtractor.initialize();
    }

    public final void showTip(int resId) {
        if (activityHolder.activity.isPageAlive()) {
            TipsUtil.show(AppUtils.getApp(), resId);
        }
    }

    public final void setImportProgressVisible(boolean visible) {
        // Visibility changes are skipped once the page is no longer alive.
        if (activityHolder.activity.isPageAlive()) {
            binding.llImportProcessing.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 清理所有资源（线程池、人脸识别器、模型下载对话框等）。
     * <p>
     * 取消执行中的任务并释放本地资源。
     */
    @Override
    public void close() {
        pendingTask = null;
        if (modelDownloadDialog != null) {
            modelDownloadDialog.detach();
            modelDownloadDialog = null;
        }
        // shutdownNow drops queued tasks and interrupts a running one. After this, the executor
        // rejects further execute calls with RejectedExecutionException. The processor is closed
        // only after this point, so queued work never starts against released resources.
        executor.shutdownNow();
        resourceHolder.close();
    }
}
