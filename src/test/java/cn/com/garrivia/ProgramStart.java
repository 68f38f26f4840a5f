/*
 * Robolectric run of the app's launch that writes two PNG screenshots. It resolves whichever
 * activity the manifest marks MAIN/LAUNCHER, so it follows a change of launcher. It then lets the
 * main looper settle, saves the screen, and accepts the consent dialog if one shows. Finally it
 * waits for the splash to finish and builds and saves the activity the splash started. The
 * qualifiers fix the screen at 360×640 dp, which is 720×1280 px at xhdpi, and native graphics mode
 * makes drawing produce real pixels.
 */
package cn.com.garrivia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

/**
 * The README's start command: runs the manifest's launcher activity through its MAIN/LAUNCHER
 * intent with the stand-in server up, writes what the screen shows to target/screenshots, taps
 * "agree" on the first-start dialog, and writes the screen that follows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProgramStart {

    @Test
    public void start() throws Exception {
        // The backend must be up before the launched activity makes its first requests.
        BackendServer.ensureStarted();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup() drives the activity through create, start, resume and becoming visible.
        Activity splash = Robolectric.buildActivity(cls, launcher).setup().get();
        settle();
        save(splash, "start-1.png");

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog appears only while consent has not been stored, so on a later start this step
        // is skipped.
        if (dialog != null && dialog.isShowing()) {
            dialog.findViewById(R.id.tv_agree).performClick();
        }
        // Waits at most 200 × 100 ms = 20 s. idle() runs posted main-thread work, and the sleep
        // gives background threads time between rounds.
        for (int i = 0; i < 200 && !splash.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // Robolectric records started activities instead of launching them, so the test builds the
        // next one itself.
        Intent next = shadowOf(splash).getNextStartedActivity();
        // If the splash started nothing, only the first screenshot is written.
        if (next != null) {
            Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            settle();
            save(main, "start-2.png");
        }
    }

    private static void settle() throws InterruptedException {
        // Twenty rounds of idling with 100 ms pauses, about 2 s, let posted and background work
        // finish before drawing.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    /** Draws the activity's window and, on top of it, a showing dialog's window. */
    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Paints white first, so transparent parts of the window come out white instead of clear.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            // Dims everything drawn so far with a translucent black wash before the dialog is
            // drawn over it.
            canvas.drawColor(0x99000000);
            canvas.save();
            // Centres the dialog: a 600 px wide dialog on a 720 px window is shifted right by 60
            // px.
            canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        // The path is relative to the working directory, and mkdirs leaves an existing folder as
        // it is.
        File dir = new File("target/screenshots");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + new File(dir, name).getAbsolutePath());
    }
}
