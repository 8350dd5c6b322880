package app.download

import W7.c_2
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.channels.SendChannel

internal open class DownloadListenerHub : h8.a_2() {
    /**
     * Copy-on-write lets channels be added or removed while events are being sent.
     */
    private val listeners = CopyOnWriteArrayList<SendChannel<DownloadEvent>>()

    private val onProgress: (DownloadEvent.ProgressEvent) -> Unit = { notifyProgress(it) }
    private val onCompleted: (DownloadEvent.CompletedEvent) -> Unit = { notifyCompleted(it) }
    private val onError: (Throwable) -> Unit = { notifyError(it) }

    /**
     * COMPLETED delivers the file; every other end cause fails all channels with an exception.
     */
    override fun a(
        task: c_2,
        cause: Z7.a_2,
        exception: Exception?,
        model: i8.a_2.b_2
    ) {
        when (cause) {
            Z7.a_2.COMPLETED -> {
                val file = task.s()
                // A completed task with no file is reported as a failure, not a completion.
                if (file != null) {
                    onCompleted(DownloadEvent.CompletedEvent(file))
                } else {
                    onError(Exception("Task completed but file is null"))
                }
            }
            Z7.a_2.ERROR -> {
                onError(exception ?: Exception("Unknown error"))
            }
            Z7.a_2.CANCELED -> {
                onError(Exception("Task canceled"))
            }
            Z7.a_2.PRE_ALLOCATE_FAILED,
            Z7.a_2.FILE_BUSY,
            Z7.a_2.SAME_TASK_BUSY -> {
                onError(Exception("Task ended with cause: $cause"))
            }
        }
    }

    override fun b(task: c_2, cause: Z7.b_2) {}

    override fun d(task: c_2, model: i8.a_2.b_2) {}

    override fun j(task: c_2, downloaded: Long, total: Long) {
        onProgress(DownloadEvent.ProgressEvent(downloaded, total))
    }

    /**
     * Per-block progress is sent the same way as whole-task progress.
     */
    override fun n(task: c_2, blockIndex: Int, downloaded: Long, total: Long) {
        onProgress(DownloadEvent.ProgressEvent(downloaded = downloaded, total = total))
    }

    fun addListener(channel: SendChannel<DownloadEvent>) {
        listeners.add(channel)
    }

    fun removeListener(channel: SendChannel<DownloadEvent>) {
        listeners.remove(channel)
    }

    private fun notifyCompleted(event: DownloadEvent.CompletedEvent) {
        listeners.forEach {
            // Sent before close so the collector gets the file and then a normal end.
            it.trySend(event)
            it.close()
        }
    }

    private fun notifyError(cause: Throwable) {
        // Closing with the cause makes each collector's flow throw it.
        listeners.forEach { it.close(cause) }
    }

    private fun notifyProgress(event: DownloadEvent.ProgressEvent) {
        listeners.forEach { it.trySend(event) }
    }
}
