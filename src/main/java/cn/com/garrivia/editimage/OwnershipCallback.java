/*
 * Receives the answer to an ownership check and records it on the activity. An owner keeps the
 * activity's templateId as the owned id; anyone else gets null. The optional listener is then told
 * the same yes or no.
 */
package cn.com.garrivia.editimage;

import java.util.function.Consumer;

/**
 * Result of a template's ownership check (kind 3): an owned template keeps its id, so saving
 * updates it; otherwise the save makes a new template. The listener, if any, gets the result.
 */
public final class OwnershipCallback implements Consumer<Boolean> {
    public final int kind;
    public final EditImageTemplateActivity activity;
    public final Consumer<Boolean> listener;

    public OwnershipCallback(int kind, EditImageTemplateActivity activity, Consumer<Boolean> listener) {
        this.kind = kind;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void accept(Boolean owned) {
        // Once the activity is finishing or destroyed, the answer is dropped and the listener is
        // not called either.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // A null answer counts as not owned, the same as false.
        boolean isOwner = Boolean.TRUE.equals(owned);
        activity.updateOwnedTemplateId(isOwner ? activity.templateId : null);
        if (listener != null) {
            listener.accept(isOwner);
        }
    }
}
