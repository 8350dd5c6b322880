/*
 * Exposes OkDownload downloads as flows of DownloadEvent, with one running task shared by every
 * collector of the same target. Each collection builds a task, then either starts it with a new
 * DownloadListenerHub or joins the hub of a matching task the dispatcher already holds. The
 * top-level counter tracks collectors per hub: attach runs on joining, detach runs in awaitClose,
 * and only the detach that empties the count cancels the task.
 */
package app.download

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.OkDownload
import com.liulishuo.okdownload.StatusUtil
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch

/**
 * Top-level, so collectors from different client instances count against the same hub.
 */
private val collectorCounts = ConcurrentHashMap<DownloadListenerHub, Int>()

class DefaultDownloadClient : DownloadClient {
    private fun attach(hub: DownloadListenerHub) {
        collectorCounts.merge(hub, 1) { a, b -> a + b }
    }

    // True when the hub's entry is gone afterwards: a count of 2 becomes 1 and gives false, while
    // a count of 1 is removed and gives true, as does a hub with no entry.
    private fun detach(hub: DownloadListenerHub): Boolean =
        collectorCounts.compute(hub) { _, n -> if (n == null || n <= 1) null else n - 1 } == null

    private fun newTask(
        url: String,
        dir: File,
        fileName: String?,
    ) = DownloadTask.Builder(url, dir.absolutePath, fileName)

    // Builds a task only to look up its stored status; nothing is executed.
    override fun isDownloaded(
        url: String, 
        dir: File,
        fileName: String?
    ) = newTask(url, dir, fileName).build().let { StatusUtil.getStatus(it) == StatusUtil.Status.COMPLETED }

    override fun download(
        url: String,
        dir: File,
        fileName: String?,
        config: DownloadClient.DownloadConfig.() -> Unit
    ): Flow<DownloadEvent> = channelFlow {
        val task = newTask(url, dir, fileName).apply {
            val config = DownloadClient.DownloadConfig().apply { config() }
            setWifiRequired(config.forceRedownload)
            setPriority(config.priority)
            setReadBufferSize(config.bufferSize)
            setFlushBufferSize(config.readBufferSize)
            setSyncBufferSize(config.writeBufferSize)
            setSyncBufferIntervalMillis(config.connectTimeoutMs)
            setAutoCallbackToUIThread(config.allowRedirects)
            setMinIntervalMillisCallbackProcess(config.progressIntervalMs)
            setPassIfAlreadyCompleted(config.trackProgress)
            setConnectionCount(1)
        }.build()

        val store = OkDownload.with().downloadDispatcher()

        // A task for the same target may already run; then its listener is shared
        val existing = store.findSameTask(task)
        if (existing == null) {
            // The channel is registered before execution starts, so no early event is missed.
            val listener = DownloadListenerHub().also { it.addListener(this) }
            attach(listener)
            launch(Dispatchers.IO) {
                // execute blocks until the task ends, so it runs on the IO dispatcher inside the
                // flow's scope.
                task.execute(listener)
            }
            // When the last attached collector closes, it also cancels the task.
            awaitClose(block = {
                listener.removeListener(this)
                if (detach(listener)) task.cancel()
            })

        } else {
            // The cast holds only for tasks started through this client, whose listener is a hub.
            val listener = existing.listener as DownloadListenerHub
            listener.addListener(this)
            attach(listener)
            // Later collectors detach, and the last one to leave cancels the task.
            awaitClose(block = {
                listener.removeListener(this)
                if (detach(listener)) existing.cancel()
            })
        }
    }
}
