/*
 * Keeps a process-wide registry of bitmaps passed to enqueue and later recycles them in bulk. Each
 * registered bitmap becomes a record in the shared records map, keyed by an id drawn from nextId.
 * A record holds a reference whose get() returns null once the bitmap is collected, plus the
 * bitmap's size and creation time. flushNow recycles every live record, flushSafely recycles only
 * those older than five seconds, and cleanup just drops collected entries. The three flush methods
 * must run on the main thread, while enqueue, cleanup and the stats readers check no thread.
 */
package cn.com.garrivia.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Nullable;

import java.lang.ref.Reference;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import cn.com.garrivia.ui.marge.DelayedFlushTask;

public final class BitmapReaper {
    /**
     * Every static method shares this map. ConcurrentHashMap iterators are weakly consistent, so
     * the scans here tolerate entries added or removed by other threads, and iterator.remove is
     * supported.
     */
    public static final ConcurrentHashMap<Long, BitmapRecord> records = new ConcurrentHashMap();
    /**
     * Source of record ids. Because incrementAndGet is used, the first id handed out is 1 and no
     * id is handed out twice.
     */
    public static final AtomicLong nextId = new AtomicLong(0L);

    /**
     * Picks the largest unit the value reaches and shows one decimal: 512 gives "512B", 1536 gives
     * "1.5KB" (1536/1024), and 3145728 gives "3.0MB". String.format uses the default locale, so
     * the decimal separator can vary.
     */
    public static String formatSize(long sizeBytes) {
        if (sizeBytes < 1024L) {
            return sizeBytes + "B";
        } else {
            return sizeBytes < 1048576L ? String.format("%.1fKB", (double)sizeBytes / 1024.0) : String.format("%.1fMB", (double)sizeBytes / 1048576.0);
        }
    }

    /**
     * Removes only records whose bitmap reference has been cleared and returns how many were
     * dropped. Bitmaps that are recycled but still reachable stay registered.
     */
    public static int cleanup() {
        int count = 0;
        Iterator<BitmapRecord> baseIterator = records.values().iterator();

        while(baseIterator.hasNext()) {
            BitmapRecord record = baseIterator.next();
            if (record.bitmapRef.get() == null) {
                baseIterator.remove();
                ++count;
            }
        }

        // Log.isLoggable returns false for DEBUG unless the tag's level has been lowered, so this
        // line normally stays silent and the message string is never built.
        if (count > 0 && Log.isLoggable("BitmapReaper", Log.DEBUG)) {
            Log.d("BitmapReaper", "Cleaned " + count + " GC'd bitmap records");
        }

        return count;
    }

    public static void enqueue(@Nullable Bitmap bitmap) {
        // Null and already recycled bitmaps are ignored without registering anything.
        if (bitmap != null && !bitmap.isRecycled()) {
            // Duplicates are found by identity with a linear scan of every record. Each call
            // therefore costs time proportional to the registry size, and the same Bitmap object
            // is not registered twice while its record exists.
            Iterator<BitmapRecord> iterator = records.values().iterator();

            while(iterator.hasNext()) {
                BitmapRecord record = iterator.next();
                if (record.bitmapRef.get() == bitmap) {
                    if (Log.isLoggable("BitmapReaper", Log.DEBUG)) {
                        Log.d("BitmapReaper", String.format("Bitmap[%d] already enqueued, skipping", record.id));
                    }
                    return;
                }
            }

            // Concurrent callers each get a distinct id from the atomic counter, so their records
            // never overwrite each other's keys.
            long id = nextId.incrementAndGet();
            BitmapRecord newRecord = new BitmapRecord(bitmap, id);
            records.put(id, newRecord);
            if (Log.isLoggable("BitmapReaper", Log.DEBUG)) {
                Log.d("BitmapReaper", String.format("Enqueued bitmap[%d] size=%s", id, formatSize(newRecord.size)));
            }

        }
    }

