/*
 * Supplies fonts for text editing. loadAssetFonts scans assets/fonts on the calling thread and
 * returns LOCAL FontItems. fetchFonts and downloadFont each start a new thread running
 * FontListTask or FontDownloadTask, giving it a Handler on the main looper and the caller's
 * callback. A FontItem holds a name and a type, plus either a ready Typeface or a download URL,
 * with mutable loading and failure flags.
 */
package cn.com.garrivia.editimage.manager;

import tasks.FontListTask;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.com.garrivia.editimage.FontDownloadTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

public class FontManager {

    /**
     * One client instance held in a static field for the whole class.
     */
    public static final OkHttpClient httpClient = new OkHttpClient();

    /** 字体列表回调接口 */
    public interface FontListCallback {
        void onSuccess(List<FontItem> fontItems);
        void onError(Exception e);
    }

    /** 字体下载 / 加载回调 */
    public interface FontLoadCallback {
        void onLoaded(Typeface typeface);
        void onFailed(Exception e);
    }

    /** 字体类型 */
    public enum FontType {
        LOCAL,   // assets 字体
        ONLINE,  // 可下载字体
        GOOGLE,  // Google Font
        SYSTEM   // 系统字体
    }

    /** 统一字体实体对象 */
    public static class FontItem {
        public final String name;
        public final FontType type;
        /**
         * Stays null for items built from a URL until setTypeface is called.
         */
        public Typeface typeface;
        public String url;
        /**
         * Mutable status flags; downloadFont sets loading before it starts its thread.
         */
        public boolean loading = false;
        public boolean loadFailed = false;

        /** 通过下载地址创建 */
        public FontItem(String name, String url, FontType type) {
            this.name = name;
            this.url = url;
            this.type = type;
        }

        /** 通过已有 Typeface 创建 */
        public FontItem(String name, Typeface typeface, FontType type) {
            this.name = name;
            this.typeface = typeface;
            this.type = type;
        }

        public String getName() { return name; }
        public FontType getType() { return type; }
        public void setLoadFailed(boolean loadFailed) {
            this.loadFailed = loadFailed;
        }
        public void setTypeface(Typeface typeface) {
            this.typeface = typeface;
        }
        public void setLoading(boolean loading) {
            this.loading = loading;
        }
        public String getUrl() { return url; }
        public boolean isLoading() { return loading; }
        public boolean isLoadFailed() { return loadFailed; }
        public Typeface getTypeface() { return typeface; }
        @Override
        public String toString() { return name; }
    }


    /** 获取字体列表 */
    public static void fetchFonts(Context context, FontListCallback callback) {
        // A new unpooled thread is started on each call; results can reach the main thread through
        // the handler.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new FontListTask(
                context,
                mainHandler,
                6,
                callback
        )).start();
    }

    /**
     * Raw return type; the list holds only FontItem entries. A missing listing (null) or an
     * IOException yields whatever has been collected so far, which may be an empty list.
     */
    public static ArrayList loadAssetFonts(Context context) {
        ArrayList<FontItem> fonts = new ArrayList<>();
        try {
            String[] fontFiles = context.getAssets().list("fonts");
            if (fontFiles == null) return fonts;

            for (String file : fontFiles) {
                String lower = file.toLowerCase();
                try {
                    // The extension check ignores case; "Serif.Bold.TTF" passes and becomes the
                    // name "Serif.Bold", because the cut is made at the last dot. Files with other
                    // extensions are skipped.
                    if (lower.endsWith(".ttf") || lower.endsWith(".otf")) {
                        Typeface typeface = Typeface.createFromAsset(
                                context.getAssets(),
                                "fonts/" + file
                        );
                        String name = file.substring(
                                0,
                                file.lastIndexOf('.')
                        );

                        fonts.add(
                                new FontItem(
                                        name,
                                        typeface,
                                        FontType.LOCAL
                                )
                        );
                    }
                } catch (Exception e) {
                    Log.e("Sticker_Tag", "loadAssetFonts error!, e=" + e);
                    // 单个字体损坏不影响其他字体
                }
            }
        } catch (IOException e) {
            Log.e("Sticker_Tag", "loadAssetFonts error!, e=" + e);
        }
        return fonts;
    }


    /**
     * 异步下载字体
     *
     * @param context  上下文
     * @param fontItem 字体信息
     * @param callback 回调
     */
    public static void downloadFont(Context context, FontItem fontItem, FontLoadCallback callback) {
        String fontUrl = fontItem.getUrl();
        // A null or empty URL fails at once on the caller's thread, and the loading flag is left
        // unchanged.
        if (fontUrl == null || fontUrl.isEmpty()) {
            callback.onFailed(new IllegalArgumentException("字体URL为空"));
            return;
        }
        // The flag is set on the caller's thread before the download thread starts.
        fontItem.setLoading(true);
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new FontDownloadTask(context, fontItem, handler, callback)).start();
    }
}
