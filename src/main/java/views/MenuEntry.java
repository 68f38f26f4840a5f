/*
 * Pairs an untyped menu item with a Runnable; both are set once, at construction.
 */
package views;

/**
 * A home menu item with the action its url routes to.
 */
public final class MenuEntry {
    public final Runnable action;
    public final Object item;

    public MenuEntry(Runnable action, Object item) {
        this.action = action;
        this.item = item;
    }
}
