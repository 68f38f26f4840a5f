/*
 * Drives the template screen. Once the view is created it loads the category list and puts a
 * synthetic "all" category with id -1 in front. It then pages the selected category's templates
 * into a two-column grid with a trailing load-more footer. Choosing a category, reaching the
 * footer or retrying after an error all call loadContent, which allows one content request at a
 * time through contentRequest. Each network callback compares the generation it started in with
 * the current one; onDestroyView bumps that counter before cancelling requests and dropping the
 * binding.
 */
package cn.com.garrivia.ui.template;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.bean.CommonResult;
import cn.com.garrivia.bean.PageResult;
import cn.com.garrivia.bean.TemplateBean;
import cn.com.garrivia.bean.TemplateCategoryBean;
import cn.com.garrivia.databinding.FragmentTemplateBinding;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.network.ApiEndpoints;
import cn.com.garrivia.ui.navigation.MenuActionRouter;
import cn.com.garrivia.utils.AppUtils;
import cn.com.garrivia.utils.PaginationState;

import com.chad.library.adapter4.QuickAdapterHelper;
import com.chad.library.adapter4.layoutmanager.QuickGridLayoutManager;
import com.chad.library.adapter4.loadState.LoadState;
import com.pinefield.modulenetlib.OkHttpUtils;
import com.pinefield.modulenetlib.callback.GenericsBeanCallback;
import com.pinefield.modulenetlib.request.RequestCall;

import java.util.List;

import okhttp3.Call;

