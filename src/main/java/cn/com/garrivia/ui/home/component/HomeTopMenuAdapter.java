/*
 * Builds the swiper-style home menu by hand each time its single MenuSwiperBean is bound.
 * HomeComponentStyleHelper turns the bean's entries into MenuEntry objects, which are laid out as
 * vertical groups of up to rowCount cells each, and the groups are added one after another to
 * llMenuGroup. Each cell holds an icon, an optional corner badge and an optional title, and runs
 * its entry's action when tapped. Cell width, icon size and padding all come from the bean's
 * style, and an empty menu hides the whole component.
 */
package cn.com.garrivia.ui.home.component;

import common.CopyOnWriteListFactory;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivia.bean.component.ComponentStyleBean;
import cn.com.garrivia.bean.component.MenuBadgeBean;
import cn.com.garrivia.bean.component.MenuItemBean;
import cn.com.garrivia.bean.component.MenuSwiperBean;
import cn.com.garrivia.cache.ApiImageCache;
import cn.com.garrivia.databinding.FragmentIndexMenuBinding;
import cn.com.garrivia.editimage.utils.DisplayUtil;
import cn.com.garrivia.utils.ColorUtils;

import com.chad.library.adapter4.BaseSingleItemAdapter;

import java.util.List;

import cn.com.garrivia.ui.template.RunnableClickListener;
import views.MenuEntry;
import kotlinx.coroutines.channels.HomeComponentStyleHelper;

public class HomeTopMenuAdapter extends BaseSingleItemAdapter<MenuSwiperBean, HomeTopMenuAdapter.ItemVH> {

    public HomeTopMenuAdapter(MenuSwiperBean item) {
        super(item);
    }

