/*
 * Receives the outcome of a merge task run for the text replacement page and acts only while that
 * page is still alive, so a late result never touches a closed activity. On success the output
 * file, the page's owned template id, the task name and the element list go to the merge callback,
 * tagged with the text replacement editor type id. On failure the page is asked to show the error.
 */
package app.task;

import cn.com.garrivia.bean.enums.TemplateEditorTypeEnum;
import cn.com.garrivia.editimage.callback.MergeImageCallback;
import cn.com.garrivia.ui.diy.DiyMergeTaskRunner;
import cn.com.garrivia.ui.textReplacement.TextReplacementTemplateActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 文字替换模板合成任务的回调：成功时把结果交给 {@link MergeImageCallback}，失败时由页面提示错误。
 */
public final class TextReplacementMergeCallback implements DiyMergeTaskRunner.Callback {

    public final TextReplacementTemplateActivity activity;
    public final MergeImageCallback mergeCallback;
    public final String taskName;
    public final ArrayList elements;

    public TextReplacementMergeCallback(
            TextReplacementTemplateActivity activity,
            MergeImageCallback mergeCallback,
            String taskName,
            ArrayList elements) {
        this.activity = activity;
        this.mergeCallback = mergeCallback;
        this.taskName = taskName;
        this.elements = elements;
    }

    @Override
    public void onSuccess(File output) {
        if (activity.isAlive()) {
            mergeCallback.onMergeCompleted(
                    activity.ownedTemplateId,
                    taskName,
                    output,
                    elements,
                    TemplateEditorTypeEnum.TEXT_REPLACEMENT.getId());
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        if (activity.isAlive()) {
            activity.showMergeError(throwable);
        }
    }
}
