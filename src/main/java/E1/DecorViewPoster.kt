/*
 * Only kind 6 has a branch, so for any other kind run does nothing.
 */
package E1

import cn.com.garrivia.SplashActivity

import tasks.TaskRunnable

/**
 * A splash ad's completion: kind 6 posts the splash's hand-over (TaskRunnable 0) on its decor
 * view, so it runs after the ad's own callback has returned.
 */
class DecorViewPoster(private val target: Any, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            6 -> {
                val splash = target as SplashActivity
                // View.post queues the hand-over on the main thread's message queue, so it runs on
                // a later pass of the loop rather than inside run.
                splash.window.decorView.post(TaskRunnable(0, splash))
            }
        }
    }
}
