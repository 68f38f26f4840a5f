/*
 * Shows template images in a two-column grid of square cells. Each item's fullUrl is loaded with
 * Glide as a rounded-corner bitmap, with a placeholder and full disk caching. Cell size and
 * margins are fixed once per holder in onCreateViewHolder from the screen width, so binding only
 * loads the image and attaches an ItemClickListener built from the constant 5, the holder and the
 * item.
 */
package cn.com.garrivia.adapter

import listener.ItemClickListener
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.com.garrivia.R
import cn.com.garrivia.bean.TemplateData
import cn.com.garrivia.databinding.TemplateCategoryContentRvItemBinding
import cn.com.garrivia.utils.DisplayUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter4.BaseQuickAdapter

/**
* @Description: 贴纸内容
 */
class TemplateCategoryContentAdapter : BaseQuickAdapter<TemplateData, TemplateCategoryContentAdapter.VH>() {

    var mSelectedCategoryIndex = DEFAULT_INDEX

    override fun onBindViewHolder(
        holder: VH, position: Int, item: TemplateData?
    ) {
        item?.let { data ->
            Glide.with(holder.itemView.context)
                .load(data.fullUrl)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(25)))
                .placeholder(R.drawable.ic_default_bg)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.viewBinding.ivTemplateCategory)
            holder.itemView.setOnClickListener(ItemClickListener(5,holder,data))
        }
    }

    override fun onCreateViewHolder(
        context: Context, parent: ViewGroup, viewType: Int
    ): VH {
        val vh= VH(parent)
        // Layout works from four fifths of the screen width, e.g. a 1080 px screen gives 864.
        val screenWidth = parent.context.resources.displayMetrics.widthPixels * 4/5
        // Two columns share that width minus 10 dp of spacing; if dp2px(10f) returns 20, the
        // result is (864 - 20) / 2 = 422.
        val itemWidth = (screenWidth - DisplayUtil.dp2px(10f)) / 2
        // The height is reduced by another 10 dp, 422 - 20 = 402, and this one value sets both
        // width and height, so the cell is square.
        val itemHeight = itemWidth - DisplayUtil.dp2px(10F)
        val layoutParams = vh.itemView.layoutParams
        layoutParams.width = itemHeight
        layoutParams.height = itemHeight

        // The cast relies on RecyclerView's layout params extending MarginLayoutParams; the cell
        // gets 5 dp on each side and 10 dp below.
        val marginParams = layoutParams as ViewGroup.MarginLayoutParams
        marginParams.setMargins(
            DisplayUtil.dp2px(5F),
            DisplayUtil.dp2px(0F),
            DisplayUtil.dp2px(5F),
            DisplayUtil.dp2px(10F)
        )
        // Reassigning the params makes the view apply the changed size and margins.
        vh.itemView.layoutParams = marginParams
        return vh
    }

    class VH(parent: ViewGroup, val viewBinding: TemplateCategoryContentRvItemBinding = TemplateCategoryContentRvItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )) : RecyclerView.ViewHolder(viewBinding.root)


    companion object {
        const val DEFAULT_INDEX = 0
    }
}
