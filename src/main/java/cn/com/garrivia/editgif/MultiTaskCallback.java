package cn.com.garrivia.editgif;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;

import cn.com.garrivia.editimage.cutout.AutoCutoutType;
import cn.com.garrivia.editimage.cutout.ShapeCutoutActivity;
import cn.com.garrivia.editimage.dialog.ModelDownloadDialog;
import cn.com.garrivia.editimage.processor.FaceExtractionProcessor;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.face.Face;
import com.yanzhenjie.permission.Action;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

// Callback shared by several call sites; kind selects the behaviour where one method serves more than one use.
public final class MultiTaskCallback implements Action, SynchronizationGuard.CriticalSection, SdkHelpers.EventStoreFunction,
        ModelDownloadDialog.Listener, OnSuccessListener {
    public final int kind;
    public final Object target;
    public final Object value;

    public MultiTaskCallback(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void onAction(Object data) {
        switch (kind) {
            case 0: {
                // Kind 0 carries the video Uri in value; any other kind carries the requested
                // permissions array.
                List<String> permissions = (List<String>) data;
                GifEditActivity.runCheckStoragePermissionLoadVideo((GifEditActivity) target, (Uri) value, permissions);
                return;
            }
            default: {
                String[] permsArray = (String[]) value;
                List<String> permissions = (List<String>) data;
                GifEditActivity.runCheckStoragePermissionLambda((GifEditActivity) target, permsArray, permissions);
                return;
            }
        }
    }

    // Loads the events of one transport context together with their metadata.
    @Override
    public final Object apply(Object obj) {
        SQLiteDatabase database = (SQLiteDatabase) obj;
        SQLiteEventStore eventStore = (SQLiteEventStore) target;
        TransportContext transportContext = (TransportContext) value;
        // The events query is capped at the configured queryLimit rows.
        Encoding encoding = SQLiteEventStore.f;
        ArrayList arrayList = new ArrayList();
        Long contextId = SQLiteEventStore.c(database, transportContext);
        // With no stored context id, the event list stays empty.
        if (contextId != null) {
            SQLiteEventStore.f(database.query("events", new String[]{"_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload", "code", "inline"}, "context_id = ?", new String[]{contextId.toString()}, null, null, null, String.valueOf(((SdkHelpers.RetryPolicyConfig) eventStore.d).queryLimit)), new EventStoreHelpers.EventCursorCallback(eventStore, arrayList, 6, transportContext));
        }
        HashMap hashMap = new HashMap();
        // Builds an IN list of event ids, e.g. ids 3, 7 and 9 give "event_id IN (3,7,9)"; with no
        // events it becomes "event_id IN ()".
        StringBuilder sb = new StringBuilder("event_id IN (");
        for (int i = 0; i < arrayList.size(); i++) {
            sb.append(((PersistedEvent) arrayList.get(i)).getId());
            if (i < arrayList.size() - 1) {
                sb.append(',');
            }
        }
        sb.append(')');
        String selection = sb.toString();
        Cursor query = database.query("event_metadata", new String[]{"event_id", "name", "value"}, selection, null, null, null, null);
        SQLiteEventStore.f(query, new MessageFactory.ActivityResultCallback2(21, hashMap));
        ListIterator listIterator = arrayList.listIterator();
        while (listIterator.hasNext()) {
            PersistedEvent persistedEvent = (PersistedEvent) listIterator.next();
            // Only events that have metadata are rebuilt; the rest stay in the list unchanged.
            if (hashMap.containsKey(persistedEvent.getId())) {
                EventInternal.Builder builder = persistedEvent.getEvent().toBuilder();
                for (SdkHelpers.EventMetadataEntry metadata : (Set<SdkHelpers.EventMetadataEntry>) hashMap.get(persistedEvent.getId())) {
                    builder.addMetadata(metadata.name, metadata.value);
                }
                // PersistedEvent is rebuilt through its builder and replaced in place, keeping the
                // id, context and list order.
                listIterator.set(PersistedEvent.create(persistedEvent.getId(), persistedEvent.getTransportContext(), builder.build()));
            }
        }
        return arrayList;
    }

    @Override
    public final Object execute() {
        // Kind 2 records a successful send for the given events; any other kind records
        // dropped-event counts per log source.
        switch (kind) {
            case 2:
                ((Uploader) target).c.recordSuccess((Iterable) value);
                return null;
            default:
                Uploader uploader = (Uploader) target;
                HashMap hashMap = (HashMap) value;
                uploader.getClass();
                for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
                    // Each map entry is a log source name mapped to its count of dropped events.
                    uploader.i.recordLogEventDropped(((Integer) entry.getValue()).intValue(), LogEventDropped.Reason.INVALID_PAYLOD, (String) entry.getKey());
                }
                return null;
        }
    }

    // Restarts the cutout only if the type it was requested for is still the selected one.
    @Override
    public final void onModelReady() {
        ShapeCutoutActivity activity = (ShapeCutoutActivity) target;
        // The dialog reference is cleared first so a later request can show a new one.
        activity.modelDownloadDialog = null;
        AutoCutoutType selected = activity.selectedCutoutType;
        AutoCutoutType cutoutType = (AutoCutoutType) value;
        // Also skipped while a cutout is running, so two never run at once.
        if (cutoutType == selected && !activity.cutoutRunning) {
            activity.startAutoCutout(cutoutType);
        }
    }

    // Keeps the face boxes that lie inside the bitmap and are at least 18 px wide and high.
    @Override
    public final void onSuccess(Object faces) {
        List result = (List) faces;
        Object lock = FaceExtractionProcessor.initLock;
        ArrayList faceBoundaries = new ArrayList(result.size());
        for (Face face : (List<Face>) result) {
            Rect rect = new Rect(face.getBoundingBox());
            // intersect clips the box to the bitmap in place and returns false when it lies fully
            // outside; the 18 px check applies to the clipped size.
            if (rect.intersect(0, 0, ((Bitmap) this.target).getWidth(), ((Bitmap) this.target).getHeight()) && rect.width() >= 18 && rect.height() >= 18) {
                faceBoundaries.add(rect);
            }
        }
        // The consumer gets a read-only list, which is empty if no face passes.
        List<Rect> immutableFaceBoundaries = Collections.unmodifiableList(faceBoundaries);
        ((Consumer) this.value).accept(immutableFaceBoundaries);
    }
}
