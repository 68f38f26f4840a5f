/*
 * Tests write access to the call log (mode 0) or contacts (any other mode) by inserting throwaway
 * rows through the resolver and deleting them again. The resolver field must be assigned before
 * testWriteAccess. Mode 0 returns true when the insert yields a positive row id. The contacts path
 * returns true only when both inserts and both deletes succeed.
 */
package app.probe;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.CallLog;
import android.provider.ContactsContract;

/**
 * Content provider write-access probe.
 */
public final class ProviderWriteProbe {
    public final int mode;
    public ContentResolver resolver;


    public ProviderWriteProbe(final int mode) {
        this.mode = mode;
    }

    public boolean testWriteAccess() {
        switch (mode) {
            case 0: {
                final ContentResolver contentResolver = resolver;
                try {
                    ContentValues values = new ContentValues();
                    values.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
                    values.put(CallLog.Calls.NUMBER, "1");
                    values.put(CallLog.Calls.DATE, 20_080_808);
                    values.put(CallLog.Calls.NEW, "0");
                    // parseId reads the id from the returned row URI, and a positive id means the
                    // row was written. Exceptions are not caught here; they reach the caller after
                    // the finally block runs.
                    return ContentUris.parseId(contentResolver.insert(CallLog.Calls.CONTENT_URI, values)) > 0;
                } finally {
                    // Runs after success or failure and removes rows whose number is the test
                    // value "1".
                    contentResolver.delete(CallLog.Calls.CONTENT_URI, "number=?", new String[]{"1"});
                }
            }

            default: {
                boolean result = false;
                final ContentValues values = new ContentValues();
                final ContentResolver contentResolver = resolver;
                final Uri rawUri = ContactsContract.RawContacts.CONTENT_URI;
                // An empty ContentValues creates a bare raw contact; the same object is then
                // filled for the linked data row.
                final long rawId = ContentUris.parseId(contentResolver.insert(rawUri, values));
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
                values.put(ContactsContract.Data.DATA1, "PERMISSION");
                values.put(ContactsContract.Data.DATA2, "PERMISSION");
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
                final Uri dataUri = ContactsContract.Data.CONTENT_URI;
                // The second insert adds a structured-name row linked to the raw contact through
                // RAW_CONTACT_ID.
                final long[] resultIds = new long[]{rawId, ContentUris.parseId(contentResolver.insert(dataUri, values))};
                final long rawContactId = resultIds[0];
                final long dataId = resultIds[1];
                // Deletes run only when both ids are positive; otherwise the result stays false.
                if (rawContactId > 0 && dataId > 0) {
                    // Both rows are always deleted, whatever the first delete returns
                    final int dataDeleted = contentResolver.delete(dataUri, BaseColumns._ID + "=?", new String[]{Long.toString(dataId)});
                    // True only when each delete removed at least one row.
                    result = contentResolver.delete(rawUri, BaseColumns._ID + "=?", new String[]{Long.toString(rawContactId)}) > 0
                            && dataDeleted > 0;
                }
                return result;
            }
        }
    }
}
