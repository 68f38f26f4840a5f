/*
 * Plays the device's media store for the screen tests. It is a content provider that install
 * registers under the MediaStore authority. Its rows live in two static lists shared by the test
 * and the provider instance that the framework creates: queries on video URIs read one list, and
 * all other queries read the other. insert adds a row and wires the resolver so that writing to
 * the returned URI fills a real file. The static helpers find the picker dialog's grid and tap its
 * items.
 */
package cn.com.garrivia.testsupport;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media as MediaStore lists it (a provider holding path and MIME type rows), and
 * taps in the picker dialog that lists them.
 */
public final class DeviceMedia extends ContentProvider {
    /**
     * Static because the test fills the lists before the framework builds the provider instance
     * that reads them; each row holds a path and a MIME type.
     */
    private static final List<String[]> images = new ArrayList<>();
    private static final List<String[]> videos = new ArrayList<>();

    public static void install() {
        // Clearing first drops the rows left by earlier tests before the provider is registered
        // again.
        images.clear();
        videos.clear();
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
    }

    /** The files of the rows listed, added ones and saved ones. */
    public static List<String[]> images() {
        // Returns the live list, so later inserts show up in it.
        return images;
    }

    public static void add(File file, String mimeType) {
        (mimeType.startsWith("video") ? videos : images).add(new String[]{file.getAbsolutePath(), mimeType});
    }

    /** The grid of the open picker. */
    public static GridView grid() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return find(dialog.getWindow().getDecorView(), GridView.class);
    }

    /** Taps the items at these positions, then "Done" when the picker takes several. */
    public static void pick(int... positions) {
        GridView grid = grid();
        for (int p : positions) {
            // The id passed is the position itself and no view is passed, so the click listener
            // gets only the position.
            grid.performItemClick(null, p, p);
        }
        // Any Button in the dialog counts as "Done"; when there is none, the taps alone make the
        // pick.
        Button done = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class);
        if (done != null) {
            done.performClick();
        }
    }

    /**
     * Depth-first search in child order that returns the first view of the type, or null when the
     * tree has none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor c = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE});
        // Queries whose path contains "/video/" list the videos; all others list the images.
        for (String[] row : uri.getPath().contains("/video/") ? videos : images) {
            c.addRow(row);
        }
        return c;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** A saved item: a file in the app's files, listed with the images, that the app writes. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The current row count prefixes the display name, so two saves of "a.png" become
        // "0-a.png" and "1-a.png" rather than one file.
        File file = new File(getContext().getFilesDir(), images.size() + "-" + values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        images.add(new String[]{file.getAbsolutePath(), values.getAsString(MediaStore.MediaColumns.MIME_TYPE)});
        // The id appended is the index of the new row in the image list.
        Uri row = ContentUris.withAppendedId(uri, images.size() - 1);
        // Opening an output stream on the returned URI through the resolver writes straight into
        // the file.
        Shadows.shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(row, () -> {
            try {
                return new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                throw new UncheckedIOException(e);
            }
        });
        return row;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 1;
    }
}
