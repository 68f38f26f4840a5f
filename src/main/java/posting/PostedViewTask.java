/*
 * A Runnable meant to be posted so it runs later. It asks the timeline view held as target to
 * scroll the item at position to the centre, with animation.
 */
package posting;

import cn.com.garrivia.editgif.timeline.FrameTimelineEditorView;

/** Kind 4: finishes a smooth scroll of the timeline to an item once that item is laid out. */
public final class PostedViewTask implements Runnable {
    public final Object target;
    public final int position;
    public final int kind;

    public PostedViewTask(Object target, int position, int kind) {
        this.target = target;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((FrameTimelineEditorView) target).scrollItemToCenter(position, true);
    }
}
