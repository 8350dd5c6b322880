package app.workmanager

import android.content.Context
import androidx.work.WorkManager

/**
 * The process's WorkManager. It starts on first use, with the configuration the Application
 * provides.
 */
class ContextWorkManagerProvider(private val context: Context) : WorkManagerProvider {
    override fun getWorkManager(): WorkManager = WorkManager.getInstance(context)
}
