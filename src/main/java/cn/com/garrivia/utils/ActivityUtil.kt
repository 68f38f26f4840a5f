/*
 * Keeps a stack of live activities so other code can reach the topmost one, start new screens from
 * it and finish activities by name or all at once. Only ActivityTracker fills the stack: it pushes
 * on create and removes on destroy. So activityLifecycleCallbacks must be registered with the
 * Application before these methods see anything. finish removes an activity at once, before its
 * onActivityDestroyed arrives, and the later removal then finds nothing.
 */
package cn.com.garrivia.utils

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import java.util.Stack

object ActivityUtil {
    private val activities = Stack<Activity>()
    private val lifecycleCallbacks = ActivityTracker()

    //启动Activity
    fun start(clazz: Class<out Activity?>, bundle: Bundle = Bundle()) {
        // With no tracked activity the call does nothing, and the top activity serves as the
        // Intent context.
        val activity = currentActivity ?: return
        val intent = Intent(activity, clazz).apply {
            putExtras(bundle)
        }
        currentActivity?.startActivity(intent)
    }

    //自定义关闭Activity
    fun closeActivityByName(name: String?) {
        // Scans from the top of the stack down, so only the most recently created activity with
        // that class name is finished.
        var i = activities.size - 1
        while (i >= 0) {
            val activity = activities[i] ?: break
            val nowName = activity.componentName.className
            if (TextUtils.equals(name, nowName)) {
                finish(activity)
                break
            }
            i--
        }
    }

    //关闭所有Activity
    fun closeAllActivity() {
        // The loop ends because finish removes the top activity from the stack on each pass.
        while (true) {
            val activity = currentActivity ?: break
            finish(activity)
        }
    }

    //自定义关闭
    fun finish(activity: Activity?) {
        activity?.let {
            activities.remove(it)
            it.finish()
        }
    }

    /**
     * This behaves the same as finish.
     */
    @Deprecated("简化调用，使用ActivityUtil.finish(activity)即可", ReplaceWith("ActivityUtil.finish(activity)"))
    fun finishActivity(activity: Activity?) {
        activity?.let {
            activities.remove(it)
            it.finish()
        }
    }

    private class ActivityTracker : Application.ActivityLifecycleCallbacks{
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            Log.d("LifecycleDemo", "Activity created: ${activity.localClassName}")
            activities.push(activity) // 添加到栈顶
        }

        override fun onActivityStarted(activity: Activity) {
            Log.d("LifecycleDemo", "Activity started: ${activity.localClassName}")
        }

        override fun onActivityResumed(activity: Activity) {
            // Activity 回到前台（可以显示给用户）
        }

        override fun onActivityPaused(activity: Activity) {
            // Activity 暂停（部分遮挡）
        }

        override fun onActivityStopped(activity: Activity) {
            // Activity 完全不可见
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            // 保存 Activity 状态
        }

        override fun onActivityDestroyed(activity: Activity) {
            Log.d("LifecycleDemo", "Activity destroyed: ${activity.localClassName}")
            activities.remove(activity) // 从栈中移除
        }
    }


    val activityStack: Stack<Activity>
        get() {
            val stackCopy = Stack<Activity>()
            // Callers get a copy, so changing it never touches the tracked stack.
            stackCopy.addAll(activities) // 复制所有元素
            return stackCopy
        }
    val currentActivity: Activity?
        get() {
            return if (!activities.isEmpty()) {
                activities.peek()
            } else null
        }

    val currentActivityName: String
        get() {
            val current = currentActivity
            // Returns an empty string when no activity is tracked.
            return current?.componentName?.className ?: ""
        }
    val activityLifecycleCallbacks: Application.ActivityLifecycleCallbacks
        get() = lifecycleCallbacks
}
