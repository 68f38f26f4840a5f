/*
 * Renders a title bar component inside the flAd frame of a reused holder. The outer frame gets the
 * bar height plus the vertical spacing and an optional style background image. Inside it, a
 * container inset by the spacing holds an optional item background image, a vertically centred
 * column of title and description, and an optional "more" link on the right routed through
 * MenuActionRouter. valueOr supplies defaults for absent numbers, isPositive checks radii,
 * addBackgroundImage loads images and createTitleView builds the text rows.
 */
package cn.com.garrivia.ui.home.component;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.TypefaceCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivia.R;
import cn.com.garrivia.bean.component.ComponentStyleBean;
import cn.com.garrivia.bean.More;
import cn.com.garrivia.bean.component.TitleBarBean;
import cn.com.garrivia.cache.ApiImageCache;
import cn.com.garrivia.databinding.ViewAdBinding;
import cn.com.garrivia.editimage.utils.DisplayUtil;
import cn.com.garrivia.ui.navigation.MenuActionRouter;
import cn.com.garrivia.utils.ColorUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter4.BaseSingleItemAdapter;

import kotlinx.coroutines.channels.HomeComponentStyleHelper;

import cn.com.garrivia.ui.template.RunnableClickListener;

public class HomeTopTitleAdapter extends BaseSingleItemAdapter<TitleBarBean, HomeTopTitleAdapter.ItemVH> {

    public HomeTopTitleAdapter(@Nullable TitleBarBean item) {
        super(item);
    }

