/*
 * Handles a DIY merge task's result, forwarding it only if the editor page is still alive when the
 * result arrives.
 */
package cn.com.garrivia.ui.diy;

import cn.com.garrivia.bean.enums.TemplateEditorTypeEnum;
import cn.com.garrivia.editimage.callback.MergeImageCallback;

import java.io.File;
import java.util.ArrayList;

public final class MergeTaskCallback implements DiyMergeTaskRunner.Callback {
    public final DiyEditorActivity activity;
    public final MergeImageCallback callback;
    public final String outputName;
    public final ArrayList frames;

    public MergeTaskCallback(
            DiyEditorActivity activity,
            MergeImageCallback callback,
            String outputName,
            ArrayList frames
    ) {
        this.activity = activity;
        this.callback = callback;
        this.outputName = outputName;
        this.frames = frames;
    }

    @Override
    public void onSuccess(File result) {
        if (activity.isPageAlive()) {
            // A successful file goes to the merge callback together with the current owned
            // template id (possibly null), the output name, the frame list and the DIY editor type
            // id.
            Long ownedTemplateId = activity.ownedTemplateId;
            Integer editorTypeId = TemplateEditorTypeEnum.DIY.getId();
            callback.onMergeCompleted(ownedTemplateId, outputName, result, frames, editorTypeId);
        }
    }

    @Override
    public void onFailure(Throwable error) {
        // A failure is shown through the activity; once the page is gone, both outcomes are
        // silently discarded.
        if (activity.isPageAlive()) {
            activity.showMergeFailure(error);
        }
    }
}
