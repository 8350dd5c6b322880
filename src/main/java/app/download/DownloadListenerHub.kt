/*
 * Turns OkDownload task callbacks into DownloadEvent messages for every registered channel.
 * Progress and connection callbacks send ProgressEvent without suspending. The end callback either
 * sends CompletedEvent and closes each channel normally, or closes each channel with an exception,
 * which ends every collector's flow. Channels are added and removed by the collectors themselves
 * while callbacks may be running.
 */
package app.download

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.channels.SendChannel

internal open class DownloadListenerHub : DownloadListener1() {
    /**
     * Copy-on-write lets collectors add or remove channels while a callback is iterating the list.
     */
    private val listeners = CopyOnWriteArrayList<SendChannel<DownloadEvent>>()

    private val onProgress: (DownloadEvent.ProgressEvent) -> Unit = { notifyProgress(it) }
    private val onCompleted: (DownloadEvent.CompletedEvent) -> Unit = { notifyCompleted(it) }
    private val onError: (Throwable) -> Unit = { notifyError(it) }

    override fun taskEnd(
        task: DownloadTask,
        cause: EndCause,
        exception: Exception?,
        model: Listener1Assist.Listener1Model
    ) {
        // Only COMPLETED with a non-null file ends normally; every other cause reaches collectors
        // as a failed flow.
        when (cause) {
            EndCause.COMPLETED -> {
                val file = task.file
                if (file != null) {
                    onCompleted(DownloadEvent.CompletedEvent(file))
                } else {
                    onError(Exception("Task completed but file is null"))
                }
            }
            EndCause.ERROR -> {
                onError(exception ?: Exception("Unknown error"))
            }
            EndCause.CANCELED -> {
                onError(Exception("Task canceled"))
            }
            EndCause.PRE_ALLOCATE_FAILED,
            EndCause.FILE_BUSY,
            EndCause.SAME_TASK_BUSY -> {
                onError(Exception("Task ended with cause: $cause"))
            }
        }
    }

    /**
     * Retry and start callbacks emit nothing; collectors see only progress and the end.
     */
    override fun retry(task: DownloadTask, cause: ResumeFailedCause) {}

    override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {}

    override fun progress(task: DownloadTask, downloaded: Long, total: Long) {
        onProgress(DownloadEvent.ProgressEvent(downloaded, total))
    }

    /**
     * Reports bytes already present when a block connects, so a resumed download shows progress
     * before new data arrives.
     */
    override fun connected(task: DownloadTask, blockIndex: Int, downloaded: Long, total: Long) {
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
            // trySend never suspends the download thread; if the channel cannot take the event, it
            // is dropped.
            it.trySend(event)
            // Closing after the event lets the collector's flow complete normally.
            it.close()
        }
    }

    private fun notifyError(cause: Throwable) {
        // Closing with the cause makes each collector's flow throw that cause.
        listeners.forEach { it.close(cause) }
    }

    private fun notifyProgress(event: DownloadEvent.ProgressEvent) {
        listeners.forEach { it.trySend(event) }
    }
}
