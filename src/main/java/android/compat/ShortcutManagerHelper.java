/*
 * Hands the shortcut list to ShortcutManager.addDynamicShortcuts unchanged and discards the
 * platform's boolean result.
 */
package android.compat;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import java.util.List;

public abstract class ShortcutManagerHelper {
    public static void addDynamicShortcuts(final ShortcutManager sm, final List<ShortcutInfo> list) {
        sm.addDynamicShortcuts(list);
    }
}
