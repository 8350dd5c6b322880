package compat

import android.content.ComponentName
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import app.util.getActivityInfoCompat as activityInfoCompat

/**
 * The component's ActivityInfo, asked the way the running API level wants.
 */
fun getActivityInfoCompat(
    packageManager: PackageManager,
    componentName: ComponentName,
    flags: Int,
): ActivityInfo = packageManager.activityInfoCompat(componentName, flags)
