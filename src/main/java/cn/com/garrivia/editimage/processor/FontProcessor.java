/*
 * Keeps a process-wide font list and resolves typefaces for text properties. fetchFonts either
 * posts a copy of the loaded list to the main thread or queues the callback. For the first queued
 * caller it also starts a background thread running ProcessorLoadTask. deliverFontList stores a
 * result, clears the loading flag and posts either the list or an error to every queued callback.
 * availableFonts, loadingFonts and pendingCallbacks are read and changed under lock. Saved
 * typeface keys resolve against the loaded list, then the asset and system fonts, then hashed
 * files in the app's "fonts" directory, and otherwise fall back to DEFAULT_BOLD.
 */
package cn.com.garrivia.editimage.processor;

import tasks.ProcessorLoadTask;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.garrivia.editimage.AppResourceIds;
import cn.com.garrivia.editimage.FontListDelivery;
import cn.com.garrivia.editimage.bean.FontItemData;
import cn.com.garrivia.editimage.host.EditImageModule;
import cn.com.garrivia.stickerview.text.TextProperties;

import editimage.sticker.ui.StickerTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Facade for font entries and typeface resolution.
 */
public final class FontProcessor {

    /**
     * Results of fetchFonts. Both methods are invoked through posts to mainHandler.
     */
    public interface FontListCallback {
        void onSuccess(@NonNull List<FontItemData> fonts);
        void onError(@NonNull Exception e);
    }

    public interface FontLoadCallback {
        void onLoaded(@Nullable Typeface typeface);
        void onFailed(@NonNull Exception e);
    }

    // Pending callback queue mechanism
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Guards availableFonts, loadingFonts and pendingCallbacks. Any code touching them must hold
     * it.
     */
    public static final Object lock = new Object();
    public static final ArrayList<FontListCallback> pendingCallbacks = new ArrayList<>();
    /**
     * Stays null until the first deliverFontList. After that it is never null again, even if the
     * delivered list was empty, so later fetchFonts calls receive that list immediately and no new
     * load starts.
     */
    public static ArrayList<FontItemData> availableFonts = null;
    /**
     * True from the first queued fetch until deliverFontList runs. It stops extra callers from
     * starting more load threads.
     */
    public static boolean loadingFonts = false;

    /**
     * Callable from any thread. The callback always runs later on the main looper, even when the
     * list is already loaded.
     */
    public static void fetchFonts(Context context, FontListCallback cb) {
        synchronized (lock) {
            // Direct path: already loaded
            if (availableFonts != null) {
                // Deliver immediately
                ArrayList<FontItemData> fonts = new ArrayList<>(availableFonts);
                // Each caller gets its own list copy, so changes a callback makes do not reach the
                // shared list.
                mainHandler.post(new FontListDelivery(cb, fonts, 1));
                return;
            }

            // Enqueue callback
            pendingCallbacks.add(cb);
            // Later callers only wait in the queue. Only the caller that flips the flag starts the
            // thread, and it does so after releasing the lock.
            if (loadingFonts) return;
            loadingFonts = true;
        }

        // The thread receives the application-level context rather than the caller's.
        Context appContext = context.getApplicationContext();
        new Thread(new ProcessorLoadTask(appContext, 9)).start();
    }

    /**
     * A null list is treated as empty, which is delivered as an error below.
     */
    public static void deliverFontList(List<FontItemData> fonts, Exception error) {
        ArrayList<FontItemData> freshFonts = fonts != null
                ? new ArrayList<>(fonts)
                : new ArrayList<>();
        ArrayList<FontListCallback> callbacks;

        synchronized (lock) {
            availableFonts = freshFonts;
            loadingFonts = false;
            // The queue is copied and cleared under the lock, and the posts happen outside it.
            // Fetches arriving after this point see availableFonts set and are answered directly.
            callbacks = new ArrayList<>(pendingCallbacks);
            pendingCallbacks.clear();
        }

        for (FontListCallback pendingCallback : callbacks) {
            // A non-empty list goes to each callback as a separate copy. An empty list sends the
            // given error, or a new IOException when none was given.
            if (!freshFonts.isEmpty()) {
                ArrayList<FontItemData> fontsCopy = new ArrayList<>(freshFonts);
                mainHandler.post(new FontListDelivery(pendingCallback, fontsCopy, 1));
            } else {
                Exception finalError = error != null ? error
                        : new IOException("Font list is empty");
                mainHandler.post(new StickerTask(3, pendingCallback, finalError));
            }
        }
    }

