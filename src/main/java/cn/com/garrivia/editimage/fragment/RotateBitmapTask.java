/*
 * Draws a bitmap rotated by an angle onto a new ARGB_8888 bitmap sized to the given bounds, meant
 * to run off the UI thread. The result goes back to the fragment on the UI thread through
 * FragmentResultTask with mode 2 and the target. The result is null when the input was recycled or
 * drawing failed. If the fragment has no activity, a produced bitmap is handed to
 * BitmapReaper.enqueue instead.
 */
package cn.com.garrivia.editimage.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import cn.com.garrivia.stickerview.utils.BitmapReaper;

public final class RotateBitmapTask implements Runnable {
    public final RotateFragment fragment;
    public final Bitmap source;
    public final RectF bounds;
    public final float angle;
    public final int target;

    public RotateBitmapTask(RotateFragment fragment, Bitmap source, RectF bounds, float angle, int target) {
	this.fragment = fragment;
	this.source = source;
	this.bounds = bounds;
	this.angle = angle;
	this.target = target;
    }

    @Override
    public final void run() {
	float rotateAngle = angle;
	Bitmap input = source;
	BaseEditFragment fragment = this.fragment;
	Bitmap result = null;

	// A recycled input skips drawing, but null is still delivered so the fragment gets an answer.
	if (!input.isRecycled()) {

	    // Bounds are rounded and clamped to at least 1 pixel because createBitmap rejects zero
	    // sizes.
	    int newW = Math.max(1, Math.round(bounds.width()));
	    int newH = Math.max(1, Math.round(bounds.height()));
	    try {
		Bitmap rotated = Bitmap.createBitmap(newW, newH, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(rotated);
		float centerX = newW / 2f;
		float centerY = newH / 2f;
		// Centers the source in the new bitmap. For example, a 100x50 source in 112x112 bounds
		// lands at left 6, top 31.
		float left = centerX - input.getWidth() / 2f;
		float top = centerY - input.getHeight() / 2f;
		RectF destRect =
			new RectF(left, top, left + input.getWidth(), top + input.getHeight());
		// Rotating the canvas about its center before drawing turns the image in place inside the
		// bounds.
		canvas.rotate(rotateAngle, centerX, centerY);
		canvas.drawBitmap(input,
			new Rect(0, 0, input.getWidth(), input.getHeight()),
			destRect,
			null);
		result = rotated;
	    } catch (IllegalArgumentException | OutOfMemoryError exception) {
		Log.e("EditImage_Tag", "Failed to rotate bitmap", exception);
	    }
	}
	Activity activity = fragment.activity;
	if (activity != null) {
	    activity.runOnUiThread(new FragmentResultTask(fragment, target, result, 2));
	} else if (result != null && !result.isRecycled()) {
	    BitmapReaper.enqueue(result);
	}
    }
}
