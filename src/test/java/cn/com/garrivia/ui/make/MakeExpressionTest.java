package cn.com.garrivia.ui.make;

import static cn.com.garrivia.testsupport.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;

import cn.com.garrivia.R;
import cn.com.garrivia.stickerview.StickerLayout;
import cn.com.garrivia.ui.home.MainActivity;
import cn.com.garrivia.network.ApiEndpoints;
import cn.com.garrivia.testsupport.Screens;
import cn.com.garrivia.ui.merge.MergeImageDialog;

import androidx.viewpager.widget.ViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;

/** J13: the main screen's card opens the meme maker, whose composite offers the merged picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakeExpressionTest {

    @BeforeClass
    public static void server() throws Exception {
        BackendServer.ensureStarted();
    }

    @Test
    public void cardOpensTheMakerAndItsRandomStickersAreMerged() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.binding.cdMakeDiy.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        MakeExpressionActivity page = Robolectric.buildActivity(MakeExpressionActivity.class, intent).setup().get();
        // Every picture group gets a page; the random card puts the server's stickers on the canvas
        // (each as its image arrives).
        ViewPager pages = page.findViewById(R.id.vp_viewpager);
        assertEquals(4, pages.getAdapter().getCount());
        StickerLayout canvas = page.findViewById(R.id.mainImageLayout);
        await(() -> !canvas.getStickers().isEmpty());

        page.findViewById(R.id.cd_composite).performClick();
        await(() -> page.getMergeDialog() != null && ((MergeImageDialog) page.getMergeDialog()).mergedFile != null);
        MergeImageDialog dialog = (MergeImageDialog) page.getMergeDialog();
        assertEquals(canvas.getWidth(), BitmapFactory.decodeFile(dialog.mergedFile.getPath()).getWidth());

        // The maker's picture is uploaded as the user's own sticker.
        Screens.login("meme-maker");
        Screens.resetClickGuard();
        dialog.binding.llUploadExpression.performClick();
        await(() -> makerCount() == 1);
    }

    private static int makerCount() {
        try {
            return Screens.call(ApiEndpoints.MAKER_LIST_URL + "?pageNo=1&pageSize=10")
                    .getAsJsonObject("data").get("total").getAsInt();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
