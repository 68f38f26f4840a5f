/*
 * Contract for the merge-image dialog: holds a nullable template id, uploads the result and
 * closes.
 */
package cn.com.garrivia.editimage;

import androidx.annotation.Nullable;

/**
 * 合并图片弹窗控制器。
 */
public interface MergeDialogController {
    void setTemplateId(@Nullable Long templateId);

    @Nullable
    Long getTemplateId();

    void uploadResult();

    void dismiss();
}
