/*
 * Enqueues a periodic update worker with WorkManager at app start, but only in the Manual changes
 * mode. Other modes schedule nothing. The unique name with KEEP means an already enqueued worker
 * keeps its schedule, so repeated starts add no duplicate.
 */
package app.update.work

import android.app.Application
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import app.initializer.AppInitializer
import app.platform.DefaultScope
import app.platform.Settings2
import app.workmanager.WorkManagerProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import pm.tech.core.utils.update.web_apk.apk_manager.background.UpdateWorker

/**
 * Schedules the periodic update worker when the application starts.
 */
class UpdateScheduler(
    private val appConfig: Settings2,
    private val appWorkManagerProvider: WorkManagerProvider,
    private val coroutineScope: DefaultScope,
    private val ioContext: CoroutineContext = Dispatchers.IO,
) : AppInitializer {
    override fun initialize(application: Application) {
        // The settings are read and the work is enqueued on ioContext within the given scope, not
        // on the caller's thread.
        coroutineScope.launch(ioContext) {
            when (appConfig.changesMode) {
                is Settings2.ChangesMode.Manual -> {
                    // Repeat interval 6 with flex 3, both in the WorkDefaults unit, lets a run
                    // fall in the last 3 units of each 6-unit period. The first period starts
                    // after a 6-unit delay. Runs only on an unmetered network with the battery not
                    // low.
                    val worker =
                        PeriodicWorkRequest
                            .Builder(
                                UpdateWorker::class.java,
                                6L,
                                WorkDefaults.timeUnit(),
                                3L,
                                WorkDefaults.timeUnit(),
                            ).setConstraints(
                                Constraints
                                    .Builder()
                                    .setRequiredNetworkType(NetworkType.UNMETERED)
                                    .setRequiresBatteryNotLow(true)
                                    .build(),
                            ).setInitialDelay(
                                6L,
                                WorkDefaults.timeUnit(),
                            ).build()

                    appWorkManagerProvider.getWorkManager().enqueueUniquePeriodicWork(
                        "update-worker",
                        ExistingPeriodicWorkPolicy.KEEP,
                        worker,
                    )
                }
            }
        }
    }
}
