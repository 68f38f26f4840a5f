/*
 * Applies one page of textures from the server to the fragment's adapter. The first page replaces
 * the list; for history groups it is prefixed by an empty-URL placeholder and the imported
 * textures. Later pages are appended. A page with fewer than 30 items marks the end for the
 * trailing loader.
 */
package cn.com.garrivia.ui.textures

import android.view.View
import cn.com.garrivia.bean.TexturesData
import cn.com.garrivia.bean.TexturesGroupEnum
import cn.com.garrivia.bean.TexturesPageResultBean
import cn.com.garrivia.utils.Tips
import com.chad.library.adapter4.loadState.LoadState
import com.pinefield.modulenetlib.callback.GenericsBeanCallback
import okhttp3.Call

/**
 * 回调接口实现
 */
class TexturesListCallback(private val fragment: TexturesFragment) : GenericsBeanCallback<TexturesPageResultBean>() {

    override fun onResponse(response: TexturesPageResultBean, id: Int) {
        fragment.binding.pbLoading.visibility = View.GONE
        val data = response.data

        if (data != null) {
            val list = ArrayList<TexturesData>()

            // For history groups the order is placeholder, then imports, then server items; two
            // imports plus 30 items give 33 entries.
            if (fragment.pageInfo.isFirstPage()) {
                if (TexturesGroupEnum.getEnumById(fragment.mTexturesGroupId!!).history) {
                    // 将导入的贴图置顶显示
                    list.addAll(fragment.importedTextures)
                    val headerItem = TexturesData(fullUrl = "")
                    list.add(0, headerItem)// 在第一页顶部添加占位项
                }
            }

            list.addAll(data.list)
            if (fragment.pageInfo.isFirstPage()) {
                fragment.adapter.submitList(list)
            } else {
                fragment.adapter.addAll(list)
            }
            // 30 mirrors the pageSize in loadTexturesPage: a short page means the end of the data,
            // and a full page lets the footer request more.
            fragment.helper.trailingLoadState = if (data.list.size < 30)
                LoadState.NotLoading(true)
            else
                LoadState.NotLoading(false)
        } else {
            Tips.show(response.msg)
        }
        // This runs even when data is null, so the next request asks for the following page.
        fragment.pageInfo.nextPage()
    }

    override fun onError(call: Call?, e: Exception?, id: Int) {
        fragment.binding.pbLoading.visibility = View.GONE
        Tips.show("获取贴图失败：" + e?.message)
        // pageInfo is not advanced on error, so a retry requests the same page. Only pages after
        // the first set Error, which lets the footer offer onFailRetry.
        if (!fragment.pageInfo.isFirstPage()) {
            fragment.helper.trailingLoadState = LoadState.Error(e ?: Exception())
        }
    }
}
