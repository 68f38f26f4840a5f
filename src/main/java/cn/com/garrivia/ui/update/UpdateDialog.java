/*
 * Full-screen update dialog. The constructor checks the download URL and resolves the temp and
 * dist directories. onCreate inflates the layout, sizes the window to the screen and wires the
 * update and close buttons. When forceUpdate is set, the dialog cannot be cancelled and the close
 * icon is hidden. installApk installs straight from the dist directory when permission exists;
 * otherwise it stores the file name in pendingInstallName and opens the unknown-sources settings
 * screen through the supplied launcher.
 */
package cn.com.garrivia.ui.update;

import listeners.CloseClickListener;

import actions.UpdateButtonClickListener;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.result.ActivityResultLauncher;

import cn.com.garrivia.R;
import cn.com.garrivia.databinding.DialogUpdateBinding;
import cn.com.garrivia.utils.DisplayUtil;
import cn.com.garrivia.utils.UpdateAppUtil;

public class UpdateDialog extends Dialog {
    public final boolean forceUpdate;
    public final String downloadUrl;
    public final String tempDir;
    public final String distDir;
    public final String updateMessage;
    public final ActivityResultLauncher<Intent> installLauncher;

    public UpdateDialog(Context context, boolean forceUpdate, String downloadUrl, String updateMessage, ActivityResultLauncher<Intent> installLauncher) {
        super(context, R.style.ThemeOverlay_MyApp_NoTitleWindow);
        // Throws at construction, so a dialog never exists without a download URL.
        if (downloadUrl == null || downloadUrl.isEmpty()) {
            throw new IllegalArgumentException("Download URL cannot be null or empty.");
        }

        this.forceUpdate = forceUpdate;
        this.downloadUrl = downloadUrl;
        this.updateMessage = updateMessage;
        final UpdateAppUtil updateAppUtil = UpdateAppUtil.INSTANCE;
        // Both directories are resolved once from the construction context and kept for the
        // dialog's lifetime.
        tempDir = updateAppUtil.getTempDir(context);
        distDir = updateAppUtil.getDistDir(context);
        this.installLauncher = installLauncher;

    }

    public  DialogUpdateBinding binding;
    public static final int defaultFlag = 0;
    /** The package waiting for the install permission; the launcher's result handler resumes with it. */
    public String pendingInstallName;
    // 安装 APK，缺少安装权限时先跳转到设置页面
    public final void installApk(Context context, String fileName){
        // 检查并请求安装权限
        boolean canInstall = context.getPackageManager().canRequestPackageInstalls();

        if (!canInstall) {
            // 没有权限则跳转到未知来源安装权限设置页面（Android O 及以上）
            // 创建 Intent 时，将强制标记一并传递
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.getPackageName()));
            // The settings screen returns no extras, so the file name is kept on the dialog for
            // the result handler, which resumes the install once permission is granted.
            pendingInstallName = fileName;
            intent.putExtra("BUNDLE_KEY_INSTALL_NAME", fileName); // 传递 fileName
            intent.putExtra("BUNDLE_KEY_INSTALL_FORCE", forceUpdate); // 传递 forceUpdate
            installLauncher.launch(intent); // 使用 ActivityResultLauncher 启动设置界面
        } else {
            // 已有权限，直接安装 APK
            UpdateAppUtil.INSTANCE.installApkFromDist(context, fileName);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding stays null until onCreate runs, so its views cannot be reached before the dialog
        // is created.
        binding = DialogUpdateBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        final DisplayUtil displayUtil = DisplayUtil.INSTANCE;
        // 设置宽度和高度为屏幕大小
        final int screenWidth = displayUtil.getScreenWidth();
        final int screenHeight = displayUtil.getScreenHeight();
        Window window = this.getWindow();

        // getWindow can return null, and window sizing and centering are skipped in that case.
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();

            // Setting the screen's width and height makes the dialog cover the whole screen
            // instead of wrapping its content.
            layoutParams.width = screenWidth ;
            layoutParams.height = screenHeight;

            window.setAttributes(layoutParams);

            // 设置对话框的位置为居中
            window.setGravity(Gravity.CENTER);
        }

        final Context context = getContext();

        // The back key and outside touches cancel the dialog only when the update is optional.
        setCancelable(!forceUpdate);
        binding.ivClose.setVisibility(forceUpdate ? View.GONE : View.VISIBLE);
        // A null message leaves the text view empty.
        binding.tvUpdateMessage.setText(updateMessage);

        binding.tvUpdate.setOnClickListener(new UpdateButtonClickListener(9, this, context));

        binding.ivClose.setOnClickListener(new CloseClickListener(this, 12));
    }
}
