/*
 * Background loading for the editor, picked by kind. Kinds 7 and 8 create a processor, initialize
 * it with the context and close it again. Any other kind builds a local font list and asks the
 * host to add the remote fonts. Every font outcome ends in a single FontProcessor.deliverFontList
 * call.
 */
package tasks;

import android.content.Context;
import android.util.Log;

import cn.com.garrivia.editimage.bean.FontItemData;
import cn.com.garrivia.editimage.host.EditImageModule;
import cn.com.garrivia.editimage.processor.AnimeGanProcessor;
import cn.com.garrivia.editimage.processor.BackgroundRemovalProcessor;
import cn.com.garrivia.editimage.processor.FontProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * Background loads of the editor's processors: 7 builds the AnimeGAN session, 8 the MODNet
 * session, 9 loads the font list (bundled and system fonts, then the server's fonts).
 */
public final class ProcessorLoadTask implements Runnable {
    public final Context context;
    public final int kind;

    public ProcessorLoadTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 7: {
                AnimeGanProcessor processor = new AnimeGanProcessor();
                try {
                    // The finally block closes the processor and clears
                    // AnimeGanProcessor.initializing even when initialize throws, so the flag
                    // cannot stay set. The exception still propagates to the caller.
                    processor.initialize(context);
                } finally {
                    processor.close();
                    AnimeGanProcessor.initializing.set(false);
                }
                return;
            }
            case 8: {
                BackgroundRemovalProcessor processor = new BackgroundRemovalProcessor();
                processor.initialize(context);
                processor.close();
                return;
            }
            default: {
                // Bundled fonts come first, then system fonts, in a new mutable list.
                List<FontItemData> localFonts = new ArrayList<>(FontProcessor.loadAssetFonts(context));
                localFonts.addAll(FontProcessor.loadSystemFonts(context));
                try {
                    EditImageModule.requireHost().fetchRemoteFonts(context, localFonts,
                            new FontProcessor.FontListCallback() {
                                @Override
                                public void onSuccess(List<FontItemData> fonts) {
                                    // On success the host's list is delivered in place of the
                                    // local one, with no error.
                                    FontProcessor.deliverFontList(fonts, null);
                                }

                                @Override
                                public void onError(Exception e) {
                                    // On a reported error the local fonts are delivered together
                                    // with the error, so callers still get a usable list.
                                    FontProcessor.deliverFontList(localFonts, e);
                                }
                            });
                } catch (RuntimeException e) {
                    // A runtime exception thrown at once by requireHost or fetchRemoteFonts is
                    // logged and gets the same fallback as a reported error.
                    Log.e("EditImage_Tag", "font list load failed", e);
                    FontProcessor.deliverFontList(localFonts, e);
                }
            }
        }
    }
}
