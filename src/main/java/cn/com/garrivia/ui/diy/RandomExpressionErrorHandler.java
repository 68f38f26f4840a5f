/*
 * Runs with the error of a random expression load and, if the loader is still usable, returns its
 * UI to the idle state before reporting the reason to the user.
 */
package cn.com.garrivia.ui.diy;

import android.text.TextUtils;
import android.view.View;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.databinding.ActivityDiyEditorBinding;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.utils.AppUtils;

import java.util.function.Consumer;

/**
 * 随机表情加载错误处理器，统一处理异步加载失败的情况。
 * <p>
 * 处理流程：
 * 1. 检查 controller 是否仍可用
 * 2. 清除加载中标志
 * 3. 隐藏加载动画
 * 4. 显示错误提示
 *
 */
public final class RandomExpressionErrorHandler implements Consumer<Throwable> {

    public final DiyStickerLoader controller;

    public RandomExpressionErrorHandler(DiyStickerLoader controller) {
        this.controller = controller;
    }

    @Override
    public void accept(Throwable throwable) {
        // When the loader is unavailable nothing is touched, including its loading flag.
        if (!controller.isAvailable()) {
            return;
        }
        controller.randomLoading = false;
        ActivityDiyEditorBinding binding = controller.binding;
        binding.pbLoading.setVisibility(View.GONE);
        // The reason is the throwable's localized message. A null throwable or an empty message
        // falls back to the unknown_error string, which is resolved through the root view's
        // context.
        TipsUtil.show(AppUtils.getApp(), AppResources.string.random_expression_failed_with_reason, throwable == null || TextUtils.isEmpty(throwable.getLocalizedMessage()) ? binding.getRoot().getContext().getString(AppResources.string.unknown_error) : throwable.getLocalizedMessage());
    }
}
