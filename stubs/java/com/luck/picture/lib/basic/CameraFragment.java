// Stand-in for PictureSelector v3 (com.luck.picture.lib): the camera of the stand-in picker. A
// window-less fragment asks the device's camera app for a photo (MediaStore.ACTION_IMAGE_CAPTURE),
// saves the returned picture as a JPEG in the app's pictures folder and hands it on; no camera
// app or no picture counts as cancelled.
package com.luck.picture.lib.basic;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public final class CameraFragment extends Fragment {
    private static final int REQUEST_CAMERA = 0x1c0;
    private OnResultCallbackListener<LocalMedia> listener;

    /**
     * No permission is asked for and there is no in-app camera, unlike PictureSelector.
     */
    static void start(Context context, OnResultCallbackListener<LocalMedia> listener) {
        Activity activity = GalleryDialog.activityOf(context);
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            listener.onCancel();
            return;
        }
        CameraFragment fragment = new CameraFragment();
        fragment.listener = listener;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, "picture_selector_camera").commitNowAllowingStateLoss();
        try {
            fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            fragment.finish(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // Without EXTRA_OUTPUT the camera app returns only a small thumbnail Bitmap in the "data"
        // extra, so the saved JPEG is that thumbnail, unlike PictureSelector, which hands back the
        // full-size photo.
        Bitmap photo = resultCode == Activity.RESULT_OK && data != null ? data.getParcelableExtra("data") : null;
        finish(photo == null ? null : save(photo));
    }

    private LocalMedia save(Bitmap photo) {
        File dir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = requireContext().getFilesDir();
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            return null;
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        media.setMimeType("image/jpeg");
        return media;
    }

    private void finish(LocalMedia media) {
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (listener == null) {
            return;
        }
        if (media == null) {
            listener.onCancel();
        } else {
            ArrayList<LocalMedia> result = new ArrayList<>();
            result.add(media);
            listener.onResult(result);
        }
    }
}
