package app.compat

import androidx.core.view.MenuHostHelper
import androidx.core.view.MenuProvider
import androidx.lifecycle.DispatchQueue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleController
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Job

/**
 * taskType 0 manages the menu provider; any other value runs the controller branch.
 */
class LifecycleStateObserver(
    val taskType: Int,
    val target: Any?,
    val payload: Any?
) : LifecycleEventObserver {

    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {

        when (taskType) {

            0 -> {

                // Only ON_DESTROY removes the provider; every other event is ignored.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    (target as MenuHostHelper).removeMenuProvider(payload as MenuProvider)
                }

            }

            else ->
        {

        val controller = target as LifecycleController
        val job = payload as Job
        if (owner.lifecycle.currentState === Lifecycle.State.DESTROYED) {
            // The job is cancelled before controller.finish() runs.
            job.cancel()
            controller.finish()
        } else {
            val state = owner.lifecycle.currentState
            // This uses Lifecycle.State ordering. If controller.b is STARTED, CREATED pauses the
            // queue and RESUMED resumes it. controller.c must be non-null, or !! throws.
            val compareState = state.compareTo(controller.b) < 0
            val dq: DispatchQueue? = controller.c
            if (compareState) dq!!.pause()
            else dq!!.resume()
        }

        }
        }
    }
}
