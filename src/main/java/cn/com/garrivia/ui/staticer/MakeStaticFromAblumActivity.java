/*
 * Activity with no layout of its own that, as soon as it is created, opens the PictureSelector
 * gallery with this app's image and crop engines and permission listeners. The chosen media goes
 * to a MediaResultCallback built with this activity and request code 14, where the camera
 * counterpart passes 15.
 */
package cn.com.garrivia.ui.staticer;

import callback.MediaResultCallback;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.garrivia.selector.CustomSelector;
import cn.com.garrivia.selector.PictureSelectorGlideEngine;
import cn.com.garrivia.selector.MeOnPermissionDeniedListener;
import cn.com.garrivia.selector.MediaPermissionDescriptionListener;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.style.PictureSelectorStyle;

public class MakeStaticFromAblumActivity extends AppCompatActivity {
    public static final int DEFAULT_RESULT_CODE = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CustomSelector customSelector = new CustomSelector();
        // Four grid columns, a single selection that returns on the first pick, GIFs listed, no
        // camera tile and no preview before returning.
        PictureSelector.create(this)
                .openGallery(1)
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setImageEngine(PictureSelectorGlideEngine.getInstance())
                .setCropEngine(customSelector.getCropEngine())
                .setPermissionDescriptionListener(new MediaPermissionDescriptionListener())
                .setPermissionDeniedListener(new MeOnPermissionDeniedListener())
                .isPageSyncAlbumCount(true)
                .setImageSpanCount(4)
                .setSelectionMode(1)
                .isDirectReturnSingle(true)
                .isDisplayCamera(false)
                .isPreviewImage(false)
                .isGif(true)
                .forResult(new MediaResultCallback(this, 14));
    }
}
