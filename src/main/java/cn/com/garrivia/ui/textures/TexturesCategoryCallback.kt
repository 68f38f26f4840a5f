/*
 * Turns the category page response into the fragment's horizontal tag bar and then starts the
 * first texture page load. A failed or empty response hides the bar and stops. One category hides
 * the bar but still loads its textures. Several categories get a leading arrow view followed by
 * one text tag each, and the first tag is drawn black and recorded as the selected tag. Whenever
 * categories exist, the first category's id is stored as categoryId before loadTexturesPage runs,
 * so the list request always uses it.
 */
package cn.com.garrivia.ui.textures

import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import android.widget.ImageView
import android.widget.TextView
import cn.com.garrivia.R
import cn.com.garrivia.bean.TexturesCategoryPageResultBean
import cn.com.garrivia.utils.DisplayUtil
import cn.com.garrivia.utils.Tips
import com.pinefield.modulenetlib.callback.GenericsBeanCallback
import listeners.CategoryTagClickListener
import listeners.ItemClickListener
import okhttp3.Call

class TexturesCategoryCallback(private val fragment: TexturesFragment) : GenericsBeanCallback<TexturesCategoryPageResultBean>() {

    override fun onResponse(response: TexturesCategoryPageResultBean, id: Int) {
        val data = response.data
        val categoryList = data?.list

        // A non-zero code, missing data or an empty list all count as failure: the response
        // message is shown and logged, and no texture page is requested.
        if (response.code != 0 || data == null || categoryList == null || categoryList.isEmpty()) {
            fragment.binding.hsvTagGroup.visibility = View.GONE
            Tips.show("贴图分类数据为空：" + response.msg)
            Log.e("TextureCategory", "贴图分类数据为空：" + response.msg)
            return
        }

        // Clearing first keeps tags from an earlier response from piling up next to the new ones.
        fragment.binding.llTagGroup.removeAllViews()

        // With a single category there is nothing to switch between, so no views are added and the
        // bar stays hidden; the list still loads below.
        if (categoryList.size == 1) {
            fragment.binding.hsvTagGroup.visibility = View.GONE
        } else {
            // 显示标签栏，并在首位添加历史切换按钮
            fragment.binding.hsvTagGroup.visibility = View.VISIBLE
            val ivArrow: ImageView = ImageView(fragment.requireActivity())
            ivArrow.setImageResource(R.drawable.ic_arrow_right_24)
            val layoutParams: LinearLayoutCompat.LayoutParams = LinearLayoutCompat.LayoutParams(
                DisplayUtil.dp2px(fragment.iconSize),
                DisplayUtil.dp2px(fragment.iconSize)
            )
            layoutParams.setMargins(
                DisplayUtil.dp2px(fragment.iconMarginStart),
                0,
                0,
                0
            )
            ivArrow.setLayoutParams(layoutParams)
            ivArrow.setScaleType(ImageView.ScaleType.FIT_XY)
            // The Boolean tag is the history selection flag; TexturesTrailingListener reads child
            // 0's tag and skips loading more while it is true, so this view must stay first in
            // llTagGroup.
            ivArrow.setTag(false) // 初始状态：未选中
            ivArrow.setPadding(
                DisplayUtil.dp2px(fragment.tagPadding),
                DisplayUtil.dp2px(fragment.tagPadding),
                DisplayUtil.dp2px(fragment.tagPadding),
                DisplayUtil.dp2px(fragment.tagPadding)
            )
            ivArrow.setOnClickListener(ItemClickListener(7, ivArrow, fragment))
            fragment.binding.llTagGroup.addView(ivArrow)

            // --- 创建分类标签 (TextView) ---
            for (i in categoryList.indices) {
                val category = categoryList[i]

                val tvCategory = TextView(fragment.requireActivity())
                tvCategory.setLayoutParams(
                    LinearLayoutCompat.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
                tvCategory.setPadding(
                    DisplayUtil.dp2px(fragment.tagPadding),
                    DisplayUtil.dp2px(fragment.tagPaddingVertical),
                    DisplayUtil.dp2px(fragment.tagPadding),
                    DisplayUtil.dp2px(fragment.tagPaddingVertical)
                ) // 设置内边距
                tvCategory.setGravity(Gravity.CENTER)
                tvCategory.setText(category.name)
                // Index 0 starts black and the rest dark gray, which matches the first category
                // being the one loaded below.
                tvCategory.setTextColor(
                    ContextCompat.getColor(
                        fragment.requireActivity(),
                        if (i == 0) R.color.black else R.color.dark_gray
                    )
                )

                val onClickListener: CategoryTagClickListener =
                    CategoryTagClickListener(fragment, tvCategory, 3, category)
                tvCategory.setOnClickListener(onClickListener)

                // selectedTagView is lateinit and is set only here, so with a single category it
                // stays uninitialized.
                if (i == 0) {
                    fragment.selectedTagView = tvCategory
                }

                fragment.binding.llTagGroup.addView(tvCategory)
            }
        }

        // categoryList is non-empty at this point, so this branch runs for every successful
        // response.
        val firstCategory = categoryList.firstOrNull()
        if (firstCategory != null) {
            fragment.categoryId = firstCategory.id
            fragment.loadTexturesPage()
        }
    }

    override fun onError(call: Call?, e: Exception?, id: Int) {
        // Only a tip is shown; the tag bar and the list keep their current state and no page load
        // starts.
        Tips.show("贴图分类获取失败：" + e?.message)
    }

}
