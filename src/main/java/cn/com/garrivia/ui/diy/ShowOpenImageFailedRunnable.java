/*
 * A Runnable that shows the open-image-failed tip through the controller; DiyEditorResultConsumer
 * passes it as the gallery failure callback.
 */
package cn.com.garrivia.ui.diy;

import cn.com.garrivia.AppResources;

public final class ShowOpenImageFailedRunnable implements Runnable {
    public final int kind;
    public final DiyEditorController owner;

    public ShowOpenImageFailedRunnable(DiyEditorController controller, int kind) {

        this.kind = kind;
        this.owner = controller;
    }

    @Override
    public final void run() {
        // Both branches show the same tip, so kind has no effect on what the user sees.
        switch (this.kind) {
            case 0: {
                int i = AppResources.string.open_image_failed;
                DiyEditorController controller = this.owner;
                controller.showTip(i);
                break;
            }
            default: {
                int i = AppResources.string.open_image_failed;
                DiyEditorController controller = this.owner;
                controller.showTip(i);
                break;
            }
        }
    }
}
