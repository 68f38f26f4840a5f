/*
 * Shows expression thumbnails as a grid of square, rounded images, and opening an image starts the
 * detail screen for that expression. onCreateViewHolder fixes each cell's size and margins once,
 * from the screen width. onBindViewHolder only loads the image and sets the click target, so every
 * bind reuses the sizing done at creation.
 */
package cn.com.garrivia.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.com.garrivia.R
import cn.com.garrivia.bean.ExpressionDetailData
import cn.com.garrivia.databinding.ExpressionDetailRecommendRvItemBinding
import cn.com.garrivia.ui.expression.ExpressionDetailActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter4.BaseQuickAdapter
import com.pinefield.android.common.util.android.ctutils.DisplayUtil

class ExpressionDetailRecommendAdapter :
    BaseQuickAdapter<ExpressionDetailData, ExpressionDetailRecommendAdapter.VH>() {
    companion object {
        const val DEFAULT_INDEX: Int = 0
    }

    /**
     * The default binding is inflated with parent but not attached, so it takes the parent's
     * layout params and RecyclerView adds it itself.
     */
    class VH(
        parent: ViewGroup,
        val viewBinding: ExpressionDetailRecommendRvItemBinding = ExpressionDetailRecommendRvItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) : RecyclerView.ViewHolder(viewBinding.root)

    override fun onBindViewHolder(holder: VH, position: Int, item: ExpressionDetailData?) {
        /**
         * A null item leaves a recycled holder showing its previous image and click target.
         */
        val data = item?:return
        Glide.with(holder.itemView.context).load(data.fullUrl)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(15)))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.mipmap.sync_mumu)
            .into(holder.viewBinding.ivExoressionRecommend)
        /**
         * The listener is replaced on every bind, so a recycled cell always opens the item it
         * currently shows.
         */
        holder.viewBinding.ivExoressionRecommend.setOnClickListener {
            ExpressionDetailActivity.start(holder.itemView.context, data.id, data.name)
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        val vh = VH(parent)
        // With widthPixels 1080 and dp2px(10f) returning 30, itemSize is (1080 - 30) / 4 - 30 =
        // 262 - 30 = 232 after integer division.
        val widthPixels = parent.context.resources.displayMetrics.widthPixels
        // square cells, four per row
        val itemSize = (widthPixels - DisplayUtil.dp2px(10f)) / 4 - DisplayUtil.dp2px(10f)
        vh.itemView.layoutParams.width = itemSize
        vh.itemView.layoutParams.height = itemSize
        // The cast relies on RecyclerView's params extending MarginLayoutParams.
        val layoutParams = vh.itemView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(
            DisplayUtil.dp2px(5f),
            DisplayUtil.dp2px(5f),
            DisplayUtil.dp2px(5f),
            DisplayUtil.dp2px(5f)
        )
        // Assigning the params back makes the changed size and margins take effect.
        vh.itemView.layoutParams = layoutParams
        return vh
    }
}
