/*
 * Writes one view property, picked by kind, either through platform-level calls or, below minSdk,
 * by storing it in a view tag. On a new enough platform, setTagValue hands the value to the call
 * for its kind and returns at once. Otherwise it reads the old tag and compares it with the new
 * value. Only on a real change does it make sure the view has an accessibility delegate, store the
 * tag and call ViewCompat.d with eventType.
 */
package app.compat;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.e_2;

public final class ViewTagSetter {

    /**
     * Kinds 1 and 2 carry a CharSequence; 0 and every other value carry a Boolean.
     */
    public final int kind;
    public final int tagKey;
    public final Class valueType;
    public final int eventType;
    /**
     * Compared with Build.VERSION.SDK_INT; at or above this level the tag path is never reached.
     */
    public final int minSdk;

    public ViewTagSetter(int tagKey, Class valueType, int eventType, int minSdk, int kind) {
        this.kind = kind;
        this.tagKey = tagKey;
        this.valueType = valueType;
        this.eventType = eventType;
        this.minSdk = minSdk;
    }

    public final void setTagValue(View view, Object obj) {
        boolean equals;
        if (Build.VERSION.SDK_INT >= this.minSdk) {
            switch (this.kind) {
                case 0:
                    e_2.j(view, (Boolean) obj);
                    return;
                case 1:
                    e_2.h(view, (CharSequence) obj);
                    return;
                case 2:
                    ViewTextPropertyCompat.setTextValue(view, (CharSequence) obj);
                    return;
                default:
                    e_2.g(view, (Boolean) obj);
                    return;
            }
        }
        Object tag;
        if (Build.VERSION.SDK_INT >= this.minSdk) {
            tag = switch (this.kind) {
                case 0 -> e_2.d(view);
                case 1 -> e_2.b(view);
                case 2 -> ViewTextPropertyCompat.getTextValue(view);
                default -> e_2.c(view);
            };
        } else {
            tag = view.getTag(this.tagKey);
            // A tag of another type, or no tag, reads as null, so it counts as absent.
            if (!this.valueType.isInstance(tag)) {
                tag = null;
            }
        }
        switch (this.kind) {
            case 1:
            case 2:
                // TextUtils.equals treats two nulls as equal, and the flag here is true only when
                // the values differ; e.g. old "Hi" and new "Hi" write nothing.
                equals = !TextUtils.equals((CharSequence) tag, (CharSequence) obj);
                break;
            default:
                // a missing Boolean counts as false
                Boolean oldValue = (Boolean) tag;
                Boolean newValue = (Boolean) obj;
                // Example: an old tag of null and a new Boolean.FALSE both count as false, so no
                // change is recorded and no event is sent.
                equals = (oldValue != null && oldValue) != (newValue != null && newValue);
                break;
        }
        if (equals) {
            AccessibilityDelegateCompat accessibilityDelegate = ViewCompat
                    .getAccessibilityDelegate(view);
            if (accessibilityDelegate == null) {
                accessibilityDelegate = new AccessibilityDelegateCompat();
            }
            // A view that already has a delegate gets the same one again; a view without one gets
            // a fresh AccessibilityDelegateCompat before the tag is stored.
            ViewCompat.setAccessibilityDelegate(view, accessibilityDelegate);
            view.setTag(this.tagKey, obj);
            ViewCompat.d(this.eventType, view);
        }
    }

}
