/*
 * RecyclerView adapter for the automatic recommendation feed, mixing two row types over a list of
 * ShowcaseListItem: recommendation rows and ad rows. The view type of each item comes from
 * ViewTypeListener. The more-link settings copied in by setInfo sit in public fields, and the item
 * listener is given this adapter.
 */
package cn.com.garrivia.ui.home.component;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivia.bean.adComponent.ShowcaseListItem;
import cn.com.garrivia.bean.component.AutomaticRecommendationBean;
import cn.com.garrivia.bean.More;
import cn.com.garrivia.databinding.AdvertisingItemBinding;
import cn.com.garrivia.databinding.RecommendRvItemBinding;

import com.chad.library.adapter4.BaseMultiItemAdapter;

import java.util.List;

import helpers.ViewTypeListener;

public final class AutomaticShowcaseAdapter extends BaseMultiItemAdapter<ShowcaseListItem> {
    /**
     * Rows of this type are bound by AutomaticShowcaseListener; SECTION_TYPE rows are bound by
     * AdItemBindingListener.
     */
    public static final int ITEM_TYPE = 10;
    public static final int SECTION_TYPE = 11;
    public String moreType;
    public String moreText;
    public boolean moreShow = false;

    public AutomaticShowcaseAdapter(List<ShowcaseListItem> list) {
        super(list);
        addItemType(ITEM_TYPE, new AutomaticShowcaseListener(this));
        addItemType(SECTION_TYPE, new AdItemBindingListener());

        onItemViewType(new ViewTypeListener(27));
    }

    /**
     * A null info or a missing more block leaves the earlier values untouched; moreShow starts
     * false.
     */
    public void setInfo(AutomaticRecommendationBean info) {
        if (info == null) return;

        More moreInfo = info.getMore();
        if (moreInfo == null) return;

        moreShow = moreInfo.getShow();
        moreType = moreInfo.getType();
        moreText = moreInfo.getText();
    }

    public static class ItemVH extends RecyclerView.ViewHolder {
        public final RecommendRvItemBinding viewBinding;

        public ItemVH(RecommendRvItemBinding itemView) {
            super(itemView.getRoot());
            this.viewBinding = itemView;
        }
    }

    public static class AdViewHolder extends RecyclerView.ViewHolder {
        public final AdvertisingItemBinding viewBinding;

        public AdViewHolder(AdvertisingItemBinding itemView) {
            super(itemView.getRoot());
            this.viewBinding = itemView;
        }
    }
}
