/*
 * Looks up a component's ActivityInfo, using the ComponentInfoFlags overload from API 33 on and
 * the Int overload below it.
 */
package app.util

import android.content.ComponentName
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Build

fun PackageManager.getActivityInfoCompat(
    componentName: ComponentName,
    flags: Int,
): ActivityInfo {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // The Int flags are widened to Long for this API, and the result is asserted non-null.
        getActivityInfo(
            componentName,
            PackageManager.ComponentInfoFlags.of(flags.toLong())
        )
    } else {
        getActivityInfo(componentName, flags)
    }!!
}
