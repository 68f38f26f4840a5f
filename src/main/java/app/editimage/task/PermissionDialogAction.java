package app.editimage.task;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.luck.picture.lib.dialog.RemindDialog;
import com.luck.picture.lib.permissions.PermissionUtil;

/**
 * Serves two roles depending on the constructor used: a reminder dialog click handler that
 * opens the app settings, or a critical section that schedules the next upload attempt.
 */
public final class PermissionDialogAction implements SynchronizationGuard.CriticalSection, RemindDialog.OnDialogClickListener {

    /**
     * Holds a Fragment or an Uploader, depending on the constructor.
     */
    public final Object target;
    public final int requestCode;
    /**
     * Holds a RemindDialog or a TransportContext, depending on the constructor.
     */
    public final Object dialog;

    public PermissionDialogAction(Fragment target, int requestCode, RemindDialog dialog) {
        this.target = target;
        this.requestCode = requestCode;
        this.dialog = dialog;
    }

    @Override
    public Object execute() {
        ((Uploader) target).d.schedule((TransportContext) dialog, requestCode + 1);
        return null;
    }


    @Override
    public void onClick(View v) {
        // Valid only for the Fragment constructor; the casts fail for the other one.
        Fragment fragment = (Fragment) target;
        // A fragment that is detached cannot start the settings intent, but the dialog is still
        // dismissed.
        if (fragment.isAdded()) {
            PermissionUtil.goIntentSetting(fragment, requestCode);
        }
        ((RemindDialog) dialog).dismiss();
    }

    public PermissionDialogAction(Uploader uploader, TransportContext transportContext, int attemptNumber) {
        this.target = uploader;
        this.dialog = transportContext;
        this.requestCode = attemptNumber;
    }
}
