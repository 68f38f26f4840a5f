/*
 * A Consumer placed between a producer of Bitmap lists and a consumer that wants a single Bitmap.
 */
package relay;

import android.graphics.Bitmap;

import app.cutout.CutoutController;

import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * Hands a result on to another consumer. Kind 8: the mask list of a universal cutout goes on as
 * its first mask; the other masks are released.
 */
public final class RelayCallback implements Consumer {
    public final int kind;
    public final Consumer target;

    public RelayCallback(int kind, Consumer target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void accept(Object result) {
        ArrayList<Bitmap> masks = (ArrayList<Bitmap>) result;
        // remove(0) takes the first mask out of the list before the rest are recycled, so the mask
        // handed on is never among them. The list received is changed in place.
        Bitmap first = masks.remove(0);
        CutoutController.recycleAll(masks);
        target.accept(first);
    }
}
