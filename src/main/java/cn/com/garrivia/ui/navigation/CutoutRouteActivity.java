/*
 * Routing activity for the cutout flow. In onCreate it registers a result launcher and, on the
 * first creation only, posts a ViewPostRunnable on the decor view to begin the flow. flowStarted
 * is saved to and restored from the instance state, so recreation after rotation or process
 * restore does not start the flow a second time. The activity owns one single-thread executor,
 * which is shut down together with it. getScaledSize reads only the image bounds to produce a
 * target size whose longer side is capped at 1024.
 */
package cn.com.garrivia.ui.navigation;

import app.task.MultiListenerCallback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.MiscHelpers;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import actions.ViewPostRunnable;

public final class CutoutRouteActivity extends AppCompatActivity {

	public static final int DEFAULT_VALUE;
	/**
	 * onDestroy calls shutdownNow on this executor, which drops queued tasks and interrupts
	 * running ones when the activity goes away.
	 */
	public final ExecutorService executor = Executors.newSingleThreadExecutor();
	public ActivityResultLauncher launcher;
	public boolean flowStarted;

	static {
		DEFAULT_VALUE = 0;
	}

	public static void start(@NonNull Context context) {
		Intent intent = new Intent(context, CutoutRouteActivity.class);
		boolean isActivity = context instanceof Activity;
		// Starting an activity from a context that is not an Activity requires
		// FLAG_ACTIVITY_NEW_TASK.
		if (!isActivity) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	// Reads only the image bounds and scales them so the longer side is at most 1024
	public static int[] getScaledSize(File file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		int width = options.outWidth;
		// An undecodable or missing file leaves the bounds at zero or below, and in that case a
		// fixed 320 by 320 size is returned.
		if (width <= 0) {
			return new int[]{320, 320};
		}
		int height = options.outHeight;
		if (height <= 0) {
			return new int[]{320, 320};
		}
		int maxSize = Math.max(width, height);
		// The image is never scaled up: 2048 by 1536 gives a ratio of 1024/2048 = 0.5, while 800
		// by 600 gives 1.28, which is capped to 1.0.
		float ratio = Math.min(1.0F, 1024.0F / (float) maxSize);
		int[] value = new int[2];
		value[0] = MiscHelpers.h(1, options.outWidth, ratio);
		value[1] = MiscHelpers.h(1, options.outHeight, ratio);
		return value;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in onCreate because activity result launchers must be registered before the
		// activity reaches the STARTED state.
		launcher = registerForActivityResult(
				new ActivityResultContracts.StartActivityForResult(),
				new MultiListenerCallback(23, this)
		);
		boolean flowStarted = savedInstanceState != null && savedInstanceState.getBoolean("cutout_route_flow_started", false);
		this.flowStarted = flowStarted;
		if (!flowStarted) {
			this.flowStarted = true;
			// Posting to the decor view defers the flow start until the main thread handles the
			// post, after onCreate has returned.
			getWindow().getDecorView().post(new ViewPostRunnable(this, 0));
		}
	}

	@Override
	public void onDestroy() {
		executor.shutdownNow();
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		outState.putBoolean("cutout_route_flow_started", flowStarted);
		super.onSaveInstanceState(outState);
	}
}
