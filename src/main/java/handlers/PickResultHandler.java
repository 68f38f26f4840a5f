/*
 * Consumer of a picked image Uri. The stored target is taken to be the cutout route activity, and
 * the cutout screen is opened for the Uri through that activity's result launcher, so the result
 * returns to that launcher's callback.
 */
package handlers;

import android.net.Uri;

import cn.com.garrivia.editimage.cutout.ShapeCutoutContract;
import cn.com.garrivia.ui.navigation.CutoutRouteActivity;

import java.util.function.Consumer;

/**
 * Receives the image picked on the cutout route. Kind 10 (the only one built) opens the cutout
 * screen for it through the route activity's result launcher.
 */
public final class PickResultHandler implements Consumer<Uri> {
    public final int kind;
    public final Object target;

    public PickResultHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Uri uri) {
        // The cast ignores kind, so target must be a CutoutRouteActivity.
        CutoutRouteActivity activity = (CutoutRouteActivity) target;
        // A picker result that arrives after the route screen closed starts nothing.
        if (activity.isFinishing() || activity.isDestroyed()) return;
        activity.launcher.launch(ShapeCutoutContract.createIntent(activity, uri));
    }
}
