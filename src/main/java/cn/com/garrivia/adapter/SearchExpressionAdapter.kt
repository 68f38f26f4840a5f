/*
 * Shows search results as square image tiles, three to a screen width, with native express ads as
 * full-span rows, using the same type-10/type-11 BaseMultiItemAdapter setup. Tiles load
 * expressItem.fullUrl with rounded corners and pass taps to ItemClickListener. Ad rows move the
 * entity's NativeExpressADView into their frame. Holding no state of its own, this adapter has no
 * edit mode.
 */
package cn.com.garrivia.adapter

import handlers.ItemViewTypeProvider
import listeners.ItemClickListener
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.com.garrivia.bean.ExpressionEntity
import cn.com.garrivia.databinding.AdvertisingItemBinding
import cn.com.garrivia.databinding.SearchRvItemBinding
import cn.com.garrivia.utils.DisplayUtil
import cn.com.garrivia.utils.UIUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.qq.e.ads.nativ.NativeExpressADView

class SearchExpressionAdapter(items: List<ExpressionEntity>) : BaseMultiItemAdapter<ExpressionEntity>(items) {
    init {
        addItemType(10, object: OnMultiItemAdapterListener<ExpressionEntity, ItemVH> {
            override fun onCreate(
                context: Context,
                parent: ViewGroup,
                viewType: Int
            ): ItemVH {
                val binding = SearchRvItemBinding.inflate(LayoutInflater.from(parent.context),  parent, false)
                val holder = ItemVH(binding)
                // Each tile gets a third of the screen width minus the margins set below, so three
                // tiles fit across. For example, with widthPixels 1080 and dp2px returning 48 for
                // 16f and 24 for 8f, the tile is 1080 / 3 - 48 = 312 px, and adding 24 px on each
                // side makes 360 px, exactly a third.
                val width = parent.context.resources.displayMetrics.widthPixels / 3 - DisplayUtil.dp2px(16f)
                val itemWidth = width
                //动态设置每个item的width，height
                val params = holder.itemView.getLayoutParams()
                params.width = itemWidth
                params.height = itemWidth

                val p = params as ViewGroup.MarginLayoutParams
                p.setMargins(DisplayUtil.dp2px(8f),DisplayUtil.dp2px(8f),DisplayUtil.dp2px(8f),DisplayUtil.dp2px(8f))
                holder.itemView.layoutParams = params
                return holder
            }

            override fun onBind(
                holder: ItemVH,
                position: Int,
                item: ExpressionEntity?
            ) {
                // A null item, or one with a null expressItem, returns from onBind without binding
                // anything.
                item?.let {
                    if (item.expressItem == null) {
                        return
                    }
                    Glide.with(holder.itemView.context)
                        .load(item.expressItem.fullUrl)
                        .apply(RequestOptions.bitmapTransform(RoundedCorners(15)))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(2131231104)
                        .into(holder.viewBinding.ivSearchExoression)
                    // Unlike ExpressionListAdapter, this passes the whole entity, not expressItem,
                    // together with 2 as the first argument.
                    holder.viewBinding.ivSearchExoression.setOnClickListener(ItemClickListener(2, holder, item))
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
                    if (item.advertisItem == null) {
                        return
                    }
                    // The ad view is detached from any previous parent before addView, which
                    // throws on a view that already has one. removeAllViews drops the ad this
                    // holder showed before.
                    val adView: NativeExpressADView = item.advertisItem
                    UIUtils.removeFromParent(adView)
                    holder.viewBinding.flContent.removeAllViews()
                    holder.viewBinding.flContent.addView(adView)
                }

            }

            // This makes ad rows span the full width of the three-column grid.
            override fun isFullSpanItem(itemType: Int): Boolean {
                return true
            }
        }).onItemViewType(ItemViewTypeProvider(10))
    }

    companion object

    class ItemVH(val viewBinding: SearchRvItemBinding): RecyclerView.ViewHolder(viewBinding.root)

    class AdvertisVH(val viewBinding: AdvertisingItemBinding): RecyclerView.ViewHolder(viewBinding.root)

}
