/*
 * Base activity for merge pages that resumes an upload after login. onCreate registers a login
 * launcher whose result goes to onLoginResult. On success the held MergeDialogController uploads
 * at once. If the activity also implements TemplateOwnershipHost, the upload waits until
 * verifyOwnership answers through onOwnershipVerified. Callers set the dialog reference with
 * setMergeDialog and onDestroy clears it, which lets late ownership answers be dropped.
 */
package cn.com.garrivia.editimage;

import cn.com.garrivia.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import cn.com.garrivia.editimage.callback.MergeImageCallback;
import cn.com.garrivia.editimage.host.TemplateOwnershipHost;
import cn.com.garrivia.editimage.system.SystemBarInsetsController;

/**
 * 合成页公共 Activity 基类。
 * <p>
 * 登录成功后继续执行上传。
 * </p>
 */
public abstract class AbstractMergeActivity extends AppCompatActivity {

    private ActivityResultLauncher<Intent> loginLauncher;

    @Nullable
    private MergeDialogController mergeDialog;

    /**
     * 登录返回成功时继续上传；页面需校验模板归属时先校验再上传。
     */
    public static void onLoginResult(AbstractMergeActivity activity, ActivityResult result) {
        // Any result code other than RESULT_OK, such as a cancelled login, does nothing, and so
        // does a missing dialog.
        if (result.getResultCode() == RESULT_OK) {
            MergeDialogController mergeDialog = activity.mergeDialog;
            if (mergeDialog != null) {
                if (!(activity instanceof TemplateOwnershipHost)) {
                    mergeDialog.uploadResult();
                } else {
                    TemplateOwnershipHost host = (TemplateOwnershipHost) activity;
                    // The dialog is captured now so onOwnershipVerified can tell whether it was
                    // replaced or cleared while the check ran.
                    host.verifyOwnership(owned -> onOwnershipVerified(activity, mergeDialog, host, owned));
                }
            }
        }
    }

    /**
     * 归属校验完成后上传；属于当前用户时带上模板 id。页面已销毁或弹窗已更换时不处理。
     */
    public static void onOwnershipVerified(AbstractMergeActivity activity, MergeDialogController controller,
            TemplateOwnershipHost host, Boolean owned) {
        // The identity check compares against the captured controller; onDestroy sets mergeDialog
        // to null, so an answer arriving after destruction fails it.
        if (!activity.isFinishing() && !activity.isDestroyed() && activity.mergeDialog == controller) {
            // Boolean.TRUE.equals treats a null answer like false: the upload still runs, just
            // without the owned template id.
            if (Boolean.TRUE.equals(owned)) {
                controller.setTemplateId(host.getOwnedTemplateId());
            }
            controller.uploadResult();
        }
    }

    public final void applyDefaultSystemBarInsets(@NonNull View rootView) {
        SystemBarInsetsController.apply(this, rootView, ContextCompat.getColor(this, R.color.yellow_Ffdf00));
    }

    public ActivityResultLauncher<Intent> getLoginLauncher() {
        return loginLauncher;
    }

    public @Nullable MergeDialogController getMergeDialog() {
        return mergeDialog;
    }

    public void setMergeDialog(@Nullable MergeDialogController mergeDialog) {
        this.mergeDialog = mergeDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registered in onCreate because the Activity Result API requires registration before the
        // activity reaches the started state.
        loginLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> onLoginResult(this, result)
        );
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (mergeDialog != null) {
            // A failing dismiss is swallowed so the reference is still cleared and super.onDestroy
            // still runs.
            try { mergeDialog.dismiss(); } catch (RuntimeException ignore) {}
            mergeDialog = null;
        }
        super.onDestroy();
    }

    /**
     * 返回上传模板时携带的 sourceType，默认不带。
     */
    public @Nullable Integer getUploadTemplateSourceType() {
        return null;
    }

    public abstract void mergeImage(MergeImageCallback callback);
}
