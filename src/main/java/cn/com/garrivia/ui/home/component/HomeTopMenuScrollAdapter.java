/*
 * Renders a menu component as one line of equal-width cells added straight into llMenuGroup. The
 * hint is shown only when there are more entries than columns. onBindViewHolder clears the group,
 * applies the style helpers, turns the bean's list into MenuEntry objects and appends one cell per
 * entry, wired to that entry's action. Unlike the grid form, createMenu sizes each cell itself and
 * shows only a title row under the icon.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivia.bean.component.ComponentStyleBean;
import cn.com.garrivia.bean.component.MenuBadgeBean;
import cn.com.garrivia.bean.component.MenuItemBean;
import cn.com.garrivia.bean.component.MenuScrollBean;
import cn.com.garrivia.cache.ApiImageCache;
import cn.com.garrivia.databinding.FragmentIndexMenuBinding;
import cn.com.garrivia.editimage.utils.DisplayUtil;
import cn.com.garrivia.utils.ColorUtils;

import com.chad.library.adapter4.BaseSingleItemAdapter;

import java.util.List;

import kotlinx.coroutines.channels.HomeComponentStyleHelper;

import cn.com.garrivia.ui.template.RunnableClickListener;
import views.MenuEntry;

public class HomeTopMenuScrollAdapter extends BaseSingleItemAdapter<MenuScrollBean, HomeTopMenuScrollAdapter.ItemVH> {

    public HomeTopMenuScrollAdapter(MenuScrollBean item) {
        super(item);
    }

    @NonNull
    @Override
    public ItemVH onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
        return new ItemVH(FragmentIndexMenuBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemVH holder, @Nullable MenuScrollBean item) {
        FragmentIndexMenuBinding binding = holder.binding;
        // Clears the cells from the previous bind of this reused holder so they do not pile up.
        binding.llMenuGroup.removeAllViews();
        HomeComponentStyleHelper.d(binding.getRoot(), item.getStyle());
        List<MenuEntry> entries = HomeComponentStyleHelper.L(getContext(), item.getList(), new CopyOnWriteListFactory(10));
        // With no entries, the component and the hint collapse to GONE, and the bind stops before
        // any cell is built.
        if (entries == null || entries.isEmpty()) {
            binding.getRoot().setVisibility(View.GONE);
            binding.llMenuScrollHint.setVisibility(View.GONE);
            binding.getRoot().requestLayout();
            return;
        }
        binding.getRoot().setVisibility(View.VISIBLE);
        // The column count is clamped to 4..8, so a value of 2 becomes 4, 10 becomes 8, and 6
        // stays 6.
        int columns = Math.max(4, Math.min(8, item.getColumn()));
        // With 4 columns, 6 entries show the hint and exactly 4 entries hide it.
        binding.llMenuScrollHint.setVisibility(entries.size() > columns ? View.VISIBLE : View.GONE);
        // The width from C is split evenly by integer division, so 360 with 5 columns gives 72 px
        // per cell; the max keeps the width at least 1.
        int cellWidth = Math.max(1, HomeComponentStyleHelper.C(item.getStyle()) / columns);
        boolean iconOnly = "icon".equalsIgnoreCase(item.getLayout());
        // Cells are appended in list order with no row or column placement, so every entry sits in
        // the same line.
        for (MenuEntry entry : entries) {
            MenuItemBean menuItem = (MenuItemBean) entry.item;
            LinearLayoutCompat cell = createMenu(getContext(), menuItem, cellWidth, item.getStyle(), iconOnly);
            cell.setOnClickListener(new RunnableClickListener(entry.action));
            binding.llMenuGroup.addView(cell);
        }
        binding.llMenuGroup.requestLayout();
        binding.getRoot().requestLayout();
    }

    /**
     * Builds a cell and sets its layout params to cellWidth by cellHeight, so the caller only has
     * to add it.
     */
    private static LinearLayoutCompat createMenu(Context activity, MenuItemBean item, int cellWidth, ComponentStyleBean style, boolean iconOnly) {
        int size = HomeComponentStyleHelper.D(style, cellWidth);
        int labelHeight = iconOnly ? 0 : DisplayUtil.dp2px(20);
        BoxSpacing.Edges spacing = HomeComponentStyleHelper.N(style);
        // With an icon of 48 px, a 20dp label of 60 px and spacing of 8 and 8, the cell is 124 px
        // tall; in icon-only mode the label part is 0.
        int cellHeight = Math.max(1, size + labelHeight + spacing.top + spacing.bottom);
        LinearLayoutCompat cell = new LinearLayoutCompat(activity);
        cell.setOrientation(LinearLayoutCompat.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.setClipChildren(false);
        cell.setClipToPadding(false);
        HomeComponentStyleHelper.e(cell, style);
        LinearLayoutCompat.LayoutParams layout = new LinearLayoutCompat.LayoutParams(cellWidth, cellHeight);
        cell.setLayoutParams(layout);

        FrameLayout iconWrap = new FrameLayout(activity);
        iconWrap.setClipChildren(false);
        iconWrap.setClipToPadding(false);
        // The frame and the image share the same size, so the badge anchors to the icon's corner.
        iconWrap.setLayoutParams(new LinearLayoutCompat.LayoutParams(size, size));
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(size, size));
        ApiImageCache.load(activity, item.getIconUrl(), imageView, 90);
        iconWrap.addView(imageView);
        MenuBadgeBean badge = item.getBadge();
        // A badge is drawn only when the bean exists and show is true, with its own text and
        // background colours.
        if (badge != null && badge.getShow()) {
            TextView badgeView = new TextView(activity);
            badgeView.setGravity(Gravity.CENTER);
            badgeView.setSingleLine(true);
            badgeView.setText(badge.getText());
            badgeView.setTextSize(12f);
            badgeView.setTextColor(ColorUtils.parseColor(badge.getTextColor()));
            GradientDrawable background = new GradientDrawable();
            background.setColor(ColorUtils.parseColor(badge.getBgColor()));
            background.setCornerRadius(DisplayUtil.dp2px(10f));
            badgeView.setBackground(background);
            badgeView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            badgeView.setPadding(DisplayUtil.dp2px(6f), 0, DisplayUtil.dp2px(6f), 0);
            badgeView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    DisplayUtil.dp2px(20),
                    Gravity.END | Gravity.TOP));
            // Shifting the badge 10dp right and 10dp up makes it overhang the icon; it stays
            // visible because clipping is off on iconWrap and on the cell.
            badgeView.setTranslationX(DisplayUtil.dp2px(10f));
            badgeView.setTranslationY(-DisplayUtil.dp2px(10f));
            iconWrap.addView(badgeView);
        }
        cell.addView(iconWrap);

        // Only a title row is added here, which is why cellHeight counts a single 20dp label and
        // no subtitle.
        if (!iconOnly) {
            TextView textView = new TextView(activity);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            textView.setText(item.getTitle());
            textView.setTextSize(12f);
            textView.setTextColor(ColorUtils.parseColor(item.getTitleColor()));
            textView.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(20)));
            cell.addView(textView);
        }
        return cell;
    }

    /**
     * Keeps the binding so that bind can reach llMenuGroup and llMenuScrollHint directly.
     */
    public static class ItemVH extends RecyclerView.ViewHolder {
        public final FragmentIndexMenuBinding binding;

        public ItemVH(@NonNull FragmentIndexMenuBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
