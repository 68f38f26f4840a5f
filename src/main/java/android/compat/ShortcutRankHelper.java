/*
 * Returns the id of the highest-ranked shortcut in the list, or null when the list is empty.
 */
package android.compat;

import android.content.pm.ShortcutInfo;

import java.util.List;

public abstract class ShortcutRankHelper {
    public static String getTopRankedShortcutId(final List<ShortcutInfo> list) {
        String s = null;
        int n = -1;
        for (final ShortcutInfo shortcutInfo : list) {
            // Strict > keeps the first of tied ranks, and n starting at -1 lets a rank 0 shortcut
            // win; for example, ranks [0,2,2] select the second shortcut.
            if (shortcutInfo.getRank() > n) {
                n = shortcutInfo.getRank();
                s = shortcutInfo.getId();
            }
        }
        return s;
    }
}
