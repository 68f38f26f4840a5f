/*
 * Runnable that forwards a template id, name, file, item list and extra value to the host dialog's
 * merge image display.
 */
package cn.com.garrivia.ui.merge;

import java.io.File;
import java.util.List;

/**
 * 对话框仍可用时开始上传表情。
 */
public final class ExpressionUploadTask implements Runnable {

    public final MergeCompletionCallback host;
    public final Long templateId;
    public final String name;
    public final File file;
    public final List items;
    public final Integer extra;

    public ExpressionUploadTask(MergeCompletionCallback host, Long templateId, String name,
            File file, List items, Integer extra) {
        this.host = host;
        this.templateId = templateId;
        this.name = name;
        this.file = file;
        this.items = items;
        this.extra = extra;
    }

    @Override
    public void run() {
        // Does nothing once the dialog reports its activity is no longer alive, so a late run
        // leaves it untouched.
        if (host.dialog.isActivityAlive()) {
            host.dialog.updateMergeImageDisplay(templateId, name, file, items, extra);
        }
    }
}
