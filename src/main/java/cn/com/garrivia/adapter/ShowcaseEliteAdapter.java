/*
 * Binds a list of CategoryFullData items into RecyclerView rows through BaseQuickAdapter,
 * inflating one RecommendRvItemBinding per view holder and passing each bind to ShowcaseBindUtil.
 * The constructor copies the optional "more" settings out of a RecommHandBarBean into three public
 * fields. Every bind then passes those fields along unchanged, so changing them after construction
 * affects only rows bound afterwards.
 */
package cn.com.garrivia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivia.bean.CategoryFullData;
import cn.com.garrivia.bean.More;
import cn.com.garrivia.bean.RecommHandBarBean;
import cn.com.garrivia.databinding.RecommendRvItemBinding;

import com.chad.library.adapter4.BaseQuickAdapter;

import java.util.List;

public class ShowcaseEliteAdapter extends BaseQuickAdapter<CategoryFullData, ShowcaseEliteAdapter.ItemVH> {
    /**
     * Stays false, and moreType and moreText stay null, when the bean or its More is null.
     */
    public boolean showMore = false;
    public String moreType;
    public String moreText;

    public static class ItemVH extends RecyclerView.ViewHolder {
        public final RecommendRvItemBinding binding;

        public ItemVH(RecommendRvItemBinding bind) {
            super(bind.getRoot());
            binding = bind;
        }

        public RecommendRvItemBinding getBinding() {
            return binding;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ItemVH holder, int i, @NonNull CategoryFullData item) {
        ShowcaseBindUtil.onBindCategoryFullItem(holder.getBinding(), item, holder.itemView.getContext(), showMore, moreType, moreText);
    }

    @NonNull
    @Override
    public ItemVH onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView attaches the row view itself when it places
        // the holder.
        RecommendRvItemBinding inflate = RecommendRvItemBinding.inflate(LayoutInflater.from(context), parent, false);
        ItemVH vh = new ItemVH(inflate);
        return vh;
    }

    public ShowcaseEliteAdapter(List<CategoryFullData> data, RecommHandBarBean recommHandBarBean) {
        super(data);
        if (recommHandBarBean != null) {
            More more = recommHandBarBean.getMore();
            if (more != null) {
                showMore = more.getShow();
                moreType = more.getType();
                moreText = more.getText();
            }
        }
    }
}
