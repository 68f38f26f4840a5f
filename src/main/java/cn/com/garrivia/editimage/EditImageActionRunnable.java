/*
 * Packs a parameterless EditImageActivity operation into a Runnable, chosen by an integer code
 * fixed at construction, so it can be posted and run later.
 */
package cn.com.garrivia.editimage;

/**
 * 按 action 分派到 EditImageActivity 的对应操作
 */
public final class EditImageActionRunnable implements Runnable {
    public final EditImageActivity activity;
    public final int action;

    public EditImageActionRunnable(EditImageActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void run() {
        EditImageActivity imageActivity = activity;
        // Codes 0 to 8 each map to one forward call: 0 merge dialog, 1 image selection failure, 2
        // wait for sticker effects, 3 save after effects, 4 text tool, 5 hide panel, 6
        // initial-effect error, 7 initial effect once the model is ready, 8 show panel.
        switch (action) {
            case 0:
                EditImageActivity.forwardShowMergeDialog(imageActivity);
                return;
            case 1:
                EditImageActivity.forwardSelectImageFailure(imageActivity);
                return;
            case 2:
                EditImageActivity.forwardWaitForStickerEffectsBeforeSave(imageActivity);
                return;
            case 3:
                EditImageActivity.forwardSaveAfterStickerEffects(imageActivity);
                return;
            case 4:
                EditImageActivity.forwardShowTextTool(imageActivity);
                return;
            case 5:
                EditImageActivity.forwardHidePanel(imageActivity);
                return;
            case 6:
                EditImageActivity.forwardFinishInitialImageEffectWithError(imageActivity);
                return;
            case 7:
                EditImageActivity.forwardProcessInitialImageEffectWhenModelReady(imageActivity);
                return;
            case 8:
                EditImageActivity.forwardShowPanel(imageActivity);
                return;
            // Every other code, negative ones included, reports a shape cutout failure.
            default:
                EditImageActivity.forwardShowShapeCutoutFailure(imageActivity);
        }
    }
}
