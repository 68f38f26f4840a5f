/*
 * Each screen built on this stores its own class in a static field every time it resumes. The
 * field therefore names the most recently resumed screen for the whole process, and it is null
 * until the first resume.
 */
package cn.com.garrivia.ui;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import cn.com.garrivia.R;
import cn.com.garrivia.editimage.system.SystemBarInsetsController;

/**
 * Base of the app's screens: remembers the class of the screen the user was on last, so the
 * splash shown on a return to the app can go back there.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Being static, the value outlives each activity; it holds a Class, not an instance, so no
     * screen is kept alive through it.
     */
    public static Class<? extends Activity> lastActivityClass;

    public static Class<? extends Activity> getLastActivityClass() {
        return lastActivityClass;
    }

    /** Keeps the content clear of the system bars, under the app's status bar colour. */
    public final void applyDefaultSystemBarInsets(View rootView) {
        SystemBarInsetsController.apply(this, rootView, ContextCompat.getColor(this, R.color.yellow_Ffdf00));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getClass gives the runtime subclass, not BaseActivity.
        lastActivityClass = getClass();
    }
}
