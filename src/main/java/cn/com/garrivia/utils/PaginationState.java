/*
 * Page counter that starts at 1. nextPage has no upper bound, and reset returns to the first page.
 */
package cn.com.garrivia.utils;

/** Tracks the current 1-based page of a paged list. */
public final class PaginationState {
    public int page = 1;

    public int getPage() {
        return page;
    }

    public boolean isFirstPage() {
        return page == 1;
    }

    public void nextPage() {
        page++;
    }

    public void reset() {
        page = 1;
    }
}
