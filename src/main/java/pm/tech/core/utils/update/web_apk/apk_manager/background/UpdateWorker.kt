/*
 * A WorkManager coroutine worker checks for an app update and downloads the APK in the background.
 * doWork runs on the IO dispatcher and ends with success when LaunchActivity is on top; otherwise
 * it runs the check-then-download flow, and any exception thrown there becomes a failure carrying
 * an "error" message. The flow ends with success when there is no URL or the manager already
 * reports a file for it. Otherwise it may promote itself to the foreground, then collects download
 * events and forwards them to the notifier. Each step is published through setProgress using the
 * shared progressStep counter.
 */
package pm.tech.core.utils.update.web_apk.apk_manager.background

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import apkdownload.ApkDownloadManager
import app.download.DownloadEvent
import app.update.work.UpdateNotifier
import app.update.UpdateChecker
import util.isTopActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import pm.tech.core.utils.update.LaunchActivity

internal class UpdateWorker(
    private val context: Context,
    workerParams: WorkerParameters,
    private val updateManager: UpdateChecker,
    private val apkDownloadManager: ApkDownloadManager,
    private val notificationManager: UpdateNotifier
) : CoroutineWorker(context, workerParams) {

    /**
     * Shared by every reportProgress call during a run; starting at 0, the first message gets key
     * "0", the next "1", and so on.
     */
    private var progressStep = 0

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        reportProgress("Downloading update started")
        runCatching {
            // Skipping work while LaunchActivity is in front still counts as success, so
            // WorkManager does not retry it.
            if (isTopActivity(context, LaunchActivity::class)) {
                reportProgress("LaunchActivity is in foreground. Stopping the worker.")
                return@withContext buildSuccessResult()
            } else {
                reportProgress("LaunchActivity is not in foreground")
                return@withContext runUpdateFlow()
            }
        }.getOrElse {
            return@withContext buildFailureResult(it.message ?: "Unknown error")
        }
    }

    private suspend fun runUpdateFlow(): Result {
        reportProgress("Checking for update availability")
        val updateState = updateManager.check()
        reportProgress("Update availability: $updateState")
        // Idle maps to (false, null), so the guard below covers both a missing update and an
        // Available state without a path.
        val (isAvailable, url) = when (updateState) {
            is UpdateChecker.UpdateState.Available -> true to updateState.downloadAppPath
            is UpdateChecker.UpdateState.Idle -> false to null
        }
        reportProgress("Update available: $isAvailable")
        if (!isAvailable || url == null) {
            return buildSuccessResult()
        }
        reportProgress("Update available. Starting download.")

        // A non-null file for this URL ends the run with success before any notification or
        // download starts.
        if (apkDownloadManager.getDownloadedFile(url)!=null) {
            return buildSuccessResult()
        }

        val foregroundInfo = notificationManager.getForegroundInfo()
        // Null foreground info keeps this as ordinary background work instead of failing.
        if(foregroundInfo == null){
            reportProgress("Notification permission is not granted. Working in background.")
        }else{
            reportProgress("Showing foreground notification")
            setForeground(foregroundInfo)
        }
        // Progress and size arrive as Long and are narrowed with toInt before reaching the
        // notifier.
        return downloadApk(
            url,
            onProgress = { progress, size ->
                notificationManager.notifyProgress(progress.toInt(), size.toInt())
            },
            onCompleted = { apkFile ->
                notificationManager.notifyCompleted(apkFile)
            }
        )
    }

    private suspend fun downloadApk(
        url: String,
        onProgress: suspend (progress: Long, size: Long) -> Unit,
        onCompleted: suspend (apkFile: File) -> Unit
    ): Result {
        reportProgress("Downloading update")
        // Stays a failure unless the download completes
        var result: Result = Result.failure()
        // catch sits before onEach, so it handles only errors from the download flow itself;
        // exceptions thrown by onProgress or onCompleted reach runCatching in doWork instead.
        apkDownloadManager.download(url)
            .catch { e ->
                reportProgress("Download failed with error: ${e.message}")
                // If the flow fails, result becomes a failure carrying the error message.
                result = buildFailureResult(e.message ?: "Unknown error")
            }
            .onEach {
                when (it) {
                    is DownloadEvent.ProgressEvent -> {
                        reportProgress("Download progress: ${it.downloaded}/${it.total}")
                        onProgress(it.downloaded, it.total)
                    }

                    is DownloadEvent.CompletedEvent -> {
                        reportProgress("Download success")
                        onCompleted(it.file)
                        result = buildSuccessResult()
                    }
                }
            }
            .collect()
        return result
    }


    // Each message is published under its own increasing key
    private suspend fun reportProgress(message: String) {
        // On the third call, for example, the message is stored under key "2".
        val data = Data.Builder().putString("${progressStep++}", message).build()
        setProgress(data)
    }

    /**
     * The message is exposed to observers of the work's output under the "error" key.
     */
    private fun buildFailureResult(message: String): Result {
        val output = Data.Builder()
            .putString("error", message)
            .build()
        return Result.failure(output)
    }

    private fun buildSuccessResult(): Result {
        return Result.success()
    }

}
