/*
 * Reads the page type, category id and title from the launching intent. It then builds an
 * ExpressionListAdapter over the shared items list and starts the first load. loadPage and
 * deleteExpression each keep at most one RequestCall. Both tag their callbacks with the current
 * requestGeneration, which the callbacks check through isActiveRequest. The adapter and the ad
 * code work on the same items list, so every change to it is followed by a matching adapter
 * notification. Edit mode is turned off here through the adapter, and ends by itself once only ads
 * are left.
 */
package cn.com.garrivia.ui.expression;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.R;
import cn.com.garrivia.advertising.ylh.YLHFeedList;
import cn.com.garrivia.bean.ExpressionBean;
import cn.com.garrivia.bean.adComponent.ExpressionListItem;
import cn.com.garrivia.constant.Const;
import cn.com.garrivia.constant.Constant;
import cn.com.garrivia.databinding.ActivityExpressionListBinding;
import cn.com.garrivia.network.ApiEndpoints;
import cn.com.garrivia.ui.BaseActivity;
import cn.com.garrivia.utils.PaginationState;

import com.chad.library.adapter4.QuickAdapterHelper;
import com.chad.library.adapter4.layoutmanager.QuickGridLayoutManager;
import com.pinefield.modulenetlib.request.RequestCall;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;

/**
 * Paged grid of expressions: one category's, or the user's favourites, history or own makes.
 * Requests carry the request generation, which a refresh or destroy moves on, so late answers
 * are dropped.
 */
public final class ExpressionListActivity extends BaseActivity {

    public enum PageType {
        CATEGORY, COLLECT, HISTORY, MAKE
    }

    public ActivityExpressionListBinding binding;
    public PageType pageType = PageType.CATEGORY;
    /**
     * Read from the intent with 0 as default. It only appears in the URL for CATEGORY pages.
     */
    public int categoryId;
    public final PaginationState paginationState = new PaginationState();
    public final ArrayList<ExpressionListItem> items = new ArrayList<>();
    public ExpressionListAdapter adapter;
    public QuickAdapterHelper adapterHelper;
    public final ExpressionRepository repository = new ExpressionRepository();
    public final YLHFeedList feedList = new YLHFeedList();
    /**
     * Starts at the constant page size. It appears in the URL of every page request.
     */
    public int pageSize = Const.EXPRESSION_LIST_PAGE_SIZE;
    /**
     * Captured by each request's callback and moved on in onDestroy. A callback whose captured
     * value no longer matches is ignored by isActiveRequest.
     */
    public int requestGeneration;
    public RequestCall loadCall;
    public RequestCall deleteCall;

