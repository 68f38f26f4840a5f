/*
 * Groups a styled component's spacing as a mutable Edges holder; the outer class cannot be
 * instantiated and only names it.
 */
package cn.com.garrivia.ui.home.component;

/**
 * Spacing of a styled home component.
 */
public final class BoxSpacing {

    private BoxSpacing() {
    }

    /** The four sides, in px. */
    public static final class Edges {
        public int left;
        public int top;
        public int right;
        public int bottom;
    }
}
