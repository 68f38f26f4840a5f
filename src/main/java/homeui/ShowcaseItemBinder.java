/*
 * Static binder for a showcase row. The header and the optional "more" link are set from the
 * arguments. The image strip is then rebuilt from scratch, one new ImageView per expression, each
 * loaded through Glide and opening its expression on tap.
 */
package homeui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.LinearLayoutCompat;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.bean.ExpressionBean;
import cn.com.garrivia.bean.ExpressionCategoryShowcaseBean;
import cn.com.garrivia.cache.ExpressionImageCache;
import cn.com.garrivia.databinding.RecommendRvItemBinding;
import cn.com.garrivia.editimage.utils.DisplayUtil;
import cn.com.garrivia.ui.expression.ExpressionListActivity;
import cn.com.garrivia.ui.search.ExpressionDetailClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * Binds one showcase row of the home feed: the category name, its "more" link to the category's
 * list, and a horizontal row of its expressions that open their detail.
 */
public final class ShowcaseItemBinder {

    private ShowcaseItemBinder() {
    }

    public static void bind(RecommendRvItemBinding binding, ExpressionCategoryShowcaseBean item, Context context,
                            boolean moreShow, String moreType, String moreText) {
        if (moreShow) {
            binding.llMoreExpression.setVisibility(View.VISIBLE);
            binding.llMoreExpression.setOnClickListener(
                    v -> ExpressionListActivity.startCategory(context, item.getId(), item.getName()));
            // "text" shows only the text, "icon" only the arrow, anything else both.
            binding.tvMoreExpression.setVisibility("icon".equals(moreType) ? View.GONE : View.VISIBLE);
            binding.tvMoreExpression.setText(moreText);
            binding.ivNext.setVisibility("text".equals(moreType) ? View.GONE : View.VISIBLE);
        } else {
            // Clearing the listener too drops the hidden link's hold on the previously bound item
            // and context.
            binding.llMoreExpression.setVisibility(View.GONE);
            binding.llMoreExpression.setOnClickListener(null);
        }
        binding.tvExpressionGroupName.setText(item.getName());
        // Recycled rows would otherwise keep the previous category's images.
        binding.llExpressionGroup.removeAllViews();
        // Square 80dp images with 7dp spacing.
        int size = DisplayUtil.dp2px(80f);
        int margin = DisplayUtil.dp2px(7f);
        List<ExpressionBean> expressions = item.getExpressionList();
        for (int i = 0; i < expressions.size(); i++) {
            ExpressionBean expression = expressions.get(i);
            ImageView imageView = new ImageView(context);
            LinearLayoutCompat.LayoutParams lp = new LinearLayoutCompat.LayoutParams(size, size);
            // Each image gets a left margin and only the last adds a right one, so every gap is
            // one margin wide. Three images span 3 × 80dp + 4 × 7dp = 268dp.
            lp.setMargins(margin, 0, i == expressions.size() - 1 ? margin : 0, 0);
            imageView.setLayoutParams(lp);
            // RoundedCorners takes its radius in pixels, so 15 is not scaled with density.
            // DiskCacheStrategy.ALL keeps both the fetched data and the rounded result on disk.
            Glide.with(context).load(ExpressionImageCache.model(context, expression.getFullUrl()))
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(15)))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(AppResources.drawable.ps_image_placeholder)
                    .into(imageView);
            imageView.setOnClickListener(new ExpressionDetailClickListener(context, expression));
            // Views are created anew on every bind, so a row with many expressions builds that
            // many ImageViews each time.
            binding.llExpressionGroup.addView(imageView);
        }
    }
}