public final class TemplateFragment extends Fragment implements
        TemplateCategoryAdapter.OnCategorySelectedListener {

    /**
     * Page counter for the selected category. It is reset on a category change and advanced only
     * after a page has been added.
     */
    public final PaginationState paginationState = new PaginationState();
    public final TemplateCategoryAdapter categoryAdapter = new TemplateCategoryAdapter();
    public final TemplateCategoryContentAdapter contentAdapter =
            new TemplateCategoryContentAdapter();
    public FragmentTemplateBinding binding;
    public QuickAdapterHelper quickAdapterHelper;
    public RequestCall categoryRequest;
    /**
     * A non-null value also serves as the busy flag read by loadContent and the trailing listener.
     */
    public RequestCall contentRequest;
    /**
     * -1 is the id of the synthetic "all" category and is sent as categoryId until another
     * category is chosen.
     */
    public int selectedCategoryId = -1;
    /**
     * Bumped in onDestroyView. Callbacks capture it when started and drop their result if it has
     * moved on.
     */
    public int generation;

    /**
     * Whether a callback started in the given view generation may still touch the view.
     */
    public static boolean isGenerationCurrent(TemplateFragment fragment, int expectedGeneration) {
        // The binding check alone cannot catch an old callback after the view is recreated,
        // because the new view has a binding again; the generation check can.
        return expectedGeneration == fragment.generation
                && fragment.binding != null
                && fragment.isAdded();
    }

    public static void bindRouteClick(View view, Context context, String route) {
        Runnable action = MenuActionRouter.createAction(context, route);
        // A route the router cannot turn into an action leaves the view disabled and removes any
        // listener set earlier.
        view.setEnabled(action != null);
        if (action == null) {
            view.setOnClickListener(null);
            return;
        }
        view.setOnClickListener(new RunnableClickListener(action));
    }

    @Override
    public void onCategorySelected(int categoryId) {
        // Order matters: the page is reset and the old request is cancelled and cleared before
        // loadContent, which would otherwise return at once because contentRequest is non-null.
        // Setting the footer to None drops an error or end state left by the previous category.
        selectedCategoryId = categoryId;
        paginationState.reset();
        if (contentRequest != null) {
            contentRequest.cancel();
        }
        contentRequest = null;
        if (quickAdapterHelper != null) {
            quickAdapterHelper.setTrailingLoadState(LoadState.None.INSTANCE);
        }
        loadContent();
    }

    public final void loadContent() {
        // Returns while a request is pending or the view is gone, so repeated footer triggers
        // never start a duplicate page.
        if (binding == null || contentRequest != null || quickAdapterHelper == null) {
            return;
        }
        int requestGeneration = generation;
        // The pageSize of 30 must match the 30 used in onResponse to detect the last page.
        String url = ApiEndpoints.TEMPLATE_CATEGORY_CONTENT_URL + "?categoryId="
                + selectedCategoryId
                + "&pageNo="
                + paginationState.getPage()
                + "&pageSize=30";
        RequestCall request = OkHttpUtils.get()
                .url(url)
                .addHeader("tenant-id", "1")
                .build();
        // Set before execute so both callbacks can match it, and so loadContent stays blocked
        // until one of them clears it.
        contentRequest = request;
        request.execute(new GenericsBeanCallback<CommonResult<PageResult<TemplateBean>>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Only the current request clears itself; a cancelled request was already cleared
                // when it was replaced.
                if (contentRequest != request) {
                    return;
                }
                contentRequest = null;
                if (!isGenerationCurrent(TemplateFragment.this, requestGeneration)
                        || quickAdapterHelper == null) {
                    return;
                }
                // A null exception is replaced by one carrying the network-error text, so the
                // footer's Error state always has a cause to show with its retry.
                Throwable error = e == null
                        ? new IllegalStateException(getString(AppResources.string.network_err))
                        : e;
                String message = e == null
                        ? getString(AppResources.string.network_err)
                        : e.getMessage();
                TipsUtil.show(AppUtils.getApp(), message);
                quickAdapterHelper.setTrailingLoadState(new LoadState.Error(error));
            }

            @Override
            public void onResponse(CommonResult<PageResult<TemplateBean>> response, int id) {
                if (contentRequest != request) {
                    return;
                }
                contentRequest = null;
                if (!isGenerationCurrent(TemplateFragment.this, requestGeneration)
                        || quickAdapterHelper == null) {
                    return;
                }
                // A missing response or payload puts the footer in its error state without
                // advancing the page, so a retry asks for the same page.
                PageResult<TemplateBean> result = response == null ? null : response.getData();
                if (result == null) {
                    quickAdapterHelper.setTrailingLoadState(new LoadState.Error(
                            new IllegalStateException(getString(AppResources.string.data_parsing_failed))));
                    return;
                }
                List<TemplateBean> page = result.getList();
                // The first page replaces the grid's list, and later pages append to it.
                if (paginationState.isFirstPage()) {
                    contentAdapter.submitList(page);
                } else {
                    contentAdapter.addAll(page);
                }
                // Fewer than 30 items marks the end of the list. For example, a page of 30 gives
                // NotLoading(false) and the footer asks for more, while a page of 12 gives
                // NotLoading(true) and it stops.
                quickAdapterHelper.setTrailingLoadState(new LoadState.NotLoading(
                        page.size() < 30));
                // Advanced only after the items are added, so a failed page keeps its number for
                // the retry.
                paginationState.nextPage();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // A non-null binding is the signal that the view exists, which loadContent, the callbacks
        // and the trailing listener all check.
        binding = FragmentTemplateBinding.inflate(inflater, container, false);
        Context context = binding.getRoot().getContext();
        bindRouteClick(binding.llTextToSticker, context, "/animationText");
        bindRouteClick(binding.llImageToSticker, context, "/rembgPhoto");
        bindRouteClick(binding.llCartoonMe, context, "/cartoonPhoto");
        // The helper wraps contentAdapter with a footer adapter that calls back into this
        // fragment. The RecyclerView is given the wrapped adapter, not contentAdapter.
        quickAdapterHelper = new QuickAdapterHelper.Builder(contentAdapter)
                .setTrailingLoadStateAdapter(new TemplateFragmentTrailingListener(this))
                .build();
        // Two columns, matching the cell width TemplateCategoryContentAdapter computes as half of
        // four fifths of the screen.
        binding.rvTemplateContent.setLayoutManager(new QuickGridLayoutManager(requireActivity(), 2));
        binding.rvTemplateContent.setAdapter(quickAdapterHelper.getAdapter());

        binding.rvTemplateCategory.setLayoutManager(new LinearLayoutManager(requireActivity()));
        categoryAdapter.setOnCategorySelectedListener(this);
        binding.rvTemplateCategory.setAdapter(categoryAdapter);

        // Cancels a category request still held by this fragment instance before a new one
        // replaces it.
        if (categoryRequest != null) {
            categoryRequest.cancel();
        }
        int requestGeneration = generation;
        String url = ApiEndpoints.TEMPLATE_CATEGORY_URL + "?pageNo=1&pageSize=30";
        categoryRequest = OkHttpUtils.get()
                .url(url)
                .addHeader("tenant-id", "1")
                .build();
        categoryRequest.execute(new GenericsBeanCallback<CommonResult<PageResult<TemplateCategoryBean>>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the error message is shown only; the grid is not loaded.
                categoryRequest = null;
                if (!isGenerationCurrent(TemplateFragment.this, requestGeneration)) {
                    return;
                }
                String message = e == null
                        ? getString(AppResources.string.network_err)
                        : e.getMessage();
                TipsUtil.show(AppUtils.getApp(), message);
            }

            @Override
            public void onResponse(CommonResult<PageResult<TemplateCategoryBean>> response,
                    int id) {
                categoryRequest = null;
                if (!isGenerationCurrent(TemplateFragment.this, requestGeneration)
                        || response == null
                        || response.getData() == null) {
                    return;
                }
                // The server list goes in first, then "all" is inserted at index 0, which lines up
                // with the category adapter's initial selectedPosition of 0.
                List<TemplateCategoryBean> categories = response.getData().getList();
                categoryAdapter.submitList(categories);
                categoryAdapter.add(0,
                        new TemplateCategoryBean(
                        -1,
                        getString(AppResources.string.all),
                        "",
                        "",
                        -1,
                        -1
                ));
                // Starts the grid on "all" from the first page, matching the row shown as
                // selected.
                selectedCategoryId = -1;
                paginationState.reset();
                loadContent();
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Bumped first so any callback that still arrives counts as stale. The adapters are fields
        // of the fragment and outlive the view, so the category listener is detached to stop
        // clicks reaching a fragment without a view.
        generation++;
        if (categoryRequest != null) {
            categoryRequest.cancel();
        }
        if (contentRequest != null) {
            contentRequest.cancel();
        }
        categoryRequest = null;
        contentRequest = null;
        categoryAdapter.setOnCategorySelectedListener(null);
        quickAdapterHelper = null;
        binding = null;
        super.onDestroyView();
    }
}
