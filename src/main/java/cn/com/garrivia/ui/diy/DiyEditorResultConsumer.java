/*
 * Handles two steps of picking an image for the DIY editor in one Consumer class, with kind
 * choosing the step. Kind 0 takes a Boolean. If the page is alive and the Boolean is true with a
 * non-negative value, it opens the gallery and chains a kind-1 instance. If the Boolean is false,
 * it launches LoginActivity through the controller's importLauncher. Any other kind takes the
 * picked Uri and queues a DiyBackgroundTask on the controller's resourceHolder executor, along
 * with two DiyResultConsumer instances of kinds 2 and 3.
 */
package cn.com.garrivia.ui.diy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.selector.ImagePickerLauncher;
import cn.com.garrivia.ui.login.LoginActivity;

import java.util.function.Consumer;

public final class DiyEditorResultConsumer implements Consumer {
    /**
     * Picks the branch in accept: 0 casts its argument to Boolean, every other value casts it to
     * Uri, so a mismatched argument throws ClassCastException.
     */
    public final int kind;
    public final DiyEditorController owner;
    /**
     * Passed on unchanged: as the face-type extra for the login page, into the chained kind-1
     * consumer, and into the background task.
     */
    public final int value;

    public DiyEditorResultConsumer(DiyEditorController controller, int value, int kind) {

        this.kind = kind;
        this.owner = controller;
        this.value = value;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                Boolean bool = (Boolean) obj;
                DiyEditorController controller = this.owner;
                // If the page is no longer alive, a late result neither opens the gallery nor
                // starts the login page.
                if (controller.activityHolder.activity.isPageAlive()) {
                    if (Boolean.TRUE.equals(bool)) {
                        int i = this.value;
                        // A true result with a negative value falls through to the final break and
                        // does nothing.
                        if (i >= 0) {
                            // The chained consumer has kind 1, so the picked Uri comes back
                            // through the default branch with the same value.
                            ImagePickerLauncher.openGallery(controller.activity, true, false, new DiyEditorResultConsumer(controller, i, 1), new ShowOpenImageFailedRunnable(controller, 1));
                            break;
                        }
                    } else {
                        try {
                            Intent intent = new Intent(controller.activity, LoginActivity.class);
                            intent.putExtra("BUNDLE_KEY_DIY_FACE_TYPE", this.value);
                            controller.importLauncher.launch(intent);
                            break;
                        } catch (RuntimeException e) {
                            Log.e("Sticker_Tag", "无法打开登录页", e);
                            controller.showTip(AppResources.string.unable_to_open_login);
                            break;
                        }
                    }
                }
                break;
            }
            default: {
                Uri uri = (Uri) obj;
                DiyEditorController controller = this.owner;
                DiyResultConsumer resultConsumer = new DiyResultConsumer(controller, 2);
                DiyResultConsumer errorConsumer = new DiyResultConsumer(controller, 3);
                DiyImageProcessor imageProcessor = controller.resourceHolder;
                Context applicationContext = controller.activity.getApplicationContext();
                // The application context, not the activity, goes to the task, which runs on the
                // processor's executor rather than the calling thread.
                imageProcessor.executor.execute(new DiyBackgroundTask(imageProcessor, applicationContext, uri, errorConsumer, this.value, resultConsumer));

                break;
            }
        }
    }
}
