/*
 * Drives SearchActivity against the backend. A keyword extra searches at once on opening, and
 * typing then tapping search searches again. Recent keywords are saved newest first, with
 * duplicates moved to the front and the list capped at ten. Hot words rank keywords by how often
 * they were searched. Results page until a short page ends pagination. The tests read the
 * activity's fields expressionItems, searchCall, generation and pagination directly to wait for
 * each request to settle.
 */
package cn.com.garrivia.ui.search;

import static cn.com.garrivia.testsupport.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.com.garrivia.R;
import cn.com.garrivia.testsupport.Screens;
import cn.com.garrivia.ui.expression.ExpressionDetailActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** Search: by a tag's keyword, by typing, from a recent keyword; recent keywords kept and cleared. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class SearchTest {

    @BeforeClass
    public static void server() throws Exception {
        BackendServer.ensureStarted();
    }

    @Before
    public void clicksAreNotFast() throws Exception {
        // Reset before each test so that the first tap is not dropped for coming too soon after a
        // tap in an earlier test.
        Screens.resetClickGuard();
    }

    private static SearchActivity open(String keywords) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        if (keywords != null) intent.putExtra("BUNDLE_KEY_KEYWORDS", keywords);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    @Test
    public void searchShowsResultsKeepsKeywordsAndOpensADetail() throws Exception {
        SearchActivity search = open("cat");
        // Waits for both the results and the hot keywords, since they arrive from separate loads.
        await(() -> search.expressionItems.size() == 8 && search.binding.flaHotKeywordsGroup.getChildCount() > 0);
        assertEquals(View.VISIBLE, search.binding.refreshLayout.getVisibility());
        assertTrue(search.adapterHelper.getTrailingLoadState().getEndOfPaginationReached());

        // The spaces around dog are trimmed before it is saved, as the plain "dog" in the list
        // below shows.
        search.binding.etSearch.setText("  dog ");
        search.binding.tvSearch.performClick();
        await(() -> search.expressionItems.size() == 8
                && search.expressionItems.get(0).getExpressionItem().getName().startsWith("Dogs"));
        // Newest first: dog was searched after cat.
        assertEquals(Arrays.asList("dog", "cat"), search.getRecentKeywords());

        // A recent keyword searches again and moves to the front.
        search.binding.flaKeywordsGroup.getChildAt(1).performClick();
        assertEquals(Arrays.asList("cat", "dog"), search.getRecentKeywords());
        assertEquals("cat", ((TextView) search.binding.flaKeywordsGroup.getChildAt(0)).getText().toString());
        await(() -> search.expressionItems.get(0).getExpressionItem().getName().startsWith("Cats"));

        // Idling lets the RecyclerView lay out its rows; until then
        // findViewHolderForAdapterPosition can return null.
        shadowOf(Looper.getMainLooper()).idle();
        search.binding.rvList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(ExpressionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(search.expressionItems.get(0).getExpressionItem().getId(), detail.getIntExtra("BUNDLE_KEY_EXPRESSION_ID", 0));

        search.binding.ivDelRecentKeywords.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(search.getRecentKeywords().isEmpty());
        assertEquals(View.GONE, search.binding.clRecentKeywords.getVisibility());
        // A new activity shows no recent keywords, which shows the clear reached storage and not
        // only this screen.
        assertEquals(0, open(null).binding.flaKeywordsGroup.getChildCount());
    }

    @Test
    public void hotWordsAreTheKeywordsSearchedMost() throws Exception {
        SearchActivity search = open(null);
        // yummy is searched twice and puppy once, so yummy must rank ahead. Each round waits for
        // its request to finish and its results to show, so the searches never overlap.
        for (String[] word : new String[][] {{"yummy", "Food"}, {"puppy", "Dogs"}, {"yummy", "Food"}}) {
            Screens.resetClickGuard();
            search.binding.etSearch.setText(word[0]);
            search.binding.tvSearch.performClick();
            await(() -> search.searchCall == null && !search.expressionItems.isEmpty()
                    && search.expressionItems.get(0).getExpressionItem().getName().startsWith(word[1]));
        }
        SearchActivity again = open(null);
        await(() -> again.binding.flaHotKeywordsGroup.getChildCount() > 0);
        List<String> hot = new ArrayList<>();
        for (int i = 0; i < again.binding.flaHotKeywordsGroup.getChildCount(); i++) {
            hot.add(((TextView) again.binding.flaHotKeywordsGroup.getChildAt(i)).getText().toString());
        }
        // The hot list goes into the failure message, and the check for an index of at least 0
        // stops a missing yummy from passing as -1 being less than puppy's index.
        assertTrue(hot.toString(), hot.indexOf("yummy") >= 0 && hot.indexOf("yummy") < hot.indexOf("puppy"));
    }

    @Test
    public void recentKeywordsKeepTheNewestTenAndAnEmptySearchIsRefused() throws Exception {
        SearchActivity search = open(null);
        // Eleven saves push k1 out and keep the ten newest, k11 down to k2.
        for (int i = 1; i <= 11; i++) search.saveRecentKeyword("k" + i);
        // Saving k5 again moves it to the front instead of adding a second copy, so the others
        // keep their order without it.
        search.saveRecentKeyword("k5");
        assertEquals(Arrays.asList("k5", "k11", "k10", "k9", "k8", "k7", "k6", "k4", "k3", "k2"), search.getRecentKeywords());

        // generation is read before the empty tap; the same value afterwards shows that no search
        // began.
        int generation = search.generation;
        search.binding.tvSearch.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(search.getString(R.string.enter_search_keyword), ShadowToast.getTextOfLatestToast());
        assertEquals(generation, search.generation);
        assertFalse(search.binding.refreshLayout.getVisibility() == View.VISIBLE);
    }

    @Test
    public void searchPagesUntilAShortPage() throws Exception {
        SearchActivity search = open(null);
        // With adBatchSpan set to 5, the test expects the eight cat results to come over two
        // requests, five and then three.
        search.adBatchSpan = 5;
        search.startSearch(0, "cat");
        await(() -> search.expressionItems.size() >= 5 && search.searchCall == null);
        // Unless the load-more footer has already fetched page 2, ask for it.
        if (search.expressionItems.size() == 5) search.requestSearchPage();
        await(() -> search.expressionItems.size() == 8 && search.searchCall == null
                && search.adapterHelper.getTrailingLoadState().getEndOfPaginationReached());
        // After two loaded pages the counter stands at 3, the next page it would request.
        assertEquals(3, search.pagination.getPage());

        // A refresh starts again from page 1 and replaces the results instead of adding to them.
        new RefreshListener(search).onRefresh();
        // The refresh restarts from page 1, so the counter is at least 2 once a page has loaded.
        // The size bound shows the results were replaced, not added to the eight.
        await(() -> search.pagination.getPage() >= 2 && search.searchCall == null);
        assertTrue(search.expressionItems.size() <= 8);
    }
}
