/*
 * Hands out the WorkManager that callers schedule and query work with.
 */
package app.workmanager

import androidx.work.WorkManager

interface WorkManagerProvider {
    fun getWorkManager(): WorkManager
}
