/*
 * Starts the stored Intent from the stored Context when run. If no activity matches or the launch
 * is refused, it logs the error instead of throwing. Both mode branches run the same code, so the
 * mode value does not change behaviour.
 */
package actions;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class ActivityLaunchAction implements Runnable {
    public final Context context;
    public final int mode;
    public final Intent intent;


    public ActivityLaunchAction(final Context context, final Intent intent, final int mode) {
        this.mode = mode;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                try {
                    // Only ActivityNotFoundException and SecurityException are caught; other
                    // runtime exceptions still reach the caller of run.
                    context.startActivity(intent);
                } catch (ActivityNotFoundException | SecurityException e) {
                    Log.e("Sticker_Tag", "Unable to open menu route", e);
                }
                break;
            }

            default: {
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException | SecurityException e) {
                    Log.e("Sticker_Tag", "Unable to open menu route", e);
                }
            }
        }
    }
}
