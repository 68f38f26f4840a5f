/*
 * Delivers the result of an asynchronous font list load to TextFontFragment. Each callback keeps
 * the request number it was created with. It drops its result when that number no longer equals
 * fragment.loadGeneration or when the view binding is gone, so only the newest load touches the
 * list or shows an error. Success swaps the adapter's backing list and then refreshes the selected
 * font.
 */
package editimage.text.listeners;

import android.content.Context;

import cn.com.garrivia.editimage.AppResourceIds;
import cn.com.garrivia.editimage.fragment.text.TextFontFragment;
import cn.com.garrivia.editimage.processor.FontProcessor;
import cn.com.garrivia.editimage.utils.TipsUtil;

import java.util.List;

/**
 * 字体列表加载回调。
 * <p>仅当 {@code requestId} 仍是 fragment 最新的加载序号且视图未销毁时才处理结果：
 * <ul>
 *   <li>{@code onSuccess(List fonts)}：用新列表替换 {@code fontItems} 并通知适配器，随后刷新选中状态。</li>
 *   <li>{@code onError(Exception e)}：通过 {@link TipsUtil} 显示加载失败原因。</li>
 * </ul>
 */
public final class FontListLoadCallback implements FontProcessor.FontListCallback {
    public final TextFontFragment fragment;
    public final int requestId;
    public final Context context;

    public FontListLoadCallback(TextFontFragment fragment, int requestId, Context context) {
        this.fragment = fragment;
        this.requestId = requestId;
        this.context = context;
    }

    @Override
    public void onSuccess(List fonts) {
        if (requestId != fragment.loadGeneration || fragment.binding == null) return;
        // 列表或适配器尚未就绪时忽略
        if (fragment.fontItems == null || fragment.fontAdapter == null) return;
        // 先通知移除旧条目，再通知插入新条目
        int oldSize = fragment.fontItems.size();
        fragment.fontItems.clear();
        fragment.fontItems.addAll(fonts);
        // With 12 old and 15 new fonts this reports removal of 0..12 and then insertion of 0..15;
        // an empty range is never reported.
        if (oldSize > 0) {
            fragment.fontAdapter.notifyItemRangeRemoved(0, oldSize);
        }
        if (!fragment.fontItems.isEmpty()) {
            fragment.fontAdapter.notifyItemRangeInserted(0, fragment.fontItems.size());
        }
        // Runs after the notifications so that the selection is matched against the new items.
        fragment.refreshSelection();
    }

    @Override
    public void onError(Exception e) {
        // 过期请求或视图已销毁时忽略
        if (requestId != fragment.loadGeneration || fragment.binding == null) return;
        // A null exception falls back to the unknown-error string as the reason.
        TipsUtil.show(context,
                AppResourceIds.string.font_list_load_failed_with_reason,
                e != null ? e.getMessage() : context.getString(AppResourceIds.string.unknown_error));
    }
}
