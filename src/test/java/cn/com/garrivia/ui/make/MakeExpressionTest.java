/*
 * Opens the meme maker from the main screen's card and fills its canvas from three picture groups.
 * It then composes the result and uploads it as the user's own sticker. take moves the pager to a
 * group, waits until that group's list shows a picture, taps the first one and waits until a
 * sticker with that URL is on the canvas. has matches stickers by source URL, and makerCount asks
 * the server how many makes the user has. Native graphics lets the merged file decode to a real
 * bitmap.
 */
package cn.com.garrivia.ui.make;

import static cn.com.garrivia.testsupport.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;

import cn.com.garrivia.R;
import cn.com.garrivia.adapter.TexturesItemType;
import cn.com.garrivia.adapter.TexturesListAdapter;
import cn.com.garrivia.editimage.adapter.FixedFragmentPagerAdapter;
import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.stickerview.StickerLayout;
import cn.com.garrivia.ui.home.MainActivity;
import cn.com.garrivia.network.ApiEndpoints;
import cn.com.garrivia.testsupport.Screens;
import cn.com.garrivia.ui.merge.MergeImageDialog;
import cn.com.garrivia.ui.textures.TexturesFragment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;

/** The main screen's card opens the meme maker, whose composite offers the merged picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone screen: the sticker lists show their pictures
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
        // Four picture groups give four pages.
        assertEquals(4, pages.getAdapter().getCount());
        StickerLayout canvas = page.findViewById(R.id.mainImageLayout);
        // The random stickers appear one by one as their images load, so the canvas is polled
        // until it has at least one.
        await(() -> !canvas.getStickers().isEmpty());
        // A picture tapped in each of the first two groups' lists joins them; a tapped background
        // colour becomes the canvas's picture, under the rest.
        String sticker = take(page, pages, 0);
        String body = take(page, pages, 1);
        // Group 3 offers background colours; the chosen one must become the bottom sticker, at
        // index 0.
        String background = take(page, pages, 3);
        assertEquals(background, canvas.getStickers().get(0).getProperties().getSourceUrl());

        page.findViewById(R.id.cd_composite).performClick();
        await(() -> page.getMergeDialog() != null && ((MergeImageDialog) page.getMergeDialog()).mergedFile != null);
        MergeImageDialog dialog = (MergeImageDialog) page.getMergeDialog();
        // The merged picture is as wide as the canvas it was drawn from.
        assertEquals(canvas.getWidth(), BitmapFactory.decodeFile(dialog.mergedFile.getPath()).getWidth());
        // The merge dialog must hold all three stickers picked above.
        assertTrue(has(dialog.stickers, sticker) && has(dialog.stickers, body) && has(dialog.stickers, background));

        // The maker's picture is uploaded as the user's own sticker.
        Screens.login("meme-maker");
        // Without the reset, the upload tap could be dropped as too soon after the composite tap.
        Screens.resetClickGuard();
        dialog.binding.llUploadExpression.performClick();
        // The upload reaches the server, so the user's make total becomes 1.
        await(() -> makerCount() == 1);
    }

    /** Shows the group's page, taps the first picture its list shows; returns the picture's address. */
    private static String take(MakeExpressionActivity page, ViewPager pages, int group) throws Exception {
        pages.setCurrentItem(group);
        // The pager adapter's getItem returns that group's TexturesFragment, whose list is scanned
        // below.
        RecyclerView list = ((TexturesFragment) ((FixedFragmentPagerAdapter) pages.getAdapter()).getItem(group)).getBinding().rvList;
        RecyclerView.ViewHolder[] picture = new RecyclerView.ViewHolder[1];
        await(() -> {
            // Scans only laid-out rows and stops at the first picture; rows of other view types or
            // from other adapters are skipped.
            for (int i = 0; i < list.getChildCount() && picture[0] == null; i++) {
                RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
                boolean pic = holder.getBindingAdapter() instanceof TexturesListAdapter && holder.getBindingAdapter()
                        .getItemViewType(holder.getBindingAdapterPosition()) == TexturesItemType.TYPE_PIC;
                picture[0] = pic ? holder : null;
            }
            return picture[0] != null;
        });
        // The URL is read from the adapter item before the tap, so it can be matched against the
        // canvas afterwards.
        String url = ((TexturesListAdapter) picture[0].getBindingAdapter())
                .getItem(picture[0].getBindingAdapterPosition()).getFullUrl();
        picture[0].itemView.performClick();
        StickerLayout canvas = page.findViewById(R.id.mainImageLayout);
        // The sticker is added once its image loads, so the canvas is polled for the URL.
        await(() -> has(canvas.getStickers(), url));
        return url;
    }

    private static boolean has(List<?> stickers, String url) {
        for (Object sticker : stickers) {
            // Every element is cast to Sticker, so a list of anything else throws
            // ClassCastException.
            if (url.equals(((Sticker) sticker).getProperties().getSourceUrl())) {
                return true;
            }
        }
        return false;
    }

    private static int makerCount() {
        try {
            // Checked failures from the call are rethrown as AssertionError, so makerCount needs
            // no throws clause inside the polling lambda.
            return Screens.call(ApiEndpoints.MAKER_LIST_URL + "?pageNo=1&pageSize=10")
                    .getAsJsonObject("data").get("total").getAsInt();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
