/*
 * Static pass-throughs to the per-axis queries of VelocityTracker, each kept out of line by
 * @DoNotInline.
 */
package app.compat;

import android.view.VelocityTracker;

import androidx.annotation.DoNotInline;

public abstract class VelocityTrackerHelper {

    @DoNotInline
    public static float getAxisVelocity(VelocityTracker velocityTracker, int axis) {
        return velocityTracker.getAxisVelocity(axis);
    }

    /**
     * Same as getAxisVelocity but for the given pointer id; both report values from the most
     * recent computeCurrentVelocity call.
     */
    @DoNotInline
    public static float getAxisVelocityForPointer(
            VelocityTracker velocityTracker, int axis, int pointerId) {
        return velocityTracker.getAxisVelocity(axis, pointerId);
    }

    @DoNotInline
    public static boolean isAxisSupported(VelocityTracker velocityTracker, int axis) {
        return velocityTracker.isAxisSupported(axis);
    }

}