    public static void applyFontItem(@Nullable TextProperties properties, @Nullable FontItemData item) {
        if (properties == null || item == null) {
            return;
        }
        // Sets both fields from the item. The typeface falls back to DEFAULT_BOLD and the key to
        // null.
        properties.typeface = getTypeface(item);
        properties.typefaceKey = getTypefaceKey(item);
    }

    public static void applyResolvedTypeface(@Nullable TextProperties properties,
                                             @Nullable String typefaceKey,
                                             @Nullable Typeface typeface) {
        if (properties == null) {
            return;
        }
        // A blank key is stored as null, and a null typeface is replaced with DEFAULT_BOLD, so
        // properties never hold a blank key or a null typeface.
        String normalizedKey = typefaceKey;
        if (isEmptyKey(normalizedKey)) {
            normalizedKey = null;
        }
        properties.typefaceKey = normalizedKey;
        properties.typeface = typeface != null ? typeface : Typeface.DEFAULT_BOLD;
    }

    public static boolean hasTypefaceKey(@Nullable String typefaceKey) {
        return !isEmptyKey(typefaceKey);
    }

    /**
     * Only properties.typeface is changed. The saved key is left as it is, even when it resolves
     * to nothing and the default is used.
     */
    public static void applySavedTypeface(@Nullable Context context,
                                          @Nullable TextProperties properties) {
        if (properties == null) {
            return;
        }

        String typefaceKey = properties.typefaceKey;
        Typeface resolved = null;
        if (isEmptyKey(typefaceKey)) {
            resolved = Typeface.DEFAULT_BOLD;
        } else {
            // Reads the shared list under the lock because deliverFontList can replace it
            // concurrently.
            synchronized (lock) {
                if (availableFonts != null) {
                    int matchedIndex = findMatchingAvailableTypeface(availableFonts, typefaceKey);
                    if (matchedIndex >= 0) {
                        resolved = availableFonts.get(matchedIndex).getTypeface();
                    }
                }
            }

            // Rebuilds the asset and system candidates on each call, creating their typefaces
            // again, when the shared list has no match.
            if (resolved == null && context != null) {
                ArrayList<FontItemData> candidates = new ArrayList<>();
                candidates.addAll(loadAssetFonts(context));
                candidates.addAll(loadSystemFonts(context));
                int matchedIndex = findMatchingAvailableTypeface(candidates, typefaceKey);
                if (matchedIndex >= 0) {
                    resolved = candidates.get(matchedIndex).getTypeface();
                } else {
                    // The downloaded file name hashes the exact key string. The raw key is tried
                    // first, then the normalized key, but only when normalizing changed it. For
                    // example "x/font/a.ttf?v=2" also tries "font/a.ttf".
                    resolved = loadDownloadedTypeface(context, typefaceKey);
                    if (resolved == null) {
                        String normalizedKey = normalizeTypefaceKey(typefaceKey);
                        if (!typefaceKey.equals(normalizedKey)) {
                            resolved = loadDownloadedTypeface(context, normalizedKey);
                        }
                    }
                }
            }

            // Also covers a null context with no match in the loaded list.
            if (resolved == null) {
                resolved = Typeface.DEFAULT_BOLD;
            }
        }

        properties.typeface = resolved;
    }

    public static Typeface getTypeface(@Nullable FontItemData item) {
        if (item == null || item.getTypeface() == null) {
            return Typeface.DEFAULT_BOLD;
        }
        return item.getTypeface();
    }

    @Nullable
    public static String getTypefaceKey(@Nullable FontItemData item) {
        if (item == null) {
            return null;
        }
        // A blank cache key counts as no key, so callers never store whitespace as a key.
        String key = item.getCacheKey();
        return isEmptyKey(key) ? null : key;
    }

    public static ArrayList<FontItemData> loadAssetFonts(Context context) {
        ArrayList<FontItemData> result = new ArrayList<>();
        try {
            String[] files = context.getAssets().list("fonts");
            if (files == null) return result;
            for (String file : files) {
                String lower = file.toLowerCase(Locale.ROOT);
                if (lower.endsWith(".ttf") || lower.endsWith(".otf")) {
                    try {
                        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/" + file);
                        String displayName = file.substring(0, file.lastIndexOf('.'));
                        FontItemData item = new FontItemData(displayName, tf, FontItemData.FontType.LOCAL);
                        item.setCacheKey("asset://fonts/" + file);
                        result.add(item);
                    } catch (Exception e) {
                        Log.e("EditImage_Tag", "loadAssetFonts error!, e=" + e);
                    }
                }
            }
        } catch (IOException e) {
            Log.e("EditImage_Tag", "loadAssetFonts error!, e=" + e);
        }
        return result;
    }

