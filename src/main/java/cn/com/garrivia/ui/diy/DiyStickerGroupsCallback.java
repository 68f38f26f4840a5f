/*
 * A single class serves as the success callback (code 0) and the failure callback (any other code)
 * of a sticker group request. Both paths clear loading and set loaded, then rebuild the pager, so
 * a later ensureGroupsLoaded may request again. A non-empty list applies the text group, rebinds
 * the GIF editor fragment and starts a random sticker load that was waiting. An empty list or a
 * failure reports that the random expression failed.
 */
package cn.com.garrivia.ui.diy;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

/** Receives the sticker groups, or the failure, and updates the pager and GIF editor. */
public final class DiyStickerGroupsCallback implements Consumer {
    public final int code;
    public final DiyEditorPager pagerController;

    public DiyStickerGroupsCallback(DiyEditorPager pagerController, int code) {
        this.code = code;
        this.pagerController = pagerController;
    }

    @Override
    public final void accept(Object argument) {
        switch (this.code) {
            case 0:
                {
                    // A raw List of StickerGroupData, passed on to showGroups.
                    List groups = (List) argument;
                    pagerController.loading = false;
                    pagerController.loaded = true;
                    // showGroups runs even for an empty list, so the GIF page (and the text page,
                    // if any) is still built.
                    pagerController.showGroups(groups);
                    boolean empty = groups.isEmpty();
                    pagerController.hasGroups = !empty;
                    EditorActions host = pagerController.host;
                    if (!empty) {
                        // Uses the pager's unmodifiable copy rather than the argument.
                        List shownGroups = pagerController.groups;
                        DiyEditorActivity activity = host.activity;
                        activity.applyTextGroup(shownGroups);
                        DiyGifEditorController gifController = activity.gifEditorController;
                        // The fragment the activity's stickerGroupController holds after the
                        // rebuild.
                        GifEditorFragment newFragment = activity.stickerGroupController.gifFragment;
                        GifEditorFragment oldFragment = gifController.editorFragment;
                        // The old fragment loses its listener only when a different fragment
                        // replaces it.
                        if (oldFragment != null && oldFragment != newFragment) {
                            oldFragment.setGifEditorListener(null);
                        }
                        gifController.editorFragment = newFragment;
                        if (newFragment != null) {
                            // Each binding gets a new listener tied to the same GIF controller;
                            // thumbnails are then pushed to the fragment.
                            newFragment.setGifEditorListener(new GifEditorEventListener(gifController));
                            gifController.notifyThumbnails();
                        }
                        // A random sticker requested before the groups arrived is loaded now.
                        DiyStickerLoader expressionController = activity.expressionController;
                        // pendingLoad is set by ensureGroupsLoaded, and it is cleared before the
                        // load starts so the request is made only once.
                        if (expressionController.pendingLoad && expressionController.isAvailable()) {
                            expressionController.pendingLoad = false;
                            expressionController.loadRandomSticker();
                        }
                    } else {
                        // An empty group list is treated like a failed random expression.
                        host.onRandomExpressionFailed();
                    }
                    return;
                }
            default:
                {
                    pagerController.loading = false;
                    pagerController.loaded = true;
                    // The failure argument is not used; the pager is rebuilt with no groups.
                    pagerController.showGroups(Collections.emptyList());
                    pagerController.hasGroups = false;
                    pagerController.host.onRandomExpressionFailed();
                    return;
                }
        }
    }
}
