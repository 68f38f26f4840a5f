/*
 * Feeds a category list into a RecyclerView through BaseMultiItemAdapter, where each
 * CategoryItemEntity is shown either as an image tile (type 10) or as a native express ad (type
 * 11). ItemViewTypeProvider supplies the type for each position, and the matching listener's
 * onCreate inflates the binding while its onBind fills it. Tiles load categoryItem.fullUrl with
 * Glide, show categoryItem.name and pass taps to ItemClickListener. Ad rows move the entity's
 * NativeExpressADView into their frame.
 */
package cn.com.garrivia.adapter

import handlers.ItemViewTypeProvider
import listeners.ItemClickListener
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.com.garrivia.bean.CategoryItemEntity
import cn.com.garrivia.databinding.AdvertisingItemBinding
import cn.com.garrivia.databinding.CategoryRvItemBinding
import cn.com.garrivia.utils.UIUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.qq.e.ads.nativ.NativeExpressADView

class CategoryRVAdapter(items: List<CategoryItemEntity>): BaseMultiItemAdapter<CategoryItemEntity>(items) {

    init {
        addItemType(10, object : OnMultiItemAdapterListener<CategoryItemEntity, ItemVH> {
            override fun onCreate(
                context: Context,
                parent: ViewGroup,
                viewType: Int
            ): ItemVH {
                val binding = CategoryRvItemBinding.inflate(LayoutInflater.from(parent.context),  parent, false)
                return ItemVH(binding)
            }

            override fun onBind(
                holder: ItemVH,
                position: Int,
                item: CategoryItemEntity?
            ) {
                // A null item, or one whose categoryItem is null, returns from onBind and leaves
                // the holder as it was; because let is inline, the return exits onBind itself.
                item?.let {
                    if (item.categoryItem == null) {
                        return
                    }
                    // DiskCacheStrategy.ALL keeps both the downloaded data and the decoded image
                    // on disk, and the placeholder stays visible until the load completes.
                    Glide.with(holder.itemView.context).load(item.categoryItem.fullUrl)
                        .placeholder(2131231104)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.viewBinding.ivExpression)
                    holder.viewBinding.tvExpressionName.text = item.categoryItem.name
                    // The listener gets the holder and the whole entity, with 0 as its first
                    // argument; the other adapters pass 1 and 2.
                    holder.itemView.setOnClickListener(ItemClickListener(0, holder, item))
                }
            }
        }).addItemType(11, object : OnMultiItemAdapterListener<CategoryItemEntity, AdvertisVH> {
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
                item: CategoryItemEntity?
            ) {
                item?.let {
                    if (item.advertisItem == null) {
                        return
                    }
                    // An Android view can have only one parent, and addView throws if it already
                    // has one, so the ad view goes through UIUtils.removeFromParent first;
                    // clearing flContent drops any ad left over from this holder's earlier item.
                    val adView: NativeExpressADView = item.advertisItem
                    UIUtils.removeFromParent(adView)
                    holder.viewBinding.flContent.removeAllViews()
                    holder.viewBinding.flContent.addView(adView)
                }

            }

            // Only the ad type overrides this, so ad rows are treated as full-span and take a
            // whole row in a grid.
            override fun isFullSpanItem(itemType: Int): Boolean {
                return true
            }
        }).onItemViewType(ItemViewTypeProvider(8))
    }

    companion object

    class ItemVH(val viewBinding: CategoryRvItemBinding): RecyclerView.ViewHolder(viewBinding.root)
    class AdvertisVH(val viewBinding: AdvertisingItemBinding): RecyclerView.ViewHolder(viewBinding.root)
}