    public static ArrayList<FontItemData> loadSystemFonts(Context context) {
        ArrayList<FontItemData> result = new ArrayList<>();

        FontItemData systemDefault = new FontItemData(
                context.getString(AppResourceIds.string.font_system_default),
                Typeface.DEFAULT,
                FontItemData.FontType.SYSTEM
        );
        systemDefault.setCacheKey("system://default");
        result.add(systemDefault);

        FontItemData cursive = new FontItemData(
                context.getString(AppResourceIds.string.font_system_cursive),
                Typeface.create("cursive", Typeface.NORMAL),
                FontItemData.FontType.SYSTEM
        );
        cursive.setCacheKey("system://cursive");
        result.add(cursive);

        return result;
    }

    /**
     * Returns the index of the first item whose key equals the target after both pass through
     * normalizeTypefaceKey, ignoring case. Items with a null typeface or a blank key are skipped.
     * Returns -1 when nothing matches.
     */
    public static int findMatchingAvailableTypeface(@Nullable List<FontItemData> fonts,
                                                    @Nullable String typefaceKey) {
        if (fonts == null || fonts.isEmpty() || isEmptyKey(typefaceKey)) {
            return -1;
        }
        for (int i = 0; i < fonts.size(); i++) {
            FontItemData item = fonts.get(i);
            if (item == null || item.getTypeface() == null) {
                continue;
            }
            String candidateKey = item.getCacheKey();
            if (isEmptyKey(typefaceKey) || isEmptyKey(candidateKey)) {
                continue;
            }
            if (normalizeTypefaceKey(typefaceKey)
                    .equalsIgnoreCase(normalizeTypefaceKey(candidateKey))) {
                return i;
            }
        }
        return -1;
    }

    public static boolean isEmptyKey(@Nullable String value) {
        return value == null || value.trim().isEmpty();
    }

    @Nullable
    public static Typeface loadDownloadedTypeface(@NonNull Context context,
                                                  @Nullable String typefaceKey) {
        if (isEmptyKey(typefaceKey)) {
            return null;
        }

        // The file name is the key's hashCode plus an extension taken from the last path segment.
        // "ttf" and "otf" are kept in lower case, and anything else, or no extension, becomes
        // "font". For example a key ending "b.OTF" maps to "<hash>.otf". A negative hash yields a
        // name starting with '-'.
        File fontDir = new File(context.getFilesDir(), "fonts");
        String segment = Uri.parse(typefaceKey).getLastPathSegment();
        String extension = "";
        if (!isEmptyKey(segment)) {
            int dot = segment.lastIndexOf('.');
            if (dot >= 0 && dot < segment.length() - 1) {
                extension = segment.substring(dot + 1);
            }
        }
        String normalizedExtension = "ttf".equalsIgnoreCase(extension)
                || "otf".equalsIgnoreCase(extension)
                ? extension.toLowerCase(Locale.ROOT)
                : "font";
        File file = new File(fontDir, typefaceKey.hashCode() + "." + normalizedExtension);

        // A missing or empty file means the font has not been downloaded under this exact key.
        if (!file.exists() || file.length() <= 0) {
            return null;
        }
        // A corrupt or unreadable font file is logged and reported as null, so the caller falls
        // back.
        try {
            return Typeface.createFromFile(file);
        } catch (Exception e) {
            Log.w("FontProcessor", "Load cached font failed: typefaceKey=" + typefaceKey, e);
            return null;
        }
    }

    /**
     * Trims the key, drops any query part, and keeps the text from the first "/font/" onward
     * without its leading slash. For example "a/b/font/x.ttf?v=1" becomes "font/x.ttf". Keys
     * without "/font/" keep their path.
     */
    public static String normalizeTypefaceKey(@NonNull String rawKey) {
        String normalized = rawKey.trim();
        int query = normalized.indexOf('?');
        if (query >= 0) {
            normalized = normalized.substring(0, query);
        }
        int rootPath = normalized.indexOf("/font/");
        if (rootPath >= 0) {
            normalized = normalized.substring(rootPath + 1);
        }
        return normalized;
    }

    public static void downloadFont(@NonNull Context context,
                                    @NonNull FontItemData item,
                                    @NonNull FontLoadCallback cb) {
        // Fully delegated to the registered host from EditImageModule. This class does no download
        // work itself.
        EditImageModule.requireHost().downloadFont(context, item, cb);
    }
}
