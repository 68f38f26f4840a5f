/*
 * Binds category names into a list where the row at mSelectedCategoryIndex is drawn with the
 * highlight colour and background and is remembered in mSelectedViewHolder, while other rows get
 * the plain colour and background. Every created holder is kept in holderList. Each bound row gets
 * a CategoryClickListener built from its position, this adapter, the holder and the item, so a
 * click can reach back into this adapter's selection state. A listener for id updates can also be
 * stored here for callers to read.
 */
package cn.com.garrivia.adapter

import listener.CategoryClickListener
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.com.garrivia.R
import cn.com.garrivia.bean.TemplateCategoryData
import cn.com.garrivia.databinding.TemplateCategoryRvItemBinding
import com.chad.library.adapter4.BaseQuickAdapter

/**
* @Description: 贴纸样式
 */
class TemplateCategoryAdapter : BaseQuickAdapter<TemplateCategoryData, TemplateCategoryAdapter.VH>() {

    /**
     * Position of the highlighted row; it starts at DEFAULT_INDEX, so the first row is highlighted
     * before any click.
     */
    var mSelectedCategoryIndex = DEFAULT_INDEX
    /**
     * Set only when the selected position is bound; reading it before that throws, since it is
     * lateinit.
     */
    lateinit var mSelectedViewHolder: VH
    var idUpdateListener: OnIdUpdateListener? = null
        private set
    val holderList: MutableList<VH> = arrayListOf<VH>()

    override fun onBindViewHolder(
        holder: VH, position: Int, item: TemplateCategoryData?
    ) {
        item?.let { data ->
            holder.viewBinding.tvTemplate.text = data.name
            // The match is by bind-time position, e.g. index 2 highlights the third row.
            if (mSelectedCategoryIndex == position) {
                mSelectedViewHolder = holder
                holder.viewBinding.tvTemplate.setTextColor(Color.parseColor("#F56C1E"))
                holder.viewBinding.vSelectedState.setBackgroundResource(R.drawable.bg_select_1)
            } else  {
                // The reset runs only when the colour differs, so rows that are already plain are
                // left alone, while a recycled holder that still shows the highlight colour is
                // reset here.
                if (holder.viewBinding.tvTemplate.currentTextColor != Color.parseColor("#5b5d5e") ) {
                    holder.viewBinding.tvTemplate.setTextColor(Color.parseColor("#5b5d5e"))
                    holder.viewBinding.vSelectedState.setBackgroundResource(R.drawable.bg_select_2)
                }
            }
            holder.itemView.setOnClickListener(CategoryClickListener(position, this,holder, data))
        }
    }

    override fun onCreateViewHolder(
        context: Context, parent: ViewGroup, viewType: Int
    ): VH {
        // Holders are appended on creation and are not removed anywhere in this adapter, so the
        // list grows with every holder the RecyclerView inflates.
        return VH(parent).also { holderList.add(it) }
    }

    fun setOnIdUpdateListener(listener: OnIdUpdateListener) {
        idUpdateListener = listener
    }

    class VH(parent: ViewGroup, val viewBinding: TemplateCategoryRvItemBinding = TemplateCategoryRvItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )) : RecyclerView.ViewHolder(viewBinding.root)

    companion object {
        const val DEFAULT_INDEX = 0
    }

    interface OnIdUpdateListener {
        fun onIdUpdate(newId: Int)
    }
}
