/*
 * Shows template thumbnails in a two-column grid and opens the matching editor when one is tapped.
 * onCreateViewHolder sizes each item view as a square derived from the screen width.
 * onBindViewHolder loads the image through Glide with rounded corners and a placeholder, and
 * attaches a click listener that holds the template.
 */
package cn.com.garrivia.ui.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.bean.TemplateBean;
import cn.com.garrivia.databinding.TemplateCategoryContentRvItemBinding;
import cn.com.garrivia.editimage.utils.DisplayUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter4.BaseQuickAdapter;

public final class TemplateCategoryContentAdapter extends BaseQuickAdapter<TemplateBean,
        TemplateContentViewHolder> {

    public static final int DEFAULT_POSITION = 0;

    @Override
    public void onBindViewHolder(@NonNull TemplateContentViewHolder holder, int position,
            @Nullable TemplateBean item) {
        TemplateBean template = item;
        if (template == null) {
            return;
        }
        // Glide is keyed to the item view's context. DiskCacheStrategy.ALL keeps both the source
        // and the transformed image on disk, and the 25-pixel corners are applied as a bitmap
        // transform.
        Glide.with(holder.itemView.getContext())
                .load(template.getFullUrl())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(25)))
                .placeholder(AppResources.drawable.ps_image_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.binding.ivTemplateCategory);
        holder.itemView.setOnClickListener(new TemplateContentClickListener(
                this,
                holder,
                template
        ));
    }

    @NonNull
    @Override
    public TemplateContentViewHolder onCreateViewHolder(@NonNull 
            Context context,
                                                           @NonNull 
            ViewGroup parent,
                                                           int viewType) {
        TemplateContentViewHolder holder = new TemplateContentViewHolder(
                TemplateCategoryContentRvItemBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
        ));
        // Width comes from the whole screen, not the parent view. For example, on a 1080 px screen
        // where dp2px(10) gives 30: content width is 864, itemSide is (864 - 30) / 2 = 417, and
        // the final square is 417 - 30 = 387 px.
        int parentWidth = parent.getResources().getDisplayMetrics().widthPixels;
        int parentContentWidth = parentWidth * 4 / 5;
        float columnSpace = 10.0F;
        int itemSide = (parentContentWidth - DisplayUtil.dp2px(columnSpace)) / 2;
        int totalPadding = DisplayUtil.dp2px(columnSpace);
        int finalItemSide = itemSide - totalPadding;
        
        // Inflating with the RecyclerView parent gives RecyclerView.LayoutParams, which extends
        // MarginLayoutParams, so the cast holds.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        lp.width = finalItemSide;
        lp.height = finalItemSide;
        int margin = DisplayUtil.dp2px(5.0F);
        // A 5 dp margin on each side and 10 dp below separate neighbouring cells and rows.
        lp.setMargins(margin, 0, margin, DisplayUtil.dp2px(columnSpace));
        holder.itemView.setLayoutParams(lp);
        return holder;
    }
}
