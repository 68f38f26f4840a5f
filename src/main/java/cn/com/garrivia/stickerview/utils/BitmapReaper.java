/*
 * Keeps a registry of bitmaps under increasing ids, each held through an entry whose reference can
 * come back null. enqueue adds a bitmap once and prunes entries whose bitmap is gone or recycled
 * on the way; getStats reports counts and byte sizes over whatever is registered; flushDelayed
 * posts a MaintenanceTask to the main looper.
 */
package cn.com.garrivia.stickerview.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.editimage.task.MaintenanceTask;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import bitmaps.BitmapEntry;

/**
 * 通过弱引用跟踪入队的图片，入队时移除已失效的条目
 */
public  final class BitmapReaper {

    public static final   Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final ConcurrentHashMap<Long, BitmapEntry> entries = new ConcurrentHashMap<>();
    public static final AtomicLong idCounter = new AtomicLong();

    /**
     * A thread without a looper has a null myLooper, so it fails this check too.
     */
    public static void checkMainThread(String action) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(action + " must run on the main thread");
        }
    }

    /**
     * Synchronized so two callers cannot both miss a duplicate and register the same bitmap twice;
     * the scan is linear in the registry size.
     */
    public static synchronized void enqueue(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) return;
        for (BitmapEntry e : entries.values()) {
            Bitmap ref = (Bitmap) e.reference.get();
            if (ref == null || ref.isRecycled()) {
                // The two-argument remove drops the entry only if its id still maps to this same
                // entry object.
                entries.remove(e.id, e);
            } else if (ref == bitmap) {
                return;
            }
        }
        // incrementAndGet makes the first id 1.
        long id = idCounter.incrementAndGet();
        BitmapEntry entry = new BitmapEntry(id, bitmap);
        entries.put(id, entry);
        if (Log.isLoggable("BitmapReaper", Log.DEBUG)) {
            Log.d("BitmapReaper", "Enqueued bitmap[" + id + "] size=" + formatSize(entry.size));
        }
    }

    public static void flushDelayed(long delayMillis) {
        // Throws unless called on the main thread; negative delays are clamped to 0.
        checkMainThread("flushDelayed");
        mainHandler.postDelayed(new MaintenanceTask(2), Math.max(0L, delayMillis));
    }

    /**
     * Not synchronized, so counts taken during a concurrent enqueue may or may not include entries
     * it adds or prunes.
     */
    public static BitmapStats getStats() {
        int total = 0;
        int alive = 0;
        long totalSize = 0;
        long aliveSize = 0;
        for (BitmapEntry entry : entries.values()) {
            total++;
            totalSize += entry.size;
            Bitmap bitmap = (Bitmap) entry.reference.get();
            if (bitmap != null && !bitmap.isRecycled()) {
                alive++;
                aliveSize += entry.size;
            }
        }
        return new BitmapStats(total, alive, totalSize, aliveSize);
    }

    /**
     * Thresholds are binary: 1023 gives "1023B" and 1536 gives "1.5KB"; Locale.ROOT keeps the
     * decimal separator a dot.
     */
    public static String formatSize(long bytes) {
        if (bytes < 1024) return bytes + "B";
        if (bytes < 1024 * 1024) return String.format(Locale.ROOT, "%.1fKB", bytes / 1024.0);
        return String.format(Locale.ROOT, "%.1fMB", bytes / (1024.0 * 1024.0));
    }


    public static final class BitmapStats {
        public final int totalCount;
        public final int aliveCount;
        public final long totalSize;
        public final long aliveSize;

        public BitmapStats(int total, int alive, long totalSize, long aliveSize) {
            this.totalCount = total;
            this.aliveCount = alive;
            this.totalSize = totalSize;
            this.aliveSize = aliveSize;
        }

        @Override
        public String toString() {
            return "BitmapStats{total=" + totalCount +
                    ", alive=" + aliveCount +
                    ", totalSize=" + formatSize(totalSize) +
                    ", aliveSize=" + formatSize(aliveSize) + "}";
        }
    }
}
