/*
 * Drives a list of CategoryFullEntity rows that come in two view types, chosen per entry by
 * whether it carries an ad. Category rows show a group name, an optional "more" link and a strip
 * of expression thumbnails. The strip is rebuilt in code on every bind. Ad rows move the entry's
 * prepared ad view into their own container. The mShowMore, mMoreType and mMoreText fields are
 * shared by every category row, so isShowMore has to run before binding, or be followed by a
 * refresh, for its settings to show.
 */
package cn.com.garrivia.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import cn.com.garrivia.R
import cn.com.garrivia.bean.CategoryFullEntity
import cn.com.garrivia.databinding.AdvertisingItemBinding
import cn.com.garrivia.databinding.RecommendRvItemBinding
import cn.com.garrivia.ui.expression.ExpressionDetailActivity
import cn.com.garrivia.ui.expression.ExpressionListActivity
import cn.com.garrivia.utils.UIUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.pinefield.android.common.util.android.ctutils.DisplayUtil

class RecommendExpressionAdapter(items: List<CategoryFullEntity>) :
    BaseMultiItemAdapter<CategoryFullEntity>(items) {

    companion object {
        /**
         * These ids tie each addItemType registration to the value returned by onItemViewType, so
         * both have to stay the same.
         */
        private const val CATE: Int = 10
        private const val VIDEO: Int = 11
    }

    /**
     * Read during each category bind rather than copied into the holders, so changing these fields
     * changes every row that is bound afterwards.
     */
    var mShowMore: Boolean = false
    var mMoreType: String? = null
    var mMoreText: String? = null

    init {
        addItemType(
            CATE,
            object : OnMultiItemAdapterListener<CategoryFullEntity, ItemVH> {
                override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): ItemVH {
                    val layoutInflater = LayoutInflater.from(parent.context)
                    val viewBinding = RecommendRvItemBinding.inflate(layoutInflater, parent, false)
                    return ItemVH(viewBinding)
                }

                override fun onBind(holder: ItemVH, position: Int, item: CategoryFullEntity?) {
                    // An entry without a category item binds nothing and keeps its recycled
                    // content.
                    val categoryFullData = item?.categoryFullItem ?: return
                    // The else branch only hides ivNext, and llMoreExpression keeps whatever
                    // visibility it had before.
                    if (mShowMore) {
                        holder.viewBinding.llMoreExpression.visibility = View.VISIBLE
                        holder.viewBinding.llMoreExpression.setOnClickListener {
                            ExpressionListActivity.startCategory(holder.itemView.context, categoryFullData.id, categoryFullData.name)
                        }
                        // A type other than "all", "text" or "icon", including null, matches no
                        // branch and leaves the text and arrow as they were.
                        when (mMoreType) {
                            "all" -> {
                                holder.viewBinding.tvMoreExpression.visibility = View.VISIBLE
                                // mMoreText!! throws if the text is null, but isShowMore always
                                // supplies non-null text.
                                holder.viewBinding.tvMoreExpression.text = mMoreText!!
                                holder.viewBinding.ivNext.visibility = View.VISIBLE
                            }

                            "text" -> {
                                holder.viewBinding.tvMoreExpression.visibility = View.VISIBLE
                                holder.viewBinding.tvMoreExpression.text = mMoreText!!
                                holder.viewBinding.ivNext.visibility = View.GONE
                            }

                            "icon" -> {
                                holder.viewBinding.tvMoreExpression.visibility = View.GONE
                                holder.viewBinding.ivNext.visibility = View.VISIBLE
                            }
                        }
                    } else {
                        holder.viewBinding.ivNext.visibility = View.GONE
                    }
                    holder.viewBinding.tvExpressionGroupName.text = categoryFullData.name
                    // Holders are recycled, so without this the thumbnails of earlier binds would
                    // pile up in the strip.
                    holder.viewBinding.llExpressionGroup.removeAllViews()
                    val itemWidth = DisplayUtil.dp2px(80f)
                    val itemHeight = DisplayUtil.dp2px(80f)
                    val itemMargin = DisplayUtil.dp2px(7f)
                    // With three images, every image gets a 7dp left margin and only the third
                    // also gets a 7dp right margin, so the strip ends with the same gap it starts
                    // with.
                    for (i in categoryFullData.expressionList.indices) {
                        val expressionFull = categoryFullData.expressionList[i]
                        val imageView = ImageView(holder.itemView.context)
                        val layoutParams = LinearLayoutCompat.LayoutParams(itemWidth, itemHeight)
                        // the last image also gets a right margin
                        if (i == categoryFullData.expressionList.size - 1) {
                            layoutParams.setMargins(itemMargin, 0, itemMargin, 0)
                        } else {
                            layoutParams.setMargins(itemMargin, 0, 0, 0)
                        }
                        imageView.layoutParams = layoutParams
                        // Each image is 80dp square with 15px rounded corners and shows the
                        // placeholder until it loads.
                        Glide.with(holder.itemView.context).load(expressionFull.fullUrl)
                            .apply(RequestOptions.bitmapTransform(RoundedCorners(15)))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.sync_mumu)
                            .into(imageView)
                        imageView.setOnClickListener {
                            ExpressionDetailActivity.start(holder.itemView.context, expressionFull.id, expressionFull.name)
                        }
                        holder.viewBinding.llExpressionGroup.addView(imageView)
                    }
                }
            })
            .addItemType(
                VIDEO,
                object : OnMultiItemAdapterListener<CategoryFullEntity, AdvertisVH> {
                    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): AdvertisVH {
                        val layoutInflater = LayoutInflater.from(context)
                        val viewBinding = AdvertisingItemBinding.inflate(layoutInflater, parent, false)
                        return AdvertisVH(viewBinding)
                    }

                    // Ad rows take the full span whenever the layout has several columns.
                    override fun isFullSpanItem(itemType: Int): Boolean {
                        return true
                    }

                    override fun onBind(holder: AdvertisVH, position: Int, item: CategoryFullEntity?) {
                        // Entries without an ad item return before touching the container.
                        val advertisItem = item?.advertisItem ?: return
                        val mediationManager = advertisItem.mediationManager
                        // Only express ads are attached, and in any other case the container keeps
                        // its previous content.
                        if (mediationManager != null && mediationManager.isExpress) {
                            val adView: View = advertisItem.adView
                            // A View can have only one parent, so the ad is detached first, or
                            // addView would throw IllegalStateException when the ad was last shown
                            // in another holder.
                            UIUtils.removeFromParent(adView)
                            // Clears any ad left from a previous bind of this recycled holder.
                            holder.viewBinding.flContent.removeAllViews()
                            holder.viewBinding.flContent.addView(adView)
                        }
                    }
                })
            .onItemViewType { position, list ->
                // entries carrying an ad use the ad layout
                if (list[position].advertisItem != null) VIDEO else CATE
            }
    }

    class ItemVH(val viewBinding: RecommendRvItemBinding) : RecyclerView.ViewHolder(viewBinding.root)

    class AdvertisVH(val viewBinding: AdvertisingItemBinding) : RecyclerView.ViewHolder(viewBinding.root)

    /**
     * Stores all three "more" settings together; the type picks which of tvMoreExpression and
     * ivNext are shown, and the text fills tvMoreExpression.
     */
    fun isShowMore(show: Boolean, type: String, text: String) {
        this.mShowMore = show
        this.mMoreType = type
        this.mMoreText = text
    }
}
