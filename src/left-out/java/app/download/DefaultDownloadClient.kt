package app.download

import W7.c_2
import W7.e_2
import W7.g_2
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch

class DefaultDownloadClient : DownloadClient {
    private fun newTask(
        url: String,
        dir: File,
        fileName: String?,
    ) = c_2.a_2(url, dir.absolutePath, fileName)

    override fun isDownloaded(
        url: String, 
        dir: File,
        fileName: String?
    ) = newTask(url, dir, fileName).a().let { g_2.a(it) == g_2.a_2.COMPLETED }

    override fun download(
        url: String,
        dir: File,
        fileName: String?,
        config: DownloadClient.DownloadConfig.() -> Unit
    ): Flow<DownloadEvent> = channelFlow {
        val task = newTask(url, dir, fileName).apply {
            // Each collection builds the config from defaults and then applies the block.
            val config = DownloadClient.DownloadConfig().apply { config() }
            k(config.forceRedownload)
            g(config.priority)
            h(config.bufferSize)
            d(config.readBufferSize)
            j(config.writeBufferSize)
            i(config.connectTimeoutMs)
            b(config.allowRedirects)
            e(config.progressIntervalMs)
            f(config.trackProgress)
            c(1)
        }.a()

        val store = e_2.l().e()

        // A task for the same target may already run; then its listener is shared
        val existing = store.g(task)
        if (existing == null) {
            val listener = DownloadListenerHub().also { it.addListener(this) }
            // The task runs on IO, and awaitClose keeps the flow open until the hub closes the
            // channel.
            launch(Dispatchers.IO) {
                task.r(listener)
            }
            // When the first collector closes, it also calls p() on the task, even if later
            // collectors are still attached.
            awaitClose(block = {
                listener.removeListener(this)
                task.p()
            })

        } else {
            // This cast holds only when the running task was started here with a
            // DownloadListenerHub.
            val listener = existing.y() as DownloadListenerHub
            listener.addListener(this)
            // Later collectors only detach, so the task itself is left alone.
            awaitClose(block = { listener.removeListener(this) })
        }
    }
}
