/*
 * Looks for root tool names among apps known to the system, choosing the source by Android
 * version: running processes before Q, and usage stats from Q on. Both paths return false when the
 * service or its data is missing or empty, and true on the first name that matches.
 */
package root.detection

import android.app.ActivityManager
import android.app.usage.UsageStatsManager
import android.content.Context

/**
 * Checks if the device is rooted by using different approaches for different API levels.
 */
class RootChecker(private val context: Context) : RootCheck {

    companion object

    private fun isUsageStatsRootDetected(): Boolean {
        val usageStatsManager = context.getSystemService(Context.USAGE_STATS_SERVICE) as? UsageStatsManager

        val end = System.currentTimeMillis()
        // The window covers the last 60,000 ms, one minute, and is queried at daily interval
        // granularity.
        val start = end - 60_000
        val stats = usageStatsManager?.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, start, end)

        if (stats.isNullOrEmpty()) return false

        for (usageStats in stats) {
            val packageName = usageStats.packageName
            if (isRootPackageName(packageName)) return true
        }

        return false
    }

    private fun isProcessRootDetected(): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        val processes = activityManager?.runningAppProcesses

        if (processes.isNullOrEmpty()) return false

        for (process in processes) {
            val processName = process.processName
            if (isRootPackageName(processName)) return true
        }

        return false
    }

    private fun isRootPackageName(packageName: String): Boolean {
        // The match is a case-insensitive substring test, so a name such as eu.chainfire.supersu
        // matches.
        return packageName.contains("supersu", ignoreCase = true) || packageName.contains("superuser", ignoreCase = true)
    }

    /**
     * Checks device for root access with API version handling.
     *
     * @return true if root detected, false otherwise.
     */
    override suspend fun isRooted(): Boolean {
        // An SDK_INT below Q (API 29) takes the process path.
        return if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
            isProcessRootDetected()
        } else {
            isUsageStatsRootDetected()
        }
    }
}
