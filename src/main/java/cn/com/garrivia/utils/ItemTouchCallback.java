/*
 * Only a holder for the adapter interface; the private constructor keeps the class from being
 * instantiated.
 */
package cn.com.garrivia.utils;

/**
 * Drag-to-reorder and swipe-to-remove of list items, as the list's adapter handles them.
 */
public final class ItemTouchCallback {

    private ItemTouchCallback() {
    }

    /** What the list's adapter does when an item is dragged or swiped. */
    public interface ItemTouchAdapter {
        void onMove(int fromPosition, int toPosition);

        void onSwiped(int position);
    }
}
