/*
 * Critical section run under a datatransport SynchronizationGuard that queries uploader.c for one
 * transport context. When kind is 0 it returns the result of hasPendingEventsFor. For any other
 * kind it returns the result of loadBatch. Both results are returned as a plain Object.
 */
package app.editimage.task;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/**
 * Kind 0 checks for pending events of the context; any other kind loads its next batch.
 */
public final class PendingEventsCheck implements SynchronizationGuard.CriticalSection {

    public final int kind;
    public final Uploader uploader;
    public final TransportContext context;

    public PendingEventsCheck(Uploader uploader, TransportContext context, int kind) {
        this.kind = kind;
        this.uploader = uploader;
        this.context = context;
    }

    @Override
    public final Object execute() {
        switch (kind) {
            case 0:
                return uploader.c.hasPendingEventsFor(context);
            default:
                return uploader.c.loadBatch(context);
        }
    }
}
