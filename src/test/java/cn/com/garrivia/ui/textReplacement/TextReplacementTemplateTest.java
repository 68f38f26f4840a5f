/*
 * Logs in, opens a text-replacement template through its start method, replaces its single text
 * and composes the result. It then uploads the merged picture and reads the saved template's
 * elements back from the server to find the new text. The click guard is reset before each later
 * tap so that no tap is dropped.
 */
package cn.com.garrivia.ui.textReplacement;

import static cn.com.garrivia.testsupport.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import app.task.TextRow;
import cn.com.garrivia.network.ApiEndpoints;
import cn.com.garrivia.testsupport.Screens;
import cn.com.garrivia.ui.merge.MergeImageDialog;

import com.google.gson.JsonElement;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;

/** A text-replacement template gets its text replaced, is composed and saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextReplacementTemplateTest {

    @BeforeClass
    public static void server() throws Exception {
        BackendServer.ensureStarted();
    }

    @Test
    public void replacedTextIsComposedAndSaved() throws Exception {
        Screens.login("text-replacer");
        Application app = RuntimeEnvironment.getApplication();
        // Server template 521 (editor type 3): a picture with one text, shown as a numbered placeholder.
        TextReplacementTemplateActivity.start(Robolectric.buildActivity(android.app.Activity.class).setup().get(), 521L, 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        TextReplacementTemplateActivity page =
                Robolectric.buildActivity(TextReplacementTemplateActivity.class, intent).setup().get();
        // Waits until loading has ended and the single row has its sticker, whose text starts out
        // empty.
        await(() -> !page.ready && page.textRowAdapter.rows.size() == 1 && page.textRowAdapter.rows.get(0).sticker != null);
        TextRow row = page.textRowAdapter.rows.get(0);
        assertEquals("", row.sticker.getProperties().getText());

        RecyclerView rows = (RecyclerView) page.binding.templateTextRowsContainer.getChildAt(0);
        // The rows are measured and laid out by hand so that a first child exists to click.
        rows.measure(0, 0);
        rows.layout(0, 0, 300, 300);
        rows.getChildAt(0).performClick();
        // The text is typed straight into the editor fragment, and ivCompleteText commits it to
        // the row's sticker.
        page.textEditorFragment.onInputTextChanged("Bye");
        page.binding.ivCompleteText.performClick();
        assertEquals("Bye", row.sticker.getProperties().getText());

        Screens.resetClickGuard();
        page.binding.cdComposite.performClick();
        // The dialog and its merged file appear only after composing ends, and the upload needs
        // that file.
        await(() -> page.getMergeDialog() != null && ((MergeImageDialog) page.getMergeDialog()).mergedFile != null);
        MergeImageDialog dialog = (MergeImageDialog) page.getMergeDialog();
        Screens.resetClickGuard();
        dialog.binding.llUploadExpression.performClick();
        await(() -> page.ownedTemplateId != null);

        // Any element named Bye counts, since the saved template stores the replaced text as an
        // element's name.
        boolean saved = false;
        for (JsonElement element : Screens.call(ApiEndpoints.TEMPLATE_ELEMENT_LIST_URL + "?templateId=" + page.ownedTemplateId)
                .getAsJsonArray("data")) {
            saved |= element.getAsJsonObject().has("name") && "Bye".equals(element.getAsJsonObject().get("name").getAsString());
        }
        assertTrue(saved);
    }
}
