/*
 * Handles a successful online font list response. It copies the fonts already known, turns each
 * FontBean in the result data into an ONLINE FontItemData and appends it. It then posts the
 * combined list to owner.handler inside a mode-0 FontListDelivery. A null result or null data
 * still posts, delivering only the existing fonts.
 */
package cn.com.garrivia.editimage;

import android.content.Context;
import android.graphics.Typeface;

import cn.com.garrivia.bean.CommonResult;
import cn.com.garrivia.bean.FontBean;
import cn.com.garrivia.editimage.bean.FontItemData;
import cn.com.garrivia.editimage.processor.FontProcessor;
import cn.com.garrivia.utils.HttpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 在线字体列表请求成功回调：把 FontBean 列表转换为 FontItemData，追加到已有列表后经 handler 交付 callback。
 */
public final class FontListFetchCallback implements HttpUtil.HttpSuccessCallback {
    public final FontDownloader owner;
    public final List fonts;
    public final Context context;
    public final FontProcessor.FontListCallback callback;

    public FontListFetchCallback(FontDownloader owner, List fonts, Context context, FontProcessor.FontListCallback callback) {
        this.owner = owner;
        this.fonts = fonts;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        CommonResult commonResult = (CommonResult) obj;
        final FontDownloader owner = this.owner;
        // Copying leaves the caller's list unchanged; online entries go after the existing ones,
        // so those keep their positions.
        ArrayList arrayList = new ArrayList<>(fonts);
        List<FontBean> fontList = commonResult == null ? null : (List<FontBean>) commonResult.getData();
        if (fontList != null) {
            for (FontBean fontBean : fontList) {
                FontItemData fontItemData = new FontItemData(
                        fontBean.getName(),
                        fontBean.getFontFullUrl(),
                        FontItemData.FontType.ONLINE);
                // The cache key is the raw font URL, not the full URL given to the constructor;
                // fontCacheFile below is looked up with that same raw URL.
                fontItemData.setCacheKey(fontBean.getFontUrl());
                fontItemData.setPreviewImageUrl(fontBean.getPicFullUrl());
                // Use the Typeface decoded from the cached font file if it exists and is non-empty; otherwise null.
                Typeface cachedTypeface = null;
                String fontUrl = fontBean.getFontUrl();
                if (fontUrl != null && !fontUrl.isEmpty()) {
                    File cachedFile = FontDownloader.fontCacheFile(context, fontUrl);
                    // A missing or zero-length file leaves the typeface null, and a file that
                    // Typeface cannot decode does too. FontAdapter then shows the download icon
                    // for such an item.
                    if (cachedFile.isFile() && cachedFile.length() > 0L) {
                        try {
                            cachedTypeface = Typeface.createFromFile(cachedFile);
                        } catch (RuntimeException ignored) {
                            // not decodable; leave typeface null.
                        }
                    }
                }
                fontItemData.setTypeface(cachedTypeface);
                arrayList.add(fontItemData);
            }
        }
        // Posting through the handler delivers the list on that handler's thread rather than the
        // thread running onSuccess.
        owner.handler.post(new FontListDelivery(callback, arrayList, 0));
    }
}
