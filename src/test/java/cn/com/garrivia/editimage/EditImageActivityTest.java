/*
 * End-to-end Robolectric tests of the image editor with native graphics. A plain activity starts
 * the editor, and the test builds the intent it recorded to launch the editor. Each test then
 * drives tool fragments through their bindings and waits with Screens.await for loading, server
 * responses or exports. The tap and menu helpers come from the tools test, so every tap also waits
 * out the editor's click guards. Exports are read back from disk and checked by decoded width or
 * by the file's leading bytes.
 */
package cn.com.garrivia.editimage;

import static cn.com.garrivia.editimage.EditImageToolsTest.menu;
import static cn.com.garrivia.editimage.EditImageToolsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import cn.com.garrivia.bean.enums.TemplateSourceEnum;
import cn.com.garrivia.editimage.bean.FontItemData;
import cn.com.garrivia.editimage.bean.StickerItemData;
import cn.com.garrivia.editimage.fragment.sticker.StickerFragment;
import cn.com.garrivia.editimage.fragment.text.TextEditorFragment;
import cn.com.garrivia.editimage.processor.FontProcessor;
import cn.com.garrivia.editimage.fragment.text.TextFontFragment;
import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.testsupport.Screens;
import cn.com.garrivia.ui.merge.MergeImageDialog;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Open the editor on a picked image, add a server sticker and a text, and save it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditImageActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void stickerAndTextThenSaveAtTheChosenSize() throws Exception {
        // The sticker groups, sticker pages and font list below are all fetched from this backend.
        BackendServer.ensureStarted();
        Activity picker = Robolectric.buildActivity(Activity.class).setup().get();
        // The picked picture is 120 px wide, so the 960 px export at the end shows that the chosen
        // size, not the source size, decides the output.
        EditImageActivity.start(picker, Screens.png(context, "picked", Color.BLUE, 120, 80),
                TemplateSourceEnum.IMAGE_EDITOR.getId());
        // start only records the intent on the picker's shadow; building an activity from that
        // intent is what opens the editor.
        EditImageActivity a = Robolectric.buildActivity(EditImageActivity.class,
                shadowOf(picker).getNextStartedActivity()).setup().get();
        Screens.await(() -> a.getMainBit() != null);
        assertEquals(120, a.getMainBit().getWidth());

        // Sticker groups and the first page of stickers come from the server.
        tap(menu(a).binding.btnSticker);
        // At least two items are needed because item 1 is the one taken below.
        Screens.await(() -> !a.stickerToolFragment.stickerFragments.isEmpty()
                && ((StickerFragment) a.stickerToolFragment.stickerFragments.get(0)).adapter != null
                && ((StickerFragment) a.stickerToolFragment.stickerFragments.get(0)).adapter.getItemCount() > 1);
        StickerFragment page = (StickerFragment) a.stickerToolFragment.stickerFragments.get(0);
        StickerItemData item = page.adapter.getCurrentList().get(1);
        page.onStickerClick(item);
        // The main picture is already in the list, so the added sticker sits at index 1 and the
        // count becomes 2.
        Screens.await(() -> a.mainImageLayout.getStickers().size() == 2);
        assertEquals(item.getFullUrl(), a.mainImageLayout.getStickers().get(1).getProperties().getSourceUrl());
        tap(a.stickerToolFragment.binding.ivConfirmSticker);

        // Typed text becomes a text sticker.
        tap(menu(a).binding.btnText);
        a.mTextToolFragment.textEditor.binding.etTextInput.setText("Hello");
        // Typing alone creates the text sticker, with no confirm tap; it lands at index 2, after
        // the main picture and the server sticker.
        Screens.await(() -> a.mainImageLayout.getStickers().size() == 3);
        Sticker text = a.mainImageLayout.getStickers().get(2);
        // Type 2 is the type text stickers carry.
        assertEquals(2, text.getProperties().getType());
        assertEquals("Hello", text.getProperties().getText());

        // The font tab lists fonts in rows that fit it; a tapped row's font goes to the text.
        TextFontFragment fonts = a.mTextToolFragment.textEditor.fontFragment;
        tap(a.mTextToolFragment.textEditor.binding.llFont);
        // The adapter must hold more than one font and the list must have laid out more than one
        // row, because row 1 is measured and tapped.
        Screens.await(() -> fonts.fontAdapter != null && fonts.fontAdapter.getItemCount() > 1
                && fonts.binding.recyclerViewFonts.getChildCount() > 1);
        View row = fonts.binding.recyclerViewFonts.getChildAt(1);
        int listHeight = fonts.binding.recyclerViewFonts.getHeight();
        // The row must have a real height, be shorter than the list and end inside it, so the row
        // is fully visible and can be tapped.
        assertTrue(row.getHeight() > 0 && row.getHeight() < listHeight && row.getBottom() <= listHeight);
        tap(row);
        // The tap is checked through the typeface key of the adapter's font at the same position,
        // not by comparing Typeface objects.
        assertEquals(FontProcessor.getTypefaceKey(fonts.fontAdapter.fonts.get(1)),
                text.getProperties().getTextProperties().typefaceKey);

        // Save applies the open text tool, then the merge dialog exports at the chosen size.
        tap(a.llSelectedSize);
        tap(a.tv960Size);
        tap(a.findViewById(cn.com.garrivia.R.id.save_btn));
        // The merge dialog writes its file after it appears, so the wait is for mergedFile, not
        // only for the dialog.
        Screens.await(() -> ShadowDialog.getLatestDialog() instanceof MergeImageDialog
                && ((MergeImageDialog) ShadowDialog.getLatestDialog()).mergedFile != null);
        File merged = ((MergeImageDialog) ShadowDialog.getLatestDialog()).mergedFile;
        byte[] png = Files.readAllBytes(merged.toPath());
        assertEquals(960, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
        // After saving, the bottom panel is back on page 0, which is the main menu.
        assertEquals(0, a.bottomGallery.getCurrentItem());
    }

    @Test
    public void animatedTextIsExportedAsGif() throws Exception {
        // The local picture from the tools test is enough here, because only a text sticker is
        // added and no server data is needed.
        EditImageActivity a = EditImageToolsTest.open();
        tap(menu(a).binding.btnText);
        a.mTextToolFragment.textEditor.binding.etTextInput.setText("Hi");
        Screens.await(() -> a.mainImageLayout.getStickers().size() == 2);
        // Choosing animation index 1 makes the text animated, and that switches the export from a
        // still image to a GIF.
        a.mTextToolFragment.textEditor.onAnimationChanged(1);
        File[] out = new File[1];
        // The file reaches the callback later; the one-slot array lets the lambda hand it back to
        // the test.
        a.exportMergedFile(file -> out[0] = file);
        Screens.await(() -> out[0] != null);
        byte[] head = Files.readAllBytes(out[0].toPath());
        // Only the first four bytes are compared, which every GIF file starts with.
        assertEquals("GIF8", new String(head, 0, 4, "US-ASCII"));
    }

    @Test
    public void serverFontIsDownloadedAndRestylesTheText() throws Exception {
        BackendServer.ensureStarted();
        EditImageActivity a = EditImageToolsTest.open();
        tap(menu(a).binding.btnText);
        TextEditorFragment editor = a.mTextToolFragment.textEditor;
        editor.binding.etTextInput.setText("Hello");
        Screens.await(() -> a.mainImageLayout.getStickers().size() == 2);
        // A copy is taken so the later check compares against the pixels as they were before the
        // font change.
        Bitmap before = a.mainImageLayout.getStickers().get(1).originalBitmap.copy(Bitmap.Config.ARGB_8888, false);

        // The font panel lists the server's fonts; tapping one downloads it into the font cache.
        tap(editor.binding.llFont);
        TextFontFragment fonts = editor.fontFragment;
        // The font list arrives from the server, so the wait is for the named entry to appear.
        Screens.await(() -> fonts.fontItems != null && position(fonts, "DejaVuSansMono") >= 0);
        int mono = position(fonts, "DejaVuSansMono");
        RecyclerView list = fonts.binding.recyclerViewFonts;
        // The entry may be off screen; scrolling to it and waiting for its view holder makes sure
        // there is a laid-out row to tap.
        list.scrollToPosition(mono);
        Screens.await(() -> list.findViewHolderForAdapterPosition(mono) != null);
        tap(list.findViewHolderForAdapterPosition(mono).itemView);
        FontItemData online = (FontItemData) fonts.fontItems.get(mono);
        Screens.await(() -> !online.isLoading());
        // The cache file is found from the font URL; more than 10,000 bytes shows that real font
        // data was written.
        assertTrue(FontDownloader.fontCacheFile(context, online.getUrl()).length() > 10_000);
        // The text sticker is drawn anew in that font.
        Screens.await(() -> !a.mainImageLayout.getStickers().get(1).originalBitmap.sameAs(before));
    }

    /**
     * Returns the index of the first font item with exactly that name, or -1 if none matches;
     * every entry in fontItems is cast to FontItemData.
     */
    private static int position(TextFontFragment fonts, String name) {
        for (int i = 0; i < fonts.fontItems.size(); i++) {
            if (name.equals(((FontItemData) fonts.fontItems.get(i)).getName())) {
                return i;
            }
        }
        return -1;
    }
}
