/*
 * Serves two unrelated callbacks through one Consumer: the constructor used fixes mode, and mode
 * decides how target is cast, as an activity for Uri results or as a downstream Consumer for
 * user-profile checks.
 */
package cn.com.garrivia.editimage;

import android.net.Uri;
import android.os.Handler;

import cn.com.garrivia.bean.CommonResult;
import cn.com.garrivia.bean.UserProfileBean;
import cn.com.garrivia.utils.UserProfileUtil;

import java.util.function.Consumer;

/**
 * mode 0：把 Uri 交给 EditImageActivity 处理；
 * mode 1：判断返回的用户资料 id 是否等于 targetId，并把结果交给下游 Consumer
 */
public final class EditImageResultConsumer implements Consumer {
    /**
     * 0 when built with an activity and 1 when built with a Consumer; accept treats every non-zero
     * mode like 1.
     */
    public final int mode;
    public final int targetId;
    public final Object target;

    public EditImageResultConsumer(int targetId, Consumer target) {
        this.mode = 1;
        this.targetId = targetId;
        this.target = target;
    }

    public EditImageResultConsumer(EditImageActivity target, int targetId) {
        this.mode = 0;
        this.target = target;
        this.targetId = targetId;
    }

    @Override
    public void accept(Object argument) {
        switch (mode) {
            case 0:
                Uri uri = (Uri) argument;
                EditImageActivity.forwardHandleImageUri((EditImageActivity) target, targetId, uri);
                return;

            default:
                CommonResult result = (CommonResult) argument;
                Handler mainHandler = UserProfileUtil.mainHandler;
                // With targetId 42, a profile id of 42 gives true, while any other id or null data
                // gives false; a null result itself throws.
                Boolean matches = result.getData() != null && targetId == ((UserProfileBean) result.getData()).getId();
                ((Consumer) target).accept(matches);
                return;
        }
    }
}
