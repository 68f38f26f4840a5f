/*
 * Keeps a bounded undo/redo list of bitmaps with a cursor on the current entry. push drops any
 * redo entries, appends the bitmap, trims the oldest entries down to capacity and moves the cursor
 * to the end. undo and redo only move the cursor. Every change to the cursor notifies the
 * registered observers. Bitmaps that leave the list are handed to BitmapReaper.
 */
package cn.com.garrivia.editimage.widget;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.garrivia.stickerview.utils.BitmapReaper;

import java.util.ArrayList;
import java.util.LinkedList;

public final class BitmapHistory {

    public interface Observer {
        void onHistoryChanged(@NonNull BitmapHistory pHistory);
    }

    public final LinkedList<Bitmap> bitmaps;
    public final int capacity;


    public final ArrayList<Observer> observers;
    /**
     * Index into bitmaps of the current entry; -1 means the history is empty, and push always
     * leaves it on the last entry.
     */
    public int cursor;

    public BitmapHistory() {
        this(10);
    }

    public BitmapHistory(int pCapacity) {

        bitmaps = new LinkedList<>();
        observers = new ArrayList<>(2);
        cursor = -1;
        // A capacity of zero or less falls back to 10 entries.
        capacity = pCapacity <= 0 ? 10 : pCapacity;
    }

    @Nullable
    public final Bitmap getCurrentBitmap() {

        if (cursor < 0 || cursor >= bitmaps.size()) {
            return null;
        }
        Bitmap bitmap = bitmaps.get(cursor);
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        return bitmap;
    }

    public synchronized void addObserver(@Nullable Observer pObserver) {
        if (pObserver == null || observers.contains(pObserver)) {
            return;
        }
        observers.add(pObserver);
    }

    public final void notifyObservers() {
        // Iterates over a copy, so an observer may add or remove observers inside its callback
        // without breaking the loop.
        for (Observer observer : new ArrayList<>(observers)) {
            observer.onHistoryChanged(this);
        }
    }

    public synchronized boolean canRedo() {
        final int l = bitmaps.size();
        // Redo needs an entry after the cursor: with 3 bitmaps, cursor 1 can redo and cursor 2
        // cannot.
        return cursor >= 0 && cursor < l - 1;
    }

    public synchronized boolean canUndo() {
        // Undo needs an entry before the cursor, so cursor 0 cannot undo.
        return cursor > 0 && cursor < bitmaps.size();
    }

    public synchronized void clear() {
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                BitmapReaper.enqueue(bitmap);
            }
        }
        bitmaps.clear();
        cursor = -1;

        notifyObservers();
    }

    /**
     * Removes every entry after the cursor; when the cursor is -1 it removes all entries. It does
     * not notify observers, so callers must do that.
     */
    public synchronized void discardRedoEntries() {

        while (bitmaps.size() > cursor + 1) {
            final Bitmap b = bitmaps.removeLast();
            if (b != null && !b.isRecycled()) {
                BitmapReaper.enqueue(b);
            }
        }
    }

    public synchronized boolean push(@Nullable Bitmap pBitmap) {
        if (pBitmap == null || pBitmap.isRecycled()) {
            return false;
        }
        discardRedoEntries();
        // An already recorded bitmap is moved to the end instead of being duplicated
        for (int i = 0; i < bitmaps.size(); i++) {
            if (bitmaps.get(i) == pBitmap) {
                bitmaps.remove(i);
                bitmaps.addLast(pBitmap);
                break;
            }
        }

        // Skipped when the loop above has already moved this bitmap to the end, which keeps each
        // bitmap in the list once.
        if (bitmaps.peekLast() != pBitmap) {
            bitmaps.addLast(pBitmap);
        }

        // Trims from the front, so the oldest entries go first; the cursor is set only after
        // trimming and so stays in range.
        while (bitmaps.size() > capacity) {
            final Bitmap b = bitmaps.removeFirst();
            if (b != null && !b.isRecycled()) {
                BitmapReaper.enqueue(b);
            }
        }
        cursor = bitmaps.size() - 1;
        notifyObservers();

        return true;
    }

    @Nullable
    public synchronized Bitmap redo() {

        if (!canRedo()) {
            return null;
        }
        cursor += 1;
        notifyObservers();
        return getCurrentBitmap();
    }

    public synchronized void removeObserver(@Nullable Observer pObserver) {

        observers.remove(pObserver);
    }


    @Nullable
    public synchronized Bitmap undo() {

        if (!canUndo()) {
            return null;
        }
        cursor -= 1;
        notifyObservers();
        return getCurrentBitmap();
    }
}
