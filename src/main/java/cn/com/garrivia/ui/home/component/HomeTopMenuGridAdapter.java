/*
 * Renders a menu grid component as one RecyclerView row. onBindViewHolder clears the group,
 * applies the style helpers, turns the bean's list into MenuEntry objects, and then fills a
 * GridLayout with fixed-size cells placed row by row. Each cell comes from createMenu and is wired
 * to its entry's action. createMenu stacks the icon, an optional badge and, unless the layout is
 * "icon", a title and a subtitle built by createLabel. The height that onBindViewHolder gives each
 * cell must match the rows that createMenu stacks.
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
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivia.bean.component.ComponentStyleBean;
import cn.com.garrivia.bean.component.MenuBadgeBean;
import cn.com.garrivia.bean.component.MenuGridBean;
import cn.com.garrivia.bean.component.MenuItemBean;
import cn.com.garrivia.cache.ApiImageCache;
import cn.com.garrivia.databinding.FragmentIndexMenuBinding;
import cn.com.garrivia.editimage.utils.DisplayUtil;
import cn.com.garrivia.utils.ColorUtils;

import com.chad.library.adapter4.BaseSingleItemAdapter;

import java.util.List;

import kotlinx.coroutines.channels.HomeComponentStyleHelper;

import cn.com.garrivia.ui.template.RunnableClickListener;
import views.MenuEntry;

public class HomeTopMenuGridAdapter extends BaseSingleItemAdapter<MenuGridBean, HomeTopMenuGridAdapter.ItemVH> {

    public HomeTopMenuGridAdapter(MenuGridBean item) {
        super(item);
    }

    @NonNull
    @Override
    public ItemVH onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
        return new ItemVH(FragmentIndexMenuBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemVH holder, @Nullable MenuGridBean item) {
        FragmentIndexMenuBinding binding = holder.binding;
        // Holders are reused, so the grid from the previous bind is removed before a new one is
        // added; without this, grids would pile up in the group.
        binding.llMenuGroup.removeAllViews();
        HomeComponentStyleHelper.d(binding.getRoot(), item.getStyle());
        List<MenuEntry> entries = HomeComponentStyleHelper.L(getContext(), item.getList(), new CopyOnWriteListFactory(10));
        // With no entries, the whole component collapses to GONE and returns before anything is
        // built; requestLayout makes the parent measure the collapsed row again.
        if (entries == null || entries.isEmpty()) {
            binding.getRoot().setVisibility(View.GONE);
            binding.llMenuScrollHint.setVisibility(View.GONE);
            binding.getRoot().requestLayout();
            return;
        }
        binding.getRoot().setVisibility(View.VISIBLE);
        // The hint always stays hidden in the grid form, because every entry gets its own cell.
        binding.llMenuScrollHint.setVisibility(View.GONE);

        // Clamping to at least 1 keeps the divisions and the modulo below from dividing by zero
        // when the column value is 0 or negative.
        int column = Math.max(1, item.getColumn());
        int contentWidth = HomeComponentStyleHelper.C(item.getStyle());
        // This is integer division, so with 362 and 4 columns each cell is 90 px wide and 2 px go
        // unused; the max keeps the width positive when the quotient is 0.
        int cellWidth = Math.max(1, contentWidth / column);
        // The check ignores case, so "ICON" also hides the labels; any other value, including
        // null, keeps them.
        boolean iconOnly = "icon".equalsIgnoreCase(item.getLayout());
        GridLayout root = new GridLayout(getContext());
        root.setColumnCount(column);
        // Turning clipping off lets a badge that is shifted past its icon draw outside the cell
        // and grid bounds.
        root.setClipChildren(false);
        root.setClipToPadding(false);
        root.setLayoutParams(new LinearLayoutCompat.LayoutParams(contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

        int index = 0;
        for (MenuEntry entry : entries) {
            MenuItemBean menuItem = (MenuItemBean) entry.item;
            LinearLayoutCompat cell = createMenu(getContext(), menuItem, item.getStyle(), cellWidth, iconOnly);
            cell.setOnClickListener(new RunnableClickListener(entry.action));
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.width = cellWidth;
            // icon height, plus title, gap and subtitle rows when shown, plus vertical padding
            layoutParams.height = HomeComponentStyleHelper.D(item.getStyle(), cellWidth);
            if (!iconOnly) {
                // These are the 20dp title, the 4dp gap and the 16dp subtitle that createMenu adds
                // when iconOnly is false, so the cell height matches its content.
                layoutParams.height += DisplayUtil.dp2px(20) + DisplayUtil.dp2px(4);
                layoutParams.height += DisplayUtil.dp2px(16);
            }
            BoxSpacing.Edges spacing = HomeComponentStyleHelper.N(item.getStyle());
            // The top and bottom edges from N are added on top; the max keeps the height from
            // reaching 0.
            layoutParams.height += spacing.top + spacing.bottom;
            layoutParams.height = Math.max(1, layoutParams.height);
            // The row and column come from the running index, so with 4 columns the sixth entry
            // (index 5) lands in row 1, column 1.
            layoutParams.rowSpec = GridLayout.spec(index / column);
            layoutParams.columnSpec = GridLayout.spec(index % column);
            cell.setLayoutParams(layoutParams);
            root.addView(cell);
            index++;
        }
        binding.llMenuGroup.addView(root);
        binding.llMenuGroup.requestLayout();
        binding.getRoot().requestLayout();
    }

    /**
     * Builds one vertical cell: an icon frame whose size comes from D for cellWidth, an optional
     * badge, and the label rows. The caller sets the cell's own layout params.
     */
    private static LinearLayoutCompat createMenu(Context activity, MenuItemBean item, ComponentStyleBean style, int cellWidth, boolean iconOnly) {
        LinearLayoutCompat linearLayout = new LinearLayoutCompat(activity);
        linearLayout.setOrientation(LinearLayoutCompat.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.setClipChildren(false);
        linearLayout.setClipToPadding(false);
        HomeComponentStyleHelper.e(linearLayout, style);

        FrameLayout iconWrap = new FrameLayout(activity);
        iconWrap.setClipChildren(false);
        iconWrap.setClipToPadding(false);
        int size = HomeComponentStyleHelper.D(style, cellWidth);
        // The frame and the image share the same size, so the badge's END|TOP gravity anchors it
        // to the icon's corner, not the cell's.
        iconWrap.setLayoutParams(new LinearLayoutCompat.LayoutParams(size, size));
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(size, size));
        ApiImageCache.load(activity, item.getIconUrl(), imageView, 90);
        iconWrap.addView(imageView);
        MenuBadgeBean badge = item.getBadge();
        // A badge is drawn only when the bean exists and show is true; its 10dp corner radius on a
        // 20dp height gives it a pill shape.
        if (badge != null && badge.getShow()) {
            TextView badgeView = new TextView(activity);
            badgeView.setGravity(Gravity.CENTER);
            badgeView.setSingleLine(true);
            badgeView.setText(badge.getText());
            badgeView.setTextSize(12f);
            badgeView.setTextColor(ColorUtils.parseColor(badge.getTextColor()));
            GradientDrawable badgeBg = new GradientDrawable();
            badgeBg.setColor(ColorUtils.parseColor(badge.getBgColor()));
            badgeBg.setCornerRadius(DisplayUtil.dp2px(10f));
            badgeView.setBackground(badgeBg);
            badgeView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            badgeView.setPadding(DisplayUtil.dp2px(6f), 0, DisplayUtil.dp2px(6f), 0);
            badgeView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dp2px(20), Gravity.END | Gravity.TOP));
            // Shifting the badge 10dp right and 10dp up makes it overhang the icon's top-right
            // corner; this works only because clipping is off on iconWrap, on the cell and on the
            // grid.
            badgeView.setTranslationX(DisplayUtil.dp2px(10f));
            badgeView.setTranslationY(-DisplayUtil.dp2px(10f));
            iconWrap.addView(badgeView);
        }
        linearLayout.addView(iconWrap);

        if (!iconOnly) {
            TextView textView = createLabel(activity, item.getTitle(), 12, 20, item.getTitleColor());
            linearLayout.addView(textView);

            TextView dateView = createLabel(activity, item.getSubtitle(), 10, 16, item.getSubtitleColor());
            // The subtitle reuses the params from createLabel and adds the 4dp top margin that
            // onBindViewHolder counts in the cell height.
            LinearLayout.LayoutParams labelParams = (LinearLayout.LayoutParams) dateView.getLayoutParams();
            labelParams.topMargin = DisplayUtil.dp2px(4);
            dateView.setLayoutParams(labelParams);
            linearLayout.addView(dateView);
        }
        return linearLayout;
    }

    /**
     * Returns a single-line, centred label that fills the cell's width with a fixed height of
     * heightDp dp; textSize uses TextView's default unit, sp.
     */
    public static TextView createLabel(Context activity, String text, int textSize, int heightDp, String textColor) {
        TextView view = new TextView(activity);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setText(text);
        view.setTextSize(textSize);
        view.setTextColor(ColorUtils.parseColor(textColor));
        view.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(heightDp)));
        return view;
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