    /**
     * Defers the flush work to the main looper instead of running it now. The caller must already
     * be on the main thread, or an IllegalStateException is thrown before anything is posted.
     */
    public static void flushDelayed(long delayMillis) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("flushDelayed must be called on MainThread");
        }

        Handler mainHandler = new Handler(Looper.getMainLooper());
        // The task runs on the main thread after at least delayMillis. Each call posts its own
        // task, so repeated calls queue repeated runs.
        mainHandler.postDelayed(new DelayedFlushTask(1), delayMillis);
    }

    /**
     * Recycles every still-reachable, unrecycled bitmap in the registry regardless of age, and
     * unregisters it.
     */
    public static void flushNow() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("flushNow must run on MainThread");
        }

        int freed = 0;
        long freedSize = 0L;
        Iterator<BitmapRecord> iterator = records.values().iterator();

        // The outer loops run only once, because the return below ends the method as soon as the
        // iterator is exhausted.
        while(true) {
            while(true) {
                while(iterator.hasNext()) {
                    BitmapRecord record = iterator.next();
                    Reference<Bitmap> ref = record.bitmapRef;
                    long id = record.id;
                    long size = record.size;
                    Bitmap bitmap = (Bitmap)ref.get();
                    // Collected bitmaps are simply unregistered. A record whose bitmap is already
                    // recycled matches neither branch and stays in the map.
                    if (bitmap == null) {
                        iterator.remove();
                    } else if (!bitmap.isRecycled()) {
                        try {
                            bitmap.recycle();
                            freed++;
                            freedSize += size;
                            if (Log.isLoggable("BitmapReaper", Log.DEBUG)) {
                                Log.d("BitmapReaper", String.format("Recycled bitmap[%d] size=%s", id, formatSize(size)));
                            }
                        } catch (Exception e) {
                            // A failed recycle is logged, but the record is still removed just
                            // after this, so it is not retried.
                            Log.w("BitmapReaper", "Failed to recycle bitmap[" + id + "]", e);
                        }

                        iterator.remove();
                    }
                }

                // The info summary is written only when at least one bitmap was recycled. For
                // example, two 1024-byte bitmaps give "Recycled 2 bitmaps, freed 2.0KB".
                if (freed > 0) {
                    Log.i("BitmapReaper", String.format("Recycled %d bitmaps, freed %s", freed, formatSize(freedSize)));
                }

                return;
            }
        }
    }

    /**
     * Makes the same pass as flushNow but recycles only bitmaps registered more than five seconds
     * ago. Younger live records are kept for a later call.
     */
    public static void flushSafely() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("flushSafely must be called on MainThread");
        }

        int freed = 0;
        long freedSize = 0L;
        Iterator<BitmapRecord> iterator = records.values().iterator();

        while(true) {
            while(true) {
                while(iterator.hasNext()) {
                    BitmapRecord record = iterator.next();
                    Reference<Bitmap> ref = record.bitmapRef;
                    long id = record.id;
                    long size = record.size;
                    Bitmap bitmap = (Bitmap)ref.get();
                    if (bitmap == null) {
                        iterator.remove();
                    } else if (bitmap.isRecycled()) {
                        iterator.remove();
                    } else {
                        // Age is wall-clock time since record.createdAt. Created at 10000 and
                        // checked at 16000 gives 6000 ms, which exceeds 5000, so the bitmap is
                        // recycled. An age of exactly 5000 ms is kept.
                        long age = System.currentTimeMillis() - record.createdAt;
                        if (age > 5000L) {
                            try {
                                bitmap.recycle();
                                freed++;
                                freedSize += size;
                                if (Log.isLoggable("BitmapReaper", Log.DEBUG)) {
                                    Log.d("BitmapReaper", String.format("Safely recycled old bitmap[%d] age=%dms size=%s", id, age, formatSize(size)));
                                }
                            } catch (Exception e) {
                                Log.w("BitmapReaper", "Failed to safely recycle bitmap[" + id + "]", e);
                            }

                            // The record is removed whether or not recycle threw.
                            iterator.remove();
                        }
                    }
                }

                if (freed > 0) {
                    Log.i("BitmapReaper", String.format("Safely recycled %d old bitmaps, freed %s", freed, formatSize(freedSize)));
                }

                return;
            }
        }
    }

    /**
     * Counts every record in one pass. totalSize is added in the loop's update clause, so it sums
     * all records, including collected or recycled ones. alive counts only bitmaps that are
     * reachable and not recycled.
     */
    public static cn.com.garrivia.utils.BitmapReaper.BitmapStats getStats() {
        int total = 0;
        int alive = 0;
        long totalSize = 0L;
        long aliveSize = 0L;

        BitmapRecord record;
        for(Iterator<BitmapRecord> iterator = records.values().iterator(); iterator.hasNext(); totalSize += record.size) {
            record = iterator.next();
            ++total;
            Bitmap bitmap = (Bitmap)record.bitmapRef.get();
            if (bitmap != null && !bitmap.isRecycled()) {
                ++alive;
                aliveSize += record.size;
            }
        }

        // The figures are read without locking, so a concurrent change to the map during the scan
        // can leave them slightly out of step with each other.
        return new cn.com.garrivia.utils.BitmapReaper.BitmapStats(total, alive, totalSize, aliveSize);
    }

    /**
     * The summary line always goes to the info log; the per-record listing appears only when DEBUG
     * logging is enabled for the tag.
     */
    public static void printDebugInfo() {
        cn.com.garrivia.utils.BitmapReaper.BitmapStats stats = getStats();
        Log.i("BitmapReaper", String.format("BitmapReaper Stats: total=%d alive=%d totalSize=%s aliveSize=%s", stats.totalCount, stats.aliveCount, formatSize(stats.totalSize), formatSize(stats.aliveSize)));
        if (Log.isLoggable("BitmapReaper", Log.DEBUG)) {
            Iterator<BitmapRecord> iterator = records.values().iterator();

            while(iterator.hasNext()) {
                BitmapRecord record = iterator.next();
                Bitmap bitmap = (Bitmap)record.bitmapRef.get();
                // "GC'd" means the reference was cleared; "recycled" means the bitmap is still
                // reachable but recycle() has already run on it.
                String status = bitmap == null ? "GC'd" : (bitmap.isRecycled() ? "recycled" : "alive");
                long age = System.currentTimeMillis() - record.createdAt;
                Log.d("BitmapReaper", String.format("  bitmap[%d] size=%s status=%s age=%dms", record.id, formatSize(record.size), status, age));
            }
        }

    }

    /**
     * An immutable snapshot built by getStats. toString formats both sizes with formatSize.
     */
    public static class BitmapStats {
        public final int totalCount;
        public final int aliveCount;
        public final long totalSize;
        public final long aliveSize;

        public BitmapStats(int totalCount, int aliveCount, long totalSize, long aliveSize) {
            this.totalCount = totalCount;
            this.aliveCount = aliveCount;
            this.totalSize = totalSize;
            this.aliveSize = aliveSize;
        }

        @Override
        public String toString() {
            return String.format("BitmapStats{total=%d, alive=%d, totalSize=%s, aliveSize=%s}", this.totalCount, this.aliveCount, BitmapReaper.formatSize(this.totalSize), BitmapReaper.formatSize(this.aliveSize));
        }
    }
}
