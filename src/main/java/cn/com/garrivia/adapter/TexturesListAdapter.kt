/*
 * Lists texture items for TexturesFragment in three row shapes: an add cell, an image cell with a
 * delete icon, and a text cell. getItemViewType picks the shape from the fragment's current group:
 * an importable group puts the add cell at position 0, the text group gives text rows, and every
 * other case gives image rows. Binding reads and changes the fragment's views. The cancel-edit
 * label is hidden on every path except image rows in edit mode. The first child of llTagGroup acts
 * as an edit-mode flag whose true tag arms the delete icons of image rows.
 */
package cn.com.garrivia.adapter

import listener.DeleteClickListener
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import cn.com.garrivia.R
import cn.com.garrivia.bean.TexturesData
import cn.com.garrivia.bean.TexturesGroupEnum
import cn.com.garrivia.databinding.TexturesAddItemBinding
import cn.com.garrivia.databinding.TexturesListRvItemBinding
import cn.com.garrivia.databinding.TexturesWordItemBinding
import cn.com.garrivia.ui.textures.TexturesFragment
import cn.com.garrivia.utils.DisplayUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

class TexturesListAdapter (private val fragment: TexturesFragment): BaseQuickAdapter<TexturesData, QuickViewHolder>() {

    /**
     * Filled in onCreateViewHolder with each image row's delete icon; a bind outside edit mode
     * hides every icon in this list, not just the one on the bound row.
     */
    val imageViewList: MutableList<ImageView> = mutableListOf<ImageView>()

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: TexturesData?) {
        item?.let { data ->
            when (getItemViewType(position)) {
                TexturesItemType.TYPE_ADD -> {
                    fragment.binding.tvCancleEdit.visibility = View.GONE
                }

                TexturesItemType.TYPE_PIC -> {
                    holder.getView<ImageView>(R.id.siv_texutures_rv).let { view ->
                        Glide.with(holder.itemView.context)
                            .load(data.fullUrl)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.ic_default_bg) // 设置占位图
                            .error(R.drawable.ic_default_bg) // 设置错误图
                            .into(view)
                    }
                    // Stores the URL on the row view under that tag key, replacing any value left
                    // by an earlier bind of this recycled holder.
                    holder.itemView.setTag(2131296688, data.fullUrl)
                    // Edit mode means the first tag-group child carries the tag true; the run
                    // block below is reached only when that child does not exist.
                    fragment.binding.llTagGroup.getChildAt(0)?.let { view ->
                        if (view.getTag() == true){
                            // Only the click listener is set here, and the icon's visibility is
                            // left unchanged.
                            holder.getView<ImageView>(R.id.iv_delete).setOnClickListener(DeleteClickListener(this, data, TexturesItemType.TYPE_PIC, holder))
                        }else{
                            for (image in imageViewList){
                                image.visibility = View.GONE
                            }
                            fragment.binding.tvCancleEdit.visibility = View.GONE
                        }
                    }

                    ?: kotlin.run {
                        // With no tag-group child, every delete icon and the cancel-edit label are
                        // hidden, the same as the non-edit branch.
                        for (image in imageViewList){
                            image.visibility = View.GONE
                        }
                        fragment.binding.tvCancleEdit.visibility = View.GONE
                    }
                }

                TexturesItemType.TYPE_TEXT -> {
                    fragment.binding.tvCancleEdit.visibility = View.GONE
                    holder.getView<TextView>(R.id.tv_texutures_word).text = data.name

                }
            }

        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // View types 0, 1 and 2 match TYPE_ADD, TYPE_PIC and TYPE_TEXT, and any other value
        // throws.
        val binding: ViewBinding = when (viewType) {
            0 -> TexturesAddItemBinding.inflate(layoutInflater, parent, false)

            1 -> TexturesListRvItemBinding.inflate(layoutInflater,parent,false).also {
                // Each image-row holder adds its delete icon once, at creation.
                imageViewList.add(it.root.findViewById<ImageView>(R.id.iv_delete))
            }

            2 -> TexturesWordItemBinding.inflate(layoutInflater,parent,false)

            else -> throw IllegalArgumentException("Invalid view type")
        }
        val holder = QuickViewHolder(binding.root)
        // 添加项和图片项按屏幕宽度四等分显示
        if (viewType == TexturesItemType.TYPE_ADD || viewType == TexturesItemType.TYPE_PIC) {
            // Four cells share the screen width less 8 dp; e.g. 1080 px with dp2px(8F) at 16 gives
            // (1080 - 16) / 4 = 266 px square cells, and the 1 dp margins on both sides of four
            // cells add back the 8 dp taken off.
            val itemSize = (parent.context.resources.displayMetrics.widthPixels - DisplayUtil.dp2px(8F)) / 4
            val layoutParams = binding.root.layoutParams
            layoutParams.width = itemSize
            layoutParams.height = itemSize
            val marginParams = layoutParams as ViewGroup.MarginLayoutParams
            marginParams.setMargins(DisplayUtil.dp2px(1F), 0, DisplayUtil.dp2px(1F), 0)
            binding.root.layoutParams = marginParams
        }
        return holder
    }

    override fun getItemViewType(position: Int, list: List<TexturesData>): Int {
        // An empty list reports the add type before the bounds check, so no group lookup happens.
        if (list.isEmpty()) return TexturesItemType.TYPE_ADD
        if (position < 0 || position >= list.size) throw IndexOutOfBoundsException("Position $position is out of bounds for list size ${list.size}")
        // 根据position返回对应的type
        val type = TexturesGroupEnum.getEnumById(fragment.mTexturesGroupId!!)
        // The import check comes first: an importable group with 3 items gives add, pic, pic, and
        // even the text group gives add at position 0 if it is importable.
        return if (type.import && position == 0){
            TexturesItemType.TYPE_ADD
        } else if (type == TexturesGroupEnum.TEXTURES_TYPE_TEXT){
            TexturesItemType.TYPE_TEXT
        }else{
            TexturesItemType.TYPE_PIC
        }
    }

    companion object{
        const val DEFAULT_INDEX = 0
    }
}
