/*
 * Binds ExpressionListItem rows to two view types through BaseMultiItemAdapter, with
 * ExpressionViewTypeListener choosing between them. Expression cells are sized as squares from the
 * screen width, and their images load through Glide with the ExpressionImageCache model. Listeners
 * are chosen per cell from the host activity's page type. Edit mode is a single flag: new holders
 * follow it when created, and every delete icon recorded so far is switched when it changes.
 */
package cn.com.garrivia.ui.expression;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.bean.ExpressionBean;
import cn.com.garrivia.bean.adComponent.ExpressionListItem;
import cn.com.garrivia.cache.ExpressionImageCache;
import cn.com.garrivia.databinding.ExpressionListRvItemBinding;
import cn.com.garrivia.editimage.utils.DisplayUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter4.BaseMultiItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of expressions (type 10) and feed ads (type 11). With a list screen as host, long press
 * enters edit mode and the delete icons remove items; without one (the detail screen) a tap only
 * opens the detail.
 */
public final class ExpressionListAdapter extends BaseMultiItemAdapter<ExpressionListItem> {
    @Nullable
    public final ExpressionListActivity activity;
    public final int countPerRow;
    /** Delete icons of every holder created, so edit mode reaches recycled ones too. */
    public final ArrayList<ImageView> deleteIcons = new ArrayList<>();
    public boolean editing;

    public ExpressionListAdapter(List<ExpressionListItem> items, @Nullable ExpressionListActivity activity, int countPerRow) {
        super(items);
        this.activity = activity;
        this.countPerRow = countPerRow;
        addItemType(10, new OnMultiItemAdapterListener<ExpressionListItem, ExpressionItemViewHolder>() {
            @NonNull
            @Override
            public ExpressionItemViewHolder onCreate(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
                ExpressionItemViewHolder holder = new ExpressionItemViewHolder(
                        ExpressionListRvItemBinding.inflate(LayoutInflater.from(context), parent, false));
                // Square cells sharing the screen width less 8 dp.
                int width = (parent.getContext().getResources().getDisplayMetrics().widthPixels
                        - DisplayUtil.dp2px(8f)) / ExpressionListAdapter.this.countPerRow;
                ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
                params.width = width;
                params.height = width;
                holder.itemView.setLayoutParams(params);
                // A holder created while editing is already active shows its delete icon straight
                // away, so it matches the existing ones.
                holder.binding.ivDeleteExpression.setVisibility(editing ? View.VISIBLE : View.GONE);
                deleteIcons.add(holder.binding.ivDeleteExpression);
                return holder;
            }

            @Override
            public void onBind(@NonNull ExpressionItemViewHolder holder, int position, @Nullable ExpressionListItem item) {
                ExpressionBean expression = item == null ? null : item.getExpressionItem();
                if (expression == null) {
                    return;
                }
                Context context = holder.itemView.getContext();
                // Rounds corners by 15 and caches both source and result on disk, with a
                // placeholder while loading.
                Glide.with(context).load(ExpressionImageCache.model(context, expression.getFullUrl()))
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(15)))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(AppResources.drawable.ps_image_placeholder)
                        .into(holder.binding.ivSearchExpression);
                bindListeners(holder, expression);
            }
        }).addItemType(11, new AdvertisingItemDelegate()).onItemViewType(new ExpressionViewTypeListener());
    }

    public void bindListeners(ExpressionItemViewHolder holder, ExpressionBean expression) {
        ExpressionListActivity host = activity;
        if (host == null) {
            holder.binding.ivSearchExpression.setOnClickListener(new ExpressionItemClickListener(holder, expression));
            return;
        }
        // My own makes reopen in their template editor; everything else opens its detail.
        if (host.pageType == ExpressionListActivity.PageType.MAKE && expression.getTemplateId() != 0) {
            holder.binding.ivSearchExpression.setOnClickListener(new TemplateEditorClickListener(holder, expression));
        } else {
            holder.binding.ivSearchExpression.setOnClickListener(new ListOpenDetailClickListener(holder, expression));
        }
        // Category pages get no long press and no delete action, so edit mode can't be entered
        // there.
        if (host.pageType != ExpressionListActivity.PageType.CATEGORY) {
            holder.binding.ivSearchExpression.setOnLongClickListener(new ExpressionLongClickListener(this, host));
            holder.binding.ivDeleteExpression.setOnClickListener(v -> host.deleteExpression(expression));
        }
    }

    public void enterEdit() {
        editing = true;
        for (ImageView icon : deleteIcons) {
            icon.setVisibility(View.VISIBLE);
        }
    }

    public void exitEdit() {
        editing = false;
        for (ImageView icon : deleteIcons) {
            icon.setVisibility(View.GONE);
        }
    }
}
