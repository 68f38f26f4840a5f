/*
 * Handles the positive button of several confirmation dialogs, choosing the work by the action
 * code given at construction and casting the target to the screen that code expects. Codes 0 and 2
 * open the permission settings screen, code 1 restarts the browsing-history clear request on the
 * list screen, and any other code wipes the recent search keywords of the search screen.
 */
package cn.com.garrivia.ui.expression;

import android.content.DialogInterface;
import android.view.View;

import cn.com.garrivia.network.ApiEndpoints;
import cn.com.garrivia.ui.merge.MergeSaveController;
import cn.com.garrivia.ui.search.SearchActivity;
import cn.com.garrivia.utils.SpHelper;

import com.pinefield.modulenetlib.request.RequestCall;
import com.yanzhenjie.permission.AndPermission;

public final class ActionDialogListener implements DialogInterface.OnClickListener {

    /**
     * Selects the branch in onClick and must match the runtime type of target, or the cast throws
     * ClassCastException.
     */
    public final int action;

    public final Object target;

    public ActionDialogListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0 -> AndPermission.with((ExpressionDetailActivity) target)
                    .runtime()
                    .setting()
                    .start(1);
            case 1 -> {
                // 清除浏览记录：取消进行中的删除请求后重新发起
                ExpressionListActivity activity = (ExpressionListActivity) target;
                // A delete still in flight is cancelled first, so the activity holds only one
                // delete call in deleteCall.
                RequestCall deleteCall = activity.deleteCall;
                if (deleteCall != null) {
                    deleteCall.cancel();
                    activity.deleteCall = null;
                }
                activity.binding.pbLoading.setVisibility(View.VISIBLE);
                // The callback keeps the current generation and ignores its result if the list has
                // moved on to a newer one.
                int requestGeneration = activity.requestGeneration;
                ClearHistoryCallback callback = new ClearHistoryCallback(activity, requestGeneration);
                activity.deleteCall = activity.repository.delete(
                        ApiEndpoints.CLEAN_BROWSE_HISTORY_URL,
                        callback);
            }
            case 2 -> AndPermission.with(((MergeSaveController) target).activity)
                    .runtime()
                    .setting()
                    .start(1);
            default -> {
                // Clears both the stored keywords and the chips that show them, then hides the
                // whole recent-keywords section.
                SpHelper.removeValueForKey("SP_KEY_RECENT_KEYWORDS");
                SearchActivity activity = (SearchActivity) target;
                activity.binding.flaKeywordsGroup.removeAllViews();
                activity.binding.clRecentKeywords.setVisibility(View.GONE);
            }
        }
    }
}
