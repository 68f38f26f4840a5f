/*
 * Shows expressions in a grid of square image tiles sized from the screen width and countPerRow,
 * mixed with full-span native ad rows, using the same two-type BaseMultiItemAdapter setup as the
 * other adapters. The tap behavior of each tile depends on the activity's page type. On MAKE
 * pages, tiles with a template get TemplateClickListener. Every tile's delete icon is recorded in
 * imageViewList, so enterEdit and exitEdit can show or hide all of them at once. The activity is
 * also reached from ExpressionDeleteCallback to leave edit mode.
 */
package cn.com.garrivia.adapter

import handlers.ItemLongClickListener
import handlers.ItemViewTypeProvider
import listeners.DeleteClickListener
import listeners.ItemClickListener
import listeners.TemplateClickListener
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cn.com.garrivia.bean.ExpressionData
import cn.com.garrivia.bean.ExpressionEntity
import cn.com.garrivia.databinding.AdvertisingItemBinding
import cn.com.garrivia.databinding.ExpressionListRvItemBinding
import cn.com.garrivia.ui.expression.ExpressionListActivity
import cn.com.garrivia.utils.DisplayUtil
import cn.com.garrivia.utils.UIUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.qq.e.ads.nativ.NativeExpressADView

class ExpressionListAdapter(items: List<ExpressionEntity>, val activity: ExpressionListActivity?, val countPerRow: Int) :
    BaseMultiItemAdapter<ExpressionEntity>(items) {
        /**
         * This list gains one entry each time onCreate runs, and nothing here ever removes an
         * entry. Edit mode is held only in these icons' visibility; onBind never sets it, so a
         * recycled holder keeps whatever enterEdit or exitEdit last applied.
         */
        private val imageViewList: ArrayList<ImageView> = ArrayList()
        init {
        addItemType(10, object : OnMultiItemAdapterListener<ExpressionEntity, ItemVH> {
            override fun onCreate(
                context: Context,
                parent: ViewGroup,
                viewType: Int
            ): ItemVH {
                val binding = ExpressionListRvItemBinding.inflate(
                    LayoutInflater.from(context),
                    parent,
                    false
                )
                val holder = ItemVH(binding)
                // countPerRow must be nonzero, because integer division by zero throws. For
                // example, if widthPixels is 1080, dp2px(8f) returns 24 and countPerRow is 4, each
                // tile is (1080 - 24) / 4 = 264 px square.
                val width = parent.context.resources.displayMetrics.widthPixels - DisplayUtil.dp2px(8f)
                val itemWidth = width / countPerRow
                //动态设置每个item的width，height
                val params = holder.itemView.getLayoutParams()
                params.width = itemWidth
                params.height = itemWidth

                // The cast holds because RecyclerView.LayoutParams extends MarginLayoutParams.
                // Margins are zeroed so that countPerRow tiles fill the reduced width with no
                // gaps.
                val p = params as ViewGroup.MarginLayoutParams
                p.setMargins(0,0,0,0)
                holder.itemView.layoutParams = params
                // New holders take the current edit state from an existing delete icon; the first
                // holder starts with the icon's layout visibility.
                imageViewList.firstOrNull()?.let { holder.viewBinding.ivDeleateExpression.visibility = it.visibility }
                imageViewList.add(holder.viewBinding.ivDeleateExpression)
                return holder
            }

            override fun onBind(
                holder: ItemVH,
                position: Int,
                item: ExpressionEntity?
            ) {
                item?.let {
                    if (item.expressItem == null) {
                        return
                    }
                    // RoundedCorners(15) rounds the loaded bitmap with a 15-pixel radius before it
                    // is shown.
                    Glide.with(holder.itemView.context)
                        .load(item.expressItem.fullUrl)
                        .apply(RequestOptions.bitmapTransform(RoundedCorners(15)))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(2131231104)
                        .into(holder.viewBinding.ivSearchExoression)

                    setupExpressionClickListeners(holder, item.expressItem)
                }
            }
        }).addItemType(11, object : OnMultiItemAdapterListener<ExpressionEntity, AdvertisVH> {
            override fun onCreate(
                context: Context,
                parent: ViewGroup,
                viewType: Int
            ): AdvertisVH {
                return AdvertisVH(AdvertisingItemBinding.inflate(LayoutInflater.from(context), parent, false))
            }

            override fun onBind(
                holder: AdvertisVH,
                position: Int,
                item: ExpressionEntity?
            ) {
                item?.let {
                    if (it.advertisItem == null) {
                        return
                    }
                    val adView: NativeExpressADView = it.advertisItem
                    UIUtils.removeFromParent(adView)
                    holder.viewBinding.flContent.removeAllViews()
                    holder.viewBinding.flContent.addView(adView)
                }

            }

            override fun isFullSpanItem(itemType: Int): Boolean {
                return true
            }
        }).onItemViewType(ItemViewTypeProvider(9))
    }

    private fun setupExpressionClickListeners(holder: ItemVH, data: ExpressionData) {
        // With a null activity, this block is skipped and the holder gets no tap, long-press or
        // delete listener from this call.
        activity?.let {
            if (it.mPagetype != ExpressionListActivity.PageType.MAKE) {
                holder.viewBinding.ivSearchExoression.setOnClickListener(ItemClickListener(1, holder, data))
            } else {
                val templateId: Long = data.templateId.toLong()
                // A template id of zero means no template, so the tap listener is cleared.
                if (templateId != 0L) {
                    // A null isGif counts as false. GIF templates get the adapter and 0, and other
                    // templates get the holder and 1.
                    if (data.isGif == true) {
                        holder.viewBinding.ivSearchExoression.setOnClickListener(TemplateClickListener(this@ExpressionListAdapter, templateId, data, 0))
                    } else {
                        holder.viewBinding.ivSearchExoression.setOnClickListener(TemplateClickListener(holder, templateId, data, 1))
                    }
                } else {
                    // Clearing matters because a recycled holder would otherwise keep the tap
                    // listener from its previous item.
                    holder.viewBinding.ivSearchExoression.setOnClickListener(null)
                }
            }

            // Only COLLECT, HISTORY and MAKE pages set a long-press listener here, and that
            // listener receives the adapter rather than the holder.
            if (it.mPagetype == ExpressionListActivity.PageType.COLLECT || it.mPagetype == ExpressionListActivity.PageType.HISTORY || it.mPagetype == ExpressionListActivity.PageType.MAKE) {
                holder.viewBinding.ivSearchExoression.setOnLongClickListener(ItemLongClickListener(this@ExpressionListAdapter, 1))
            }
            // The delete icon is wired on every page type; it only responds while edit mode has
            // made it visible.
            holder.viewBinding.ivDeleateExpression.setOnClickListener(DeleteClickListener(this@ExpressionListAdapter, data, 0, holder))
        }
    }

    /**
     * Because holders are reused, toggling every recorded icon also covers rows that are scrolled
     * off screen and bound later.
     */
    fun enterEdit() {
        for (iv in imageViewList) {
            iv.visibility = View.VISIBLE
        }
    }
    fun exitEdit() {
        for (iv in imageViewList) {
            iv.visibility = View.GONE
        }
    }

    fun updateEditView(isEditState: Boolean) {
        if (isEditState) {
            enterEdit()
        } else {
            exitEdit()
        }
    }

    companion object

    class ItemVH(val viewBinding: ExpressionListRvItemBinding): RecyclerView.ViewHolder(viewBinding.root)
    class AdvertisVH(val viewBinding: AdvertisingItemBinding): RecyclerView.ViewHolder(viewBinding.root)
}
