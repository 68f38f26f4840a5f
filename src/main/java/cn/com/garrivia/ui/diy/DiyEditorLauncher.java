package cn.com.garrivia.ui.diy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.utils.SpHelper;

/**
 * 集中启动 {@link DiyEditorActivity} 的入口逻辑。
 */
public final class DiyEditorLauncher {

    /**
     * 导入本地图片并进入 DIY 编辑页。
     *
     * @param context             调用方上下文
     * @param moduleName          DIY 名称
     * @param canvasW             目标画布宽度的像素值
     * @param canvasH             目标画布高度的像素值
     * @param imageUri            用户选择图片的 URI
     * @param hostActivityClass   调用宿主 Activity 的类名
     * @param removeBackground    是否在导入时移除背景
     * @param additiveTextMode    是否附加文字
     */
    public static void launch(
            Context context,
            String moduleName,
            int canvasW,
            int canvasH,
            Uri imageUri,
            String hostActivityClass,
            boolean removeBackground,
            boolean additiveTextMode) {
        // 未选择图片时提示并返回。
        if (imageUri == null) {
            Toast.makeText(context, AppResources.string.no_choose, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(context, DiyEditorActivity.class);
        intent.putExtra("BUNDLE_KEY_DIY_EXTRA_INPUT_URI", imageUri);
        intent.putExtra("BUNDLE_KEY_STICKER_SOURCE_ACTIVITY", hostActivityClass);
        intent.putExtra("BUNDLE_KEY_DIY_CANVAS_WIDTH_PX", canvasW);
        intent.putExtra("BUNDLE_KEY_DIY_CANVAS_HEIGHT_PX", canvasH);
        intent.putExtra("BUNDLE_KEY_DIY_NAME", moduleName);
        intent.putExtra("BUNDLE_KEY_DIY_REMOVE_BACKGROUND", removeBackground);
        intent.putExtra("BUNDLE_KEY_DIY_ADDITIVE_TEXT", additiveTextMode);
        context.startActivity(intent);
    }

    /**
     * 以证件照模式（去背景并附加文字）打开 DIY 编辑页。
     *
     * @param context           调用方上下文
     * @param moduleName        DIY 名称
     * @param canvasW           目标画布宽度的像素值
     * @param canvasH           目标画布高度的像素值
     * @param imageUri          原始证件照图片 URI，可为空
     * @param hostActivityClass   调用宿主 Activity 的类名
     */
    public static void openIdPhoto(
            @NonNull Context context,
            @NonNull String moduleName,
            int canvasW,
            int canvasH,
            @Nullable Uri imageUri,
            @NonNull String hostActivityClass) {
        // The ID-photo mode sets both background removal and added text, which the editor reports
        // as the ID-photo upload source.
        launch(context, moduleName, canvasW, canvasH, imageUri,
                hostActivityClass, true, true);
    }

    /**
     * 以普通导入模式打开 DIY 编辑页。
     *
     * @param context           调用方上下文
     * @param moduleName        DIY 名称
     * @param canvasW           目标画布宽度的像素值
     * @param canvasH           目标画布高度的像素值
     * @param imageUri          待编辑图片的 URI
     * @param hostActivityClass   调用宿主 Activity 的类名
     */
    public static void openImportedImage(
            @NonNull Context context,
            @NonNull String moduleName,
            int canvasW,
            int canvasH,
            @Nullable Uri imageUri,
            @NonNull String hostActivityClass) {
        launch(context, moduleName, canvasW, canvasH, imageUri,
                hostActivityClass, false, false);
    }

    /**
     * 打开模板对应的 DIY 编辑页。
     *
     * @param context   调用方上下文
     * @param templateId DIY 模板 ID
     * @param appUserId  应用用户 ID，可为空
     */
    public static void openTemplate(
            @NonNull Context context,
            @Nullable Long templateId,
            @Nullable Integer appUserId) {
        // 模板 ID 为空或不大于 0 时不进入编辑页。
        if (templateId == null || templateId <= 0) {
            Toast.makeText(context, AppResources.string.no_choose, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(context, DiyEditorActivity.class);
        intent.putExtra("input_template_id", templateId);
        // A null user ID becomes 0, which the editor treats as no user and skips the ownership
        // check.
        int resolvedUserId = appUserId == null ? 0 : appUserId;
        intent.putExtra("input_user_id", resolvedUserId);

        // 读取本地保存的模板画布尺寸
        String tag = "diy_template_config_";
        String keyW = tag + templateId + "_width";
        String keyH = tag + templateId + "_height";

        int w = SpHelper.decodeInt(keyW);
        int h = SpHelper.decodeInt(keyH);

        // 若宽高值有效，通过 Intent 传递给 DIY 编辑
        if (w > 0 && h > 0) {
            intent.putExtra("BUNDLE_KEY_DIY_CANVAS_WIDTH_PX", w);
            intent.putExtra("BUNDLE_KEY_DIY_CANVAS_HEIGHT_PX", h);
        }
        context.startActivity(intent);
    }

}