    @Override
    public void onBindViewHolder(ItemVH holder, MenuSwiperBean item) {
        FragmentIndexMenuBinding binding = holder.binding;
        // The holder is reused across binds, so old groups are cleared first; otherwise a rebind
        // would add the menu twice.
        binding.llMenuGroup.removeAllViews();
        ComponentStyleBean itemStyle = item.getStyle();
        HomeComponentStyleHelper.d(binding.getRoot(), itemStyle);
        List menuItems = HomeComponentStyleHelper.L(
                getContext(),
                item.getList(),
                new CopyOnWriteListFactory(10)
        );
        // Hides both the component and its scroll hint when no entries survive conversion.
        if (menuItems == null || menuItems.isEmpty()) {
            binding.getRoot().setVisibility(View.GONE);
            binding.llMenuScrollHint.setVisibility(View.GONE);
            binding.getRoot().requestLayout();
            return;
        }

        binding.getRoot().setVisibility(View.VISIBLE);
        // Rows are clamped to 1 or 2, e.g. a row value of 0 gives 1 and 5 gives 2.
        int rowCount = Math.max(1, Math.min(2, item.getRow()));
        // At least one column, which also keeps the division below from dividing by zero.
        int columnCount = Math.max(1, item.getColumn());
        // The width from the style is split evenly per column, e.g. 1000 px over 5 columns gives
        // 200 px per cell, and never less than 1.
        int itemWidth = Math.max(1, HomeComponentStyleHelper.C(itemStyle) / columnCount);
        // Compared case-insensitively; an "icon" layout drops the titles and their 20 dp of
        // height.
        boolean iconOnly = "icon".equalsIgnoreCase(item.getLayout());
        int titleHeightPx = iconOnly ? 0 : DisplayUtil.dp2px(20);
        // The hint appears only when the entries exceed one visible page, e.g. 12 entries with 5
        // columns and 2 rows is 12 > 10, so it shows.
        binding.llMenuScrollHint.setVisibility(menuItems.size() > columnCount * rowCount ? View.VISIBLE : View.GONE);

        // Entries fill each group top to bottom before the next group starts, e.g. 5 entries with
        // 2 rows give groups [0,1], [2,3], [4].
        for (int rowStart = 0; rowStart < menuItems.size(); rowStart += rowCount) {
            LinearLayoutCompat group = new LinearLayoutCompat(getContext());
            group.setOrientation(LinearLayoutCompat.VERTICAL);
            group.setClipChildren(false);
            group.setClipToPadding(false);
            group.setLayoutParams(new LinearLayoutCompat.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
                int index = rowStart + rowIndex;
                // Only the last group can run out of entries early.
                if (index >= menuItems.size()) break;

                MenuEntry menuItem = (MenuEntry) menuItems.get(index);
                Context context = getContext();
                MenuItemBean menuItemBean = (MenuItemBean) menuItem.item;
                // The icon size depends on the style and the cell width, and is used for both the
                // frame and the image.
                int iconSize = HomeComponentStyleHelper.D(itemStyle, itemWidth);
                BoxSpacing.Edges padding = HomeComponentStyleHelper.N(itemStyle);
                // cell height = optional title + icon + vertical padding
                int cellHeight = Math.max(1, titleHeightPx + iconSize + padding.top + padding.bottom);

                LinearLayoutCompat cell = new LinearLayoutCompat(context);
                cell.setOrientation(LinearLayoutCompat.VERTICAL);
                cell.setGravity(Gravity.CENTER_HORIZONTAL);
                // Clipping is turned off at group, cell and frame level so the badge, shifted past
                // the icon's top-end corner, is still drawn.
                cell.setClipChildren(false);
                cell.setClipToPadding(false);
                HomeComponentStyleHelper.e(cell, itemStyle);
                cell.setLayoutParams(new LinearLayoutCompat.LayoutParams(itemWidth, cellHeight));

                FrameLayout iconFrame = new FrameLayout(context);
                iconFrame.setClipChildren(false);
                iconFrame.setClipToPadding(false);
                iconFrame.setLayoutParams(new LinearLayoutCompat.LayoutParams(iconSize, iconSize));

                ImageView icon = new ImageView(context);
                icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                icon.setLayoutParams(new FrameLayout.LayoutParams(iconSize, iconSize));
                ApiImageCache.load(context, menuItemBean.getIconUrl(), icon, 90);
                iconFrame.addView(icon);

                MenuBadgeBean badge = menuItemBean.getBadge();
                // A badge is drawn only when it exists and is marked to show.
                if (badge != null && badge.getShow()) {
                    TextView badgeView = new TextView(context);
                    badgeView.setGravity(Gravity.CENTER);
                    badgeView.setSingleLine(true);
                    badgeView.setText(badge.getText());
                    badgeView.setTextSize(12.0F);
                    // Badge text and background colors arrive as strings in the bean and are
                    // parsed by ColorUtils.
                    badgeView.setTextColor(ColorUtils.parseColor(badge.getTextColor()));
                    GradientDrawable badgeBackground = new GradientDrawable();
                    badgeBackground.setColor(ColorUtils.parseColor(badge.getBgColor()));
                    badgeBackground.setCornerRadius(DisplayUtil.dp2px(10f));
                    badgeView.setBackground(badgeBackground);
                    badgeView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                    badgeView.setPadding(DisplayUtil.dp2px(6f), 0, DisplayUtil.dp2px(6f), 0);
                    // Anchored at the icon frame's top-end, then translated 10 dp right and 10 dp
                    // up so it overhangs the corner.
                    badgeView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dp2px(20), Gravity.TOP | Gravity.END));
                    badgeView.setTranslationX(DisplayUtil.dp2px(10f));
                    badgeView.setTranslationY(-DisplayUtil.dp2px(10f));
                    iconFrame.addView(badgeView);
                }
                cell.addView(iconFrame);

                if (!iconOnly) {
                    TextView title = new TextView(context);
                    title.setGravity(Gravity.CENTER);
                    title.setSingleLine(true);
                    // A single-line title at the 20 dp height already counted in the cell height.
                    title.setText(menuItemBean.getTitle());
                    title.setTextSize(12.0F);
                    title.setTextColor(ColorUtils.parseColor(menuItemBean.getTitleColor()));
                    title.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(20)));
                    cell.addView(title);
                }
                // Tapping a cell runs the action carried by its MenuEntry.
                cell.setOnClickListener(new RunnableClickListener(menuItem.action));
                group.addView(cell);
            }

            if (group.getChildCount() > 0) {
                binding.llMenuGroup.addView(group);
            }
        }

        // Both layouts are requested again after the views are rebuilt.
        binding.llMenuGroup.requestLayout();
        binding.getRoot().requestLayout();
    }

    @Override
    public ItemVH onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
        // Inflated without attaching; RecyclerView adds the root when the holder is used.
        FragmentIndexMenuBinding binding = FragmentIndexMenuBinding.inflate(LayoutInflater.from(context), parent, false);
        return new ItemVH(binding);
    }

    public static class ItemVH extends RecyclerView.ViewHolder {
        public final FragmentIndexMenuBinding binding;

        public ItemVH(FragmentIndexMenuBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
