/*
 * Content-receive behavior that handles nothing itself: it hands every incoming payload back
 * unchanged, so all of it goes to the default handling.
 */
package app.compat;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnReceiveContentViewBehavior;
import androidx.core.view.ViewCompat;

public final class ContentReceiveBehavior implements OnReceiveContentViewBehavior {

    @Override
    public final ContentInfoCompat onReceiveContent(ContentInfoCompat contentInfoCompat) {
        int i = ViewCompat.OVER_SCROLL_ALWAYS;
        return contentInfoCompat;
    }

}
