/*
 * Adapter for curated category rows, used as one header section of the showcase. Each row is
 * inflated from the recommendation item layout and bound by ShowcaseItemBinder, which also
 * receives the adapter's more-link settings. Those settings are copied once in the constructor, so
 * a later change to the bean's more block does not reach the adapter.
 */
package cn.com.garrivia.ui.home.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivia.bean.ExpressionCategoryShowcaseBean;
import cn.com.garrivia.bean.component.CuratedRecommendationBean;
import cn.com.garrivia.bean.More;
import cn.com.garrivia.databinding.RecommendRvItemBinding;

import com.chad.library.adapter4.BaseQuickAdapter;

import java.util.List;

import homeui.ShowcaseItemBinder;

public final class CuratedShowcaseAdapter extends BaseQuickAdapter<ExpressionCategoryShowcaseBean, CuratedShowcaseAdapter.ItemVH> {

    public boolean moreShow = false;
    public String moreType;
    public String moreText;

    public CuratedShowcaseAdapter(List<ExpressionCategoryShowcaseBean> beans, CuratedRecommendationBean info) {
        super(beans);

        // Without info or a more block, moreShow stays false and moreType and moreText stay null.
        if (info == null) return;

        More moreInfo = info.getMore();
        if (moreInfo == null) return;

        moreShow = moreInfo.getShow();
        moreType = moreInfo.getType();
        moreText = moreInfo.getText();

    }

    @Override
    public void onBindViewHolder(@NonNull ItemVH holder, int position, @NonNull ExpressionCategoryShowcaseBean item) {
        // The context comes from the row view, so binding does not need the adapter's own context.
        ShowcaseItemBinder.bind(holder.getBinding(), item, holder.itemView.getContext(), moreShow, moreType, moreText);
    }

    @Override
    public @NonNull ItemVH onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToParent false because RecyclerView attaches the row itself.
        RecommendRvItemBinding itemBinding = RecommendRvItemBinding.inflate(LayoutInflater.from(context), parent, false);
        return new ItemVH(itemBinding);
    }

    public static class ItemVH extends RecyclerView.ViewHolder {
        public final RecommendRvItemBinding binding;

        public ItemVH(RecommendRvItemBinding itemView) {
            super(itemView.getRoot());
            this.binding = itemView;
        }

        public RecommendRvItemBinding getBinding() {
            return binding;
        }
    }
}
