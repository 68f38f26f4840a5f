// Stand-in for PictureSelector v3 (com.luck.picture.lib): the gallery of the stand-in picker, a
// dialog with a grid of the images and videos that MediaStore lists. In single mode a tap returns
// that item; in multiple mode taps toggle items and "Done" returns them. Back cancels.
package com.luck.picture.lib.basic;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

final class GalleryDialog {
    private final PictureSelectionModel model;
    private final OnResultCallbackListener<LocalMedia> listener;
    private final List<LocalMedia> items = new ArrayList<>();
    private final ArrayList<LocalMedia> selected = new ArrayList<>();
    private Button done;

    GalleryDialog(PictureSelectionModel model, OnResultCallbackListener<LocalMedia> listener) {
        this.model = model;
        this.listener = listener;
    }

    static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    void open() {
        Activity activity = activityOf(model.context);
        if (activity == null || activity.isFinishing()) {
            listener.onCancel();
            return;
        }
        ContentResolver resolver = activity.getContentResolver();
        // Both MediaStore tables are read in full on the calling thread before the dialog shows,
        // unlike PictureSelector, which loads pages of media in the background.
        if (model.mimeType != SelectMimeType.TYPE_VIDEO) {
            read(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        }
        if (model.mimeType != SelectMimeType.TYPE_IMAGE) {
            read(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        }

        // Shows one grid, plus a Done button in multiple mode, with no albums, preview or camera
        // cell, unlike PictureSelector's own screen.
        Dialog dialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        GridView grid = new GridView(activity);
        grid.setNumColumns(model.spanCount);
        grid.setAdapter(new Thumbs(activity));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1F));
        boolean multiple = model.selectionMode == SelectModeConfig.MULTIPLE;
        if (multiple) {
            done = new Button(activity);
            done.setText("Done");
            done.setOnClickListener(v -> {
                if (!selected.isEmpty()) {
                    dialog.dismiss();
                    listener.onResult(new ArrayList<>(selected));
                }
            });
            root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        grid.setOnItemClickListener((parent, view, position, id) -> {
            LocalMedia media = items.get(position);
            if (!multiple) {
                dialog.dismiss();
                ArrayList<LocalMedia> result = new ArrayList<>();
                result.add(media);
                listener.onResult(result);
                return;
            }
            if (!selected.remove(media) && selected.size() < model.maxSelectNum) {
                selected.add(media);
            }
            done.setText(selected.isEmpty() ? "Done" : "Done (" + selected.size() + ")");
            ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
        });
        dialog.setContentView(root);
        dialog.setOnCancelListener(d -> listener.onCancel());
        dialog.show();
    }

    private void read(ContentResolver resolver, Uri table, String kind) {
        try (Cursor c = resolver.query(table, null, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            if (c == null) {
                return;
            }
            int dataCol = c.getColumnIndex(MediaStore.MediaColumns.DATA);
            int mimeCol = c.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);
            while (c.moveToNext()) {
                String path = dataCol < 0 ? null : c.getString(dataCol);
                if (path == null || path.isEmpty()) {
                    continue;
                }
                String mime = mimeCol < 0 ? null : c.getString(mimeCol);
                if (mime == null) {
                    mime = URLConnection.guessContentTypeFromName(path);
                }
                if (mime == null) {
                    mime = kind;
                }
                if (model.onlyMimeTypes != null && !model.onlyMimeTypes.contains(mime)) {
                    continue;
                }
                if (!model.gif && PictureMimeType.isHasGif(mime)) {
                    continue;
                }
                LocalMedia media = new LocalMedia();
                media.setPath(path);
                media.setMimeType(mime);
                items.add(media);
            }
        }
    }

    private final class Thumbs extends BaseAdapter {
        private final Context context;

        Thumbs(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = (ImageView) convertView;
            if (view == null) {
                view = new ImageView(context);
                int side = context.getResources().getDisplayMetrics().widthPixels / Math.max(1, model.spanCount);
                view.setLayoutParams(new AbsListView.LayoutParams(side, side));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setBackgroundColor(Color.LTGRAY);
            }
            LocalMedia media = items.get(position);
            if (model.imageEngine != null) {
                model.imageEngine.loadGridImage(context, media.getPath(), view);
            }
            view.setAlpha(selected.contains(media) ? 0.4F : 1F);
            return view;
        }
    }
}
