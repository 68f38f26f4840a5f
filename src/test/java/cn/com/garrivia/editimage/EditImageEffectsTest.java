/*
 * Checks the effects the editor applies on start-up. A picture is written to the cache as a PNG
 * and passed by URI together with an effect id. The editor then replaces the main picture once the
 * effect is done and its processing overlay is hidden. Background removal first needs a model
 * download, which is confirmed through a dialog. A separate test drives the model manager's
 * download directly and expects a failed check to leave nothing installed.
 */
package cn.com.garrivia.editimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import cn.com.garrivia.R;
import cn.com.garrivia.editimage.dialog.ModelDownloadDialog;
import cn.com.garrivia.editimage.enums.ImageEffectType;
import cn.com.garrivia.editimage.processor.AiModelManager;
import cn.com.garrivia.testsupport.Screens;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import models.ModelSpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Start-up effects: cartoon (bundled AnimeGAN on ONNX Runtime), sketch, grey, background removal. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditImageEffectsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshModels() {
        // Clears the singleton so each test gets a new manager, not one left over from an earlier
        // test.
        AiModelManager.instance = null;
    }

    @Test
    public void cartoonSketchAndGrey() throws Exception {
        // The source has red 200 and blue 60, a gap of 140, which the cartoon check below must
        // exceed.
        int source = Color.rgb(200, 120, 60);
        Bitmap cartoon = effect(ImageEffectType.CARTOON, source);
        // (20, 20) lies inside the coloured square, so the effect is read from the subject and not
        // from the white background.
        int c = cartoon.getPixel(20, 20);
        assertNotEquals(source, c);
        // The bundled model raises the saturation: red moves away from blue.
        assertTrue(Color.red(c) - Color.blue(c) > 200 - 60);
        // grey needs equal red, green and blue, which both the greyscale and the sketch output
        // must give at the subject.
        assertTrue(EditImageToolsTest.grey(effect(ImageEffectType.GRAYSCALE, source).getPixel(20, 20)));
        assertTrue(EditImageToolsTest.grey(effect(ImageEffectType.SKETCH, source).getPixel(20, 20)));
    }

    @Test
    public void backgroundRemovalDownloadsTheModelThenClearsThePlainBackground() throws Exception {
        BackendServer.ensureStarted();
        // Without the model the editor asks to download it first (over HTTPS from the stand-in server).
        EditImageActivity activity = open(ImageEffectType.REMOVAL_BACKGROUND, Color.RED);
        // The dialog appears before any processing starts, so the overlay must still be hidden.
        Screens.await(() -> ShadowDialog.getLatestDialog() instanceof ModelDownloadDialog);
        View overlay = activity.findViewById(R.id.imageEffectProcessingOverlay);
        assertEquals(View.GONE, overlay.getVisibility());
        ModelDownloadDialog dialog = (ModelDownloadDialog) ShadowDialog.getLatestDialog();
        // Clicks the dialog's download button directly, without the tap helper's delays.
        dialog.binding.tvDownload.performClick();
        // The run is finished once the dialog has closed, processing has ended and (70, 35), in
        // the white area far from the square, is almost transparent.
        Screens.await(() -> !dialog.isShowing() && overlay.getVisibility() == View.GONE && activity.getMainBit() != null
                && Color.alpha(activity.getMainBit().getPixel(70, 35)) < 10);
        assertTrue(AiModelManager.getInstance(context).hasModNetModel());
        // The red subject stays, the plain white background becomes transparent.
        assertEquals(Color.RED, activity.getMainBit().getPixel(20, 20) | 0xFF000000);
        assertTrue(Color.alpha(activity.getMainBit().getPixel(20, 20)) > 250);
        // (5, 5) is white background outside the square, which runs from 15 to 24 on both axes.
        assertTrue(Color.alpha(activity.getMainBit().getPixel(5, 5)) < 10);
    }

    @Test
    public void downloadedModelFailingItsChecksumIsNotInstalled() throws Exception {
        BackendServer.ensureStarted();
        // The spec downloads a font file from the backend under a model file name; the test
        // expects the SHA-256 check named in the spec to reject it.
        ModelSpec spec = new ModelSpec(null, new String[]{BackendServer.HOST + "/files/font/DejaVuSans.ttf"},
                "checked.onnx", "SHA-256", "0000", 1000L);
        AiModelManager manager = AiModelManager.getInstance(context);
        // The listener fills this in; a success stores a message that the assertion below rejects,
        // so a wrong install fails the test and does not hang it.
        String[] failure = new String[1];
        ArrayList<ModelSpec> specs = new ArrayList<>();
        specs.add(spec);
        manager.startDownload(specs, new AiModelManager.DownloadListener() {
            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onSuccess() {
                failure[0] = "installed";
            }

            @Override
            public void onFailure(String message) {
                failure[0] = message;
            }
        });
        Screens.await(() -> failure[0] != null);
        // The failure message must contain the expected marker text, and it is printed as the
        // assertion message if it does not.
        assertTrue(failure[0], failure[0].contains("校验"));
        // A rejected download must not resolve as an installed model.
        assertNull(manager.resolveModel(spec));
        // The partial file with the .download suffix must be gone as well.
        assertFalse(new File(manager.modelDir, "checked.onnx.download").exists());
    }

    /** Opens the editor with the effect on a white picture with a 10 px square of the colour around (20, 20). */
    private EditImageActivity open(ImageEffectType effect, int subject) throws Exception {
        Bitmap picture = EditImageToolsTest.solid(80, 40, Color.WHITE);
        for (int x = 15; x < 25; x++) {
            for (int y = 15; y < 25; y++) {
                picture.setPixel(x, y, subject);
            }
        }
        File file = new File(context.getCacheDir(), "effect.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the editor reads back exactly the colours set above.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(context, EditImageActivity.class)
                .putExtra(EditImageActivity.EXTRA_INPUT_MAIN_URI, Uri.fromFile(file))
                .putExtra(EditImageActivity.EXTRA_IMAGE_EFFECT_TYPE, effect.getId());
        return Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
    }

    /** The main picture once the start-up effect has replaced it. */
    private Bitmap effect(ImageEffectType effect, int subject) throws Exception {
        EditImageActivity activity = open(effect, subject);
        View overlay = activity.findViewById(R.id.imageEffectProcessingOverlay);
        // Waits until the overlay is hidden and the subject pixel has changed; an effect that left
        // (20, 20) unchanged would time out here.
        Screens.await(() -> activity.getMainBit() != null && overlay.getVisibility() == View.GONE
                && activity.getMainBit().getPixel(20, 20) != subject);
        return activity.getMainBit();
    }
}
