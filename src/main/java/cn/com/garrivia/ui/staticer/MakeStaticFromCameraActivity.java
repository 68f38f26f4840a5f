/*
 * Activity that, once created, launches the PictureSelector camera directly with the shared crop
 * engine and permission listeners, and hands the result to a MediaResultCallback with request code
 * 15, where the album activity uses 14.
 */
package cn.com.garrivia.ui.staticer;

import callback.MediaResultCallback;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.garrivia.selector.CustomSelector;
import cn.com.garrivia.selector.MeOnPermissionDeniedListener;
import cn.com.garrivia.selector.MediaPermissionDescriptionListener;

import com.luck.picture.lib.basic.PictureSelector;

public class MakeStaticFromCameraActivity extends AppCompatActivity {
    public static final int DEFAULT_RESULT_CODE = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CustomSelector customSelector = new CustomSelector();
        // Unlike the album flow, no image engine or selector style is set here.
        PictureSelector.create(this)
                .openCamera(1)
                .setCropEngine(customSelector.getCropEngine())
                .setPermissionDescriptionListener(new MediaPermissionDescriptionListener())
                .setPermissionDeniedListener(new MeOnPermissionDeniedListener())
                .forResult(new MediaResultCallback(this, 15));
    }
}
