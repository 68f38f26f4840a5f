/*
 * Wraps the editor activity, typed only as Object, for a posted task to reach.
 */
package editing;

/**
 * Holds the image editor activity for a posted task (tasks.TaskRunnable kind 17).
 */
public final class EditImageHolder {
    public final Object activity;

    public EditImageHolder(Object activity) {
        this.activity = activity;
    }
}
