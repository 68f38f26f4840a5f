/*
 * Pairs a lifecycle with an observer and registers the observer as soon as the pair is built.
 */
package app.compat;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

public final class LifecycleObserverBinding {

    public final Lifecycle lifecycle;
    /**
     * Only the constructor calls addObserver, so assigning another observer here later does not
     * register it.
     */
    public LifecycleEventObserver observer;

    public LifecycleObserverBinding(Lifecycle lifecycle, LifecycleEventObserver observer) {
        this.lifecycle = lifecycle;
        this.observer = observer;
        lifecycle.addObserver(observer);
    }

}
