/*
 * Robolectric tests of the home tab, run against a local backend that is started once for the
 * class. openFeed marks the home agreement as accepted, starts MainActivity into the shared main
 * field, then polls the fragment tree until the ShowcaseFragment holds items. The tests check the
 * layout the feed builds from the server and the activities its entries start. They also check how
 * its automatic list pages: ending at a short page, being replaced on refresh, and ending with an
 * error on a page without data. find and withText search fragment and view trees depth first and
 * return the first match or null.
 */
package cn.com.garrivia.ui.home;

import static cn.com.garrivia.testsupport.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.com.garrivia.R;
import cn.com.garrivia.constant.Constant;
import cn.com.garrivia.ui.diy.DiyEditorActivity;
import cn.com.garrivia.ui.expression.ExpressionListActivity;
import cn.com.garrivia.ui.search.SearchActivity;
import cn.com.garrivia.utils.SpHelper;
import com.pinefield.modulenetlib.OkHttpUtils;

import com.chad.library.adapter4.loadState.LoadState;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** The main screen's first tab: the home feed built from the server's home layout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class HomeFeedTest {
    /**
     * Set by openFeed; the tests read started intents from its activity.
     */
    private ActivityController<MainActivity> main;

    @BeforeClass
    public static void server() throws Exception {
        BackendServer.ensureStarted();
    }

    /** Opens the main screen and returns the feed once the server's layout is shown. */
    private ShowcaseFragment openFeed() throws Exception {
        // Stored before the activity is built, so the main screen starts with the agreement
        // already accepted.
        SpHelper.encode("SP_KEY_AGREE_HOME_AGREMENT", true);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // A one-element array lets the polling lambda keep the fragment it finds.
        ShowcaseFragment[] feed = new ShowcaseFragment[1];
        await(() -> (feed[0] = find(main.get().getSupportFragmentManager().getFragments(), ShowcaseFragment.class)) != null
                && !feed[0].items.isEmpty());
        return feed[0];
    }

    @SuppressWarnings("unchecked")
    static <T> T find(java.util.List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) return (T) f;
            T child = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    static View withText(View view, String text) {
        // contentEquals compares the text exactly, even when the TextView holds styled text rather
        // than a String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void feedShowsTheServerLayoutAndRoutesItsEntries() throws Exception {
        ShowcaseFragment feed = openFeed();
        HomeFragment home = find(main.get().getSupportFragmentManager().getFragments(), HomeFragment.class);
        FeaturedFragment featured = find(home.getChildFragmentManager().getFragments(), FeaturedFragment.class);
        assertEquals("Search stickers", home.binding.tvSearchHint.getText().toString());
        assertEquals(5, featured.binding.llTagGroup.getChildCount());
        // Menus, title, ad bar and curated rows stand before the automatic list of all 6 categories.
        await(() -> feed.eliteItems.size() == 2);
        assertEquals(6, feed.items.size());
        // The six entries before the automatic list are menus, title, ad bar and the curated rows.
        assertEquals(6, feed.adapterHelper.getBeforeAdapterList().size());

        // A tag opens search for its word.
        featured.binding.llTagGroup.getChildAt(1).performClick();
        // The tag at index 1 carries the word "dog".
        Intent search = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("dog", search.getStringExtra("BUNDLE_KEY_KEYWORDS"));

        // A menu entry runs the route of its url.
        shadowOf(Looper.getMainLooper()).idle();
        View diy = withText(feed.binding.rvList, "diy");
        assertNotNull(diy);
        ((View) diy.getParent()).performClick();
        assertEquals(DiyEditorActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());

        // A showcase's "more" opens its category's list.
        View row = (View) feed.binding.rvList.findViewById(R.id.ll_more_expression).getParent();
        View more = row.findViewById(R.id.ll_more_expression);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        Intent list = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ExpressionListActivity.class.getName(), list.getComponent().getClassName());
        // The list opens on the group named in that row's title.
        assertEquals(((TextView) row.findViewById(R.id.tv_expression_group_name)).getText().toString(),
                list.getStringExtra(Constant.BUNDLE_KEY_EXPRESSION_GROUP_NAME));
    }

    @Test
    public void automaticListEndsAtAShortPageAndARefreshReplacesIt() throws Exception {
        ShowcaseFragment feed = openFeed();
        // 6 categories are fewer than a page of 10: the list has reached its end.
        await(() -> feed.adapterHelper.getTrailingLoadState() instanceof LoadState.NotLoading);
        assertTrue(feed.adapterHelper.getTrailingLoadState().getEndOfPaginationReached());
        // After one loaded page the page counter stands at 2.
        assertEquals(2, feed.pagination.getPage());

        // Runs the refresh directly, without a swipe gesture.
        new ShowcaseRefreshCallback(feed).onRefresh();
        await(() -> feed.pagination.getPage() == 2 && !feed.binding.refreshLayout.isRefreshing());
        // A refresh replaces the list, so it still holds 6 items rather than 12.
        assertEquals(6, feed.items.size());
    }

    @Test
    public void aNextPageWithoutDataEndsLoadingWithARetry() throws Exception {
        ShowcaseFragment feed = openFeed();
        await(() -> feed.adapterHelper.getTrailingLoadState() instanceof LoadState.NotLoading);
        // The server answers the next page without data.
        OkHttpUtils.initClient(OkHttpUtils.getOkHttpClient().newBuilder().addInterceptor(chain -> new Response.Builder()
                .request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create("{\"code\":500,\"msg\":\"busy\",\"data\":null}", MediaType.get("application/json")))
                .build()).build());
        // Starts the next page by hand, as scrolling to the end would.
        feed.adapterHelper.getTrailingLoadStateAdapter().invokeLoadMore();
        await(() -> feed.adapterHelper.getTrailingLoadState() instanceof LoadState.Error);
        // The failed page adds no items and leaves the page counter where it was.
        assertEquals(6, feed.items.size());
        assertEquals(2, feed.pagination.getPage());
    }
}
