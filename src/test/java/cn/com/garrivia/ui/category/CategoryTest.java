/*
 * Drives the main screen's category page against the local backend. The server's six categories
 * must load as one complete page. Tapping the second category must open its expression list, and
 * tapping an expression's search icon must start the detail screen with that expression's id and
 * name. Each tap's Intent is read from Robolectric's shadow and passed to the next buildActivity,
 * so the screens run in the same order a user would see them.
 */
package cn.com.garrivia.ui.category;

import static cn.com.garrivia.testsupport.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.com.garrivia.ui.expression.ExpressionDetailActivity;
import cn.com.garrivia.ui.expression.ExpressionItemViewHolder;
import cn.com.garrivia.ui.expression.ExpressionListActivity;
import cn.com.garrivia.ui.home.MainActivity;
import cn.com.garrivia.utils.SpHelper;

import androidx.fragment.app.Fragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/** The home tab's second page: categories, one category's expressions, and an expression's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class CategoryTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before any test in the class; every list on these screens loads from this
        // server.
        BackendServer.ensureStarted();
    }

    @Test
    public void categoryOpensItsExpressionsAndAnExpressionItsDetail() throws Exception {
        // Stores the home agreement flag as accepted before the main screen is built, as every
        // main-screen test here does.
        SpHelper.encode("SP_KEY_AGREE_HOME_AGREMENT", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-element array lets the lambda assign the found fragment, since captured locals
        // must be effectively final.
        CategoryFragment[] page = new CategoryFragment[1];
        // The page only becomes findable once its parent fragment is added, and its items arrive
        // asynchronously, so both are polled together until six are present.
        await(() -> (page[0] = find(main)) != null && page[0].items.size() == 6);
        assertEquals("Cats", page[0].items.get(0).getCategoryItem().getName());
        // Six items are the whole list, so the trailing state reports that the end of pagination
        // was reached.
        assertTrue(page[0].adapterHelper.getTrailingLoadState().getEndOfPaginationReached());

        // Idling the main looper lets the RecyclerView lay out its rows; without it
        // findViewHolderForAdapterPosition can return null.
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 is the second category, which the list screen must then title "Dogs".
        page[0].binding.rvList.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ExpressionListActivity.class.getName(), intent.getComponent().getClassName());

        // Building from the captured intent hands the list screen the category chosen on the
        // previous screen.
        ExpressionListActivity list = Robolectric.buildActivity(ExpressionListActivity.class, intent).setup().get();
        assertEquals("Dogs", list.binding.tvCategoryName.getText().toString());
        await(() -> list.items.size() == 8);
        // The first of the eight items is id 201, so position 2 below is expected to be 203, named
        // "Dogs 3".
        assertEquals(201, list.items.get(0).getExpressionItem().getId());
        assertTrue(list.adapterHelper.getTrailingLoadState().getEndOfPaginationReached());

        shadowOf(Looper.getMainLooper()).idle();
        ((ExpressionItemViewHolder) list.binding.rvList.findViewHolderForAdapterPosition(2)).binding.ivSearchExpression.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(ExpressionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(203, detail.getIntExtra("BUNDLE_KEY_EXPRESSION_ID", 0));
        assertEquals("Dogs 3", detail.getStringExtra("BUNDLE_KEY_EXPRESSION_NAME"));
    }

    /**
     * Searches one level deep among the children of the activity's fragments, skipping fragments
     * that are not added because a child manager is unavailable before attachment. It returns null
     * until the page exists, which await keeps retrying.
     */
    private static CategoryFragment find(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.isAdded() ? f.getChildFragmentManager().getFragments() : java.util.List.<Fragment>of()) {
                if (child instanceof CategoryFragment) return (CategoryFragment) child;
            }
        }
        return null;
    }
}
