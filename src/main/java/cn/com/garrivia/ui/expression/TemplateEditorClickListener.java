/*
 * Opens the editor that matches a template's editor type when a list row is clicked, passing the
 * template id and the user id. The GIF, text-replacement and DIY types each get their own screen.
 * Any other type that maps opens the image editor with a trailing 0 argument.
 */
package cn.com.garrivia.ui.expression;

import android.content.Context;
import android.view.View;

import cn.com.garrivia.bean.ExpressionBean;
import cn.com.garrivia.bean.enums.TemplateEditorTypeEnum;
import cn.com.garrivia.editgif.GifEditTemplateActivity;
import cn.com.garrivia.editimage.EditImageTemplateActivity;
import cn.com.garrivia.ui.diy.DiyEditorLauncher;
import cn.com.garrivia.ui.textReplacement.TextReplacementTemplateActivity;

public final class TemplateEditorClickListener implements View.OnClickListener {

    public final ExpressionItemViewHolder holder;

    public final ExpressionBean expression;

    public TemplateEditorClickListener(ExpressionItemViewHolder holder, ExpressionBean expression) {
        this.holder = holder;
        this.expression = expression;
    }

    @Override
    public void onClick(View v) {
        // The row view's context is used to start the next screen.
        Context context = holder.itemView.getContext();
        TemplateEditorTypeEnum editorType =
                TemplateEditorTypeEnum.fromId(expression.getEditorType());
        // When fromId returns null, the click does nothing.
        if (editorType != null) {
            switch (editorType) {
                case GIF ->
                        GifEditTemplateActivity.start(
                                context, expression.getTemplateId(), expression.getUserId());
                case TEXT_REPLACEMENT ->
                        TextReplacementTemplateActivity.start(
                                context, expression.getTemplateId(), expression.getUserId());
                case DIY -> DiyEditorLauncher.openTemplate(context, expression.getTemplateId(), expression.getUserId());
                // Catches every remaining enum constant, so a new editor type without its own case
                // opens the image editor.
                default ->
                        EditImageTemplateActivity.start(
                                context,
                                expression.getTemplateId(),
                                expression.getUserId(),
                                0);
            }
        }
    }
}
