/*
 * Network callback that appends one batch of curated showcase categories to the ShowcaseFragment's
 * eliteItems and tells the curated adapter about the inserted range. Both outcomes first check the
 * fragment's binding, so a result that arrives after the view is gone changes nothing on screen.
 */
package cn.com.garrivia.ui.home;

import android.util.Log;

import androidx.fragment.app.MiscHelpers;

import cn.com.garrivia.bean.CommonResult;
import cn.com.garrivia.bean.ExpressionCategoryShowcaseBean;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.ui.home.component.CuratedShowcaseAdapter;

import com.pinefield.modulenetlib.callback.GenericsBeanCallback;

import java.util.List;

import okhttp3.Call;

class EliteListCallback extends GenericsBeanCallback<CommonResult<List<ExpressionCategoryShowcaseBean>>> {
    final ShowcaseFragment fragment;
    final CuratedShowcaseAdapter curatedAdapter;

    public EliteListCallback(ShowcaseFragment fragment, CuratedShowcaseAdapter eliteShowcaseAdapter) {
        this.fragment = fragment;
        this.curatedAdapter = eliteShowcaseAdapter;

    }

    @Override
    public
    void onError(Call call, Exception e, int id) {
        if (fragment.binding == null) {
            MiscHelpers.B("updateEliteList: _binding is null  onError: ", e, "Sticker_Tag");
            return;
        }
        // With a live view, the exception message is shown as a tip and also logged.
        TipsUtil.show(fragment.getContext(), e.getMessage());
        //加载异常
        Log.e("Sticker_Tag", "updateEliteList: onError: " + e);
    }

    @Override
    public
    void onResponse(CommonResult<List<ExpressionCategoryShowcaseBean>> resp, int id) {
        if (fragment.binding == null)
            return;
        if (resp.getData() == null) {
            //加载异常
            return;
        }
        // The size before appending marks the start of the inserted range: 4 existing items plus 3
        // new ones notify positions 4 to 6.
        int oldSize = fragment.eliteItems.size();

//追加精选数据
        fragment.eliteItems.addAll(resp.getData());

//通知适配器更新数据
        if (!resp.getData().isEmpty()) {
            curatedAdapter.notifyItemRangeInserted(oldSize, resp.getData().size());
        }
    }
}
