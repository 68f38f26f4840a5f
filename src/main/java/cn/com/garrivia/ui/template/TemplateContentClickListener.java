/*
 * Opens an editor for a tapped template, chosen by the template's editor type. GIF,
 * text-replacement and DIY templates each go to their own screen with the template id and user id.
 * Every other enum value goes to the image editor, which also receives the template's
 * before-action. The launch context is taken from the holder's item view.
 */
package cn.com.garrivia.ui.template;

import android.content.Context;
import android.view.View;

import cn.com.garrivia.bean.TemplateBean;
import cn.com.garrivia.bean.enums.TemplateEditorTypeEnum;
import cn.com.garrivia.editgif.GifEditTemplateActivity;
import cn.com.garrivia.editimage.EditImageTemplateActivity;
import cn.com.garrivia.ui.diy.DiyEditorLauncher;
import cn.com.garrivia.ui.textReplacement.TextReplacementTemplateActivity;

public final class TemplateContentClickListener implements View.OnClickListener {
    public final TemplateCategoryContentAdapter adapter;
    public final TemplateContentViewHolder holder;
    public final TemplateBean bean;

    public TemplateContentClickListener(TemplateCategoryContentAdapter adapter,
            TemplateContentViewHolder viewHolder,
            TemplateBean template) {
        this.adapter = adapter;
        this.holder = viewHolder;
        this.bean = template;
    }

    @Override
    public void onClick(View view) {
        Context context = holder.itemView.getContext();
        TemplateBean template = bean;
        TemplateEditorTypeEnum editorTypeEnum =
                TemplateEditorTypeEnum.fromId(template.getEditorType());
        // When fromId gives no enum value, the tap is ignored and no editor or message is shown.
        if (editorTypeEnum == null) {
            return;
        }
        switch (editorTypeEnum) {
            case GIF:
                GifEditTemplateActivity.startPublicTemplate(
                        context, template.getId(), template.getUserId());
                break;
            case TEXT_REPLACEMENT:
                TextReplacementTemplateActivity.start(context,
                        template.getId(),
                        template.getUserId());
                break;
            case DIY:
                DiyEditorLauncher.openTemplate(context,
                        template.getId(),
                        template.getUserId());
                break;
            // The default branch covers all remaining enum values, making the image editor the
            // fallback. It is the only branch that passes getBeforeAction().
            default:
                EditImageTemplateActivity.start(context,
                        template.getId(),
                        template.getUserId(),
                        template.getBeforeAction());
                break;
        }
    }
}
