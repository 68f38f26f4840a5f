/*
 * Binds showcase list items for a multi-item RecyclerView adapter. onCreate inflates a
 * RecommendRvItemBinding into the adapter's ItemVH, and onBind casts the holder and item back and
 * hands the showcase item to ShowcaseItemBinder. The adapter's moreShow, moreType and moreText
 * fields are read at every bind, so changing them affects rows bound afterwards.
 */
package cn.com.garrivia.ui.home.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivia.bean.adComponent.ShowcaseListItem;
import cn.com.garrivia.databinding.RecommendRvItemBinding;

import com.chad.library.adapter4.BaseMultiItemAdapter;

import homeui.ShowcaseItemBinder;

public final class AutomaticShowcaseListener implements BaseMultiItemAdapter.OnMultiItemAdapterListener {
    /**
     * Source of the more-settings passed to every bind; the listener keeps no state of its own.
     */
    public final AutomaticShowcaseAdapter adapter;

    public AutomaticShowcaseListener(AutomaticShowcaseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override // com.chad.library.adapter4.BaseMultiItemAdapter.OnMultiItemAdapterListener
    public final void onBind(RecyclerView.ViewHolder viewHolder, int i, Object obj) {
        AutomaticShowcaseAdapter.ItemVH itemVH = (AutomaticShowcaseAdapter.ItemVH) viewHolder;
        ShowcaseListItem showcaseListItem = (ShowcaseListItem) obj;
        // A null item or a null showcase item returns without touching the holder's views.
        if (showcaseListItem == null || showcaseListItem.getShowcaseItem() == null) {
            return;
        }
        ShowcaseItemBinder.bind(itemVH.viewBinding, showcaseListItem.getShowcaseItem(), itemVH.itemView.getContext(), this.adapter.moreShow, this.adapter.moreType, this.adapter.moreText);
    }

    @Override // com.chad.library.adapter4.BaseMultiItemAdapter.OnMultiItemAdapterListener
    public final RecyclerView.ViewHolder onCreate(Context context, ViewGroup viewGroup, int i) {
        // Passing false for attachToParent is required because RecyclerView attaches the holder's
        // view itself.
        return new AutomaticShowcaseAdapter.ItemVH(RecommendRvItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
    }
}