    /** Opens one category's expressions. */
    public static void startCategory(Context context, int categoryId, String categoryName) {
        Intent intent = new Intent(context, ExpressionListActivity.class);
        intent.putExtra(Constant.BUNDLE_KEY_EXPRESSION_LIST_PAGE_TYPE, PageType.CATEGORY);
        intent.putExtra(Constant.BUNDLE_KEY_EXPRESSION_GROUP_ID, categoryId);
        intent.putExtra(Constant.BUNDLE_KEY_EXPRESSION_GROUP_NAME, categoryName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityExpressionListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // A missing extra, or one that is not a PageType, leaves the default CATEGORY.
        Object type = getIntent().getSerializableExtra(Constant.BUNDLE_KEY_EXPRESSION_LIST_PAGE_TYPE);
        if (type instanceof PageType) {
            pageType = (PageType) type;
        }
        categoryId = getIntent().getIntExtra(Constant.BUNDLE_KEY_EXPRESSION_GROUP_ID, 0);
        switch (pageType) {
            case COLLECT -> binding.tvCategoryName.setText(AppResources.string.my_favorites);
            case HISTORY -> binding.tvCategoryName.setText(AppResources.string.my_history);
            case MAKE -> binding.tvCategoryName.setText(R.string.my_made);
            // Only a category page takes its title from the intent. The other types use fixed
            // strings.
            default -> binding.tvCategoryName.setText(getIntent().getStringExtra(Constant.BUNDLE_KEY_EXPRESSION_GROUP_NAME));
        }
        binding.llClearExpression.setVisibility(pageType == PageType.HISTORY ? View.VISIBLE : View.GONE);
        binding.tvCancelEdit.setVisibility(View.GONE);
        binding.pbLoading.setVisibility(View.GONE);
        binding.ivBack.setOnClickListener(new ListFinishClickListener(this));
        binding.llClearExpression.setOnClickListener(new ClearHistoryClickListener(this));
        binding.tvCancelEdit.setOnClickListener(new ListCancelEditClickListener(this));
        binding.refreshLayout.setOnRefreshListener(new ListRefreshListener(this));

        adapter = new ExpressionListAdapter(items, this, Const.EXPRESSION_LIST_COUNT_PER_ROW);
        adapterHelper = new QuickAdapterHelper.Builder(adapter)
                .setTrailingLoadStateAdapter(new ListTrailingLoadListener(this))
                .build();
        binding.rvList.setLayoutManager(new QuickGridLayoutManager(this, Const.EXPRESSION_LIST_COUNT_PER_ROW));
        binding.rvList.setAdapter(adapterHelper.getAdapter());

        // Shows the refresh indicator for the first load, which starts without a pull from the
        // user.
        binding.refreshLayout.setRefreshing(true);
        loadPage();
    }

    @Override
    protected void onDestroy() {
        // Moved on before cancelling, so any callback that still arrives sees a stale generation
        // and changes nothing.
        requestGeneration++;
        if (loadCall != null) {
            loadCall.cancel();
        }
        if (deleteCall != null) {
            deleteCall.cancel();
        }
        destroyAdViews();
        feedList.onDestroy();
        super.onDestroy();
    }

    /** Loads the current page unless one is on its way. */
    public void loadPage() {
        // While loadCall is held, further calls, whether from refresh or trailing load, return
        // without a request, so only one page is ever in flight.
        if (loadCall != null) {
            return;
        }
        String url = switch (pageType) {
            case COLLECT -> ApiEndpoints.FAVORITE_LIST_URL + "?";
            case HISTORY -> ApiEndpoints.BROWSE_HISTORY_LIST_URL + "?";
            case MAKE -> ApiEndpoints.MAKER_LIST_URL + "?";
            default -> ApiEndpoints.EXPRESSION_LIST_URL + "?categoryId=" + categoryId + "&";
        };
        // For example, category 5 at page 1 with size 20 gives
        // EXPRESSION_LIST_URL?categoryId=5&pageNo=1&pageSize=20. The other types start their query
        // straight after "?".
        url += "pageNo=" + paginationState.getPage() + "&pageSize=" + pageSize;
        loadCall = repository.loadPage(url, new PageLoadCallback(this, requestGeneration));
    }

    /** Deletes one expression from the user's list; it leaves the grid once the server agrees. */
    public void deleteExpression(ExpressionBean expression) {
        if (deleteCall != null) {
            return;
        }
        // CATEGORY also falls to the default. The adapter wires delete only on non-category pages,
        // so in practice this means MAKE.
        String url = switch (pageType) {
            case COLLECT -> ApiEndpoints.UNCOLLECT_EXPRESSION_URL;
            case HISTORY -> ApiEndpoints.DELETE_BROWSE_HISTORY_URL;
            default -> ApiEndpoints.DELETE_MAKE_URL;
        };
        // The spinner is shown before the request. The callback receives the generation captured
        // here, so a result arriving after destroy is ignored.
        binding.pbLoading.setVisibility(View.VISIBLE);
        deleteCall = repository.delete(url + "?id=" + expression.getId(),
                new DeleteExpressionActionCallback(this, requestGeneration, success -> {
                    // A failed delete leaves the item in the grid, so the list keeps matching the
                    // server.
                    if (success) {
                        removeExpression(expression);
                    }
                }));
    }

    public void removeExpression(ExpressionBean expression) {
        for (int i = 0; i < items.size(); i++) {
            // Compares by identity, so only the exact bean instance that was bound is removed, and
            // only its first occurrence.
            if (items.get(i).getExpressionItem() == expression) {
                items.remove(i);
                adapter.notifyItemRemoved(i);
                break;
            }
        }
        // Edit mode is exited when no expression cells remain. That includes a list with only ads
        // or an empty list, because the loop then finds nothing to return on.
        for (ExpressionListItem item : items) {
            if (!item.isAdvertising()) {
                return;
            }
        }
        exitEditMode();
    }

    public boolean isActiveRequest(int requestId) {
        // Also false once the activity is finishing or destroyed, so late callbacks never touch
        // views that are being torn down.
        return requestId == requestGeneration && !isFinishing() && !isDestroyed();
    }

    public String textOrUnknownError(String text) {
        // Both null and empty text fall back to the unknown-error string.
        return TextUtils.isEmpty(text) ? getString(AppResources.string.unknown_error) : text;
    }

    /**
     * Called from onDestroy so that ad views placed in the list are released along with the
     * screen.
     */
    public void destroyAdViews() {
        for (ExpressionListItem item : items) {
            NativeExpressADView adView = item.getAdvertisingItem();
            if (adView != null) {
                adView.destroy();
            }
        }
    }

    public void enterEditMode() {
        binding.tvCancelEdit.setVisibility(View.VISIBLE);
    }

    public void exitEditMode() {
        adapter.exitEdit();
        binding.tvCancelEdit.setVisibility(View.GONE);
    }
}
