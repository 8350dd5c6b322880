package util

import android.app.ActivityManager
import android.content.Context
import kotlin.reflect.KClass

/**
 * Whether an activity of class [activity] is on top of one of this app's tasks.
 */
fun isTopActivity(context: Context, activity: KClass<*>): Boolean {
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
    return activityManager.appTasks.any { task ->
        task.taskInfo.topActivity?.className == activity.java.name
    }
}
