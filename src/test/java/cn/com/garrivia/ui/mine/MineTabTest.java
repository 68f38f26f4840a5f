/*
 * Opens MainActivity on its second tab and works through the mine tab's flows against the backend.
 * Tapping the name opens login, and a WeChat login with the agreement accepted fills in the
 * profile, which logout then clears. The favourites entry asks for a login until a user exists,
 * then lists that user's single collected expression. The privacy entry opens the agreement page
 * with its article. The controller kept in main lets tests pause and resume the activity and read
 * the intents it started.
 */
package cn.com.garrivia.ui.mine;

import static cn.com.garrivia.testsupport.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import cn.com.garrivia.R;
import cn.com.garrivia.bean.enums.PageTypeEnum;
import cn.com.garrivia.network.ApiEndpoints;
import cn.com.garrivia.testsupport.Screens;
import cn.com.garrivia.ui.agreement.AgreementActivity;
import cn.com.garrivia.ui.expression.ExpressionListActivity;
import cn.com.garrivia.ui.home.MainActivity;
import cn.com.garrivia.ui.login.LoginActivity;
import cn.com.garrivia.utils.SpHelper;
import cn.com.garrivia.utils.UserProfileUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** The main screen's second tab: login, the personal lists behind it, logout and the legal pages. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    /**
     * Set by openMineTab, so started() and tap() can only run after it.
     */
    private ActivityController<MainActivity> main;

    @BeforeClass
    public static void server() throws Exception {
        BackendServer.ensureStarted();
    }

    private MineFragment openMineTab() {
        // Stored before the activity is built, so that setup already sees the home agreement as
        // accepted.
        SpHelper.encode("SP_KEY_AGREE_HOME_AGREMENT", true);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().binding.bottomBar.selectTab(1);
        // Idling runs the work posted by the tab switch, so the MineFragment is attached before
        // the loop below looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) return (MineFragment) f;
        }
        // Reached only when no attached fragment is a MineFragment, which fails the test here
        // instead of later on a null.
        throw new AssertionError("no mine tab");
    }

    private Intent started() throws InterruptedException {
        Intent[] next = new Intent[1];
        // Polls because the start can follow asynchronous work, and the array slot keeps the
        // intent because getNextStartedActivity removes it.
        await(() -> (next[0] = shadowOf(main.get()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** A finger on the middle of the view, as the window delivers it. */
    private void tap(View view) {
        // The touch is sent through the decor view rather than by performClick, so it goes through
        // the window's hit testing as a real finger would.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // For example, a view at window offset (40, 100) sized 200 by 50 is touched at (140, 125).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View window = main.get().getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wechatLoginFromTheTabShowsTheProfileAndLogoutClearsTheTokens() throws Exception {
        MineFragment mine = openMineTab();
        assertEquals(mine.getString(R.string.tap_to_log_in), mine.binding.tvUserName.getText().toString());
        tap(mine.binding.tvUserName);
        Intent intent = started();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        login.binding.llWechatLogin.performClick();
        // The WeChat button first shows a dialog, and its agree button has to be tapped before the
        // login goes on.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertFalse(UserProfileUtil.getAccessToken().isEmpty());

        // The test relies on the pause and resume to make the tab load the profile now that a
        // token is stored.
        main.pause().resume();
        await(() -> mine.binding.tvUserName.getText().toString().startsWith("User "));
        assertEquals(View.VISIBLE, mine.binding.clLogout.getVisibility());

        mine.binding.clLogout.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits on the refresh token being emptied after the confirmation, then checks that the
        // access token and the name text were reset too.
        await(() -> SpHelper.decodeString("SP_KEY_USER_REFRESH_TOKEN").isEmpty());
        assertTrue(UserProfileUtil.getAccessToken().isEmpty());
        assertEquals(mine.getString(R.string.tap_to_log_in), mine.binding.tvUserName.getText().toString());
    }

    @Test
    public void personalListsNeedALoginThenOpenTheUsersFavourites() throws Exception {
        MineFragment mine = openMineTab();
        mine.binding.llCollect.performClick();
        // With no user logged in, the favourites entry leads to login instead of the list.
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());

        Screens.login("mine-lists");
        // Collects expression 101 for this user directly on the server, so the favourites list
        // should hold exactly one item.
        Screens.call(ApiEndpoints.COLLECT_EXPRESSION_URL + "?id=101");
        mine.binding.llCollect.performClick();
        Intent intent = started();
        assertEquals(ExpressionListActivity.PageType.COLLECT,
                intent.getSerializableExtra("BUNDLE_KEY_EXPRESSION_LIST_PAGETYPE"));
        ExpressionListActivity list = Robolectric.buildActivity(ExpressionListActivity.class, intent).setup().get();
        await(() -> !list.items.isEmpty());
        assertEquals(1, list.items.size());
    }

    @Test
    public void legalPagesShowTheirArticle() throws Exception {
        MineFragment mine = openMineTab();
        mine.binding.clPrivacyPolicy.performClick();
        Intent intent = started();
        assertEquals(PageTypeEnum.PRIVACY_POLICY, intent.getSerializableExtra("BUNDLE_KEY_AGREEMENT_PAGETYPE"));
        AgreementActivity page = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
        await(() -> page.binding.pbLoading.getVisibility() == View.GONE);
        assertEquals("Privacy policy", page.binding.tvPageName.getText().toString());
        assertNotNull(page.binding.tvAgreement.getText());
        // Requiring more than 20 characters makes an empty or very short article body fail.
        assertTrue(page.binding.tvAgreement.getText().length() > 20);
    }
}
