/*
 * Turns a ComponentStyleBean into px values and applies them to views. Colour, corner radii and
 * margins make the component box, padding sets inner spacing, and widths follow from both. Every
 * size passes through px, where a per-side value wins over the shared one, so an explicit 0 on a
 * side overrides a non-zero shared value. It also builds menu entries for items whose url
 * MenuActionRouter turns into an action.
 */
package kotlinx.coroutines.channels;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.com.garrivia.bean.component.ComponentStyleBean;
import cn.com.garrivia.bean.component.MenuItemBean;
import cn.com.garrivia.editimage.utils.DisplayUtil;
import cn.com.garrivia.ui.home.component.BoxSpacing;
import cn.com.garrivia.ui.navigation.MenuActionRouter;
import cn.com.garrivia.utils.ColorUtils;

import java.util.List;

import common.CopyOnWriteListFactory;
import views.MenuEntry;

/**
 * Style and menu helpers of the home component adapters (app code the shrinker moved into this
 * package). Style sizes are in dp; a null style means no styling.
 */
public final class HomeComponentStyleHelper {

    private HomeComponentStyleHelper() {
    }

    /** Component box: background colour, corner radii and outer margins. */
    public static void d(View view, ComponentStyleBean style) {
        // A null style returns before the view is touched, so its existing background and margins
        // stay.
        if (style == null) {
            return;
        }
        // With a style the background is always replaced, even when no colour is given; the new
        // drawable then has no fill colour set.
        GradientDrawable background = new GradientDrawable();
        if (!TextUtils.isEmpty(style.getBgColor())) {
            background.setColor(ColorUtils.parseColor(style.getBgColor()));
        }
        float tl = px(style.getBorderTopLeftRadius(), style.getBorderRadius());
        float tr = px(style.getBorderTopRightRadius(), style.getBorderRadius());
        float br = px(style.getBorderBottomRightRadius(), style.getBorderRadius());
        float bl = px(style.getBorderBottomLeftRadius(), style.getBorderRadius());
        // GradientDrawable takes an x and a y radius per corner in the order top-left, top-right,
        // bottom-right, bottom-left, hence each value twice. With borderRadius 8 and
        // borderTopLeftRadius 0, top-left is 0 and the other three corners are 8dp in px.
        background.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
        view.setBackground(background);
        // Margins need MarginLayoutParams; a view with other params, or with none yet, keeps its
        // margins. setLayoutParams asks for a new layout.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.setMargins(px(style.getMarginLeft(), style.getMargin()), px(style.getMarginTop(), style.getMargin()),
                    px(style.getMarginRight(), style.getMargin()), px(style.getMarginBottom(), style.getMargin()));
            view.setLayoutParams(lp);
        }
    }

    /** Inner padding of a cell. */
    public static void e(View view, ComponentStyleBean style) {
        BoxSpacing.Edges padding = N(style);
        // All four sides are written even for a null style, so earlier padding is always
        // overwritten.
        view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
    }

    /** Width inside the component's margins, in px. */
    public static int C(ComponentStyleBean style) {
        int width = DisplayUtil.getScreenWidth();
        if (style == null) {
            return width;
        }
        // Only the screen width and the two side margins count; padding is left to D. If a 12dp
        // margin comes out as 36px, a 1080px screen gives 1080 − 36 − 36 = 1008.
        return width - px(style.getMarginLeft(), style.getMargin()) - px(style.getMarginRight(), style.getMargin());
    }

    /** Icon size of a cell of the given width: the width inside the cell's padding. */
    public static int D(ComponentStyleBean style, int cellWidth) {
        BoxSpacing.Edges padding = N(style);
        // The floor of 1 keeps the size positive when padding fills the cell: a 100px cell with
        // 60px padding on each side gives 1, not −20.
        return Math.max(1, cellWidth - padding.left - padding.right);
    }

    /** Padding of the style in px; a side falls back to the shared padding, then to 0. */
    public static BoxSpacing.Edges N(ComponentStyleBean style) {
        BoxSpacing.Edges edges = new BoxSpacing.Edges();
        if (style != null) {
            edges.left = px(style.getPaddingLeft(), style.getPadding());
            edges.top = px(style.getPaddingTop(), style.getPadding());
            edges.right = px(style.getPaddingRight(), style.getPadding());
            edges.bottom = px(style.getPaddingBottom(), style.getPadding());
        }
        return edges;
    }

    /** Menu items with the action of their url; items whose url routes nowhere are left out. */
    public static List<MenuEntry> L(Context context, List<MenuItemBean> items, CopyOnWriteListFactory factory) {
        List<MenuEntry> entries = factory.get();
        if (items == null) {
            // A null items list returns the factory's list untouched.
            return entries;
        }
        for (MenuItemBean item : items) {
            Runnable action = MenuActionRouter.createAction(context, item.getUrl());
            // Items keep their order, and one whose url yields no action is dropped.
            if (action != null) {
                entries.add(new MenuEntry(action, item));
            }
        }
        return entries;
    }

    private static int px(Integer value, Integer fallback) {
        Integer dp = value != null ? value : fallback;
        return dp == null ? 0 : DisplayUtil.dp2px(dp);
    }
}
