/*
 * Hosts TemplateFragment in a bare FragmentActivity and checks it against the backend. The
 * category list loads with an id -1 entry first, and the grid fills from the selected category.
 * Tapping a category reloads the grid, and tapping a template opens the GIF template editor. A
 * null contentRequest is taken as the sign that a grid load has settled.
 */
package cn.com.garrivia.ui.template;

import static cn.com.garrivia.testsupport.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import cn.com.garrivia.editgif.GifEditTemplateActivity;

import com.chad.library.adapter4.loadState.LoadState;
import com.pinefield.modulenetlib.OkHttpUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The template library: category tabs, the paged template grid, a template opening its editor. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class TemplateLibraryTest {

    @BeforeClass
    public static void server() throws Exception {
        BackendServer.ensureStarted();
    }

    @Test
    public void categoriesFilterTheGridAndATemplateOpensItsEditor() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TemplateFragment library = new TemplateFragment();
        // commitNow attaches the fragment at once, so its loads have started before the wait
        // below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, library).commitNow();
        await(() -> library.categoryAdapter.getItems().size() == 5 && library.contentRequest == null
                && !library.contentAdapter.getItems().isEmpty());
        assertEquals(-1, library.categoryAdapter.getItems().get(0).getId());
        assertEquals(24, library.contentAdapter.getItems().size());
        assertTrue(library.binding.llTextToSticker.isEnabled());

        shadowOf(Looper.getMainLooper()).idle();
        // Position 3 holds the category with id 3. Its six templates fit on one page, so
        // pagination ends.
        library.binding.rvTemplateCategory.findViewHolderForAdapterPosition(3).itemView.performClick();
        await(() -> library.selectedCategoryId == 3 && library.contentRequest == null);
        assertEquals(6, library.contentAdapter.getItems().size());
        assertTrue(library.quickAdapterHelper.getTrailingLoadState().getEndOfPaginationReached());

        // Switching again while a page loads: the cancelled request's answer neither tips an error
        // nor touches the new load.
        ShadowToast.reset();
        // Tapping 4 and then straight back to 3 cancels the first load while it is in flight.
        library.binding.rvTemplateCategory.findViewHolderForAdapterPosition(4).itemView.performClick();
        library.binding.rvTemplateCategory.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Also waits for the HTTP dispatcher to have no running calls, so the cancelled call has
        // finished before the toast and load-state checks.
        await(() -> library.contentRequest == null
                && OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // Idling runs any callback the cancelled call posted, so a stray toast or error state
        // would show up in the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(library.quickAdapterHelper.getTrailingLoadState() instanceof LoadState.Error);
        assertEquals(6, library.contentAdapter.getItems().size());

        shadowOf(Looper.getMainLooper()).idle();
        library.binding.rvTemplateContent.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent editor = shadowOf(host).getNextStartedActivity();
        assertEquals(GifEditTemplateActivity.class.getName(), editor.getComponent().getClassName());
    }
}
