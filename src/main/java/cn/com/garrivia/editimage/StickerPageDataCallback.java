/*
 * Turns a cached or fresh API page response into a StickerPageData, deciding from its size whether
 * more pages remain, and routes it to the success or the error consumer.
 */
package cn.com.garrivia.editimage;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.bean.CommonResult;
import cn.com.garrivia.bean.PageResult;
import cn.com.garrivia.cache.ApiCacheManager;
import cn.com.garrivia.editimage.bean.StickerPageData;

import app.task.ActivityTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

/**
 * 贴纸分页数据回调：成功时在主线程交付分页数据，否则上报分页不可用
 */
public final class StickerPageDataCallback implements ApiCacheManager.DataCallback {
    public final AppStickerModuleHost host;
    public final Consumer successConsumer;
    public final Consumer errorConsumer;
    /**
     * Requested page size; a page shorter than this is taken as the last one.
     */
    public final int pageSize;

    public StickerPageDataCallback(AppStickerModuleHost host, Consumer errorConsumer, int pageSize,
                                   Consumer successConsumer) {
        this.host = host;
        this.errorConsumer = errorConsumer;
        this.pageSize = pageSize;
        this.successConsumer = successConsumer;
    }

    @Override
    public void onData(Object data, boolean fromCache) {
        CommonResult result = (CommonResult) data;
        AppStickerModuleHost module = host;
        // 后端返回数据成功时，post回主线程处理
        if (result != null && result.getCode() == 0 && result.getData() != null) {
            PageResult pageResult = (PageResult) result.getData();
            List sourceList = pageResult.getList();
            // A null list becomes an empty list and any other list is copied, so later changes to
            // the response list do not reach the page.
            List items = sourceList == null
                    ? Collections.emptyList()
                    : new ArrayList<>(sourceList);
            // With pageSize 20, 12 items give reachedEnd true and 20 items give false even when no
            // more exist; 0 items end the paging whenever pageSize is positive.
            boolean reachedEnd = items.size() < pageSize;
            StickerPageData page = new StickerPageData(items, reachedEnd);
            module.handler.post(new ActivityTask(13, successConsumer, page));
            return;
        }
        // 否则上报分页不可用错误
        int stringRes = AppResources.string.app_sticker_page_unavailable;
        // No exception is available here, so null is passed as the cause.
        module.postError(errorConsumer, stringRes, null);
    }
}
