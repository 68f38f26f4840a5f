/*
 * Shows a title chosen from the page type, then fetches the article by that type's id. On success
 * it uses the article's own title when there is one and renders its HTML body with tappable links.
 * The request is kept in a field so onDestroy can cancel it. onDestroy also clears the binding, so
 * callbacks arriving later do nothing. Every failure, including an empty or non-zero-code reply,
 * hides the spinner and shows the same retry toast.
 */
package cn.com.garrivia.ui.agreement;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.bean.ArticleBean;
import cn.com.garrivia.bean.CommonResult;
import cn.com.garrivia.bean.enums.PageTypeEnum;
import cn.com.garrivia.databinding.ActivityAgreementBinding;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.network.ApiEndpoints;
import cn.com.garrivia.ui.BaseActivity;
import cn.com.garrivia.utils.AppUtils;

import com.pinefield.modulenetlib.OkHttpUtils;
import com.pinefield.modulenetlib.callback.GenericsBeanCallback;
import com.pinefield.modulenetlib.request.RequestCall;

import okhttp3.Call;

/**
 * Legal and about pages: shows the article (content/article/get) of the page type passed under
 * BUNDLE_KEY_AGREEMENT_PAGETYPE.
 */
public class AgreementActivity extends BaseActivity {

    public ActivityAgreementBinding binding;
    public RequestCall articleCall;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAgreementBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.ivBack.setOnClickListener(v -> finish());
        // LinkMovementMethod makes links in the rendered HTML respond to taps; without it they
        // would only be styled.
        binding.tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        // An absent extra comes back null and falls back to the user agreement, so the screen
        // always loads some article.
        PageTypeEnum type = (PageTypeEnum) getIntent().getSerializableExtra("BUNDLE_KEY_AGREEMENT_PAGETYPE");
        if (type == null) {
            type = PageTypeEnum.USER_AGREEMENT;
        }
        binding.tvPageName.setText(titleOf(type));
        loadArticle(type.getArticleId());
    }

    /**
     * Any type not listed here takes the user agreement title.
     */
    public static int titleOf(PageTypeEnum type) {
        switch (type) {
            case PRIVACY_POLICY:
                return AppResources.string.privacy_policy;
            case DISCLAIMER:
                return AppResources.string.disclaimer;
            case ABOUT_US:
                return AppResources.string.about_us;
            default:
                return AppResources.string.user_agreement;
        }
    }

    public void loadArticle(int articleId) {
        // The spinner stays visible until one of the callbacks hides it.
        binding.pbLoading.setVisibility(View.VISIBLE);
        articleCall = OkHttpUtils.get()
                .url(ApiEndpoints.AGREEMENT_URL + "?id=" + articleId)
                .addHeader("tenant-id", "1")
                .build();
        articleCall.execute(new GenericsBeanCallback<CommonResult<ArticleBean>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // onDestroy nulls the binding, so a reply that lands after the screen closed is
                // dropped here.
                if (binding == null) {
                    return;
                }
                binding.pbLoading.setVisibility(View.GONE);
                TipsUtil.show(AppUtils.getApp(), AppResources.string.get_data_failed_retry);
            }

            @Override
            public void onResponse(CommonResult<ArticleBean> response, int id) {
                if (binding == null) {
                    return;
                }
                ArticleBean article = response == null ? null : response.getData();
                // A null reply, a non-zero code or missing data all go through onError with a null
                // call and exception, so the user sees the same toast as for a network failure.
                if (response == null || response.getCode() != 0 || article == null) {
                    onError(null, null, id);
                    return;
                }
                binding.pbLoading.setVisibility(View.GONE);
                // A null or empty title keeps the local one set in onCreate.
                if (!TextUtils.isEmpty(article.getTitle())) {
                    binding.tvPageName.setText(article.getTitle());
                }
                // A null body renders as empty text instead of reaching fromHtml as null.
                String content = article.getContent() == null ? "" : article.getContent();
                binding.tvAgreement.setText(HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Even if a cancelled call still reports back, the binding cleared below makes its
        // callback return early.
        if (articleCall != null) {
            articleCall.cancel();
        }
        binding = null;
        super.onDestroy();
    }
}
