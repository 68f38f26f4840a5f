package cn.com.garrivia.ui;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: remembers the class of the screen the user was on last, so the
 * splash shown on a return to the app can go back there.
 */
public class BaseActivity extends AppCompatActivity {

    public static Class<? extends Activity> lastActivityClass;

    public static Class<? extends Activity> getLastActivityClass() {
        return lastActivityClass;
    }

    @Override
    protected void onResume() {
        super.onResume();
        lastActivityClass = getClass();
    }
}
