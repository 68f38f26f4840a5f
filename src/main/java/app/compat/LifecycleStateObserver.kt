/*
 * Reacts to an owner's lifecycle events by dispatching on taskType. The only handled case removes
 * a menu provider from its host once the owner is destroyed.
 */
package app.compat

import androidx.core.view.MenuHostHelper
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * taskType 0 manages the menu provider.
 */
class LifecycleStateObserver(
    val taskType: Int,
    val target: Any?,
    val payload: Any?
) : LifecycleEventObserver {

    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {

        when (taskType) {

            0 -> {

                // Every other event is ignored, so the provider stays registered until
                // destruction.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    (target as MenuHostHelper).removeMenuProvider(payload as MenuProvider)
                }

            }

        }
    }
}
