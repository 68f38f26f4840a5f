/*
 * Consumer for a CommonResult whose data is a UserProfileBean: unless the confirm activity is
 * finishing or destroyed, it restarts the template editor from the saved template using templateId
 * and the profile's user id, and then finishes the confirm activity.
 */
package cn.com.garrivia.editgif;

import android.app.Activity;

import cn.com.garrivia.bean.CommonResult;
import cn.com.garrivia.bean.UserProfileBean;

import java.util.function.Consumer;

public final class RestartTemplateConsumer implements Consumer {

    public final AppEditGifHost host;
    public final GifComposeConfirmActivity activity;
    public final long templateId;

    public RestartTemplateConsumer(AppEditGifHost host,
                                   GifComposeConfirmActivity activity,
                                   long templateId) {
        this.host = host;
        this.activity = activity;
        this.templateId = templateId;
    }

    @Override
    public void accept(Object o) {
        CommonResult r = (CommonResult) o;
        Activity activity = this.activity;
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            UserProfileBean profile = (UserProfileBean) r.getData();
            // A result with no profile passes user id 0 instead of failing.
            int userId = profile == null ? 0 : profile.getId();
            GifEditTemplateActivity.restartFromSavedTemplate(activity, templateId, userId);
            activity.finish();
        }
    }
}
