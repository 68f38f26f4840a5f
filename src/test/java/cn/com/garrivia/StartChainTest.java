/*
 * Robolectric tests of the launch sequence: the splash's consent dialog and the agreement pages
 * its links open, the hand-over to MainActivity, and the main screen's two tabs. The backend is
 * started once for the class. Before each test the remembered last screen is cleared, so the
 * splash hands over to MainActivity. The stored consent flag decides whether the dialog shows;
 * only laterStartSkipsConsent sets it.
 */
package cn.com.garrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.widget.TextView;

import cn.com.garrivia.bean.enums.PageTypeEnum;
import cn.com.garrivia.testsupport.Screens;
import cn.com.garrivia.ui.BaseActivity;
import cn.com.garrivia.ui.agreement.AgreementActivity;
import cn.com.garrivia.ui.home.MainActivity;
import cn.com.garrivia.utils.SpHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** The program's start: consent dialog, splash hand-over and the main screen's two tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @BeforeClass
    public static void server() throws Exception {
        BackendServer.ensureStarted();
    }

    @Before
    public void noLastScreen() {
        // The splash returns to the last screen shown; earlier tests in this JVM leave theirs.
        BaseActivity.lastActivityClass = null;
    }

    private static Intent nextStarted(SplashActivity splash) throws InterruptedException {
        // The hand-over happens after the splash's own work, so the intent is read only once the
        // splash is finishing.
        Screens.await(splash::isFinishing);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text measures: the tap lands on the title
    public void firstStartAsksConsentThenOpensMainWithTwoTabs() throws Exception {
        // No consent is stored here, so building the splash shows the dialog.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // Each title in the consent text opens its page.
        TextView hint = dialog.findViewById(R.id.tv_user_agreement_hint);
        assertEquals(PageTypeEnum.USER_AGREEMENT, tapTitle(splash, hint, "《用户协议》"));
        assertEquals(PageTypeEnum.PRIVACY_POLICY, tapTitle(splash, hint, "《隐私协议》"));

        dialog.findViewById(R.id.tv_agree).performClick();
        // Tapping agree must store consent before the hand-over.
        assertTrue(SpHelper.decodeBoolean("SP_KEY_AGREE_HOME_AGREMENT"));
        Intent next = nextStarted(splash);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Built from the splash's intent, as the system would start it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        // Lets posted work, such as attaching the pager's fragments, run before counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, main.get().binding.viewPager2.getAdapter().getItemCount());
        // Switching to tab 1 moves the pager to its second page and creates that page's fragment,
        // so two fragments exist afterwards.
        main.get().binding.bottomBar.selectTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, main.get().binding.viewPager2.getCurrentItem());
        assertEquals(2, main.get().getSupportFragmentManager().getFragments().size());
    }

    /** Taps the middle of the title in the text; returns the page type handed to the screen it opens. */
    private static Object tapTitle(SplashActivity splash, TextView hint, String title) {
        // Offset of the title's middle character. A six-character title found at index 10 gives 10
        // + 3 = 13.
        int at = hint.getText().toString().indexOf(title) + title.length() / 2;
        Layout layout = hint.getLayout();
        int line = layout.getLineForOffset(at);
        // The character's x inside the layout plus left padding, and the middle of its line plus
        // top padding, give view coordinates.
        float x = hint.getTotalPaddingLeft() + layout.getPrimaryHorizontal(at);
        float y = hint.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, form a tap on that character.
        hint.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        hint.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Robolectric records the activity the tap started, so the intent can be inspected without
        // opening it.
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertNotNull(title + " opens nothing", page);
        assertEquals(AgreementActivity.class.getName(), page.getComponent().getClassName());
        return page.getSerializableExtra("BUNDLE_KEY_AGREEMENT_PAGETYPE");
    }

    @Test
    public void laterStartSkipsConsent() throws Exception {
        // Consent is stored before the splash is built, so no dialog is created.
        SpHelper.encode("SP_KEY_AGREE_HOME_AGREMENT", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Null means no dialog was shown at all during this test.
        assertNull(ShadowDialog.getLatestDialog());
        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void disagreeLeavesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_disagree).performClick();
        assertTrue(splash.isFinishing());
        // Disagreeing must not store consent.
        assertTrue(!SpHelper.decodeBoolean("SP_KEY_AGREE_HOME_AGREMENT"));
    }
}
