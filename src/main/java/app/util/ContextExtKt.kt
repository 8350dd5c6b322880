/*
 * Context helpers backed by system services: one checks whether an activity class is on top of any
 * of this app's tasks, the other checks where the default keyboard comes from.
 */
package app.util

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.provider.Settings
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import kotlin.reflect.KClass

fun Context.isTopActivity(clazz: KClass<*>): Boolean {
    val manager = ContextCompat.getSystemService(this, ActivityManager::class.java)
    // A missing ActivityManager yields an empty list, so the result is false.
    val appTasks = manager?.appTasks.orEmpty()
    // Compares fully qualified names, so a subclass of clazz does not match.
    return appTasks.any { it.taskInfo.topActivity?.className == clazz.java.name }
}

// True when the default input method is enabled and does not belong to a system app
fun Context.isThirdPartyDefaultInputMethod(): Boolean {
    val imeManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    val imList = imeManager.enabledInputMethodList
    // If this setting is null, no id equals it and the result is false.
    val defaultInputMethod = Settings.Secure.getString(contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD)
    return imList.any {
        it.id == defaultInputMethod && it.serviceInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM == 0
    }
}