    @NonNull
    @Override
    public ItemVH onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
        return new ItemVH(ViewAdBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemVH holder, @NonNull TitleBarBean item) {
        FrameLayout flAd = holder.binding.flAd;
        // The holder is reused, so the old children and the old click listener are dropped before
        // rebuilding.
        flAd.removeAllViews();
        flAd.setOnClickListener(null);
        ComponentStyleBean style = item.getStyle();
        HomeComponentStyleHelper.d(flAd, style);
        flAd.setClipChildren(true);
        flAd.setClipToPadding(true);
        // Clipping to the outline is turned on only when some corner radius is above 0; a null
        // style or radii that are all null or 0 leave it off.
        flAd.setClipToOutline(style != null && (
                isPositive(style.getBorderRadius())
                        || isPositive(style.getBorderTopLeftRadius())
                        || isPositive(style.getBorderTopRightRadius())
                        || isPositive(style.getBorderBottomRightRadius())
                        || isPositive(style.getBorderBottomLeftRadius())));
        // A null height falls back to 40dp.
        int height = valueOr(item.getHeight(), 40);
        int height1 = DisplayUtil.dp2px(height);
        BoxSpacing.Edges spacing = HomeComponentStyleHelper.N(style);
        int marginHorizontal = spacing.left;
        int marginTop = spacing.top;
        int marginBottom = spacing.bottom;
        ViewGroup.LayoutParams lay = flAd.getLayoutParams();
        lay.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The outer height is spacing.top + bar height + spacing.bottom; the inner container below
        // uses the bar height with those same margins, so the two fill each other exactly.
        lay.height = marginTop + height1 + marginBottom;
        flAd.setLayoutParams(lay);
        // The style background is added to flAd before the container, so FrameLayout draws it
        // beneath everything else.
        if (style != null && "img".equalsIgnoreCase(style.getBgType())) {
            addBackgroundImage(flAd, style.getBgImg());
        }

        FrameLayout backgroundContainer = new FrameLayout(getContext());
        backgroundContainer.setClipChildren(true);
        FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                height1,
                Gravity.START | Gravity.TOP);
        // The container is inset by the left and right edges of the spacing, and by the top and
        // bottom edges that were added to the outer height.
        backgroundParams.setMargins(marginHorizontal, marginTop, spacing.right, marginBottom);
        backgroundContainer.setLayoutParams(backgroundParams);
        flAd.addView(backgroundContainer);
        // The item background goes in before the text column and the more link, so it is drawn
        // behind them.
        addBackgroundImage(backgroundContainer, item.getBgImgUrl());

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL));

        // The title is skipped when it is null or empty; it defaults to size 16 and weight 400,
        // and its 4dp bottom margin separates it from the description.
        if (!TextUtils.isEmpty(item.getTitle())) {
            int textSize = valueOr(item.getTitleSize(), 16);
            int textWeight = valueOr(item.getTitleWeight(), 400);
            TextView title = createTitleView(
                    textSize,
                    item.getTitle(),
                    item.getTitleColor(),
                    item.getTextAlign(),
                    textWeight,
                    valueOr(item.getMarginLeft(), 0));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) title.getLayoutParams();
            layoutParams.bottomMargin = DisplayUtil.dp2px(4);
            title.setLayoutParams(layoutParams);
            linearLayout.addView(title);
        }
        if (!TextUtils.isEmpty(item.getDescription())) {
            // The description defaults to size 12 and weight 200 and shares the title's alignment
            // and left margin.
            int textSize = valueOr(item.getDescriptionSize(), 12);
            int textWeight = valueOr(item.getDescriptionWeight(), 200);
            TextView desc = createTitleView(
                    textSize,
                    item.getDescription(),
                    item.getDescriptionColor(),
                    item.getTextAlign(),
                    textWeight,
                    valueOr(item.getMarginLeft(), 0));
            linearLayout.addView(desc);
        }

        backgroundContainer.addView(linearLayout);

        More more = item.getMore();
        if (more != null && more.getShow()) {
            // The more text and the arrow both take the description colour.
            int textColor = ColorUtils.parseColor(item.getDescriptionColor());
            // An empty type means "icon": "icon" shows only the arrow, "text" shows only the text,
            // and any other value shows both.
            String type = TextUtils.isEmpty(more.getType()) ? "icon" : more.getType();
            LinearLayout moreLayout = new LinearLayout(getContext());
            moreLayout.setOrientation(LinearLayout.HORIZONTAL);
            moreLayout.setGravity(Gravity.CENTER);
            FrameLayout.LayoutParams moreLayoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER_VERTICAL | Gravity.END);
            // The right margin reuses the marginLeft value, so the link sits as far from the right
            // edge as the text sits from the left.
            moreLayoutParams.rightMargin = DisplayUtil.dp2px(valueOr(item.getMarginLeft(), 0));
            moreLayout.setLayoutParams(moreLayoutParams);
            if (!"icon".equalsIgnoreCase(type)) {
                TextView actionText = new TextView(getContext());
                actionText.setText(more.getText());
                actionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
                actionText.setTextColor(textColor);
                actionText.setIncludeFontPadding(false);
                moreLayout.addView(actionText);
            }
            if (!"text".equalsIgnoreCase(type)) {
                ImageView arrow = new ImageView(getContext());
                arrow.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_arrow_right));
                arrow.setColorFilter(textColor);
                arrow.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dp2px(16f), DisplayUtil.dp2px(16f)));
                moreLayout.addView(arrow);
            }
            // The click listener is set only when the router returns an action; otherwise this
            // code leaves the link with no listener.
            Runnable moreRoute = MenuActionRouter.createAction(getContext(), more.getUrl());
            if (moreRoute != null) {
                moreLayout.setOnClickListener(new RunnableClickListener(moreRoute));
            }
            backgroundContainer.addView(moreLayout);
        }
    }

    /**
     * Null and 0 both count as not positive.
     */
    public static boolean isPositive(Integer value) {
        return value != null && value > 0;
    }

    /**
     * Returns the default only for null, so an explicit 0 is kept.
     */
    public static int valueOr(Integer value, int defaultValue) {
        return value != null ? value : defaultValue;
    }

    /**
     * A null or empty url adds nothing. Otherwise an image that fills the container is added first
     * and then loaded through Glide with centre-crop, using the model from ApiImageCache.
     */
    public final void addBackgroundImage(FrameLayout container, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        container.addView(image);
        Glide.with(getContext()).load(ApiImageCache.model(getContext(), url)).centerCrop().into(image);
    }

    public static class ItemVH extends RecyclerView.ViewHolder {

        public final ViewAdBinding binding;

        public ItemVH(@NonNull ViewAdBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * The text size is in dp, so it ignores the user's font scale. The line height is ceil(size ×
     * 1.2) dp, so 16 gives 20dp. The weight is clamped to 100..900, so 950 becomes 900, and
     * "center" alignment centres the text while any other value starts it at the left.
     */
    public final TextView createTitleView(int textSize, String title, String titleColor, String textAlign, int fontWeight, int marginLeft) {
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        titleView.setTextColor(ColorUtils.parseColor(titleColor));
        titleView.setIncludeFontPadding(false);
        TextViewCompat.setLineHeight(titleView, DisplayUtil.dp2px((int) Math.ceil(textSize * 1.2f)));
        titleView.setGravity("center".equalsIgnoreCase(textAlign) ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        int weight = Math.max(100, Math.min(900, fontWeight));
        titleView.setTypeface(TypefaceCompat.create(titleView.getContext(), Typeface.DEFAULT, weight, false));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = DisplayUtil.dp2px(marginLeft);
        titleView.setLayoutParams(titleParams);
        return titleView;
    }
}
