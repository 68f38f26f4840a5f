/*
 * Reports a failed sticker request to the host with a message resource chosen by a fixed kind,
 * passing the exception along.
 */
package cn.com.garrivia.editimage;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.cache.ApiCacheManager;

import java.util.function.Consumer;

/**
 * 贴纸请求失败回调：kind 为 0 时上报分页不可用，否则上报分组不可用
 */
public final class StickerErrorCallback implements ApiCacheManager.ErrorCallback {
    public final AppStickerModuleHost host;
    public final Consumer consumer;
    public final int kind;

    public StickerErrorCallback(AppStickerModuleHost host, Consumer consumer, int stringKind) {
        this.kind = stringKind;
        this.host = host;
        this.consumer = consumer;
    }

    @Override
    public void onError(Exception exception) {
        // Only 0 selects the page message; every other kind, negative included, selects the groups
        // message.
        switch (kind) {
            case 0:
                // 加载sticker分页数据失败
                int pageError = AppResources.string.app_sticker_page_unavailable;
                // The exception goes to postError as received, together with the consumer and the
                // message resource.
                host.postError(consumer, pageError, exception);
                break;
            default:
                // 加载sticker分组数据失败
                int groupsError = AppResources.string.app_sticker_groups_unavailable;
                host.postError(consumer, groupsError, exception);
                break;
        }
    }
}
